// Stand-in for Nokia's UI API (com.nokia.mid.sound.Sound), which a Nokia phone provides.
// The comic calls none of its members.
package com.nokia.mid.sound;

/**
 * Empty, unlike Nokia's Sound, which has constructors and play methods.
 */
public class Sound
{
}

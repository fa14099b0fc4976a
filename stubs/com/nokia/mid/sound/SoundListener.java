// Stand-in for Nokia's UI API (com.nokia.mid.sound.SoundListener), which a Nokia phone provides.
package com.nokia.mid.sound;

public interface SoundListener
{
    void soundStateChanged(Sound sound, int event);
}

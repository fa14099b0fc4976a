/*
 * Full-screen canvas that forwards painting, per-frame updates and key presses or releases to
 * whichever scene is current, skipping each while the canvas is hidden or no scene is set.
 * Visibility changes drive the pause gate: hiding closes it through pauseApp, and showing reopens
 * it through startApp, then lets the scene react if it had been hidden before. The display, fonts
 * and current scene are static, so all instances share them; scenes also use it to load images.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.sound.SoundListener;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas implements SoundListener
{
    protected static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    protected static short smallFontHeight = (short)smallFont.getHeight();
    protected static final Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    protected static short mediumFontHeight = (short)mediumFont.getHeight();

    /**
     * Resolved once, when the class is first used, from the already registered App instance.
     */
    private static Display display = Display.getDisplay(App.getInstance());
    private static Scene currentScene;
    
    protected static boolean wasHidden;
    protected static boolean active;
    
    protected static boolean music;    
    protected static int status;
    protected static Sound[] sounds;
      
    Command[] commands;
    
    static
    {
        GameCanvas.currentScene = null;
        GameCanvas.wasHidden = false;
        GameCanvas.active = true;
        GameCanvas.music = true;
        GameCanvas.status = -1;
        GameCanvas.sounds = null;
    }
    
    public GameCanvas()
    {
        this.commands = new Command[] {null, null};
        
        // The canvas becomes the visible screen as soon as it is constructed.
        GameCanvas.display.setCurrent(this);
    }
    
    protected synchronized void paint(final Graphics g)
    {
        if (!this.isShown() || GameCanvas.currentScene == null)
        {
            return;
        }
        GameCanvas.currentScene.paintScene(g);
    }
    
    protected void setScene(final Scene scene)
    {
        GameCanvas.currentScene = scene;
        this.repaint();
        // Forces the new scene's first frame to paint before control returns to the worker loop.
        this.serviceRepaints();
    }
    
    protected void updateScene()
    {
        if (!this.isShown() || GameCanvas.currentScene == null)
        {
            return;
        }
        GameCanvas.currentScene.update();
    }
    
    protected void keyReleased(final int key)
    {
        if (!this.isShown() || GameCanvas.currentScene == null)
        {
            return;
        }
        GameCanvas.currentScene.handleKeyRelease(key);
    }
    
    protected void keyPressed(final int key)
    {
        if (!this.isShown() || GameCanvas.currentScene == null)
        {
            return;
        }
        boolean left = false;
        boolean right = false;
        switch (key)
        {
            // Only these two key codes set a flag; the raw code is still passed on, so the scene
            // can map every other key itself.
            case -6:
            {
                left = true;
                break;
            }
            case -7:
            {
                right = true;
                break;
            }
        }
        GameCanvas.currentScene.handleKey(key, left, right);
    }
    
    public void hideNotify()
    {
        GameCanvas.wasHidden = true;
        App.getInstance().pauseApp();
    }
    
    public void showNotify()
    {
        // Reopens the pause gate; startApp starts the worker thread only on its first call.
        App.getInstance().startApp();
        if (GameCanvas.wasHidden && GameCanvas.currentScene != null)
        {
            GameCanvas.currentScene.onResume();
        }
    }

    public void soundStateChanged(final Sound sound, final int event)
    {
        // Event code 1 resets status to -1, its initial value.
        if (event == 1)
        {
            GameCanvas.status = -1;
        }
    }
    
    protected static Image loadImage(final String name)
    {
        Image img = null;
        int retry = 0;
        // Returns the image after the first successful load; an IOException ends the method at
        // once with null.
        while (retry < 10 && img == null)
        {
            try
            {
                img = Image.createImage(name);
                ++retry;
            }
            catch (IOException e)
            {
                return null;
            }
        }
        return img;
    }
}

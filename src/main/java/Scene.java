/*
 * Base class for screens driven by GameCanvas: each hook is a no-op to override, and the two
 * helpers request a canvas repaint and then flush it.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Scene
{
    protected void paintScene(Graphics graph) {}
    protected void update() {}
    protected void handleKey(int key, boolean left, boolean right) {}
    protected void handleKeyRelease(int key) {}
    protected void onResume() {}
    
    protected void requestRepaint()
    {
        App.canvas.repaint();
    }
    
    protected void flushRepaints()
    {
        App.canvas.serviceRepaints();
    }
}

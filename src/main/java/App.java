/*
 * Runs as the MIDlet entry point. The constructor builds one shared canvas and story scene, and
 * startApp opens a pause gate and starts a single worker thread. That thread installs the scene,
 * then keeps calling the canvas update, blocking on the gate whenever pauseApp has closed it.
 */
import javax.microedition.midlet.MIDlet;

public class App extends MIDlet implements Runnable
{
    protected StoryScene scene;

    private static App instance;
    protected static GameCanvas canvas;
    protected static SignalLock pauseGate;
    protected static boolean threadPending;

    public App()
    {
        if (instance == null)
        {
            // Set before the canvas is built, because GameCanvas looks up its Display through
            // getInstance while its static fields initialise.
            instance = this;
            pauseGate = new SignalLock();
           
            canvas = new GameCanvas();
            scene = new StoryScene();
            threadPending = true;
        }
    }

    public synchronized void startApp()
    {
        pauseGate.setSignaled(true);
        
        if (threadPending)
        {
            new Thread(this).start();
            threadPending = false;
        }
    }

    public void pauseApp()
    {
        pauseGate.setSignaled(false);
    }

    public void destroyApp(boolean unconditional)
    {
        notifyDestroyed();
    }

    public static App getInstance()
    {
        return instance;
    }

    public void run()
    {
        pauseGate.awaitSignal(0L);
        canvas.setScene(scene);
        Thread.yield();

        do
        {
            pauseGate.awaitSignal(0L);
            canvas.updateScene();
        }
        while (true);
    }
}

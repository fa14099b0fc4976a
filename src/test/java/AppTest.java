/*
 * Drives the comic through MicroEmulator's headless host by sending key strokes and host calls,
 * then polling shared static state until each expected result appears. That state is the current
 * page, the screen pixels and the update thread's state. Because all tests share one running
 * MIDlet, each test sets StoryScene.currentPage before pressing keys instead of relying on an
 * earlier test.
 */
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;

// Starts the comic in MicroEmulator's headless host and drives it as a user and the host do.
// One MIDlet per JVM: the tests run in name order, and the exit runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppTest
{
    @BeforeClass
    public static void startHost()
    {
        Headless.main(new String[] {"--appclassloader", "system", "App"});
    }

    static void await(String what, BooleanSupplier condition) throws InterruptedException
    {
        // Polls at most 500 times at 10 ms, about five seconds, then checks once more so that a
        // timeout fails with the given message.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); ++i)
        {
            Thread.sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    static void press(int key)
    {
        DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // Sending the release after the press makes a whole key stroke.
        display.keyPressed(key);
        display.keyReleased(key);
    }

    static void pressAndShow(int key, int page, boolean white) throws InterruptedException
    {
        press(key);
        // Waits for both the page number and the colour at (5, 5), so the check passes only once
        // the screen has been repainted, not merely once the page changes.
        await("page " + page, () -> StoryScene.currentPage == page && isWhite(5, 5) == white);
    }

    static Image screen()
    {
        return ((J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay()).getDisplayImage();
    }

    static boolean isWhite(int x, int y)
    {
        int[] rgb = new int[1];
        screen().getRGB(rgb, 0, 1, x, y, 1, 1);
        // Masks off the alpha byte, so for example 0xFFFFFFFF counts as white.
        return (rgb[0] & 0xFFFFFF) == 0xFFFFFF;
    }

    static Thread updateThread()
    {
        Thread found = null;
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet())
        {
            for (StackTraceElement frame : e.getValue())
            {
                // The update thread is the one whose stack holds App.run; a second such thread
                // fails the assertion.
                if (frame.getClassName().equals("App") && frame.getMethodName().equals("run"))
                {
                    assertTrue("a single update thread", found == null);
                    found = e.getKey();
                }
            }
        }
        return found;
    }

    @Test
    public void a_startShowsPageZero() throws InterruptedException
    {
        await("the canvas is shown", () -> App.getInstance() != null
            && Display.getDisplay(App.getInstance()).getCurrent() == App.canvas && screen() != null);
        // Paints over the whole 96x65 image first, so the white corners awaited next, (5, 5) and
        // (95, 64), can only come from the app's own repaint.
        screen().getGraphics().fillRect(0, 0, 96, 65);
        MIDletBridge.getMIDletAccess().getDisplayAccess().repaint();
        await("page 0 is painted", () -> StoryScene.currentPage == 0 && isWhite(5, 5) && isWhite(95, 64));
    }

    @Test
    public void b_nextPage() throws InterruptedException
    {
        StoryScene.currentPage = 0;
        // Both -2 and '6' page forward, and forward from page 17 wraps to page 0.
        pressAndShow(-2, 1, false);
        pressAndShow('6', 2, true);
        StoryScene.currentPage = 17;
        pressAndShow(-2, 0, true);
    }

    @Test
    public void c_previousPage() throws InterruptedException
    {
        StoryScene.currentPage = 0;
        // Backward from page 0 wraps to page 17, and '2' also pages back.
        pressAndShow(-1, 17, true);
        pressAndShow('2', 16, false);
    }

    @Test
    public void d_otherKeyPagesNothing() throws InterruptedException
    {
        StoryScene.currentPage = 1;
        press('#');
        // The '#' press must leave page 1 unchanged, so this forward press has to land on page 2.
        pressAndShow(-2, 2, true);
    }

    @Test
    public void e_pauseAndResume() throws Exception
    {
        MIDletBridge.getMIDletAccess().pauseApp();
        assertFalse(App.pauseGate.signaled);
        // After pauseApp clears the gate, the update thread blocks on it and shows WAITING until
        // startApp signals the gate again.
        await("the update loop waits", () -> updateThread().getState() == Thread.State.WAITING);
        MIDletBridge.getMIDletAccess().startApp();
        assertTrue(App.pauseGate.signaled);
        await("the update loop runs", () -> updateThread().getState() != Thread.State.WAITING);
    }

    @Test
    public void z_softKeyExits() throws InterruptedException
    {
        assertSame(App.getInstance(), MIDletBridge.getCurrentMIDlet());
        // Soft key -7 ends the MIDlet, after which the host reports a different current MIDlet.
        press(-7);
        await("the host no longer runs App", () -> MIDletBridge.getCurrentMIDlet() != App.getInstance());
    }
}

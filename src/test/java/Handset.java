import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import app.graphics.sprite.GameState;

import static org.junit.Assert.fail;

/**
 * Starts the real GameMIDlet in MicroEmulator without a window and presses keys on its canvas
 * through the emulator's display, as the handset does.
 */
public abstract class Handset
{
    static final int SOFT_LEFT = -6;
    static final int SOFT_RIGHT = -7;
    static final int FIRE = -5;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;
    static final int BACK = -11;

    MIDlet midlet;
    GameCanvas canvas;
    GameState game;

    @Before
    public void start()
    {
        Headless.main(new String[] { "--usesystemclassloader", "GameMIDlet" });
        attach();
    }

    /** Takes the MIDlet that the emulator runs now, once its canvas is shown. */
    void attach()
    {
        this.midlet = MIDletBridge.getCurrentMIDlet();
        // The current displayable is null until startApp has set the canvas.
        waitFor(() -> Display.getDisplay(this.midlet).getCurrent() != null);
        this.canvas = (GameCanvas) Display.getDisplay(this.midlet).getCurrent();
        this.game = this.canvas.game;
    }

    @After
    public void stop() throws Exception
    {
        // A test that exited has already ended its MIDlet, so only one still running is destroyed.
        if (MIDletBridge.getCurrentMIDlet() == this.midlet) {
            MIDletBridge.getMIDletAccess(this.midlet).destroyApp(true);
        }
    }

    void press(int... keys)
    {
        send(true, keys);
    }

    /**
     * The key is pressed without a release, so a held flag such as keyHeld stays set.
     */
    void hold(int key)
    {
        send(false, key);
    }

    private void send(boolean release, int... keys)
    {
        Display display = Display.getDisplay(this.midlet);
        DisplayAccess access = MIDletBridge.getMIDletAccess(this.midlet).getDisplayAccess();
        for (int key : keys)
        {
            // Each key is pressed and released before the next one, so a sequence acts as separate
            // taps.
            access.keyPressed(key);
            if (release) {
                access.keyReleased(key);
            }
        }
        // key events are queued: this runs once they are handled, unless they ended the MIDlet
        AtomicBoolean handled = new AtomicBoolean();
        display.callSerially(() -> handled.set(true));
        waitFor(() -> handled.get() || (MIDletBridge.getCurrentMIDlet() != this.midlet));
    }

    static void waitFor(BooleanSupplier condition)
    {
        // A condition gets 20 s, polled every 20 ms, before the test fails.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try
            {
                Thread.sleep(20);
            }
            catch (InterruptedException e)
            {
                throw new RuntimeException(e);
            }
        }
    }

    void waitForState(int state)
    {
        waitFor(() -> this.game.state == state);
    }

    /** Through the splash and loading, music on or off, and past the title to the main menu. */
    void toMenu(int musicKey)
    {
        waitForState(2);
        press(musicKey);
        waitForState(3);
        press(FIRE);
        waitForState(4);
    }
}

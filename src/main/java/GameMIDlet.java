import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the one GameCanvas, which runs the game loop until the MIDlet is destroyed.
 */
public class GameMIDlet
        extends MIDlet
{
    GameCanvas canvas;

    public void startApp()
    {
        // startApp also runs after a pause, so the canvas is created only on the first call and
        // the game keeps its state.
        if (null == this.canvas) {
            this.canvas = new GameCanvas(this);
        }
        Display.getDisplay(this).setCurrent(this.canvas);
    }

    public void pauseApp() {}

    public void destroyApp(boolean unconditional)
    {
        this.canvas.stopGame();
    }

    public void exitApp()
    {
        destroyApp(true);
        notifyDestroyed();
    }
}

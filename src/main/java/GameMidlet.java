/*
 * MIDlet entry point: construction builds GameCore, startApp sets GameCore.running and shows
 * GameCore.canvas, and pauseApp repeats that before marking the game paused.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMidlet extends MIDlet {
    public GameMidlet() {
        new GameCore(this);
    }

    public final void startApp() {
        GameCore.running = true;
        Display.getDisplay(this).setCurrent(GameCore.canvas);
    }

    public final void pauseApp() {
        startApp();
        GameCore.setPaused(true);
    }

    public final void destroyApp(boolean unconditional) {
    }
}

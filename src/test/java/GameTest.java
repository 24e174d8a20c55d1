/*
 * Starts the game once in MicroEmulator's headless runner, with an in-memory record store and the
 * system class loader, then checks through GameCore's static fields what start, the splash and
 * pause leave behind, plus the rules of the map and volume helpers. Every test shares that one
 * running game, so the pause test ends by pressing a key to leave the game unpaused for the
 * others.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** The game as MicroEmulator runs it: start, splash, pause and the rules they rest on. */
public class GameTest {
    @BeforeClass
    public static void startGame() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMidlet"});
        // The game runs on its own threads, so this polls until it is running and its splash
        // thread has been cleared.
        waitFor(() -> GameCore.running && GameCore.splashThread == null);
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 25 ms for at most 200 tries, about five seconds; the closing assert fails on
        // a condition that never came true.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }

    @Test
    public void startShowsTheCanvasWithTheSettingsLoaded() {
        assertSame(GameCore.canvas, Display.getDisplay(GameCore.midlet).getCurrent());
        // These values come from the key=value lines that GameCore.run reads from /settings.txt;
        // getInt turning "1" into 1 shows the text is parsed on reading.
        assertEquals(1, GameCore.config.getInt("PROTOCOL_NUMBER", 0));
        assertEquals(7, GameCore.config.getInt("GAME_ID", 0));
        assertEquals("main", GameCore.config.get("TABLE_NAME"));
        assertEquals("http://127.0.0.1:8080/score?data=", GameCore.config.get("SUBMIT_URL"));
    }

    @Test
    public void splashDrawsItsFramesAndEndsAfterLoading() {
        // The splash has stopped once run has finished its ticks, so the off-screen image holds
        // what was drawn last.
        assertFalse(GameCore.splashRunning);
        int[] pixels = new int[240 * 320];
        GameCore.screen.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        // black around a white frame centred on 120,160
        assertEquals(0xff000000, pixels[0]);
        assertEquals(0xff000000, pixels[240 * 320 - 1]);
        // Pixels are indexed y * 240 + x, so (160 - 19) * 240 + 120 - 19 is the point 19 pixels up
        // and left of the centre, still inside the frame, while 37 pixels off lies outside it.
        assertEquals(0xffffffff, pixels[160 * 240 + 120]);
        assertEquals(0xffffffff, pixels[(160 - 19) * 240 + 120 - 19]);
        assertEquals(0xff000000, pixels[(160 - 37) * 240 + 120 - 37]);
    }

    @Test
    public void pauseHoldsTheTicksUntilAKeyIsPressed() throws Exception {
        MIDletBridge.getMIDletAccess(GameCore.midlet).pauseApp();
        assertTrue(GameCore.paused);
        assertTrue(GameCore.running);
        assertSame(GameCore.canvas, Display.getDisplay(GameCore.midlet).getCurrent());
        // tick blocks in its paused loop, so it runs on another thread that the test can watch.
        Thread ticking = new Thread(() -> {
            try {
                GameCore.tick(System.currentTimeMillis());
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        ticking.start();
        // Waiting ten frames, 500 ms, is well past one frame's sleep, so a thread still alive here
        // is held by the pause.
        ticking.join(10 * GameCore.FRAME_MILLIS);
        assertTrue(ticking.isAlive());
        // The key reaches keyPressed, which clears paused; the tick's loop then ends within one
        // FRAME_MILLIS sleep.
        MIDletBridge.getMIDletAccess(GameCore.midlet).getDisplayAccess().keyPressed(Canvas.KEY_NUM5);
        ticking.join(5000);
        assertFalse(GameCore.paused);
        assertFalse(ticking.isAlive());
    }

    @Test
    public void objectIntMapMatchesKeysByHashOnly() {
        ObjectIntMap map = new ObjectIntMap();
        // "Aa" and "BB" share a hash code, so they are one entry.
        map.put("Aa", "12");
        assertEquals("12", map.get("BB"));
        assertEquals(12, map.getInt("BB", -1));
        map.putInt("BB", 5);
        assertEquals("12", map.get("Aa"));
        assertEquals(5, map.getInt("Aa", -1));
        map.put("Aa", "x");
        // A stored value that is not a number reads as 0, not as the default.
        assertEquals(0, map.getInt("Aa", -1));
        assertEquals(-1, map.getInt("C", -1));
        assertNull(map.get("C"));
        // putInt stores the number as text, which get then returns.
        map.putInt("C", 3);
        assertEquals("3", map.get("C"));
    }

    @Test
    public void volumeGoesThroughThePlayersVolumeControl() {
        List<String> calls = new ArrayList<>();
        // The Player's getControl answers with the recording VolumeControl, so the list shows the
        // lookup and then the level being set.
        VolumeUtil.setVolume((Player) recorder(Player.class, calls, recorder(VolumeControl.class, calls, null)), 40);
        assertEquals(Arrays.asList("getControl javax.microedition.media.control.VolumeControl", "setLevel 40"), calls);
        calls.clear();
        // With no VolumeControl returned, only the lookup is recorded, so setVolume calls nothing
        // further.
        VolumeUtil.setVolume((Player) recorder(Player.class, calls, null), 60);
        assertEquals(Arrays.asList("getControl javax.microedition.media.control.VolumeControl"), calls);
    }

    /** An object of the type that records each call and answers returned (setLevel: its level). */
    static Object recorder(Class<?> type, List<String> calls, Object returned) {
        // Each call is logged as its method name and first argument only.
        return Proxy.newProxyInstance(GameTest.class.getClassLoader(), new Class[] {type}, (proxy, method, args) -> {
            calls.add(method.getName() + " " + args[0]);
            return method.getName().equals("setLevel") ? args[0] : returned;
        });
    }
}

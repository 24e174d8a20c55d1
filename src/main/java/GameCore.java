import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Joins the game: the canvas with its off-screen image, the settings, the splash, the main loop
 * and the online score submission.
 */
public final class GameCore extends Canvas implements Runnable {
    public static final int FRAME_MILLIS = 50;

    private static final String HEX = "0123456789abcdef";
    private static final String BASE64 =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public static MIDlet midlet;
    public static GameCore canvas;
    public static Image screen;
    public static Graphics graphics;

    public static ObjectIntMap config = new ObjectIntMap();

    public static volatile boolean running;
    public static volatile boolean paused;
    public static volatile boolean splashRunning;
    public static volatile boolean scoreSubmitting;

    public static Thread splashThread;
    public static Image[] splashFrames;
    public static short[] splashXs;
    public static short[] splashYs;
    public static SpriteData splashLogo;

    public static String playerName = "";
    public static int[] scoreResult;

    public GameCore(MIDlet owner) {
        midlet = owner;
        canvas = this;
        setFullScreenMode(true);
        screen = Image.createImage(240, 320);
        graphics = screen.getGraphics();
        try {
            splashFrames = new Image[3];
            splashXs = new short[3];
            splashYs = new short[3];
            for (int i = 0; i < 3; i++) {
                splashFrames[i] = Image.createImage("/splash" + i + ".png");
                splashXs[i] = (short) (splashFrames[i].getWidth() / 2);
                splashYs[i] = (short) (splashFrames[i].getHeight() / 2);
            }
            Image logo = Image.createImage("/logo.png");
            splashLogo = new SpriteData();
            splashLogo.images = new Image[] {logo};
            splashLogo.xOffsets = new short[] {(short) (logo.getWidth() / 2)};
            splashLogo.yOffsets = new short[1];
        } catch (IOException e) {
            e.printStackTrace();
        }
        splashRunning = true;
        splashThread = new Thread(new SplashRunnable());
        splashThread.start();
        new Thread(this).start();
    }

    /**
     * Loads the settings, ends the splash, then ticks until running turns false and the MIDlet is
     * destroyed.
     */
    public void run() {
        try {
            InputStream in = GameCore.class.getResourceAsStream("/settings.txt");
            StringBuffer line = new StringBuffer();
            int b;
            do {
                b = readByte(in);
                if (b == '\n' || b == -1) {
                    String text = line.toString();
                    int split = text.indexOf('=');
                    if (split > 0) {
                        config.put(text.substring(0, split).trim(), text.substring(split + 1).trim());
                    }
                    line.setLength(0);
                } else {
                    line.append((char) b);
                }
            } while (b != -1);
            in.close();
            // The splash plays its three frames, two ticks each, at least once and until startApp.
            for (int ticks = 0; ticks < 6 || !running; ticks++) {
                tick(System.currentTimeMillis());
            }
            splashRunning = false;
            while (running) {
                tick(System.currentTimeMillis());
            }
            midlet.notifyDestroyed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the off-screen image, sleeps the rest of the frame that began at startTime, and holds
     * while the game is paused.
     */
    public static void tick(long startTime) throws InterruptedException {
        canvas.repaint();
        canvas.serviceRepaints();
        long rest = startTime + FRAME_MILLIS - System.currentTimeMillis();
        if (rest > 0) {
            Thread.sleep(rest);
        }
        while (paused) {
            Thread.sleep(FRAME_MILLIS);
        }
    }

    protected void paint(Graphics g) {
        g.drawImage(screen, 0, 0, 0);
    }

    protected void keyPressed(int keyCode) {
        setPaused(false);
    }

    public static void setPaused(boolean pause) {
        paused = pause;
    }

    public static void drawSprite(SpriteData sprite, int x, int y, Graphics g, int frame) {
        g.drawImage(sprite.images[frame], x - sprite.xOffsets[frame], y - sprite.yOffsets[frame], 0);
    }

    public static int parseValue(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Runs on AsyncCall's thread and keeps the four integers of the reply, or null.
     */
    public static void submitScoreValue(int score) {
        scoreResult = ScoreSubmitter.submitScore(playerName, score);
    }

    /**
     * The one record of the store, or null where there is none.
     */
    public static byte[] loadBytes(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            byte[] data = store.getNumRecords() > 0 ? store.getRecord(1) : null;
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keeps data as the store's one record; null deletes the store.
     */
    public static void saveBytes(String name, byte[] data) {
        try {
            if (data == null) {
                RecordStore.deleteRecordStore(name);
                return;
            }
            RecordStore store = RecordStore.openRecordStore(name, true);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            // A missing store needs no deleting; a save that fails keeps what was there.
        }
    }

    public static String getModel() {
        return part(System.getProperty("microedition.platform"), '/', true);
    }

    public static String getFirmware() {
        return part(System.getProperty("microedition.platform"), '/', false);
    }

    public static String getLanguage() {
        return part(System.getProperty("microedition.locale"), '-', true);
    }

    public static String getRegion() {
        return part(System.getProperty("microedition.locale"), '-', false);
    }

    public static String getVendor() {
        String vendor = midlet.getAppProperty("MIDlet-Vendor");
        return vendor != null ? vendor : "";
    }

    public static String getVersion() {
        String version = midlet.getAppProperty("MIDlet-Version");
        return version != null ? version : "";
    }

    /**
     * The text before or after the separator: all of it before a missing separator, nothing after
     * it, and "" for a missing text.
     */
    private static String part(String text, char separator, boolean before) {
        if (text == null) {
            return "";
        }
        int split = text.indexOf(separator);
        if (split < 0) {
            return before ? text : "";
        }
        return before ? text.substring(0, split) : text.substring(split + 1);
    }

    /**
     * MD5 of the text's UTF-8 bytes, in lowercase hex.
     */
    public static String digest(String text) throws Exception {
        byte[] data = text.getBytes("UTF-8");
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(data, 0, data.length);
        byte[] hash = new byte[16];
        md5.digest(hash, 0, 16);
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < 16; i++) {
            hex.append(HEX.charAt((hash[i] >> 4) & 15)).append(HEX.charAt(hash[i] & 15));
        }
        return hex.toString();
    }

    public static char[] encodeBytes(byte[] data) {
        char[] out = new char[(data.length + 2) / 3 * 4];
        for (int i = 0, o = 0; i < data.length; i += 3, o += 4) {
            int bits = (data[i] & 255) << 16;
            if (i + 1 < data.length) {
                bits |= (data[i + 1] & 255) << 8;
            }
            if (i + 2 < data.length) {
                bits |= data[i + 2] & 255;
            }
            // n bytes left give n + 1 characters; '=' pads the rest of the four.
            for (int k = 0; k < 4; k++) {
                out[o + k] = k <= data.length - i ? BASE64.charAt((bits >> (18 - 6 * k)) & 63) : '=';
            }
        }
        return out;
    }

    /**
     * Every character but ASCII letters and digits becomes %XX.
     */
    public static String encodeForUrl(String text) {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                out.append(c);
            } else {
                out.append('%').append(HEX.charAt((c >> 4) & 15)).append(HEX.charAt(c & 15));
            }
        }
        return out.toString();
    }

    public static int readByte(InputStream in) throws IOException {
        return in.read();
    }
}

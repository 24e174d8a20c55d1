/**
 * Animates the splash screen on its own thread while GameCore.splashRunning is set. Every other
 * pass clears the 240x320 screen, draws the next splash frame placed by its offsets around 120,160
 * and draws the logo at 120,164. Each pass ends in GameCore.tick. Masking the counter keeps the
 * frame index non-negative after overflow, and splashThread is cleared when the loop ends.
 */
public final class SplashRunnable implements Runnable {
    public final void run() {
        try {
            int timer = 0;
            while (GameCore.splashRunning) {
                long startTime = System.currentTimeMillis();
                int frameIndex = ((timer++ & Integer.MAX_VALUE) >> 1) % GameCore.splashFrames.length;
                if ((timer & 1) != 0) {
                    GameCore.graphics.setColor(0);
                    GameCore.graphics.fillRect(0, 0, 240, 320);
                    GameCore.graphics.drawImage(
                            GameCore.splashFrames[frameIndex],
                            120 - GameCore.splashXs[frameIndex],
                            160 - GameCore.splashYs[frameIndex], 0);
                    GameCore.drawSprite(GameCore.splashLogo, 120, 164, GameCore.graphics, 0);
                }
                GameCore.tick(startTime);
            }
            GameCore.splashThread = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

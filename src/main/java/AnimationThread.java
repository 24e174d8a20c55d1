/**
 * Loops while e.aY holds, drawing the images of e.aZ in turn over a cleared 176 by 220 area, then
 * clears e.bd; exceptions are printed.
 */
public final class AnimationThread implements Runnable {

    public final void run() {
        try {
            int frame = 0;
            while (e.aY) {
                long currentTimeMillis = System.currentTimeMillis();
                // each sprite is shown for two ticks, redrawn only on odd ticks
                int sprite = ((frame++ & Integer.MAX_VALUE) >> 1) % e.aZ.length;
                // frame is already incremented here, so tick 0 (frame now 1) draws sprite 0.
                if ((frame & 1) != 0) {
                    e.g.setColor(0);
                    e.g.fillRect(0, 0, 176, 220);
                    e.g.drawImage(e.aZ[sprite], 88 - e.ba[sprite], 110 - e.bb[sprite], 0);
                    e.a(e.bc, 88, 114, e.g, 0);
                }
                e.a(currentTimeMillis);
            }
            e.bd = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * A standalone record, not a GameObject, holding frame images with X and Y shorts, lifetime, kind,
 * position, velocity, layer and flags.
 */
import javax.microedition.lcdui.Image;

public final class Particle {
    public Image[] frames;
    public short[] xs;
    public short[] ys;

    public int lifetime;

    public byte kind;

    public short posX;
    public short posY;

    public short velX;
    public short velY;

    public byte layer;

    public boolean active;

    public boolean looping;
}

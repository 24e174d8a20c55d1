/**
 * GameObject plus public fields for timing, animation state, movement deltas, attack timing,
 * cooldown and facing.
 */
public class PhysicsObject extends GameObject {
    public int timer;

    public byte animState;

    public short animFrame;

    public int lastTime;

    public int deltaX;
    public int deltaY;

    public int attackTimer;

    public int cooldown;

    public byte facing;
}

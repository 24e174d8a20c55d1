/*
 * A Creature with three-level frame and offset tables, spawn points, a timer, a boss id and a
 * focus creature.
 */
import javax.microedition.lcdui.Image;

public final class Level extends Creature {
    public Image[][][] layerFrames;
    public short[][][] layerOffsetsX;
    public short[][][] layerOffsetsY;

    public short[] spawnPoints;

    public int levelTime;

    public short bossId;

    public Creature focusCreature;
}

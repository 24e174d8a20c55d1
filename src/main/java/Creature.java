/*
 * Extends PhysicsObject with public fields only: animation image sets, short arrays for hitbox and
 * attack rectangles, layered frame tables with per-axis offsets, combat and movement values, and
 * two links to other creatures. It declares no methods, so all its state is set and read from
 * outside.
 */
import javax.microedition.lcdui.Image;

public class Creature extends PhysicsObject {
    public int maxHealth;

    public int experience;

    public Image[] idleFrames;
    public Image[] walkFrames;
    public Image[] attackFrames;
    public Image[] hurtFrames;

    public short[] hitboxXs;
    public short[] hitboxYs;
    public short[] hitboxWs;
    public short[] hitboxHs;

    public short[] attackXs;
    public short[] attackYs;
    public short[] attackWs;
    public short[] attackHs;

    /**
     * The skin, effect, shadow and weapon groups each pair an Image[][] with two short[][] tables,
     * one for X and one for Y.
     */
    public Image[][] skinFrames;
    public short[][] skinOffsetsX;
    public short[][] skinOffsetsY;

    public Image[][] effectFrames;
    public short[][] effectOffsetsX;
    public short[][] effectOffsetsY;

    public Image[][] shadowFrames;
    public short[][] shadowOffsetsX;
    public short[][] shadowOffsetsY;

    public byte stance;

    public Image[][] weaponFrames;
    public short[][] weaponOffsetsX;
    public short[][] weaponOffsetsY;

    public Image[] portraitFrames;
    public short[] portraitXs;
    public short[] portraitYs;

    public short stepCount;

    public byte moveDir;

    public byte jumpState;

    public byte attackPhase;

    public byte hitFrame;

    public boolean grounded;

    public byte aiMode;

    public boolean invincible;

    public boolean flipX;

    public short knockback;

    public short damage;

    public byte weaponType;

    public short spawnDelay;

    /**
     * Two Creature references, so creatures can be chained both forward and backward.
     */
    public Creature nextCreature;
    public Creature previousCreature;
}

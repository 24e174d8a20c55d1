/*
 * Adds icon images with X and Y shorts, item attributes and two Item links to PhysicsObject.
 */
import javax.microedition.lcdui.Image;

public final class Item extends PhysicsObject {
    public Image[] icons;
    public short[] iconXs;
    public short[] iconYs;

    public byte itemType;

    public byte quantity;

    public byte rarity;

    public short value;

    public Item prevItem;
    public Item nextItem;
}

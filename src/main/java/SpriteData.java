/*
 * Frame images with X and Y offsets, state bytes and a duration, an owning GameObject, and two
 * SpriteData links.
 */
import javax.microedition.lcdui.Image;

public final class SpriteData
{
	public Image[] images;
	public short[] xOffsets;
	public short[] yOffsets;
	public byte direction;
	public byte state;
	public short duration;
	public byte flags;
	public GameObject owner;
	public SpriteData nextNode;
	public SpriteData prevNode;
}

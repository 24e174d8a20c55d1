/**
 * A three-level byte cell array with tile and layer counts, tile size and owner.
 */
public final class TileMap
{
	public byte[][][] cells;
	public short tileCount;
	public byte layerCount;
	public byte tileSize;
	public GameObject owner;
}

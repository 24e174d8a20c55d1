/*
 * Base record of public fields for game objects: image, position, velocity, size, collision
 * values, health, state flags, score, and references to sprite data, a tile map and three other
 * GameObjects. It declares no methods.
 */
import javax.microedition.lcdui.Image;

public class GameObject {
    public Image image;

    public short posX;
    public short posY;

    public short velX;
    public short velY;

    public boolean visible;

    public short width;
    public short height;

    public short collisionX;
    public short collisionY;

    public short health;

    public boolean alive;

    public boolean flipped;

    public int score;

    public boolean onGround;

    public boolean attacking;

    public boolean hurt;

    public boolean dying;

    public SpriteData sprite;

    public short frameIndex;

    public TileMap tileMap;

    public GameObject parent;
    public GameObject target;
    public GameObject child;
}

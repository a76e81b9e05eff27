/*
 * Plain data holder for one drawable piece of a sheet; Sprite reads its region, width and height
 * to draw and bound it.
 */
package app.sprite;

import com.badlogic.gdx.graphics.g2d.s;

public final class SpritePart {
    public int index;
    public s region;
    public String name;
    public short height;
    public short offsetY;
    public short width;
    public short offsetX;
    public short flags;
	public int srcX;
    public int srcY;
    public int regionX;
	public int regionY;
	public int slot = -1;
    public SpriteSheet sheet;
}

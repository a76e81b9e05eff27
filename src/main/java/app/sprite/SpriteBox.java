package app.sprite;

import app.game.graphics.Rect;

/**
 * One box of a sprite frame: a typed rectangle relative to the sprite origin. Type 0 is the body
 * that is hit or carries, 1 the part that hurts, 2 the head and 4 the body that gets hurt; UI
 * sheets use the boxes as buttons and anchors.
 */
public final class SpriteBox extends Rect {
    /** Debug outline colour of each box type, indexed by type. */
    public static int[] colors = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF};

    public int type;

    public final SpriteBox copy() {
        SpriteBox box = new SpriteBox();
        box.type = type;
        box.x = x;
        box.y = y;
        box.width = width;
        box.height = height;
        return box;
    }
}

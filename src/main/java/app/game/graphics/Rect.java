/*
 * Plain mutable rectangle of position and size; Creature reads frame bounds through it.
 */
package app.game.graphics;

public class Rect
{
    public float x;
    public float y;
    public float width;
    public float height;
    
    public Rect() {
    }
    
    public Rect(final float x, final float y, final float w, final float h) {
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }
}

/*
 * Mutable integer x,y pair whose toString appends both coordinates.
 */
package app.geometry;

public final class IntPoint
{
    public int x;
    public int y;
    
    @Override
    public final String toString() {
        return super.toString() + " " + this.x + " " + this.y;
    }
}

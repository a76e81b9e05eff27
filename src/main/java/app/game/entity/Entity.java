/*
 * Holds the position, size, layer and active flag shared by game objects, and makes each subclass
 * free its own resources in release. Here x and y are the top-left corner.
 */
package app.game.entity;

public abstract class Entity
{
    public float x;
    public float y;
    public int layer;
    public int width;
    public int height;
    public float baseOffset;
    public int typeIndex;
    private boolean active;
    
    public Entity()
    {
        // typeIndex -1 means no type; Creature skips sprite loading for negative values.
        this.typeIndex = -1;
        this.active = true;
    }
    
    public void setPosition(final float x, final float y)
    {
        this.x = x;
        this.y = y;
    }
    
    public final void setActive(final boolean on)
    {
        this.active = on;
    }
    
    public final boolean isActive()
    {
        return this.active;
    }
    
    public boolean overlaps(final int left, final int top, final int regW, final int regH)
    {
        return this.x + this.width >= left && this.x <= left + regW && this.y + this.height >= top && this.y <= top + regH;
    }
    
    public abstract void release();
    
    public float getBottom()
    {
        return this.y + this.height + this.baseOffset;
    }
}

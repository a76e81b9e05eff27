/*
 * Owns a doubly linked chain of creatures through their nextEntity and prevEntity links and can
 * release and unlink all of it.
 */
package app.game.entity;

import app.tilemap.TileMap;

public final class EntityChain
{
    public int      count;
    public Creature head;
    private TileMap tileMap;
    
    public EntityChain(final TileMap tileMap) {
        this.tileMap = tileMap;
    }
    
    public final void clear() {
        if (this.count == 0 || this.head == null) {
            return;
        }
        Creature next;
        for (Creature current = this.head; current != null; current = next) {
            // next is read before the links are cleared, otherwise the walk would stop after the
            // first creature.
            next = current.nextEntity;
            current.release();
            current.prevEntity = null;
            current.nextEntity = null;
        }
        this.head.prevEntity = null;
        this.head.nextEntity = null;
        this.head = null;
        this.count = 0;
    }
}

/*
 * Caches PNG textures by name, so each name is loaded from the texture path once and later lookups
 * return the same reference.
 */
package app.game.graphics;

import app.font.ImageRef;
import app.game.GameConfig;

import java.util.Hashtable;

public abstract class TextureCache
{
    public Hashtable cache;
    
    public TextureCache() {
        this.cache = new Hashtable();
    }
    
    /**
     * Only forgets the references; the images are not released.
     */
    public void clear() {
        this.cache.clear();
    }
    
    public final ImageRef getTexture(final String name) {
        ImageRef tex = null;
        if (this.cache.containsKey(name)) {
            tex = (ImageRef) this.cache.get(name);
        }
        else {
            tex = GameUtils.loadPng(GameConfig.texturePath + name);
            if (!this.cache.containsKey(name)) {
                this.cache.put(name, tex);
            }
        }
        return tex;
    }
}

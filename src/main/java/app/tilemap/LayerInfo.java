/*
 * Describes one background layer from a map file: image name, loaded sprite, size, offsets, loop
 * flag and owning map.
 */
package app.tilemap;

import app.font.ImageRef;

public final class LayerInfo
{
    public String name;
    public ImageRef sprite;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public boolean loop;
    public TileMap map;
    
    public LayerInfo(final TileMap map) {
        this.map = map;
    }
}

/*
 * One tile of a map layer, holding its image, tileset id and orientation flag, and drawing itself
 * at a pixel position.
 */
package app.tilemap;

import app.font.GameFont;
import app.font.ImageRef;

public final class MapCell
{
    public int index;
    protected ImageRef image;
    protected byte flag;
    
    public MapCell() {
        // -1 marks a cell with no tileset id.
        this.index = -1;
    }
    
    public MapCell(final ImageRef image, final int index) {
        this.index = -1;
        this.image = image;
        this.index = index;
    }
    
    public final void setFlag(final byte flag) {
        this.flag = flag;
    }
    
    public final void draw(final GameFont font, final int x, final int y) {
        // A cell whose image TileMap.clear has dropped draws nothing.
        if (this.image != null) {
            font.drawImageOriented(this.image, TileMap.tileSize, TileMap.tileSize, this.flag, x, y);
        }
    }
}

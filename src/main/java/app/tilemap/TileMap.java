/*
 * Loads a level from a binary map stream and holds its tiles, walkability grid, background layers
 * and placed objects. load fixes the order: readMapBody reads tiles, flags, passability, marker
 * tables, effects and three entity groups. loadObjects then places the heroes, one byte is
 * skipped, and readHeader reads layer descriptions and a version number. Loading also writes
 * shared static state in GameState, LevelScreen and LoadProgress. Afterwards draw renders the
 * visible tiles from the camera, and the isSolid family answers collision queries from passable
 * plus the scene's on-screen platforms. clear and releaseTiles drop the previous level before the
 * next one loads.
 */
package app.tilemap;

import app.game.GameConfig;
import app.game.GameState;
import app.game.LoadProgress;
import app.game.graphics.EnemySpawner;
import app.game.graphics.GameUtils;
import app.game.graphics.TextureCache;
import app.game.entity.AnimatedDecoration;
import app.game.entity.Creature;
import app.game.entity.Entity;
import app.game.entity.EntityChain;
import app.game.entity.Overlay;
import com.game.core.PointF;
import com.game.core.enemy.Enemy;
import com.game.level.LevelScreen;
import app.font.GameFont;
import app.font.ImageRef;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Layered tile map plus a walkability grid. cells is indexed [layer][row][col], and passable is
 * [row][col] where 0 means solid. The query methods take the tile column first, then the row.
 */
public final class TileMap extends TextureCache
{
    public String mapName;
    /**
     * Built in readMapBody and nulled by releaseTiles, so every query needs a completed load.
     */
    public byte[][] passable;
    public int cols;
    public int rows;
    public int layers;
    public int viewWidth;
    public int viewHeight;
    public int pixelWidth;
    public int pixelHeight;
    /**
     * Static, so every map and every MapCell.draw share it; readMapBody overwrites the default 32
     * with the tile size from the file.
     */
    public static int tileSize;
    public String tilesetName;
    public ImageRef background;
    public LayerInfo[] layerInfos;
    /**
     * Pixel position of the view's top-left corner; draw clamps it to the map before using it.
     */
    public int cameraX;
    public int cameraY;
    protected int mapVersion;
    private ImageRef overlay;
    private MapCell[][][] cells;
    public byte[][] tempBuffers;
    private String[] imageNames;
    public Vector zoneList;
    public Vector solidObjects;
    public Vector eventObjects;
    /**
     * Visible tile range that draw recomputes on each call; lastCol and lastRow can pass the map
     * edge and are bounded inside the loops.
     */
    private int firstCol;
    private int firstRow;
    private int lastCol;
    private int lastRow;
    /**
     * View size rounded up to whole tiles plus slack, computed in load only when no overlay image
     * is held.
     */
    private int paddedWidth;
    private int paddedHeight;
    /**
     * Set true by clear; nothing in this class sets it back to false.
     */
    public boolean cleared;
    public Entity[] entityGroupA;
    public Entity[] entityGroupB;
    public Entity[] entityGroupC;
    /**
     * Counts Overlay entities read across all three groups; load resets it to 0.
     */
    private int entityCount;
    private int nextId;
    private boolean dirty;
    public boolean ready;
    public boolean started;
    /**
     * Chain of creatures; clear walks it from head through nextEntity.
     */
    public EntityChain objectIndex;
    /**
     * Allocated in load with room for every chained object plus every group-B entity.
     */
    public Entity[] spawnedObjects;
    public HeroScene scene;
    
    static {
        TileMap.tileSize = 32;
    }
    
    /**
     * Only collections and flags are prepared here; cells and passable stay null until load, so
     * load must run before draw or any tile query.
     */
    public TileMap(final HeroScene scene) {
        this.zoneList = new Vector(10, 10);
        this.solidObjects = new Vector(8, 8);
        this.eventObjects = new Vector(8, 8);
        this.nextId = 0;
        this.dirty = false;
        this.ready = true;
        this.started = true;
        this.objectIndex = new EntityChain(this);
        this.scene = scene;
    }
    
    /**
     * Stores value as given, truncated to a byte, so 0 blocks the tile and any other value opens it.
     * Out-of-range cells are ignored. passable must already be loaded.
     */
    public final void setTile(final int c, final int r, final int value) {
        // Row 0's length stands for the width, since every row of passable has cols entries.
        if (c >= 0 && r >= 0 && c < this.passable[0].length && r < this.passable.length) {
            this.passable[r][c] = (byte)value;
        }
    }
    
    /**
     * The lower clamp runs first. On a map narrower than the view the upper clamp wins, and the
     * camera goes negative; drawing then starts at column and row 0.
     */
    public final void draw(final GameFont font) {
        if (this.cameraX < 0) {
            this.cameraX = 0;
        }
        if (this.cameraY < 0) {
            this.cameraY = 0;
        }
        if (this.cameraX > this.pixelWidth - this.viewWidth) {
            this.cameraX = this.pixelWidth - this.viewWidth;
        }
        if (this.cameraY > this.pixelHeight - this.viewHeight) {
            this.cameraY = this.pixelHeight - this.viewHeight;
        }
        // Example with tileSize 32, cameraX 70 and viewWidth 240: firstCol is 2, lastCol is (70 +
        // 240) / 32 = 9, and every tile shifts left by 70 % 32 = 6 pixels.
        this.firstCol = this.cameraX / TileMap.tileSize;
        this.firstRow = this.cameraY / TileMap.tileSize;
        this.lastCol = (this.cameraX + this.viewWidth) / TileMap.tileSize;
        this.lastRow = (this.cameraY + this.viewHeight) / TileMap.tileSize;
        final int tileOffsetX = this.cameraX % TileMap.tileSize;
        final int tileOffsetY = this.cameraY % TileMap.tileSize;
        // Layers draw in index order, so a higher layer paints over a lower one.
        for (int i = 0; i < this.layers; ++i) {
            // Math.max covers the negative camera case, and the rows and cols bounds stop a
            // lastRow or lastCol that lies past the map edge.
            for (int j = Math.max(this.firstRow, 0); j <= this.lastRow && j < this.rows; ++j) {
                for (int k = Math.max(this.firstCol, 0); k <= this.lastCol && k < this.cols; ++k) {
                    if (this.cells[i][j][k] != null) {
                        // Screen position is the tile's distance from firstCol and firstRow in
                        // tiles, minus the sub-tile scroll.
                        this.cells[i][j][k].draw(font, -tileOffsetX + (k - this.firstCol) * TileMap.tileSize, -tileOffsetY + (j - this.firstRow) * TileMap.tileSize);
                    }
                }
            }
        }
    }
    
    public final void load(String fileName) {
        // Progress goes through LoadProgress, with loadTarget raised in steps from 10 to 100
        // between phases.
        LoadProgress.loadProgress = 0;
        LoadProgress.loadTarget = 10;
        this.scene.game.clearOverlay();
        this.entityCount = 0;
        // A name without the extension gets it appended, so "level1" and "level1.map" open the
        // same file.
        if (!fileName.endsWith(".map")) {
            fileName = fileName + ".map";
        }
        this.mapName = fileName;
        final DataInputStream dataInputStream = GameUtils.openDataStream(GameConfig.mapPath + fileName);
        this.scene.game.preloadAssets();
        // Frees the previous level's images, cells, passable and entity groups; the object vectors
        // and objectIndex are emptied next.
        this.releaseTiles();
        this.solidObjects.removeAllElements();
        this.eventObjects.removeAllElements();
        this.zoneList.removeAllElements();
        this.objectIndex.clear();
        // One fresh 512-byte buffer per load, since releaseTiles nulls the previous one.
        this.tempBuffers = new byte[1][512];
        this.scene.game.preloadAssets();
        // Any IOException ends the load silently at the failing read, skipping every later step,
        // including hero placement and the state switch.
        try {
            // File sections: tiles, hero start, one unused byte, layers
            this.readMapBody(dataInputStream);
            LoadProgress.loadTarget = 20;
            this.scene.game.preloadAssets();
            // True only if the file held at least one hero record.
            final boolean heroPlaced = this.loadObjects(dataInputStream);
            LoadProgress.loadTarget = 40;
            this.scene.game.preloadAssets();
            dataInputStream.readByte();
            this.scene.game.preloadAssets();
            this.readHeader(dataInputStream);
            dataInputStream.close();
            LoadProgress.loadTarget = 80;
            this.scene.game.preloadAssets();
            // With no start record the heroes go to the centre of tile (0,0), which is (16,16)
            // with 32-pixel tiles.
            if (!heroPlaced) {
                this.scene.moveHeroes(TileMap.tileSize * 0 + TileMap.tileSize / 2, TileMap.tileSize * 0 + TileMap.tileSize / 2);
            }
            this.scene.game.preloadAssets();
            this.scene.resetHeroes();
            this.scene.game.preloadAssets();
            this.spawnedObjects = new Entity[this.objectIndex.count + this.entityGroupB.length];
            this.ready = true;
            this.scene.game.preloadAssets();
            if (this.overlay == null) {
                this.paddedWidth = this.viewWidth;
                this.paddedHeight = this.viewHeight;
                // Example with tileSize 32: a 240-pixel view gives 7 * 32 + 64 = 288, and a
                // 256-pixel view gives 256 + 32 = 288, so at least one extra tile always lies past
                // the view.
                if (this.viewWidth % TileMap.tileSize != 0) {
                    this.paddedWidth = this.viewWidth / TileMap.tileSize * TileMap.tileSize + TileMap.tileSize * 2;
                }
                else {
                    this.paddedWidth += TileMap.tileSize;
                }
                if (this.viewHeight % TileMap.tileSize != 0) {
                    this.paddedHeight = this.viewHeight / TileMap.tileSize * TileMap.tileSize + TileMap.tileSize * 2;
                }
                else {
                    this.paddedHeight += TileMap.tileSize;
                }
            }
            this.scene.game.preloadAssets();
            this.scene.game.preloadAssets();
            LoadProgress.loadTarget = 100;
            this.scene.game.preloadAssets();
            // setGameState gets both booleans false when this scene is already the game's current
            // state, and true otherwise.
            if (this.scene.equals(this.scene.game.currentState)) {
                this.scene.game.setGameState(this.scene, 0, false, false);
            }
            else {
                this.scene.game.setGameState(this.scene, 0, true, true);
            }
            this.started = true;
        }
        catch (IOException ex) {}
    }
    
    private boolean loadObjects(final DataInputStream dataInputStream) throws IOException {
        final HeroScene scene = this.scene;
        // Unlinks each hero from any previous entity chain before it is reused.
        for (int i = 0; i < scene.heroes.length; ++i) {
            final Creature creature = scene.heroes[i];
            creature.prevEntity = null;
            creature.nextEntity = null;
        }
        for (int j = 0; j < scene.heroes.length; ++j) {
            // Each hero's sprite is loaded and the hero is appended to activeHeroes.
            scene.heroes[j].loadSprite();
            scene.activeHeroes.add(scene.heroes[j]);
        }
        // The first hero is stopped and ticked once before any position is read, so heroes must be
        // non-empty.
        scene.getFirstHero().velX = 0.0f;
        scene.getFirstHero().velY = 0.0f;
        scene.getFirstHero().tick();
        // Each record is x and y ints, an ignored int, a ground-flag byte and an ignored byte, 14
        // bytes in all.
        final int recordCount = dataInputStream.readInt();
        boolean heroFound = false;
        for (int k = 0; k < recordCount; ++k) {
            final int x = dataInputStream.readInt();
            final int y = dataInputStream.readInt();
            dataInputStream.readInt();
            final byte groundFlag = dataInputStream.readByte();
            dataInputStream.readByte();
            final Creature hero = scene.getFirstHero();
            // Every record moves all heroes, so with several records the last one decides the
            // start point.
            scene.moveHeroes(x, y);
            if (GameConfig.debug) {
                System.out.println(new StringBuilder("hero load at ").append(x).append(" ").append(y).toString());
            }
            hero.setPosition(x, y);
            // A positive ground flag passes true to reset; zero or negative passes false.
            hero.reset(groundFlag > 0);
            heroFound = true;
        }
        return heroFound;
    }
    
    private void readHeader(final DataInputStream dataInputStream) throws IOException {
        // Read as a signed byte, and it sets the size of layerInfos.
        final byte layerCount = dataInputStream.readByte();
        this.layerInfos = new LayerInfo[layerCount];
        for (int i = 0; i < layerCount; ++i) {
            this.layerInfos[i] = new LayerInfo(this);
            final LayerInfo layerInfo = this.layerInfos[i];
            layerInfo.name = dataInputStream.readUTF();
            // The layer image path is GameConfig.layerPath plus the name read just above.
            layerInfo.sprite = GameUtils.loadPng(GameConfig.layerPath + layerInfo.name);
            // Shorts and bytes are sign-extended into the int fields, so offsets can be negative.
            layerInfo.width = dataInputStream.readShort();
            layerInfo.height = dataInputStream.readShort();
            layerInfo.offsetX = dataInputStream.readByte();
            layerInfo.offsetY = dataInputStream.readByte();
            layerInfo.loop = dataInputStream.readBoolean();
        }
        // The trailing int of the file is kept as mapVersion.
        this.mapVersion = dataInputStream.readInt();
    }
    
    @Override
    public final void clear() {
        if (GameConfig.debug) {
            System.out.println("PMap.clear()");
        }
        if (this.background != null) {
            this.background = null;
        }
        if (this.overlay != null) {
            this.overlay = null;
        }
        // The releases below run only when cells exists, and rely on the entity groups, layerInfos
        // and objectIndex having been filled by the same load.
        if (this.cells != null) {
            for (int i = 0; i < this.cells.length; ++i) {
                for (int j = 0; j < this.cells[i].length; ++j) {
                    for (int k = 0; k < this.cells[i][j].length; ++k) {
                        // Only the images are dropped here; the cell objects survive until
                        // releaseTiles.
                        if (this.cells[i][j][k] != null && this.cells[i][j][k].image != null) {
                            this.cells[i][j][k].image = null;
                        }
                    }
                }
            }
            for (int i = 0; i < this.entityGroupA.length; ++i) {
                this.entityGroupA[i].release();
            }
            for (int i = 0; i < this.entityGroupB.length; ++i) {
                this.entityGroupB[i].release();
            }
            for (int i = 0; i < this.entityGroupC.length; ++i) {
                this.entityGroupC[i].release();
            }
            for (int i = 0; i < this.layerInfos.length; ++i) {
                final LayerInfo layerInfo = this.layerInfos[i];
                layerInfo.sprite.release();
                layerInfo.sprite = null;
            }
            // Releases each creature in the chain from head through nextEntity.
            for (Creature creature = this.objectIndex.head; creature != null; creature = creature.nextEntity) {
                creature.release();
            }
        }
        // The base class clear runs whether or not a level was loaded.
        super.clear();
        System.gc();
        this.cleared = true;
    }
    
    private void releaseTiles() {
        // clear runs first so images are released while the arrays still reference them.
        this.clear();
        // Arrays are nulled under the same cells check that clear uses; tempBuffers goes too,
        // which is why load recreates it afterwards.
        if (this.cells != null) {
            for (int i = 0; i < this.cells.length; ++i) {
                this.cells[i] = null;
            }
            this.cells = null;
            for (int j = 0; j < this.passable.length; ++j) {
                this.passable[j] = null;
            }
            this.passable = null;
            this.entityGroupA = null;
            this.entityGroupB = null;
            this.entityGroupC = null;
            this.layerInfos = null;
            for (int k = 0; k < this.tempBuffers.length; ++k) {
                this.tempBuffers[k] = null;
            }
            this.tempBuffers = null;
        }
    }
    
    private void readMapBody(final DataInputStream dataInputStream) throws IOException {
        // Section order: image names, tileset name, tile width and height, column, row and layer
        // counts, tile ids, orientation flags, passability bytes, optional effects, then three
        // entity groups.
        final byte imageCount = dataInputStream.readByte();
        this.imageNames = new String[imageCount];
        for (int i = 0; i < this.imageNames.length; ++i) {
            this.imageNames[i] = dataInputStream.readUTF();
        }
        this.tilesetName = dataInputStream.readUTF();
        final int tileWidth = dataInputStream.readInt();
        final int tileHeight = dataInputStream.readInt();
        TileMap.tileSize = tileWidth;
        TileMap.tileSize = tileHeight;
        final ImageRef[] images = new ImageRef[this.imageNames.length];
        final int[] tileTotals = new int[this.imageNames.length];
        int tileCount = 0;
        // tileTotals holds the running total of tiles per tileset image
        for (int j = 0; j < images.length; ++j) {
            images[j] = GameUtils.loadTexture(this.imageNames[j], "mapImg");
            // Example with 32x32 tiles: a 256x64 image holds 8*2 = 16 tiles and a 128x128 image
            // holds 4*4 = 16, so tileTotals is {16, 32}.
            tileCount += images[j].region.getWidth() / tileWidth * (images[j].region.getHeight() / tileHeight);
            tileTotals[j] = tileCount;
        }
        this.cols = dataInputStream.readInt();
        this.rows = dataInputStream.readInt();
        // GameState.cameraY gets rows - 4, e.g. 16 for a 20-row map.
        GameState.cameraY = this.rows - 4;
        this.layers = dataInputStream.readByte();
        this.pixelWidth = TileMap.tileSize * this.cols;
        this.pixelHeight = TileMap.tileSize * this.rows;
        // The view always takes the game's design size, not a value from the file.
        this.viewWidth = GameState.designWidth;
        this.viewHeight = GameState.designHeight;
        this.cells = new MapCell[this.layers][this.rows][this.cols];
        // (rows + 4) * 32, e.g. (20 + 4) * 32 = 768 for a 20-row map.
        GameState.deathLineY = (this.rows + 4) * 32;
        // One sub-image per global tile id, the id being the index into this array.
        final ImageRef[] tiles = new ImageRef[tileCount];
        for (int k = 0; k < tileTotals.length; ++k) {
            // Each image's tiles get consecutive global ids starting at the previous running
            // total. Example with totals {16, 32}, a 256-wide first image (8 per row) and a
            // 128-wide second (4 per row): id 10 is at (64, 32) in image 0, and id 20 is local
            // tile 4 of image 1, at (0, 32).
            final int tilesPerRow = images[k].region.getWidth() / TileMap.tileSize;
            int firstTile;
            if (k == 0) {
                firstTile = 0;
            }
            else {
                firstTile = tileTotals[k - 1];
            }
            for (int tile = firstTile; tile < tileTotals[k]; ++tile) {
                final int srcX = (tile - firstTile) % tilesPerRow * TileMap.tileSize;
                final int srcY = (tile - firstTile) / tilesPerRow * TileMap.tileSize;
                tiles[tile] = ImageRef.createSubImage(images[k], srcX, srcY, TileMap.tileSize, TileMap.tileSize);
            }
        }
        // Tile ids come per layer, column by column with rows inner, as ints; a negative id leaves
        // the cell null.
        for (int layer = 0; layer < this.layers; ++layer) {
            for (int col = 0; col < this.cols; ++col) {
                for (int row = 0; row < this.rows; ++row) {
                    final int tileId = dataInputStream.readInt();
                    if (tileId >= 0) {
                        this.cells[layer][row][col] = new MapCell(tiles[tileId], tileId);
                        // bottomTileY is only ever raised here, to tileSize times the largest row index
                        // holding a tile.
                        if (GameState.bottomTileY < TileMap.tileSize * row) {
                            GameState.bottomTileY = TileMap.tileSize * row;
                        }
                    }
                }
            }
        }
        // Orientation flags follow in the same layer, column, row order, one byte per position;
        // the byte is read and dropped where the cell is empty.
        for (int layer = 0; layer < this.layers; ++layer) {
            for (int col = 0; col < this.cols; ++col) {
                for (int row = 0; row < this.rows; ++row) {
                    final byte flag = dataInputStream.readByte();
                    if (this.cells[layer][row][col] != null) {
                        this.cells[layer][row][col].setFlag(flag);
                    }
                }
            }
        }
        // Every marker table is refilled with fresh points at (-1, -1), which the marker cases
        // below treat as a free slot.
        for (int i = 0; i < GameState.ringShooterStops.length; ++i) {
            (GameState.ringShooterStops[i] = new PointF()).x = -1.0f;
            GameState.ringShooterStops[i].y = -1.0f;
        }
        for (int i = 0; i < GameState.spreadShooterStops.length; ++i) {
            (GameState.spreadShooterStops[i] = new PointF()).x = -1.0f;
            GameState.spreadShooterStops[i].y = -1.0f;
        }
        for (int i = 0; i < GameState.hopperLanes.length; ++i) {
            (GameState.hopperLanes[i] = new PointF()).x = -1.0f;
            GameState.hopperLanes[i].y = -1.0f;
        }
        for (int i = 0; i < GameState.swingPoints.length; ++i) {
            (GameState.swingPoints[i] = new PointF()).x = -1.0f;
            GameState.swingPoints[i].y = -1.0f;
        }
        for (int i = 0; i < GameState.markedTiles.length; ++i) {
            (GameState.markedTiles[i] = new PointF()).x = -1.0f;
            GameState.markedTiles[i].y = -1.0f;
        }
        // lastMarkedTile counts placed 11 markers starting from -1, so three of them leave it at 2.
        // goalX stays 1000 unless a 5 marker is read.
        GameState.lastMarkedTile = -1;
        GameState.goalX = 1000;
        // Allocated rows by cols to match the [row][col] indexing of every query.
        this.passable = new byte[this.rows][this.cols];
        // Passability bytes also come column by column. A byte above zero stores 0 (solid); zero,
        // negatives and marker 5 store 1. Markers are positive, so all except 5 leave their tile
        // solid.
        for (int col = 0; col < this.cols; ++col) {
            for (int row = 0; row < this.rows; ++row) {
                final byte passability = dataInputStream.readByte();
                byte solid = passability;
                // Marker tiles store their position in the first free slot of the matching table
                switch (passability) {
                    // Stores tile units, not pixels: the column and the row above, so col 5, row
                    // 10 gives (5, 9).
                    case 11: {
                        for (int slot = 0; slot < GameState.markedTiles.length; ++slot) {
                            if (GameState.markedTiles[slot].x == -1.0f) {
                                GameState.markedTiles[slot].x = col;
                                GameState.markedTiles[slot].y = row - 1;
                                GameState.lastMarkedTile++;
                                // Setting slot to the length ends the search at the first free
                                // slot; if no slot is free the marker is dropped.
                                slot = GameState.markedTiles.length;
                            }
                        }
                        break;
                    }
                    // Pixel position of the tile's right edge and top: col 3, row 6 gives (128,
                    // 192).
                    case 9: {
                        for (int slot = 0; slot < GameState.ringShooterStops.length; ++slot) {
                            if (GameState.ringShooterStops[slot].x == -1.0f) {
                                GameState.ringShooterStops[slot].x = (col + 1) * 32;
                                GameState.ringShooterStops[slot].y = row * 32;
                                slot = GameState.ringShooterStops.length;
                            }
                        }
                        break;
                    }
                    // The last 5 marker read sets goalX to its column times 32. Reading goes
                    // column by column, so that marker has the highest column.
                    case 5: {
                        if (GameState.goalX != col * 32) {
                            GameState.goalX = col * 32;
                        }
                        solid = 0;
                        break;
                    }
                    // Same right-edge pixel position as marker 9.
                    case 7: {
                        for (int slot = 0; slot < GameState.swingPoints.length; ++slot) {
                            if (GameState.swingPoints[slot].x == -1.0f) {
                                GameState.swingPoints[slot].x = (col + 1) * 32;
                                GameState.swingPoints[slot].y = row * 32;
                                slot = GameState.swingPoints.length;
                            }
                        }
                        break;
                    }
                    // Same right-edge pixel position as marker 9.
                    case 8: {
                        for (int slot = 0; slot < GameState.hopperLanes.length; ++slot) {
                            if (GameState.hopperLanes[slot].x == -1.0f) {
                                GameState.hopperLanes[slot].x = (col + 1) * 32;
                                GameState.hopperLanes[slot].y = row * 32;
                                slot = GameState.hopperLanes.length;
                            }
                        }
                        break;
                    }
                    // Left edge in x and four rows below the tile in y: col 3, row 6 gives (96,
                    // 320).
                    case 10: {
                        for (int slot = 0; slot < GameState.spreadShooterStops.length; ++slot) {
                            if (GameState.spreadShooterStops[slot].x == -1.0f) {
                                GameState.spreadShooterStops[slot].x = col * 32;
                                GameState.spreadShooterStops[slot].y = (row + 4) * 32;
                                slot = GameState.spreadShooterStops.length;
                            }
                        }
                        break;
                    }
                }
                this.passable[row][col] = ((solid > 0) ? (byte)0 : (byte)1);
            }
        }
        // Optional effect section: a boolean, then an int count, then three ints per effect handed
        // to EnemySpawner.spawn.
        if (dataInputStream.readBoolean()) {
            for (int effectCount = dataInputStream.readInt(), i = 0; i < effectCount; ++i) {
                final int type = dataInputStream.readInt();
                final int col = dataInputStream.readInt();
                final int row = dataInputStream.readInt();
                EnemySpawner.spawn(this.scene, type, col, row);
            }
        }
        // Each flag array is created only when null, sized by the count currently stored, and the
        // three counts are then reset to zero.
        if (LevelScreen.spawnFlagsA == null) {
            LevelScreen.spawnFlagsA = new boolean[LevelScreen.spawnCountA];
        }
        if (LevelScreen.spawnFlagsB == null) {
            LevelScreen.spawnFlagsB = new boolean[LevelScreen.spawnCountB];
        }
        if (LevelScreen.spawnFlagsC == null) {
            LevelScreen.spawnFlagsC = new boolean[LevelScreen.spawnCountC];
        }
        LevelScreen.spawnCountA = 0;
        LevelScreen.spawnCountB = 0;
        LevelScreen.spawnCountC = 0;
        // Each entry starts with a boolean: true reads a frame int and sprite name for an
        // AnimatedDecoration, false reads a kind byte and image name for an Overlay. Both kinds
        // then read x, y, width and height as ints and layer and baseOffset as shorts.
        final int countA = dataInputStream.readInt();
        this.entityGroupA = new Entity[countA];
        for (int i = 0; i < countA; ++i) {
            Entity entity;
            if (dataInputStream.readBoolean()) {
                final int frame = dataInputStream.readInt();
                final String spriteName = dataInputStream.readUTF();
                entity = new AnimatedDecoration();
                ((AnimatedDecoration)entity).load(spriteName, frame);
                // A decoration whose frame has a hit box joins solidObjects, one with a hurt box
                // joins eventObjects, and one can join both.
                if (((AnimatedDecoration)entity).sprite.hasHitBox(frame)) {
                    this.solidObjects.addElement(entity);
                }
                if (((AnimatedDecoration)entity).sprite.hasHurtBox(frame)) {
                    this.eventObjects.addElement(entity);
                }
            }
            else {
                entity = new Overlay();
                ((Overlay)entity).kind = dataInputStream.readByte();
                ((Overlay)entity).name = dataInputStream.readUTF();
                final String name = ((Overlay)entity).name;
                // Overlay images come from this map's own texture cache by name.
                ++this.entityCount;
                ((Overlay)entity).image = this.getTexture(name);
            }
            // typeIndex is the position within its own group, so each group counts again from 0.
            entity.typeIndex = i;
            entity.x = dataInputStream.readInt();
            entity.y = dataInputStream.readInt();
            entity.width = dataInputStream.readInt();
            entity.height = dataInputStream.readInt();
            entity.layer = dataInputStream.readShort();
            entity.baseOffset = dataInputStream.readShort();
            this.entityGroupA[i] = entity;
        }
        // Group B repeats the same record layout; its length also sizes spawnedObjects in load.
        final int countB = dataInputStream.readInt();
        this.entityGroupB = new Entity[countB];
        for (int i = 0; i < countB; ++i) {
            Entity entity;
            if (dataInputStream.readBoolean()) {
                final int frame = dataInputStream.readInt();
                final String spriteName = dataInputStream.readUTF();
                entity = new AnimatedDecoration();
                ((AnimatedDecoration)entity).load(spriteName, frame);
                if (((AnimatedDecoration)entity).sprite.hasHitBox(frame)) {
                    this.solidObjects.addElement(entity);
                }
                if (((AnimatedDecoration)entity).sprite.hasHurtBox(frame)) {
                    this.eventObjects.addElement(entity);
                }
            }
            else {
                entity = new Overlay();
                ((Overlay)entity).kind = dataInputStream.readByte();
                ((Overlay)entity).name = dataInputStream.readUTF();
                final String name = ((Overlay)entity).name;
                ++this.entityCount;
                ((Overlay)entity).image = this.getTexture(name);
            }
            entity.typeIndex = i;
            entity.x = dataInputStream.readInt();
            entity.y = dataInputStream.readInt();
            entity.width = dataInputStream.readInt();
            entity.height = dataInputStream.readInt();
            entity.layer = dataInputStream.readShort();
            entity.baseOffset = dataInputStream.readShort();
            this.entityGroupB[i] = entity;
        }
        // Group C uses the same record layout again.
        final int countC = dataInputStream.readInt();
        this.entityGroupC = new Entity[countC];
        for (int i = 0; i < countC; ++i) {
            Entity entity;
            if (dataInputStream.readBoolean()) {
                final int frame = dataInputStream.readInt();
                final String spriteName = dataInputStream.readUTF();
                entity = new AnimatedDecoration();
                ((AnimatedDecoration)entity).load(spriteName, frame);
                if (((AnimatedDecoration)entity).sprite.hasHitBox(frame)) {
                    this.solidObjects.addElement(entity);
                }
                if (((AnimatedDecoration)entity).sprite.hasHurtBox(frame)) {
                    this.eventObjects.addElement(entity);
                }
            }
            else {
                entity = new Overlay();
                ((Overlay)entity).kind = dataInputStream.readByte();
                ((Overlay)entity).name = dataInputStream.readUTF();
                final String name = ((Overlay)entity).name;
                ++this.entityCount;
                ((Overlay)entity).image = this.getTexture(name);
            }
            entity.typeIndex = i;
            entity.x = dataInputStream.readInt();
            entity.y = dataInputStream.readInt();
            entity.width = dataInputStream.readInt();
            entity.height = dataInputStream.readInt();
            entity.layer = dataInputStream.readShort();
            entity.baseOffset = dataInputStream.readShort();
            this.entityGroupC[i] = entity;
        }
    }
    
    /**
     * Out-of-range tiles are never solid. An on-screen platform
     * carrying the player makes the tile solid regardless of passable and records
     * onMovingPlatform and blockingEntityIndex. Every other on-screen platform clears
     * onMovingPlatform, so the flag reflects the last platform checked. platforms must hold Enemy
     * instances, and GameState.player must be set whenever a platform is on screen.
     */
    public final boolean isSolid(final int col, final int row) {
        if (col < 0 || row < 0 || col >= this.passable[0].length || row >= this.passable.length) {
            return false;
        }
        for (int i = 0; i < this.scene.platforms.size(); ++i) {
            // Only platforms overlapping the view rectangle at cameraX and cameraY are checked.
            if (((Enemy)this.scene.platforms.get(i)).overlaps(this.cameraX, this.cameraY, this.viewWidth, this.viewHeight)) {
                if (((Enemy)this.scene.platforms.get(i)).collidesWith(GameState.player)) {
                    GameState.player.onMovingPlatform = true;
                    GameState.player.blockingEntityIndex = i;
                    // The platform result ignores col and row, so a carrying platform makes every
                    // in-range tile report solid.
                    return true;
                }
                GameState.player.onMovingPlatform = false;
            }
        }
        return this.passable[row][col] == 0;
    }
    
    /**
     * Same as isSolid, but for any creature and without touching the player's state.
     */
    public final boolean isSolidFor(final Creature creature, final int col, final int row) {
        if (col < 0 || row < 0 || col >= this.passable[0].length || row >= this.passable.length) {
            return false;
        }
        // As in isSolid, a colliding on-screen platform answers true for any in-range tile.
        for (int i = 0; i < this.scene.platforms.size(); ++i) {
            if (((Enemy)this.scene.platforms.get(i)).overlaps(this.cameraX, this.cameraY, this.viewWidth, this.viewHeight) && ((Enemy)this.scene.platforms.get(i)).collidesWith(creature)) {
                return true;
            }
        }
        return this.passable[row][col] == 0;
    }
    
    /**
     * Checks only the tile grid, ignoring platforms; isWallTile gives the same answer.
     */
    public final boolean isSolidTile(final int col, final int row) {
        return col >= 0 && row >= 0 && col < this.passable[0].length && row < this.passable.length && this.passable[row][col] == 0;
    }
    
    /**
     * Platforms count only for a non-null, enabled creature, and use collidesWithHead rather than collidesWith.
     */
    public final boolean isSolidOverhead(final Creature creature, final int col, final int row) {
        if (col < 0 || row < 0 || col >= this.passable[0].length || row >= this.passable.length) {
            return false;
        }
        if (creature != null && creature.isEnabled()) {
            for (int i = 0; i < this.scene.platforms.size(); ++i) {
                // Example: if an on-screen platform reports a head collision, the answer is true
                // even where passable holds 1.
                if (((Enemy)this.scene.platforms.get(i)).overlaps(this.cameraX, this.cameraY, this.viewWidth, this.viewHeight) && ((Enemy)this.scene.platforms.get(i)).collidesWithHead(creature)) {
                    return true;
                }
            }
        }
        return this.passable[row][col] == 0;
    }
    
    public final boolean isWallTile(final int col, final int row) {
        return col >= 0 && row >= 0 && col < this.passable[0].length && row < this.passable.length && this.passable[row][col] == 0;
    }
}

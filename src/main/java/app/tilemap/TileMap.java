package app.tilemap;

import app.game.GameConfig;
import app.game.GameState;
import app.game.LoadProgress;
import app.game.graphics.EffectSpawner;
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
 * [row][col] where 0 means open. The query methods take the tile column first, then the row.
 */
public final class TileMap extends TextureCache
{
    public String mapName;
    public byte[][] passable;
    public int cols;
    public int rows;
    public int layers;
    public int viewWidth;
    public int viewHeight;
    public int pixelWidth;
    public int pixelHeight;
    /**
     * Shared by every TileMap; each load overwrites it with the tile height from the file.
     */
    public static int tileSize;
    public String tilesetName;
    public ImageRef background;
    public LayerInfo[] layerInfos;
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
    private int firstCol;
    private int firstRow;
    private int lastCol;
    private int lastRow;
    private int paddedWidth;
    private int paddedHeight;
    public boolean cleared;
    public Entity[] entityGroupA;
    public Entity[] entityGroupB;
    public Entity[] entityGroupC;
    private int entityCount;
    private int nextId;
    private boolean dirty;
    public boolean ready;
    public boolean started;
    public EntityChain objectIndex;
    public Entity[] spawnedObjects;
    public HeroScene scene;
    
    static {
        TileMap.tileSize = 32;
    }
    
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
     * Stores n as given, truncated to a byte, so 0 opens the tile and any other value blocks it.
     * Out-of-range cells are ignored. passable must already be loaded.
     */
    public final void setTile(final int c, final int r, final int n) {
        if (c >= 0 && r >= 0 && c < this.passable[0].length && r < this.passable.length) {
            this.passable[r][c] = (byte)n;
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
        // Example with tileSize 32, cameraX 70 and viewWidth 480: columns 2..17 are drawn, and the
        // first starts at x = -6. The last column is inclusive and may be only partly visible.
        this.firstCol = this.cameraX / TileMap.tileSize;
        this.firstRow = this.cameraY / TileMap.tileSize;
        this.lastCol = (this.cameraX + this.viewWidth) / TileMap.tileSize;
        this.lastRow = (this.cameraY + this.viewHeight) / TileMap.tileSize;
        final int n = this.cameraX % TileMap.tileSize;
        final int n2 = this.cameraY % TileMap.tileSize;
        for (int i = 0; i < this.layers; ++i) {
            for (int j = Math.max(this.firstRow, 0); j <= this.lastRow && j < this.rows; ++j) {
                for (int k = Math.max(this.firstCol, 0); k <= this.lastCol && k < this.cols; ++k) {
                    if (this.cells[i][j][k] != null) {
                        this.cells[i][j][k].draw(font, -n + (k - this.firstCol) * TileMap.tileSize, -n2 + (j - this.firstRow) * TileMap.tileSize);
                    }
                }
            }
        }
    }
    
    /**
     * Reads the file sections strictly in order, so each must be consumed exactly. An IOException
     * stops at that point and skips every later step, including the state change and started.
     */
    public final void load(String string) {
        LoadProgress.loadProgress = 0;
        LoadProgress.loadTarget = 10;
        this.scene.game.clearOverlay();
        this.entityCount = 0;
        // A missing .map extension is appended, and the name is resolved under GameConfig.mapPath.
        if (!string.endsWith(".map")) {
            string = new StringBuilder(String.valueOf(string)).append(".map").toString();
        }
        this.mapName = string;
        final DataInputStream dataInputStream = GameUtils.openDataStream(new StringBuilder(String.valueOf(GameConfig.mapPath)).append(string).toString());
        this.scene.game.preloadAssets();
        // Releases the previous map before any new data is read.
        this.releaseTiles();
        this.solidObjects.removeAllElements();
        this.eventObjects.removeAllElements();
        this.zoneList.removeAllElements();
        this.objectIndex.clear();
        this.tempBuffers = new byte[1][512];
        this.scene.game.preloadAssets();
        try {
            // File sections: tiles, hero start, one unused byte, layers
            this.readMapBody(dataInputStream);
            LoadProgress.loadTarget = 20;
            this.scene.game.preloadAssets();
            final boolean b = this.loadObjects(dataInputStream);
            LoadProgress.loadTarget = 40;
            this.scene.game.preloadAssets();
            dataInputStream.readByte();
            this.scene.game.preloadAssets();
            this.readHeader(dataInputStream);
            dataInputStream.close();
            LoadProgress.loadTarget = 80;
            this.scene.game.preloadAssets();
            if (!b) {
                // With no hero record in the file, heroes go to the centre of tile (0,0), e.g.
                // (16,16) with 32-pixel tiles.
                this.scene.moveHeroes(TileMap.tileSize * 0 + TileMap.tileSize / 2, TileMap.tileSize * 0 + TileMap.tileSize / 2);
            }
            this.scene.game.preloadAssets();
            this.scene.resetHeroes();
            this.scene.game.preloadAssets();
            // Sized for every chained object plus every second-group entity.
            this.spawnedObjects = new Entity[this.objectIndex.count + this.entityGroupB.length];
            this.ready = true;
            this.scene.game.preloadAssets();
            // The padded view is rounded up to whole tiles plus one spare tile. With 32-pixel
            // tiles, 480 gives 512 and 500 gives 544.
            if (this.overlay == null) {
                this.paddedWidth = this.viewWidth;
                this.paddedHeight = this.viewHeight;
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
            // Both flags are false only when this scene is already the current state.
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
    
    /**
     * Hero-start section: an int count, then per record int x, int y, an ignored int, a flag byte
     * and an ignored byte (14 bytes). heroes must be non-null and non-empty. Returns true if there
     * was at least one record; with several records, the last position stands.
     */
    private boolean loadObjects(final DataInputStream dataInputStream) throws IOException {
        final HeroScene scene = this.scene;
        final EntityChain objectIndex = this.objectIndex;
        final boolean b = false;
        for (int i = 0; i < scene.heroes.length; ++i) {
            final Creature creature = scene.heroes[i];
            creature.prevEntity = null;
            creature.nextEntity = null;
        }
        for (int j = 0; j < scene.heroes.length; ++j) {
            scene.heroes[j].loadSprite();
            scene.activeHeroes.add(scene.heroes[j]);
        }
        scene.getFirstHero().velX = 0.0f;
        scene.getFirstHero().velY = 0.0f;
        scene.getFirstHero().tick();
        final int int1 = dataInputStream.readInt();
        boolean b2 = b;
        for (int k = 0; k < int1; ++k) {
            final int int2 = dataInputStream.readInt();
            final int int3 = dataInputStream.readInt();
            dataInputStream.readInt();
            final byte byte1 = dataInputStream.readByte();
            dataInputStream.readByte();
            final Creature creature2 = scene.getFirstHero();
            scene.moveHeroes(int2, int3);
            if (GameConfig.debug) {
                System.out.println(new StringBuilder("hero load at ").append(int2).append(" ").append(int3).toString());
            }
            creature2.setPosition(int2, int3);
            creature2.reset(byte1 > 0);
            b2 = true;
        }
        return b2;
    }
    
    /**
     * Layer section: a count byte, then per layer a UTF name, short width and height, signed byte
     * offsets and a loop boolean. An int version follows. A negative count throws
     * NegativeArraySizeException, which load does not catch.
     */
    private void readHeader(final DataInputStream dataInputStream) throws IOException {
        final byte byte1 = dataInputStream.readByte();
        this.layerInfos = new LayerInfo[byte1];
        for (int i = 0; i < byte1; ++i) {
            this.layerInfos[i] = new LayerInfo(this);
            final LayerInfo layerInfo = this.layerInfos[i];
            layerInfo.name = dataInputStream.readUTF();
            layerInfo.sprite = GameUtils.loadPng(new StringBuilder(String.valueOf(GameConfig.layerPath)).append(layerInfo.name).toString());
            layerInfo.width = dataInputStream.readShort();
            layerInfo.height = dataInputStream.readShort();
            layerInfo.offsetX = dataInputStream.readByte();
            layerInfo.offsetY = dataInputStream.readByte();
            layerInfo.loop = dataInputStream.readBoolean();
        }
        this.mapVersion = dataInputStream.readInt();
    }
    
    /**
     * Entities, layer sprites and chained objects are released only while cells is set. So
     * entityGroupA/B/C and layerInfos must be non-null whenever cells is.
     */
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
        if (this.cells != null) {
            for (int i = 0; i < this.cells.length; ++i) {
                for (int j = 0; j < this.cells[i].length; ++j) {
                    for (int k = 0; k < this.cells[i][j].length; ++k) {
                        if (this.cells[i][j][k] != null && this.cells[i][j][k].image != null) {
                            this.cells[i][j][k].image = null;
                        }
                    }
                }
            }
            for (int l = 0; l < this.entityGroupA.length; ++l) {
                this.entityGroupA[l].release();
            }
            for (int n = 0; n < this.entityGroupB.length; ++n) {
                this.entityGroupB[n].release();
            }
            for (int n2 = 0; n2 < this.entityGroupC.length; ++n2) {
                this.entityGroupC[n2].release();
            }
            for (int n3 = 0; n3 < this.layerInfos.length; ++n3) {
                final LayerInfo layerInfo = this.layerInfos[n3];
                layerInfo.sprite.release();
                layerInfo.sprite = null;
            }
            for (Creature creature = this.objectIndex.head; creature != null; creature = creature.nextEntity) {
                creature.release();
            }
        }
        super.clear();
        System.gc();
        this.cleared = true;
    }
    
    /**
     * clear must run while cells and the entity arrays still exist, because it releases them only
     * when cells is non-null. Nulling first would skip that release.
     */
    private void releaseTiles() {
        this.clear();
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
    
    /**
     * Tile section order: image-count byte, UTF image names, UTF tileset name, int tile width, int
     * tile height. The tiles of each image are numbered in turn. A negative count byte throws
     * NegativeArraySizeException.
     */
    private void readMapBody(final DataInputStream dataInputStream) throws IOException {
        final byte byte1 = dataInputStream.readByte();
        this.imageNames = new String[byte1];
        for (int i = 0; i < this.imageNames.length; ++i) {
            this.imageNames[i] = dataInputStream.readUTF();
        }
        this.tilesetName = dataInputStream.readUTF();
        final int tileSize = dataInputStream.readInt();
        final int tileSize2 = dataInputStream.readInt();
        // Both values go to tileSize. The height is written last, so tileSize ends up as the tile
        // height.
        TileMap.tileSize = tileSize;
        TileMap.tileSize = tileSize2;
        final ImageRef[] array = new ImageRef[this.imageNames.length];
        final int[] array2 = new int[this.imageNames.length];
        int n = 0;
        // array2 holds the running total of tiles per tileset image
        for (int j = 0; j < array.length; ++j) {
            new StringBuilder(String.valueOf(GameConfig.mapImagePath)).append(this.imageNames[j]).toString();
            array[j] = GameUtils.loadTexture(this.imageNames[j], "mapImg");
            // Example with 32x32 tiles: a 256x64 image holds 8*2 = 16 tiles and a 128x128 image
            // holds 4*4 = 16, so array2 is {16, 32}.
            n += array[j].region.getWidth() / tileSize * (array[j].region.getHeight() / tileSize2);
            array2[j] = n;
        }
        this.cols = dataInputStream.readInt();
        this.rows = dataInputStream.readInt();
        GameState.cameraY = this.rows - 4;
        this.layers = dataInputStream.readByte();
        this.pixelWidth = TileMap.tileSize * this.cols;
        this.pixelHeight = TileMap.tileSize * this.rows;
        this.viewWidth = GameState.designWidth;
        this.viewHeight = GameState.designHeight;
        this.cells = new MapCell[this.layers][this.rows][this.cols];
        GameState.cameraX = (this.rows + 4) * 32;
        final ImageRef[] array3 = new ImageRef[n];
        for (int k = 0; k < array2.length; ++k) {
            // Slicing divides by tileSize on both axes, so it matches the counts above only for
            // square tiles. Example: global id 20 is tile 4 of a second, 128-wide image, at (0,
            // 32).
            final int n2 = array[k].region.getWidth() / TileMap.tileSize;
            int n3;
            if (k == 0) {
                n3 = 0;
            }
            else {
                n3 = array2[k - 1];
            }
            for (int l = n3; l < array2[k]; ++l) {
                final int n4 = (l - n3) % n2 * TileMap.tileSize;
                final int n5 = (l - n3) / n2 * TileMap.tileSize;
                array3[l] = ImageRef.createSubImage(array[k], n4, n5, TileMap.tileSize, TileMap.tileSize);
            }
        }
        // Tile ids come column by column within each layer, with rows varying fastest. A negative
        // id leaves the cell empty. An id at or above the total tile count throws
        // ArrayIndexOutOfBoundsException.
        for (int n6 = 0; n6 < this.layers; ++n6) {
            for (int n7 = 0; n7 < this.cols; ++n7) {
                for (int n8 = 0; n8 < this.rows; ++n8) {
                    final int int1 = dataInputStream.readInt();
                    if (int1 >= 0) {
                        this.cells[n6][n8][n7] = new MapCell(array3[int1], int1);
                        // zoom is only ever raised here, to tileSize times the largest row index
                        // holding a tile.
                        if (GameState.zoom < TileMap.tileSize * n8) {
                            GameState.zoom = TileMap.tileSize * n8;
                        }
                    }
                }
            }
        }
        // Flag bytes follow in the same order, one for every cell. Bytes for empty cells are read
        // and dropped.
        for (int n9 = 0; n9 < this.layers; ++n9) {
            for (int n10 = 0; n10 < this.cols; ++n10) {
                for (int n11 = 0; n11 < this.rows; ++n11) {
                    final byte byte2 = dataInputStream.readByte();
                    if (this.cells[n9][n11][n10] != null) {
                        this.cells[n9][n11][n10].setFlag(byte2);
                    }
                }
            }
        }
        // (-1, -1) marks a slot as free for the marker scan below.
        for (int n12 = 0; n12 < GameState.hudSprites.length; ++n12) {
            (GameState.hudSprites[n12] = new PointF()).x = -1.0f;
            GameState.hudSprites[n12].y = -1.0f;
        }
        for (int n13 = 0; n13 < GameState.anchorPoints.length; ++n13) {
            (GameState.anchorPoints[n13] = new PointF()).x = -1.0f;
            GameState.anchorPoints[n13].y = -1.0f;
        }
        for (int n14 = 0; n14 < GameState.popupSprites.length; ++n14) {
            (GameState.popupSprites[n14] = new PointF()).x = -1.0f;
            GameState.popupSprites[n14].y = -1.0f;
        }
        for (int n15 = 0; n15 < GameState.iconSprites.length; ++n15) {
            (GameState.iconSprites[n15] = new PointF()).x = -1.0f;
            GameState.iconSprites[n15].y = -1.0f;
        }
        for (int n16 = 0; n16 < GameState.effectSprites.length; ++n16) {
            (GameState.effectSprites[n16] = new PointF()).x = -1.0f;
            GameState.effectSprites[n16].y = -1.0f;
        }
        // menuIndex counts placed 11 markers starting from -1, so three of them leave it at 2.
        // score stays 1000 unless a 5 marker is read.
        GameState.menuIndex = -1;
        GameState.score = 1000;
        this.passable = new byte[this.rows][this.cols];
        // Passability bytes also come column by column. A byte above zero stores 0 (open); zero,
        // negatives and marker 5 store 1. Markers are positive, so all except 5 leave their tile
        // open.
        for (int n17 = 0; n17 < this.cols; ++n17) {
            for (int n18 = 0; n18 < this.rows; ++n18) {
                final byte passability = dataInputStream.readByte();
                byte b = passability;
                // Marker tiles store their position in the first free slot of the matching table
                switch (passability) {
                    // Stores tile units (column, row - 1). The other markers store pixels at a
                    // fixed 32 regardless of tileSize. When a table is full, the marker is
                    // dropped.
                    case 11: {
                        for (int n19 = 0; n19 < GameState.effectSprites.length; ++n19) {
                            if (GameState.effectSprites[n19].x == -1.0f) {
                                GameState.effectSprites[n19].x = n17;
                                GameState.effectSprites[n19].y = n18 - 1;
                                GameState.menuIndex++;
                                n19 = GameState.effectSprites.length;
                            }
                        }
                        break;
                    }
                    case 9: {
                        for (int n20 = 0; n20 < GameState.hudSprites.length; ++n20) {
                            if (GameState.hudSprites[n20].x == -1.0f) {
                                GameState.hudSprites[n20].x = (n17 + 1) * 32;
                                GameState.hudSprites[n20].y = n18 * 32;
                                n20 = GameState.hudSprites.length;
                            }
                        }
                        break;
                    }
                    // The last 5 marker read sets score to its column times 32. Reading goes
                    // column by column, so that marker has the highest column.
                    case 5: {
                        if (GameState.score != n17 * 32) {
                            GameState.score = n17 * 32;
                        }
                        b = 0;
                        break;
                    }
                    case 7: {
                        for (int n21 = 0; n21 < GameState.iconSprites.length; ++n21) {
                            if (GameState.iconSprites[n21].x == -1.0f) {
                                GameState.iconSprites[n21].x = (n17 + 1) * 32;
                                GameState.iconSprites[n21].y = n18 * 32;
                                n21 = GameState.iconSprites.length;
                            }
                        }
                        break;
                    }
                    case 8: {
                        for (int n22 = 0; n22 < GameState.popupSprites.length; ++n22) {
                            if (GameState.popupSprites[n22].x == -1.0f) {
                                GameState.popupSprites[n22].x = (n17 + 1) * 32;
                                GameState.popupSprites[n22].y = n18 * 32;
                                n22 = GameState.popupSprites.length;
                            }
                        }
                        break;
                    }
                    // Unlike 9, 7 and 8, which store ((col+1)*32, row*32), this stores (col*32,
                    // (row+4)*32).
                    case 10: {
                        for (int n23 = 0; n23 < GameState.anchorPoints.length; ++n23) {
                            if (GameState.anchorPoints[n23].x == -1.0f) {
                                GameState.anchorPoints[n23].x = n17 * 32;
                                GameState.anchorPoints[n23].y = (n18 + 4) * 32;
                                n23 = GameState.anchorPoints.length;
                            }
                        }
                        break;
                    }
                }
                this.passable[n18][n17] = ((b > 0) ? (byte)0 : (byte)1);
            }
        }
        // Optional effect section: a boolean, then an int count, then three ints per effect handed
        // to EffectSpawner.spawn.
        if (dataInputStream.readBoolean()) {
            for (int int2 = dataInputStream.readInt(), n24 = 0; n24 < int2; ++n24) {
                final int int3 = dataInputStream.readInt();
                final int int4 = dataInputStream.readInt();
                final int int5 = dataInputStream.readInt();
                EffectSpawner.spawn(this.scene, int3, int4, int5);
            }
        }
        // Flag arrays are sized from the counts only on first allocation. The counts are then
        // zeroed, so later loads keep the first sizes.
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
        // The three entity groups share one record layout. A boolean comes first: if true, an int
        // frame and UTF sprite name follow (animated); otherwise a kind byte and UTF image name.
        // Then int x, y, width and height, short layer and short baseOffset. typeIndex is the
        // position within the group.
        final int int6 = dataInputStream.readInt();
        this.entityGroupA = new Entity[int6];
        for (int n25 = 0; n25 < int6; ++n25) {
            Entity entity;
            if (dataInputStream.readBoolean()) {
                final int int7 = dataInputStream.readInt();
                final String utf = dataInputStream.readUTF();
                entity = new AnimatedDecoration();
                ((AnimatedDecoration)entity).load(utf, int7);
                // One animated entity may land in both solidObjects and eventObjects.
                if (((AnimatedDecoration)entity).sprite.hasHitBox(int7)) {
                    this.solidObjects.addElement(entity);
                }
                if (((AnimatedDecoration)entity).sprite.hasHurtBox(int7)) {
                    this.eventObjects.addElement(entity);
                }
            }
            else {
                entity = new Overlay();
                ((Overlay)entity).kind = dataInputStream.readByte();
                ((Overlay)entity).name = dataInputStream.readUTF();
                final String name = ((Overlay)entity).name;
                final byte[][] tempBuffers = this.tempBuffers;
                final int nextId = this.nextId;
                // entityCount counts only Overlay entities, across all three groups; load resets
                // it to 0.
                ++this.entityCount;
                ((Overlay)entity).image = this.getTexture(name);
            }
            entity.typeIndex = n25;
            entity.x = dataInputStream.readInt();
            entity.y = dataInputStream.readInt();
            entity.width = dataInputStream.readInt();
            entity.height = dataInputStream.readInt();
            entity.layer = dataInputStream.readShort();
            entity.baseOffset = dataInputStream.readShort();
            this.entityGroupA[n25] = entity;
        }
        final int int8 = dataInputStream.readInt();
        this.entityGroupB = new Entity[int8];
        for (int n26 = 0; n26 < int8; ++n26) {
            Entity entity2;
            if (dataInputStream.readBoolean()) {
                final int int9 = dataInputStream.readInt();
                final String utf2 = dataInputStream.readUTF();
                entity2 = new AnimatedDecoration();
                ((AnimatedDecoration)entity2).load(utf2, int9);
                if (((AnimatedDecoration)entity2).sprite.hasHitBox(int9)) {
                    this.solidObjects.addElement(entity2);
                }
                if (((AnimatedDecoration)entity2).sprite.hasHurtBox(int9)) {
                    this.eventObjects.addElement(entity2);
                }
            }
            else {
                entity2 = new Overlay();
                ((Overlay)entity2).kind = dataInputStream.readByte();
                ((Overlay)entity2).name = dataInputStream.readUTF();
                final String name2 = ((Overlay)entity2).name;
                final byte[][] tempBuffers2 = this.tempBuffers;
                final int nextId2 = this.nextId;
                ++this.entityCount;
                ((Overlay)entity2).image = this.getTexture(name2);
            }
            entity2.typeIndex = n26;
            entity2.x = dataInputStream.readInt();
            entity2.y = dataInputStream.readInt();
            entity2.width = dataInputStream.readInt();
            entity2.height = dataInputStream.readInt();
            entity2.layer = dataInputStream.readShort();
            entity2.baseOffset = dataInputStream.readShort();
            this.entityGroupB[n26] = entity2;
        }
        final int int10 = dataInputStream.readInt();
        this.entityGroupC = new Entity[int10];
        for (int n27 = 0; n27 < int10; ++n27) {
            Entity entity3;
            if (dataInputStream.readBoolean()) {
                final int int11 = dataInputStream.readInt();
                final String utf3 = dataInputStream.readUTF();
                entity3 = new AnimatedDecoration();
                ((AnimatedDecoration)entity3).load(utf3, int11);
                if (((AnimatedDecoration)entity3).sprite.hasHitBox(int11)) {
                    this.solidObjects.addElement(entity3);
                }
                if (((AnimatedDecoration)entity3).sprite.hasHurtBox(int11)) {
                    this.eventObjects.addElement(entity3);
                }
            }
            else {
                entity3 = new Overlay();
                ((Overlay)entity3).kind = dataInputStream.readByte();
                ((Overlay)entity3).name = dataInputStream.readUTF();
                final String name3 = ((Overlay)entity3).name;
                final byte[][] tempBuffers3 = this.tempBuffers;
                final int nextId3 = this.nextId;
                ++this.entityCount;
                ((Overlay)entity3).image = this.getTexture(name3);
            }
            entity3.typeIndex = n27;
            entity3.x = dataInputStream.readInt();
            entity3.y = dataInputStream.readInt();
            entity3.width = dataInputStream.readInt();
            entity3.height = dataInputStream.readInt();
            entity3.layer = dataInputStream.readShort();
            entity3.baseOffset = dataInputStream.readShort();
            this.entityGroupC[n27] = entity3;
        }
    }
    
    /**
     * n is the column and n2 the row; out-of-range tiles are never walkable. An on-screen zone
     * carrying the player makes the tile walkable regardless of passable and records
     * onMovingPlatform and blockingEntityIndex. Every other on-screen zone clears
     * onMovingPlatform, so the flag reflects the last zone checked. zones must hold Enemy
     * instances, and GameState.player must be set whenever a zone is on screen.
     */
    public final boolean isWalkable(final int n, final int n2) {
        if (n < 0 || n2 < 0 || n >= this.passable[0].length || n2 >= this.passable.length) {
            return false;
        }
        for (int i = 0; i < this.scene.zones.size(); ++i) {
            if (((Enemy)this.scene.zones.get(i)).overlaps(this.cameraX, this.cameraY, this.viewWidth, this.viewHeight)) {
                if (((Enemy)this.scene.zones.get(i)).collidesWith(GameState.player)) {
                    GameState.player.onMovingPlatform = true;
                    GameState.player.blockingEntityIndex = i;
                    return true;
                }
                GameState.player.onMovingPlatform = false;
            }
        }
        return this.passable[n2][n] == 0;
    }
    
    /**
     * Same as isWalkable, but for any creature and without touching the player's state.
     */
    public final boolean isWalkableFor(final Creature creature, final int n, final int n2) {
        if (n < 0 || n2 < 0 || n >= this.passable[0].length || n2 >= this.passable.length) {
            return false;
        }
        for (int i = 0; i < this.scene.zones.size(); ++i) {
            if (((Enemy)this.scene.zones.get(i)).overlaps(this.cameraX, this.cameraY, this.viewWidth, this.viewHeight) && ((Enemy)this.scene.zones.get(i)).collidesWith(creature)) {
                return true;
            }
        }
        return this.passable[n2][n] == 0;
    }
    
    /**
     * Checks only the tile grid, ignoring zones; isOpenTile gives the same answer.
     */
    public final boolean isFreeTile(final int n, final int n2) {
        return n >= 0 && n2 >= 0 && n < this.passable[0].length && n2 < this.passable.length && this.passable[n2][n] == 0;
    }
    
    /**
     * Zones count only for a non-null, enabled creature, and use collidesWithAbove rather than collidesWith.
     */
    public final boolean canEnter(final Creature creature, final int n, final int n2) {
        if (n < 0 || n2 < 0 || n >= this.passable[0].length || n2 >= this.passable.length) {
            return false;
        }
        if (creature != null && creature.isEnabled()) {
            for (int i = 0; i < this.scene.zones.size(); ++i) {
                if (((Enemy)this.scene.zones.get(i)).overlaps(this.cameraX, this.cameraY, this.viewWidth, this.viewHeight) && ((Enemy)this.scene.zones.get(i)).collidesWithAbove(creature)) {
                    return true;
                }
            }
        }
        return this.passable[n2][n] == 0;
    }
    
    public final boolean isOpenTile(final int n, final int n2) {
        return n >= 0 && n2 >= 0 && n < this.passable[0].length && n2 < this.passable.length && this.passable[n2][n] == 0;
    }
}

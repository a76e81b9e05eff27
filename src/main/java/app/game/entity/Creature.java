/*
 * Base for map-bound actors that load an NPC sprite by type index, track which tile they stand in,
 * and answer tile and hit-box queries. Position is bottom-anchored: getBottom is y plus
 * baseOffset, and draw and overlaps measure from that point. Callers move a creature through
 * setPosition, which also refreshes its tile, restarts any trail and records the start point. tick
 * runs update and then the tile refresh each frame. Hit tests use sprite boxes when useTileMask is
 * set, otherwise a tile-distance check against nearDistance.
 */
package app.game.entity;

import app.font.GameFont;
import app.game.GameConfig;
import app.game.GameState;
import app.game.graphics.Rect;
import app.geometry.DirectionTables;
import app.sprite.SpriteBox;
import app.sprite.SpritePlayer;
import app.tilemap.TileMap;

import java.util.Vector;

public abstract class Creature extends Entity
{
    protected float     startX;
    protected float     startY;
    public float        moveSpeed;
    public float        velX;
    public float        velY;
    public int          kind;
    public String       name;
    public int          tileX;
    public int          tileY;
    public int          stepCount;
    /**
     * Set through setCarrier, which also gives the carrier new trail vectors and turns on its
     * trailing flag.
     */
    public Creature     carrier;
    public DirectionTables directions;
    public TileMap      tileMap;
    public boolean      facingLeft;
    public boolean      bounced;
    public boolean      trailing;
    /**
     * Starts true so the first updateTile counts as a change; afterwards it tells whether the last
     * refresh found the creature in a different tile.
     */
    public boolean      tileChanged;
    public boolean      blocked;
    public int[]        pathIds;
    public int          hitCount;
    /**
     * Links walked and cleared by EntityChain.clear.
     */
    public Creature    nextEntity;
    public Creature    prevEntity;
    public SpritePlayer sprite;
    /**
     * Tile distance on each axis below which the tests count as a hit when useTileMask is off;
     * default 2.
     */
    public int          nearDistance;
    public int          jumpLimit;
    private boolean     loading;
    private int         loadFrame;
    public float        scale;
    /**
     * Position history; null until this creature is made a carrier, and setPosition cuts it back
     * to the single new point.
     */
    public Vector       trailX;
    public Vector       trailY;
    int idleState;
    int moveState;
    protected int       stepSize;
    protected int       fallSpeed;
    private boolean     collidable;
    private boolean     useTileMask;
    protected float     speed;
    private boolean     grounded;
    private int[][]     footprint;
    private int         tileRadius;
    
    /**
     * Sets the same defaults as the full constructor but attaches no map, tables or sprite, and
     * typeIndex stays -1.
     */
    protected Creature() {
        this.scale = 1.0f;
        this.idleState = 0;
        this.moveState = 1;
        this.jumpLimit = 2;
        this.stepSize = 4;
        this.fallSpeed = 4;
        this.collidable = true;
        this.useTileMask = true;
        this.speed = 4.0f;
        this.moveSpeed = this.speed;
        this.grounded = false;
        this.tileChanged = true;
        this.footprint = new int[][] { new int[2], new int[2], new int[2], new int[2] };
        this.tileRadius = 4;
        this.nearDistance = 2;
    }
    
    public Creature(final int typeIndex, final Creature carrier, final DirectionTables directions, final TileMap tileMap) {
        this.scale = 1.0f;
        this.idleState = 0;
        this.moveState = 1;
        this.jumpLimit = 2;
        this.stepSize = 4;
        this.fallSpeed = 4;
        this.collidable = true;
        this.useTileMask = true;
        this.speed = 4.0f;
        this.moveSpeed = this.speed;
        this.grounded = false;
        this.tileChanged = true;
        this.footprint = new int[][] { new int[2], new int[2], new int[2], new int[2] };
        this.tileRadius = 4;
        this.nearDistance = 2;
        // The carrier, not this creature, receives the trail vectors.
        this.setCarrier(carrier);
        this.directions = directions;
        this.tileMap = tileMap;
        this.typeIndex = typeIndex;
        // x and y still hold their default 0 here, so the start point is the origin until
        // setPosition runs.
        this.setStart(this.x, this.y);
        // Runs after typeIndex is set because it reads it to fill name, sprite, width and height.
        this.loadSprite();
    }
    
    private void setStart(final float startX, final float startY) {
        this.startX = startX;
        this.startY = startY;
    }
    
    /**
     * Truncating division maps pixels to tiles; with a tileSize of 16, x=40 gives column 2, and
     * values between -16 and 0 also give 0.
     */
    private void updateTile() {
        final int tx = (int)(this.x / TileMap.tileSize);
        final int ty = (int)(this.y / TileMap.tileSize);
        if (this.tileX == tx && this.tileY == ty) {
            this.tileChanged = false;
        }
        else {
            this.tileChanged = true;
            this.tileX = tx;
            this.tileY = ty;
        }
    }
    
    /**
     * All three must hold: active, collidable through setCollidable, and the global physics
     * switch.
     */
    public final boolean isEnabled() {
        return this.isActive() && this.collidable && GameConfig.physicsEnabled;
    }
    
    /**
     * Probes the tile at the creature's column, 10 px below the top of the current frame's bounds.
     * It returns the map's isSolidFor answer for that tile.
     */
    public final boolean isBlockedAbove() {
        final int tx = (int)(this.x / TileMap.tileSize);
        final int ty = (int)((this.y - this.sprite.getCurrentFrame().getBounds().height + 10.0f) / TileMap.tileSize);
        return this.tileMap.isSolidFor(this, tx, ty);
    }
    
    /**
     * The column follows the player's velocityX, not this creature's own. When moving, it
     * probes 1 px past the frame's half-width. When the player is still, it probes the half-width
     * edge on the facing side. The row is at mid-height.
     */
    public final boolean isBlockedAhead() {
        // With a 20 px wide frame at x=100 and the player moving right, the probe is x=111, column
        // 6 for a tileSize of 16.
        final int tx = (GameState.player.velocityX < 0.0f) ? ((int)((this.x - this.sprite.getCurrentFrame().getBounds().width / 2.0f - 1.0f) / TileMap.tileSize)) : ((GameState.player.velocityX > 0.0f) ? ((int)((this.x + this.sprite.getCurrentFrame().getBounds().width / 2.0f + 1.0f) / TileMap.tileSize)) : (this.facingLeft ? ((int)((this.x - this.sprite.getCurrentFrame().getBounds().width / 2.0f) / TileMap.tileSize)) : ((int)((this.x + this.sprite.getCurrentFrame().getBounds().width / 2.0f) / TileMap.tileSize))));
        final int ty = (int)((this.y - this.sprite.getCurrentFrame().getBounds().height / 2.0f) / TileMap.tileSize);
        return this.tileMap.isSolidTile(tx, ty);
    }
    
    /**
     * Checks the tile behind the facing direction, one row up. It returns true when that tile is
     * not solid. Walking enemies set facingLeft opposite to their travel, so for them this tile is
     * ahead.
     */
    public final boolean isClearAhead() {
        boolean clear = false;
        if (this.facingLeft) {
            if (!this.tileMap.isSolid(this.tileX + 1, this.tileY - 1)) {
                clear = true;
            }
        }
        else if (!this.tileMap.isSolid(this.tileX - 1, this.tileY - 1)) {
            clear = true;
        }
        return clear;
    }
    
    /**
     * Same as isClearAhead but on the creature's own row.
     */
    public final boolean isGapAhead() {
        boolean gap = false;
        if (this.facingLeft) {
            if (!this.tileMap.isSolid(this.tileX + 1, this.tileY)) {
                gap = true;
            }
        }
        else if (!this.tileMap.isSolid(this.tileX - 1, this.tileY)) {
            gap = true;
        }
        return gap;
    }
    
    /**
     * While loading is set, each call advances the sprite and, once it finishes, clears loading
     * and shows loadFrame. Otherwise a missing sprite is reloaded, which does nothing when
     * typeIndex is negative.
     */
    protected void update() {
        if (this.loading) {
            this.sprite.advance();
            if (this.sprite.isFinished()) {
                this.loading = false;
                this.sprite.advanceFrame(this.loadFrame, -1);
            }
        }
        else if (this.sprite == null) {
            this.loadSprite();
        }
    }
    
    @Override
    public final void setPosition(final float x, final float y) {
        // The base class stores x and y first so updateTile sees the new position.
        super.setPosition(x, y);
        this.updateTile();
        // Only carriers have trail vectors; the trail restarts at the new point instead of joining
        // the old path.
        if (this.trailX != null) {
            this.trailX.removeAllElements();
            this.trailY.removeAllElements();
            this.trailX.addElement(x);
            this.trailY.addElement(y);
        }
        this.setStart(x, y);
    }
    
    /**
     * Passing null only drops the link; a previous carrier keeps its trail vectors and trailing
     * flag.
     */
    public final void setCarrier(final Creature carrier) {
        this.carrier = carrier;
        if (carrier != null) {
            carrier.trailX = new Vector();
            carrier.trailY = new Vector();
            carrier.trailing = true;
        }
    }
    
    public void update(final TileMap tileMap) {
    }
    
    /**
     * Draws at x and the bottom edge, both offset by the camera, so the sprite is anchored by its
     * base.
     */
    public void draw(final GameFont canvas, final float dx, final float dy, final boolean flipX, final boolean flipY) {
        this.sprite.drawFlipped(canvas, this.x - dx, this.getBottom() - dy, flipX, flipY);
    }
    
    /**
     * Inactive creatures are skipped; facingLeft selects horizontal flip and bounced vertical
     * flip.
     */
    public void render(final GameFont canvas, final int dx, final int dy) {
        if (this.isActive()) {
            this.draw(canvas, dx, dy, this.facingLeft, this.bounced);
        }
    }
    
    // The region test is centred horizontally and measured upward from the bottom.
    @Override
    public final boolean overlaps(final int left, final int top, final int regW, final int regH) {
        // With width 20 at x=100 the box spans 90 to 110, so a region with left 105 and width 10
        // overlaps horizontally.
        return this.x + (this.width >> 1) >= left && this.x - (this.width >> 1) <= left + regW && this.getBottom() - this.baseOffset >= top && this.getBottom() - this.baseOffset - this.height <= top + regH;
    }
    
    protected void onLand() {
    }
    
    public final void setCollidable(final boolean on) {
        this.collidable = on;
    }
    
    public final boolean collidesWith(final Creature other) {
        boolean intersects = false;
        // This creature's own flag picks the mode. Its frame's first box meets the other frame's
        // first type-0 box; no such box gives false.
        if (this.useTileMask) {
            final SpriteBox ownBox = this.sprite.getCurrentFrame().boxes[0];
            final SpriteBox[] otherBoxes = other.sprite.getCurrentFrame().getBoxesByType(0);
            if (otherBoxes.length != 0) {
                final SpriteBox otherBox = otherBoxes[0];
                intersects = SpritePlayer.boxesCollide(ownBox, this.x, this.y, otherBox, other.x, other.y, 0);
            }
        }
        else if (Math.abs(other.x / TileMap.tileSize - this.x / TileMap.tileSize) < this.nearDistance && Math.abs(other.y / TileMap.tileSize - this.y / TileMap.tileSize) < this.nearDistance) {
            intersects = true;
        }
        return intersects;
    }
    
    @Override
    public void release() {
        if (this.sprite != null) {
            this.sprite.release();
            this.sprite = null;
        }
    }
    
    /**
     * Zeroes velocity, drops the path and hit count, and sets grounded from the argument; position
     * and tile stay as they are.
     */
    public final void reset(final boolean onGround) {
        this.velX = 0.0f;
        this.velY = 0.0f;
        this.pathIds = null;
        this.hitCount = 0;
        this.grounded = onGround;
    }
    
    /**
     * Same as collidesWith, but against otherBoxes set 2.
     */
    public final boolean collidesWithHead(final Creature other) {
        boolean intersects;
        if (this.useTileMask) {
            final SpriteBox ownBox = this.sprite.getCurrentFrame().boxes[0];
            final SpriteBox[] otherBoxes = other.sprite.getCurrentFrame().getBoxesByType(2);
            intersects = ((otherBoxes.length != 0) ? SpritePlayer.boxesCollide(ownBox, this.x, this.y, otherBoxes[0], other.x, other.y, 2) : false);
        }
        else {
            intersects = (Math.abs(other.x / TileMap.tileSize - this.x / TileMap.tileSize) < this.nearDistance && Math.abs(other.y / TileMap.tileSize - this.y / TileMap.tileSize) < this.nearDistance);
        }
        return intersects;
    }
    
    protected void onHit() {
    }
    
    /**
     * Uses otherBoxes set 4, with the other creature lifted 15 px so it is tested slightly above its
     * position.
     */
    public final boolean isStompedBy(final Creature other) {
        boolean intersects;
        if (this.useTileMask) {
            final SpriteBox ownBox = this.sprite.getCurrentFrame().boxes[0];
            final SpriteBox[] otherBoxes = other.sprite.getCurrentFrame().getBoxesByType(4);
            intersects = ((otherBoxes.length != 0) ? SpritePlayer.boxesCollide(ownBox, this.x, this.y, otherBoxes[0], other.x, other.y - 15.0f, 4) : false);
        }
        else {
            intersects = (Math.abs(other.x / TileMap.tileSize - this.x / TileMap.tileSize) < this.nearDistance && Math.abs(other.y / TileMap.tileSize - this.y / TileMap.tileSize) < this.nearDistance);
        }
        return intersects;
    }
    
    // Returns 0 if the tile above is solid, 1 after nudging sideways, -1 if it is clear.
    public int tryStep() {
        int result = 1;
        // The probe row is 15 px below the frame top, and the side columns lie 8 px each side of
        // x.
        final int top = (int)((this.y - this.sprite.getCurrentFrame().getBounds().height + 15.0f) / TileMap.tileSize);
        final int right = (int)((this.x + 16.0f - 8.0f) / TileMap.tileSize);
        final int left = (int)((this.x - 16.0f + 8.0f) / TileMap.tileSize);
        final int x0 = (int)(this.x / TileMap.tileSize);
        // Checked centre, then left, then right, so a blocked centre wins and a blocked left wins
        // over a blocked right; each sideways nudge moves 5 px away from the blocked column.
        if (this.tileMap.isSolidOverhead(this, x0, top)) {
            result = 0;
        }
        else if (this.tileMap.isSolidOverhead(this, left, top)) {
            this.x += 5.0f;
        }
        else if (this.tileMap.isSolidOverhead(this, right, top)) {
            this.x -= 5.0f;
        }
        else {
            result = -1;
        }
        return result;
    }
    
    /**
     * Probes the centre column and columns 10 px inside each frame edge on the current row. Any
     * solid hit puts y at the row top plus 2; with a tileSize of 16, y=37 becomes 34. It
     * returns true even when y was already there.
     */
    public boolean snapToGround() {
        final int centerX = (int)(this.x / TileMap.tileSize);
        final int centerY = (int)(this.y / TileMap.tileSize);
        final int left = (int)((this.x + this.sprite.getCurrentFrame().getBounds().width / 2.0f - 10.0f) / TileMap.tileSize);
        final int right = (int)((this.x - this.sprite.getCurrentFrame().getBounds().width / 2.0f + 10.0f) / TileMap.tileSize);
        boolean snapped = false;
        if (this.tileMap.isSolidFor(this, centerX, centerY) || this.tileMap.isSolidFor(this, left, centerY) || this.tileMap.isSolidFor(this, right, centerY)) {
            if (this.y != TileMap.tileSize * centerY + 2) {
                this.y = (float)(TileMap.tileSize * centerY + 2);
            }
            snapped = true;
        }
        return snapped;
    }
    
    public int getPinnedSide() {
        return -1;
    }
    
    @Override
    public final float getBottom() {
        return this.y + this.baseOffset;
    }
    
    /**
     * Does nothing for a negative typeIndex. Otherwise name and sprite path come from the NPC
     * entry's key and value, and size comes from frame 0, not the current frame, cut to whole
     * pixels.
     */
    public final void loadSprite() {
        if (this.typeIndex >= 0) {
            this.name = GameState.npcs[this.typeIndex].key;
            this.sprite = new SpritePlayer(GameConfig.spritePath + GameState.npcs[this.typeIndex].value, "npc");
            final Rect rect = this.sprite.getFrame(0).getBounds();
            this.width = (int)rect.width;
            this.height = (int)rect.height;
        }
    }
    
    /**
     * After tick, tileChanged tells whether the creature moved tiles since the previous refresh.
     */
    public final void tick() {
        this.update();
        this.updateTile();
    }
}

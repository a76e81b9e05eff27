package com.game.core.enemy;

import app.game.GameState;
import app.geometry.DirectionTables;
import app.tilemap.TileMap;
import app.game.entity.Creature;
import com.game.core.entity.EnemySprite;
import app.assets.ThrottledSoundManager;

/**
 * When stomped, this enemy splits into four EnemySprite pieces and then damages other enemies on
 * its tile.
 */
public final class SegmentedEnemy extends Enemy {

    Enemy segment;

    EnemySprite[] segments;

    int[] variables_x;

    int[] variables_y;

    int variant;

    public SegmentedEnemy(int type, DirectionTables directionTables, Creature parent,
            TileMap map_current, int variant) {
        super(type, directionTables, parent, map_current);
        this.segments = new EnemySprite[4];
        // The two arrays hold one x and y offset pair for each piece. Pair i goes to piece number
        // i + 1.
        this.variables_x = new int[]{-10, -6, 6, 10};
        this.variables_y = new int[]{-12, -18, -18, -12};
        this.animIds = patternFour;
        this.jumpLimit = 6;
        setCollidable(true);
        this.variant = variant;
    }

    @Override
    public final void update(TileMap map_current) {
        // Stomped by a falling player: break apart and bounce the player up
        if (GameState.player.velocityY > 0.0F && this.state != 7) {
            // The state != 7 guard makes a stomp trigger only once, because onLand switches to
            // state 7.
            if (collidesAt(2, 0)) {

                // Tile (tileX, tileY) is set to 1 before the pieces are spawned.
                map_current.setTile(this.tileX, this.tileY, 1);
                onLand();

                GameState.player.enterHurt();
                GameState.player.velocityY = -2.0F;
                ThrottledSoundManager.playThrottled(3);
            }
        }
        switch (this.state) {
            case 7:
                this.blocked = true;
                // Damage every visible enemy on the same tile
                for (int i = 0; i < map_current.scene.enemies.size(); i++) {
                    this.segment = (Enemy) map_current.scene.enemies.get(i);
                    if (this.segment.overlaps(map_current.cameraX, map_current.cameraY, map_current.viewWidth, map_current.viewHeight)
                            && this.tileX == this.segment.tileX && this.tileY == this.segment.tileY) {
                        this.segment.hp -= 5;
                        if (this.segment.hp <= 0) {
                            this.segment.onLand();
                        } else {
                            this.segment.onDeath();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void onLand() {
        // All four pieces start at this enemy's position and are queued in nextEntity. ready is
        // set only after they are added.
        for (int i = 0; i < 4; i++) {
            this.segments[i] = new EnemySprite(this.tileMap, this.facingLeft,
                    this.kind, i + 1, 3, this.variables_x[i], this.variables_y[i],
                    0, 0, false, 0
            );
            this.segments[i].setPosition(this.x, this.y);
            this.tileMap.scene.projectiles.add(this.segments[i]);
        }
        this.tileMap.ready = true;
        this.state = 7;
    }

}

/*
 * Runs a breakable enemy that the player destroys by landing on it while falling. The stomp clears
 * its tile, calls onLand to scatter four piece sprites into the scene's projectile list, and
 * bounces the player. In state 7 it marks itself blocked and deals 5 damage to each on-screen
 * enemy on its tile. The superclass update is not called.
 */
package com.game.core.enemy;

import app.game.GameState;
import app.geometry.DirectionTables;
import app.tilemap.TileMap;
import app.game.entity.Creature;
import com.game.core.entity.EnemySprite;
import app.assets.ThrottledSoundManager;

public final class SegmentedEnemy extends Enemy {

    Enemy other;

    EnemySprite[] pieces;

    int[] pieceSpeedX;

    int[] pieceSpeedY;

    int variant;

    public SegmentedEnemy(int type, DirectionTables directionTables, Creature parent,
            TileMap tileMap, int variant) {
        super(type, directionTables, parent, tileMap);
        this.pieces = new EnemySprite[4];
        // Launch speeds for pieces 0 to 3, mirrored left and right: the outer pieces fly wide and
        // lower, the inner ones narrow and higher.
        this.pieceSpeedX = new int[]{-10, -6, 6, 10};
        this.pieceSpeedY = new int[]{-12, -18, -18, -12};
        this.animIds = patternFour;
        this.jumpLimit = 6;
        setCollidable(true);
        this.variant = variant;
    }

    @Override
    public final void update(TileMap tileMap) {
        // Stomped by a falling player: break apart and bounce the player up
        if (GameState.player.velocityY > 0.0F && this.state != 7) {
            if (collidesAt(2, 0)) {

                tileMap.setTile(this.tileX, this.tileY, 1);
                onLand();

                GameState.player.enterFall();
                GameState.player.velocityY = -2.0F;
                ThrottledSoundManager.playThrottled(3);
            }
        }
        switch (this.state) {
            case 7:
                this.blocked = true;
                // Damage every visible enemy on the same tile
                for (int i = 0; i < tileMap.scene.enemies.size(); i++) {
                    this.other = (Enemy) tileMap.scene.enemies.get(i);
                    if (this.other.overlaps(tileMap.cameraX, tileMap.cameraY, tileMap.viewWidth, tileMap.viewHeight)
                            && this.tileX == this.other.tileX && this.tileY == this.other.tileY) {
                        this.other.hp -= 5;
                        if (this.other.hp <= 0) {
                            this.other.onLand();
                        } else {
                            this.other.onHit();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void onLand() {
        for (int i = 0; i < 4; i++) {
            // Each piece gets id i + 1 and starts at this enemy's position with its speeds from
            // pieceSpeedX and pieceSpeedY.
            this.pieces[i] = new EnemySprite(this.tileMap, this.facingLeft,
                    this.kind, i + 1, 3, this.pieceSpeedX[i], this.pieceSpeedY[i],
                    0, 0, false, 0
            );
            this.pieces[i].setPosition(this.x, this.y);
            this.tileMap.scene.projectiles.add(this.pieces[i]);
        }
        this.tileMap.ready = true;
        this.state = 7;
    }

}

/*
 * Runs a flying enemy that, once its bounds have overlapped the camera view, bobs vertically on a
 * fixed tick schedule and hurts the player on contact. update does its own activation and contact
 * check instead of calling the superclass update, then steps a counter-driven state machine: state
 * 1 climbs once, then states 2 and 3 alternate descending and climbing. onLand switches to state
 * 7, an arc that ends once the enemy passes deathLineY.
 */
package com.game.core.enemy;

import app.game.GameState;
import app.geometry.DirectionTables;
import app.tilemap.TileMap;
import app.game.entity.Creature;

public final class DiveEnemy extends Enemy {

    /**
     * Ticks spent in the current state; each transition resets it to 0 so the next phase counts
     * from zero.
     */
    int tick;

    public DiveEnemy(int type, DirectionTables directionTables, Creature parent,
            TileMap tileMap) {
        super(type, directionTables, parent, tileMap);
        this.animIds = patternTwo;
        this.hp = 1;
        this.maxHp = this.hp;
        // Distance moved per tick in states 1 to 3; onLand overwrites it with -12 for the state 7
        // arc.
        this.velocityY = 4;

    }

    @Override
    public final void update(TileMap tileMap) {


        if (overlaps(tileMap.cameraX, tileMap.cameraY, tileMap.viewWidth, tileMap.viewHeight)) {
            this.activated = true;

        }

        if (!this.activated) return;

        // Contact only hurts the player while blinkTimer is at most 1, and never once this enemy
        // is in the knocked-away state 7.
        if (GameState.player.blinkTimer <= 1 && this.state != 7) {
            if (collidesAt(4, 1)) {

                GameState.player.onHit();

                // The player's facing is set from which side it is on before startJump(2) is
                // called.
                if (GameState.player.x > this.x) {
                    GameState.player.facingLeft = true;
                } else {
                    GameState.player.facingLeft = false;
                }
                GameState.player.startJump(2);
            }
        }

        switch (this.state) {
            case 1:
                this.tick++;
                // At 4 per tick the enemy climbs 48 units over 12 ticks before switching to state
                // 2.
                this.y -= this.velocityY;


                if (this.tick >= 12) {
                    this.state = 2;
                    this.sprite.reset(this.animIds[2], -1);
                    this.tick = 0;
                }
                break;
            case 2:
                this.tick++;

                this.y += this.velocityY;
                // 24 ticks at 4 per tick is 96 units down, and state 3 climbs the same 96, so
                // after the first climb it oscillates between two heights 96 apart.
                if (this.tick >= 24) {
                    this.state = 3;
                    this.sprite.reset(this.animIds[3], -1);
                    this.tick = 0;
                }
                break;
            case 3:
                this.tick++;
                this.y -= this.velocityY;
                if (this.tick >= 24) {
                    this.state = 2;
                    this.sprite.reset(this.animIds[2], -1);
                    this.tick = 0;
                }
                break;
            case 7:
                this.x += this.speedX;
                this.y += this.velocityY;
                this.velocityY += 2;
                if (this.y > GameState.deathLineY) {
                    this.blocked = true;
                }
                break;
            default:
                break;
        }

    }

    @Override
    public final void onLand() {
        // The gap to the player, truncated, negated and divided by 10, gives a horizontal speed
        // away from the player capped at 8 either way.
        this.speedX = -(int) (GameState.player.x - this.x) / 10;
        if (this.speedX > 8.0F) {
            this.speedX = 8.0F;
        }
        if (this.speedX < -8.0F) {
            this.speedX = -8.0F;
        }
        this.velocityY = -12;
        this.bounced = true;
        this.y -= (this.sprite.getCurrentFrame().getBounds().height);
        this.sprite.reset(this.animIds[7], 1);
        this.state = 7;
    }

}

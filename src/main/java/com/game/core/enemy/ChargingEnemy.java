/*
 * Runs a walking enemy that stays idle until its bounds first overlap the camera view, then hurts
 * the player on contact and paces along the ground. It does not call the superclass update:
 * activation, the contact check and the per-state movement all run here, in that order. State 1
 * walks and turns, and state 7 is the arc that onLand starts, which ends once the enemy drops
 * below deathLineY.
 */
package com.game.core.enemy;

import app.game.GameState;
import app.geometry.DirectionTables;
import app.tilemap.TileMap;
import app.game.entity.Creature;

public final class ChargingEnemy extends Enemy {

    public ChargingEnemy(int type, DirectionTables directionTables, Creature parent,
            TileMap map) {
        super(type, directionTables, parent, map);
        this.animIds = patternOne;
        this.hp = 1;
        this.maxHp = this.hp;
        // facingLeft is forced false just above, so the enemy always starts with speedX -2, moving
        // toward smaller x.
        this.facingLeft = false;
        if (this.facingLeft) {
            this.speedX = 2.0F;
        } else {
            this.speedX = -2.0F;
        }
    }

    @Override
    public final void update(TileMap tileMap) {
        if (overlaps(tileMap.cameraX, tileMap.cameraY, tileMap.viewWidth, tileMap.viewHeight)) {
            // Nothing here clears activated, so once seen the enemy keeps updating after it leaves
            // the view.
            this.activated = true;

        }

        if (!this.activated) return;

        // Contact damage is skipped while the player's state is 98 or while this enemy's
        // hitFlashTimer is positive.
        if (GameState.player.state != 98  && this.hitFlashTimer <= 0) {
            // The player must also have blinkTimer at most 1, and this enemy must not be in state
            // 7.
            if (GameState.player.blinkTimer <= 1 && this.state != 7) {
                if (collidesAt(4, 1)) {
                    GameState.player.onHit();
                    // The player's facing is set from its side before startJump(2) is called.
                    if (GameState.player.x > this.x) {
                        GameState.player.facingLeft = true;
                    } else {
                        GameState.player.facingLeft = false;
                    }
                    GameState.player.startJump(2);
                }
            }
        }

        switch (this.state) {
            case 1:
                // While snapToGround fails it drops 5 per tick and returns before any horizontal
                // step, so it never walks in mid-air.
                if (!snapToGround()) {
                    this.y += 5;
                    return;
                }
                // It turns when isClearAhead fails or isGapAhead succeeds. facingLeft true
                // pairs with speedX +2.
                if (!isClearAhead() || isGapAhead()) {
                    if (this.facingLeft) {

                        this.facingLeft = false;
                        this.speedX = -2.0F;
                    } else {
                        this.facingLeft = true;
                        this.speedX = 2.0F;
                    }
                }
                this.x += this.speedX;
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
        // The unary minus applies to the cast before the division, so with player.x 150 and x 50
        // this is -100 / 10 = -10, clamped to -8, flinging the enemy away from the player; a gap
        // under 10 truncates to 0.
        this.speedX = -(int) (GameState.player.x - this.x) / 10;
        if (this.speedX > 8.0F) {
            this.speedX = 8.0F;
        }
        if (this.speedX < -8.0F) {
            this.speedX = -8.0F;
        }
        // With -12 and +2 per tick in state 7 it rises 12, 10, 8, 6, 4 and 2, peaking 42 units up
        // after six ticks, then falls.
        this.velocityY = -12;
        this.bounced = true;
        this.y -= this.sprite.getCurrentFrame().getBounds().height;
        this.sprite.reset(this.animIds[7], 1);
        this.state = 7;
    }

}

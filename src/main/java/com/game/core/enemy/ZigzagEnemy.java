/*
 * Runs a ground enemy that, once activated, walks at 2 units per tick and reverses only at
 * obstacles. Unlike PatrolEnemy it walks off ledges, then drops 5 per tick until it lands. onLand
 * knocks it into state 7, an arc away from the player that ends past deathLineY.
 */
package com.game.core.enemy;

import app.game.GameState;
import app.geometry.DirectionTables;
import app.tilemap.TileMap;
import app.game.entity.Creature;

public final class ZigzagEnemy extends Enemy {

    public ZigzagEnemy(int type, DirectionTables directionTables, Creature parent,
            TileMap map) {
        super(type, directionTables, parent, map);
        this.animIds = patternOne;
        this.hp = 1;
        this.maxHp = this.hp;
        this.facingLeft = false;
        if (this.facingLeft) {
            this.speedX = 2.0F;
        } else {
            // facingLeft was just set false, so the enemy always starts moving toward smaller x.
            this.speedX = -2.0F;
        }
    }

    @Override
    public final void update(TileMap tileMap) {
        super.update(tileMap);
        if (!this.activated) {
            return;
        }
        switch (this.state) {
            case 1:
                if (!snapToGround()) {
                    this.y += 5;
                    return;
                }
                // It reverses only when isClearAhead fails while it is still on the ground.
                if (!isClearAhead() && snapToGround()) {
                    // Flipping facingLeft and speedX together keeps facingLeft true paired with
                    // speedX +2.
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
        // The gap to the player is truncated, negated and divided by 10, then clamped to 8 either
        // way; a gap of 25 gives -2.
        this.speedX = -(int) (GameState.player.x - this.x) / 10;
        if (this.speedX > 8.0F) {
            this.speedX = 8.0F;
        }
        if (this.speedX < -8.0F) {
            this.speedX = -8.0F;
        }
        this.velocityY = -12;
        this.bounced = true;
        // The enemy is lifted by the current frame's height before the animation from index 7
        // starts.
        this.y -= this.sprite.getCurrentFrame().getBounds().height;
        this.sprite.reset(this.animIds[7], 1);
        this.state = 7;
    }

}

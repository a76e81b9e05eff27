/*
 * Runs a ground enemy that, once activated, paces back and forth at 2 units per tick and turns
 * around at walls and at ledges, so it stays on its platform. While not grounded it falls 5 per
 * tick without stepping sideways. onLand knocks it into state 7, an arc away from the player that
 * ends once it passes deathLineY.
 */
package com.game.core.enemy;

import app.game.GameState;
import app.geometry.DirectionTables;
import app.tilemap.TileMap;
import app.game.entity.Creature;

public final class PatrolEnemy extends Enemy {

    public PatrolEnemy(int type, DirectionTables directionTables, Creature parent,
            TileMap map) {
        super(type, directionTables, parent, map);
        this.animIds = patternOne;
        this.hp = 1;
        this.maxHp = this.hp;
        this.facingLeft = false;
        if (this.facingLeft) {
            this.speedX = 2.0F;
        } else {
            // facingLeft was just set false, so every PatrolEnemy starts with speedX -2.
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
                // Unlike ZigzagEnemy, it turns when isClearAhead fails or when isGapAhead
                // succeeds.
                if (!isClearAhead() || isGapAhead()) {
                    // The turn flips facingLeft and speedX together, keeping facingLeft true
                    // paired with speedX +2.
                    if (this.facingLeft) {

                        this.facingLeft = false;
                        this.speedX = -2.0F;
                    } else {
                        this.facingLeft = true;
                        this.speedX = 2.0F;
                    }
                }
                // The step comes after the turn check, so on the turning tick the enemy already
                // moves the new way.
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
        // Horizontal fling is the player gap divided by 10, negated and clamped to 8 either way; a
        // gap of -40 gives +4.
        this.speedX = -(int) (GameState.player.x - this.x) / 10;
        if (this.speedX > 8.0F) {
            this.speedX = 8.0F;
        }
        if (this.speedX < -8.0F) {
            this.speedX = -8.0F;
        }
        this.velocityY = -12;
        this.bounced = true;
        this.y -= this.sprite.getCurrentFrame().getBounds().height;
        this.sprite.reset(this.animIds[7], 1);
        this.state = 7;
    }

}

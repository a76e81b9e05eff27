/*
 * Runs an enemy launched with a given horizontal and vertical speed that follows a falling arc,
 * settles on the ground and is marked blocked once its way ahead is not clear. The type passed to
 * the superclass is fixed at 26. After super.update nothing runs until activated; state 1 is the
 * launched movement and state 7 the arc started by onLand.
 */
package com.game.core.enemy;

import app.game.GameState;
import app.geometry.DirectionTables;
import app.tilemap.TileMap;
import app.game.entity.Creature;

public final class GravityEnemy extends Enemy {

    /**
     * Added to velocityY each tick in state 1; the constructor sets it to 1.
     */
    float fallAccel;

    public GravityEnemy(DirectionTables directionTables, Creature parent,
            TileMap map, double speedX, double velocity) {
        super(26, directionTables, parent, map);

        this.fallAccel = 1.0F;
        this.animIds = patternOne;
        this.hp = 1;
        this.maxHp = this.hp;
        this.speedX = (float) speedX;
        // The cast truncates toward zero, so a launch velocity of -6.7 starts at -6.
        this.velocityY = (int) velocity;
    }

    @Override
    public final void update(TileMap tileMap) {
        super.update(tileMap);
        if (!this.activated) {
            return;
        }
        switch (this.state) {
            case 1:
                this.x += this.speedX;

                this.y += this.velocityY;

                // Adds fallAccel (1) per tick, truncated to int. Starting at -6, it stops rising
                // after 6 ticks.
                this.velocityY = (int) (this.velocityY + this.fallAccel);
                if (snapToGround()) {
                    // Landing zeroes the vertical speed, so the enemy slides along the ground at
                    // speedX until something ahead stops it.
                    this.velocityY = 0;
                }
                // blocked is set as soon as isClearAhead fails, even in mid-air.
                if (!isClearAhead()) {
                    this.blocked = true;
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
        // The horizontal speed is the player gap divided by 10, negated and capped at 8 either
        // way, so the enemy is thrown away from the player.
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

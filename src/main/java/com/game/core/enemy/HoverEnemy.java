/*
 * Runs an enemy that, once activated, drops 5 units per tick until snapToGround succeeds and then
 * stays in place. It never moves sideways in state 1; only onLand, which starts the state 7 arc,
 * gives it horizontal speed. The arc ends once the enemy passes deathLineY.
 */
package com.game.core.enemy;

import app.game.GameState;
import app.geometry.DirectionTables;
import app.tilemap.TileMap;
import app.game.entity.Creature;

public final class HoverEnemy extends Enemy {

    public HoverEnemy(int type, DirectionTables directionTables, Creature parent,
            TileMap map) {
        super(type, directionTables, parent, map);
        this.animIds = patternOne;
        this.hp = 1;
        this.maxHp = this.hp;
    }

    @Override
    public final void update(TileMap tileMap) {
        super.update(tileMap);
        if (!this.activated) {
            return;
        }
        switch (this.state) {
            case 1:
                // The check runs every tick, so the enemy falls whenever snapToGround fails, not
                // only right after it spawns.
                if (!snapToGround()) {
                    this.y += 5;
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
        // Flung away from the player at one tenth of the truncated gap, capped at 8 either way.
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

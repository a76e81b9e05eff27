package com.game.core.enemy;

import app.game.GameConfig;
import app.game.GameState;
import app.geometry.DirectionTables;
import app.game.graphics.GameUtils;
import app.sprite.SpritePlayer;
import app.tilemap.TileMap;
import app.game.entity.Creature;

/**
 * Runs a flying enemy that, once activated, moves in a straight line: kind 2 heads toward smaller
 * x at defaultSpeed, and any other kind takes a step toward the player while it has no velocity,
 * then keeps it. It keeps its own velocityX and velocityY2 rather than speedX and velocityY, so
 * update and onLand both work on those two fields. setType swaps in the sprite and name for a new
 * kind.
 */
public final class HomingEnemy extends Enemy {

    /**
     * Horizontal step per tick, capped at 3 either way in state 1 and at 8 either way after
     * onLand.
     */
    float velocityX;

    /**
     * Vertical step per tick; in state 7 it starts at -12 and gains 2 each tick.
     */
    float velocityY2;

    public HomingEnemy(int type, DirectionTables directionTables, Creature parent,
            TileMap map) {
        super(type, directionTables, parent, map);
        this.animIds = patternOne;
        this.hp = 1;
        this.maxHp = this.hp;
        this.defaultSpeed = 2;
        this.state = 1;
        // The sprite is started on the state 1 animation here because state is set directly rather
        // than through a transition.
        this.sprite.reset(this.animIds[1], 1);
    }

    @Override
    public final void setType(int type) {
        if (this.sprite != null) {
            // The old sprite is released and cleared before the replacement is built from the
            // configured path plus the table entry for this type.
            this.sprite.release();
            this.sprite = null;
        }
        this.sprite = new SpritePlayer(GameConfig.enemySpritePath
                + GameState.enemies[type].spriteFile, "Enemy");
        this.name = GameState.enemies[type].name;
        reset(true);
        this.facingLeft = false;
        this.kind = type;
    }

    @Override
    public final void update(TileMap map) {
        super.update(map);
        if (!this.activated) {
            return;
        }
        switch (this.state) {
            case 1:
                // Movement uses the velocity from the previous tick before it is updated, so on
                // the first tick both components are 0 and the enemy stays still.
                this.x += this.velocityX;
                this.y += this.velocityY2;
                if (this.kind == 2) {
                    this.velocityX = -this.defaultSpeed;
                    this.velocityY2 = 0;
                    break;
                } else {
                    // Pick a direction towards the player once, then keep it
                    if (this.velocityX == 0.0F && this.velocityY2 == 0.0F) {
                        // This runs whenever both components are 0, so if both helpers return 0 it
                        // tries again on the next tick.
                        this.velocityX = GameUtils.stepToward(this.x, GameState.player.x);
                        this.velocityY2 = GameUtils.stepTowardRate(this.y, GameState.player.y);
                    }
                    // Each axis is clamped on its own, so the heading can bend: helper results of
                    // 6 and 1 become 3 and 1.
                    if (this.velocityX > 3.0F) {
                        this.velocityX = 3.0F;
                    } else if (this.velocityX < -3.0F) {
                        this.velocityX = -3.0F;
                    }
                    if (this.velocityY2 > 3.0F) {
                        this.velocityY2 = 3.0F;
                    } else if (this.velocityY2 < -3.0F) {
                        this.velocityY2 = -3.0F;
                    }
                }
                break;
            case 7:
                this.x += this.velocityX;
                this.y += this.velocityY2;
                this.velocityY2 += 2;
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
        this.velocityX = -(int) (GameState.player.x - this.x) / 10;
        if (this.velocityX > 8.0F) {
            this.velocityX = 8.0F;
        }
        if (this.velocityX < -8.0F) {
            this.velocityX = -8.0F;
        }
        this.velocityY2 = -12;
        this.bounced = true;
        this.y -= (this.sprite.getCurrentFrame().getBounds().height);
        this.sprite.reset(this.animIds[7], 1);
        this.state = 7;
    }

}

/*
 * Animates one item flying from where it appeared to a fixed HUD position and grants its reward
 * when it arrives. Each update spins the sprite, fades alpha and moves by the velocity set on the
 * previous call. It then either snaps to the target and pays out, or aims a new velocity at the
 * target. draw renders the current position, rotation and alpha.
 */
package com.game.level;

import app.assets.ThrottledSoundManager;
import app.font.GameFont;
import app.game.GameConfig;
import app.game.GameState;
import app.game.graphics.GameUtils;
import app.sprite.SpritePlayer;
import com.game.core.GameListener;
import com.game.core.player.PlayerCharacter;

public final class Pickup {
    private SpritePlayer sprite;
    private float targetX;
    private float targetY;
    private int amount;
    private float posX;
    private float posY;
    private float velocityX;
    private float velocityY;
    public boolean collected;
    int kind;
    float alpha = 1.0F;
    float fadeStep = 0.05F;
    int rotation = 0;
    int index;

    public Pickup(float x, float y, int kind, int index) {
        this.posX = x;
        this.posY = y;
        this.amount = 1;
        this.kind = kind;
        this.index = index;
        // Kind 4 is a coin flying to the coin counter, anything else a bullet item.
        if (kind == 4) {
            this.sprite = new SpritePlayer(GameConfig.assetDir + "jinbi", "Enemy");
            this.targetX = 660.0F;
            this.targetY = 30.0F;
            ThrottledSoundManager.playThrottled(6);
            // Starting at 2.0, alpha stays at 1.0 or above for the first 20 updates (2.0 - 20 ×
            // 0.05 = 1.0) and reaches 0 after 40.
            alpha = 2.0F;
        } else {
            this.sprite = new SpritePlayer(GameConfig.assetDir + "Bullet_item", "Enemy");
            this.targetX = 500.0F;
            this.targetY = 0.0F;
            ThrottledSoundManager.playThrottled(7);
            alpha = 2.0F;
        }
        this.sprite.reset(0, -1);
    }

    public final void update() {
        rotation += 60;
        // Steps are 60 degrees. 360 is kept for one update, and the next step, 420, resets to 0.
        if (rotation > 360) {
            rotation = 0;
        }
        alpha = alpha - fadeStep;
        if (alpha < 0.0F) {
            alpha = 0.0F;
        }

        posX = posX + velocityX;
        posY = posY + velocityY;
        // Only the vertical distance decides arrival; x is then snapped to the target whatever its
        // value.
        if (Math.abs(posY - this.targetY) <= 10.0F) {
            posX = this.targetX;
            posY = this.targetY;
            collected = true;
            // Kind 4 adds amount money (1, set in the constructor) and marks spawnFlagsA. Kind 100
            // gives 5 bullets without marking a flag. Every other kind gives 5 bullets and marks
            // spawnFlagsB, each flag at this pickup's index.
            if (this.kind == 4) {
                PlayerCharacter.addMoney(this.amount);
                LevelScreen.spawnFlagsA[this.index] = true;
            } else if (this.kind == 100) {
                GameState.player.addBullets(5);
                GameListener.instance.services.reportBonus("bullet", 5);
            } else {
                GameState.player.addBullets(5);
                GameListener.instance.services.reportBonus("bullet", 5);
                LevelScreen.spawnFlagsB[this.index] = true;
            }
        } else {
            // Move towards the target at a fixed speed of 15 per step.
            // Velocity set here is applied on the next update, so the first update does not move.
            // For example, from (500, 300) to (500, 0) the distance is 300, giving velocityY -15.
            float distance = GameUtils.integerDistance((int) posX, (int) posY, (int) this.targetX, (int) this.targetY);
            // Guards the division below when the truncated positions coincide.
            if (distance == 0) {
                distance = 1;
            }

            velocityX = (this.targetX - posX) / distance * 15.0F;
            velocityY = (this.targetY - posY) / distance * 15.0F;
        }
        sprite.advance();
    }

    public final void draw(GameFont font) {
        sprite.drawTransformed(font, posX, posY, false, false, rotation, alpha, alpha);
    }
}

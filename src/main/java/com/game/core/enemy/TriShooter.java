/*
 * Activates a ten-hit enemy the first time it overlaps the camera view. Each update it applies
 * contact damage and knockback to GameState.player and steps a loop paced by sprite.finished. It
 * starts in state 3 and cycles 3, 4, 5, 1, 3, and the end of state 5 calls EnemySpawner.spawn. No
 * transition in update enters state 0 or 2.
 */
package com.game.core.enemy;

import app.game.GameState;
import app.geometry.DirectionTables;
import app.game.graphics.EnemySpawner;
import app.tilemap.TileMap;
import app.game.entity.Creature;
import com.game.core.entity.EnemySprite;
import com.game.level.Achievements;
import app.font.GameFont;
import app.assets.ThrottledSoundManager;

public final class TriShooter extends Enemy {

   // per-frame horizontal offsets, indexed by animation, then [0], then frame
   private static final int[][][] frameOffsetsX = new int[][][]{
      {new int[4], new int[4]},
      {new int[21], new int[21]},
      {new int[27], new int[27]},
      {{1, -1, 1, -1, 1, -1, 1, -1, 1, -1}, new int[10]},
      {new int[3], new int[3]}
   };
   int timer;
   EnemySprite[] bullets = new EnemySprite[3];

   public TriShooter(int creatureKind, DirectionTables dirTables, Creature creature, TileMap tileMap) {
      super(creatureKind, dirTables, creature, tileMap);
      this.animIds = patternNine;
      this.facingLeft = false;
      this.hp = 10;
      this.maxHp = this.hp;
      this.state = 3;
      this.sprite.reset(this.animIds[3], 1);
   }

   @Override
   public final void update(TileMap tileMap) {
      if (!this.activated && this.overlaps(tileMap.cameraX, tileMap.cameraY, tileMap.viewWidth, tileMap.viewHeight)) {
         this.activated = true;
      }

      if (this.overlaps(tileMap.cameraX, tileMap.cameraY, tileMap.viewWidth, tileMap.viewHeight)
         && GameState.player.state != 98
         && this.hitFlashTimer <= 0
         && GameState.player.blinkTimer <= 1
         && this.state != 7
         && this.collidesAt(4, 1)) {
         GameState.player.onHit();
         if (GameState.player.x > this.x) {
            GameState.player.facingLeft = true;
         } else {
            GameState.player.facingLeft = false;
         }

         GameState.player.startJump(2);
      }

      if (this.activated) {
         switch(this.state) {
            case 0:
               ++this.timer;
               if (this.timer > 120) {
                  this.timer = 0;
                  this.state = 1;
                  this.sprite.reset(this.animIds[1], 1);
               }
               break;
            case 1:
               if (this.sprite.finished) {
                  this.state = 3;
                  this.sprite.reset(this.animIds[3], 1);
               }
               break;
            case 3:
               if (this.sprite.finished) {
                  this.state = 4;
                  this.sprite.reset(this.animIds[4], 1);
               }
               break;
            case 4:
               // Indexed by sprite.animIndex, not by state, and only row [0] is read. x moves by
               // the current frame's offset on each update, so the alternating 1, -1 entry,
               // applied once per frame, leaves x where it began after ten frames.
               this.x += frameOffsetsX[this.sprite.animIndex][0][this.sprite.frameIndex];
               if (this.sprite.finished) {
                  this.state = 5;
                  this.sprite.reset(this.animIds[5], 1);
               }
               break;
            case 5:
               if (this.sprite.finished) {
                  // Runs bullets.length (3) times, and each call passes the scene, 101 and the
                  // tile one row above the enemy's tile.
                  for(int i = 0; i < this.bullets.length; ++i) {
                     EnemySpawner.spawn(tileMap.scene, 101, this.tileX, this.tileY - 1);
                  }

                  ThrottledSoundManager.playThrottled(10);
                  this.state = 1;
                  this.sprite.reset(this.animIds[1], 1);
               }
               break;
            case 7:
               this.x += this.speedX;
               this.y += this.velocityY;
               // The fall uses the base gravity field, starting from onLand's velocityY of -12.
               this.velocityY += this.gravity;
               if (this.y > GameState.deathLineY) {
                  this.blocked = true;
               }
         }
      }
   }

   @Override
   public final void draw(GameFont font, float scrollX, float scrollY, boolean flipX, boolean flipY) {
      // A positive hitFlashTimer is decremented on each draw, and the frame is skipped when the
      // result is a multiple of 10. Results above 40 are drawn pink-tinted.
      if (this.hitFlashTimer <= 0 || --this.hitFlashTimer % 10 != 0) {
         if (this.hitFlashTimer > 40) {
            font.setColor(1.0F, 0.8F, 0.8F, 1.0F);
         } else {
            font.setColor(1.0F, 1.0F, 1.0F, 1.0F);
         }

         this.sprite.drawFlipped(font, this.x - scrollX, this.getBottom() - scrollY, flipX, flipY);
         font.setColor(1.0F, 1.0F, 1.0F, 1.0F);
      }
   }

   @Override
   public final void onLand() {
      // speedX = -(player.x - x) / 10, truncated and clamped to ±8. A player 90 to the right gives
      // -9, clamped to -8.
      this.speedX = -((int)(GameState.player.x - this.x)) / 10;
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
      // At full health, knocking this enemy off also unlocks achievement 16.
      if (GameState.player.getHealth() == com.game.core.GameState.startLives) {
         Achievements.unlockRange(16, 16);
      }
   }

   @Override
   public final void onHit() {
      // Only draw lowers hitFlashTimer, and contact damage needs it at or below 0, so a hit blocks
      // contact for 60 draw calls.
      this.hitFlashTimer = 60;
   }
}

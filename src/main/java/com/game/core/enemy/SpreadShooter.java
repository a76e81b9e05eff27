/*
 * Activates a ten-hit enemy the first time it overlaps the camera view. On each update it applies
 * contact damage and knockback to GameState.player and steps its states. Vertical legs move y by
 * velocityY (6), while state 4 slides x by 10 toward the current stop and counts arrivals. After
 * each firing a new targetIndex is chosen and state 4 slides there at the current y, so between
 * rises only the stops' x values are used.
 */
package com.game.core.enemy;

import app.game.GameState;
import app.geometry.DirectionTables;
import app.game.graphics.GameUtils;
import app.tilemap.TileMap;
import app.game.entity.Creature;
import com.game.core.entity.EnemySprite;
import com.game.level.Achievements;
import app.font.GameFont;
import app.assets.ThrottledSoundManager;

/**
 * Hops between GameState.spreadShooterStops, firing a five-bullet spread at each of three stops. On the
 * fourth arrival it drops to the ground (state 3), waits (state 1) and rises again (state 2).
 */
public final class SpreadShooter extends Enemy {

   int targetIndex;
   /**
    * Counts updates in state 4 that find x already on the stop. The fourth such update resets it
    * to 0 and sends the enemy down.
    */
   int arrivalCount;
   int topY;
   EnemySprite[] bullets;
   int timer;

   public SpreadShooter(int creatureKind, DirectionTables dirTables, Creature creature, TileMap tileMap) {
      super(creatureKind, dirTables, creature, tileMap);
      this.topY = -50;
      this.bullets = new EnemySprite[5];
      this.animIds = patternFourteen;
      this.hp = 10;
      this.maxHp = this.hp;
      this.velocityY = 6;
      // timer starts at 120, so a first update in state 1 rises at once. After a landing, timer is
      // still 0 from when the last rise began, so that wait lasts 121 updates.
      this.timer = 120;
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
            case 1:
               ++this.timer;
               if (this.timer > 120) {
                  this.state = 2;
                  this.sprite.reset(this.animIds[2], -1);
                  this.timer = 0;
               }
               break;
            case 2:
               this.y -= this.velocityY;
               // The rise ends at the y of the previous targetIndex. y is then set to the new
               // stop's y, which can move it up or down in one step.
               if (this.y < GameState.spreadShooterStops[this.targetIndex].y) {
                  // The chosen index must be valid for GameState.spreadShooterStops.
                  this.targetIndex = GameUtils.randomRange(0, 5);
                  this.y = GameState.spreadShooterStops[this.targetIndex].y;
                  this.state = 4;
                  this.sprite.reset(this.animIds[4], -1);
               }
               break;
            case 3:
               this.y += this.velocityY;
               if (this.snapToGround()) {
                  this.state = 1;
                  this.sprite.reset(this.animIds[1], -1);
               }
               break;
            case 4:
               // For example, x 130 heading to stop x 100 goes 120, 110, 100, and the next update
               // finds x equal and counts the arrival.
               if (this.x > GameState.spreadShooterStops[this.targetIndex].x) {
                  this.x -= 10.0F;
                  if (this.x < GameState.spreadShooterStops[this.targetIndex].x) {
                     this.x = GameState.spreadShooterStops[this.targetIndex].x;
                  }
               } else if (this.x < GameState.spreadShooterStops[this.targetIndex].x) {
                  this.x += 10.0F;
                  if (this.x > GameState.spreadShooterStops[this.targetIndex].x) {
                     this.x = GameState.spreadShooterStops[this.targetIndex].x;
                  }
               } else if (++this.arrivalCount > 3) {
                  this.state = 3;
                  this.sprite.reset(this.animIds[3], 1);
                  this.arrivalCount = 0;
               } else {
                  this.state = 6;
                  this.sprite.reset(this.animIds[6], 1);
               }
               break;
            case 6:
               // the frame marked -1 is the firing frame
               if (this.sprite.sheet.animations[this.sprite.animIndex].frameEvents[this.sprite.frameIndex] == -1) {
                  // Checked on every update in state 6, so each update that finds the -1 frame
                  // spawns a full spread.
                  for(int i = 0; i < this.bullets.length; ++i) {
                     // The ninth argument runs 180, 225, … 360 over the five bullets, and the next
                     // argument is 5 where RingShooter passes 10.
                     this.bullets[i] = new EnemySprite(tileMap, this.facingLeft, this.kind, 4, 6, 0, 0, i * 45 + 180, 5, false, 0);
                     this.bullets[i].setPosition(this.x, this.y);
                     tileMap.scene.projectiles.add(this.bullets[i]);
                     tileMap.ready = true;
                  }

                  ThrottledSoundManager.playThrottled(10);
               }

               if (this.sprite.finished) {
                  this.state = 4;
                  this.sprite.reset(this.animIds[4], -1);
                  this.targetIndex = GameUtils.randomRange(0, 4);
               }
               break;
            case 7:
               this.x += this.speedX;
               this.y += this.velocityY;
               this.velocityY += 2;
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
      // speedX = -(player.x - x) / 10, truncated and clamped to ±8. A player 64 to the left gives
      // 6.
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
      // This compares with com.game.core.GameState.startLives, a different class from the imported
      // app.game.GameState used for the player.
      if (GameState.player.getHealth() == com.game.core.GameState.startLives) {
         // At full health, knocking this enemy off also unlocks achievement 17.
         Achievements.unlockRange(17, 17);
      }
   }

   @Override
   public final void onHit() {
      // Only draw lowers hitFlashTimer, and contact damage needs it at or below 0, so a hit blocks
      // contact for 60 draw calls.
      this.hitFlashTimer = 60;
   }
}

/*
 * Drives a ten-hit enemy that activates the first time it overlaps the camera view. It runs a
 * state machine paced mostly by sprite.finished, so animation lengths set its timing. Every update
 * first checks contact with GameState.player, applying onHit and a knockback jump, and then
 * advances the current state. onLand knocks it into the state 7 fall, which ends with blocked set,
 * and onHit starts a flash that draw counts down.
 */
package com.game.core.enemy;

import app.game.GameState;
import app.geometry.DirectionTables;
import app.game.graphics.GameUtils;
import app.tilemap.TileMap;
import app.game.entity.Creature;
import com.game.core.entity.EnemySprite;
import com.game.core.ui.GameTimers;
import app.font.GameFont;

/**
 * Walks until the tile one row up ahead becomes solid while moving right, then jumps and drops
 * eight bullets from above the view. States run 0 → 6 → 3 → 4 → 5 → 0; state 7 is the fall that
 * onLand starts.
 */
public final class BurstShooter extends Enemy {

   EnemySprite[] bullets = new EnemySprite[8];

   public BurstShooter(int creatureKind, DirectionTables dirTables, Creature creature, TileMap tileMap) {
      super(creatureKind, dirTables, creature, tileMap);
      this.animIds = patternEleven;
      this.facingLeft = false;
      this.defaultSpeed = 12;
      this.speedX = -this.defaultSpeed;
      this.hp = 10;
      this.maxHp = this.hp;
      this.state = 0;
      // Every state that waits on sprite.finished is entered with a second reset argument of 1,
      // while the walk in state 3 uses -1.
      this.sprite.reset(this.animIds[0], 1);
   }

   @Override
   public final void update(TileMap tileMap) {
      if (!this.activated && this.overlaps(tileMap.cameraX, tileMap.cameraY, tileMap.viewWidth, tileMap.viewHeight)) {
         this.activated = true;
      }

      // Contact damage applies while it is on screen, not hit-flashing and not in state 7. The
      // player's blinkTimer must be at most 1 and the player's state must not be 98.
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
               // Falls 5 per update until snapToGround succeeds, and a finished sprite moves it to
               // state 6 only once it is grounded.
               if (!this.snapToGround()) {
                  this.y += 5.0F;
               } else if (this.sprite.finished) {
                  this.state = 6;
                  this.sprite.reset(this.animIds[6], 1);
               }
               break;
            case 3:
               this.x += this.speedX;
               if (this.speedX > 0.0F && this.tileMap.isSolid(this.tileX + 1, this.tileY - 1)) {
                  // jump and drop bullets from above the visible area
                  this.state = 4;
                  this.sprite.reset(this.animIds[4], 1);

                  for(int i = 0; i < this.bullets.length; ++i) {
                     this.bullets[i] = new EnemySprite(tileMap, this.facingLeft, this.kind, 5, 7, 0, 8, 0, 0, false, 0);
                     // x is cameraX + randomRange(0, designWidth) and y is cameraY -
                     // randomRange(10, designHeight / 2), drawn separately for each bullet.
                     this.bullets[i].setPosition(tileMap.cameraX + GameUtils.randomRange(0, GameState.designWidth), tileMap.cameraY - GameUtils.randomRange(10, GameState.designHeight / 2));
                     tileMap.scene.projectiles.add(this.bullets[i]);
                     tileMap.ready = true;
                  }

                  if (this.facingLeft) {
                     this.facingLeft = false;
                     this.speedX = this.defaultSpeed;
                  } else {
                     this.facingLeft = true;
                     this.speedX = -this.defaultSpeed;
                  }

                  // These values replace the speed set by the facing flip just above: speedX
                  // becomes -8 whichever way it faced, and velocityY -8 starts the jump that state
                  // 4 bends with gravity.
                  this.velocityY = -8;
                  this.speedX = -8.0F;
                  this.y += this.velocityY;
                  GameTimers.resetTimers();
               } else if (this.speedX < 0.0F && this.tileMap.isSolid(this.tileX - 1, this.tileY - 1)) {
                  if (this.facingLeft) {
                     this.facingLeft = false;
                     this.speedX = this.defaultSpeed;
                  } else {
                     this.facingLeft = true;
                     this.speedX = -this.defaultSpeed;
                  }
               }
               break;
            case 4:
               // Air movement runs only while snapToGround fails, but leaving state 4 depends only
               // on sprite.finished.
               if (!this.snapToGround()) {
                  this.x += this.speedX;
                  this.velocityY += this.gravity;
                  this.y += this.velocityY;
               }

               if (this.sprite.finished) {
                  this.sprite.reset(this.animIds[5], 1);
                  this.state = 5;
                  // Flips facing again and sets speedX to ±12 (here facingLeft false gives -12).
                  // State 3 walks at this speed after states 5, 0 and 6.
                  if (this.facingLeft) {
                     this.facingLeft = false;
                     this.speedX = -this.defaultSpeed;
                  } else {
                     this.facingLeft = true;
                     this.speedX = this.defaultSpeed;
                  }
               }
               break;
            case 5:
               if (this.sprite.finished) {
                  this.sprite.reset(this.animIds[0], 1);
                  this.state = 0;
               }
               break;
            case 6:
               if (this.sprite.finished) {
                  this.sprite.reset(this.animIds[3], -1);
                  this.state = 3;
               }
               break;
            case 7:
               // velocityY starts at -12 from onLand and changes by gravity each update. There is
               // no ground check, so the fall ends only when y passes deathLineY.
               this.x += this.speedX;
               this.y += this.velocityY;
               this.velocityY += this.gravity;
               if (this.y > GameState.deathLineY) {
                  this.blocked = true;
               }
               break;
            default:
               return;
         }
      }
   }

   @Override
   public final void draw(GameFont font, float scrollX, float scrollY, boolean flipX, boolean flipY) {
      // A positive hitFlashTimer is decremented on each draw, and the frame is skipped when the
      // new value is a multiple of 10. From 60, values 59 to 41 draw tinted (except 50), and the
      // decrement stops at 0.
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
      // speedX is a tenth of the distance from the player, signed away from them, truncated and
      // clamped to ±8. A player 50 to the left gives -(-50) / 10 = 5, and a player 200 to the
      // right gives -20, clamped to -8.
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
   }

   @Override
   public final void onHit() {
      // Only draw lowers hitFlashTimer, and contact damage needs it at or below 0, so contact
      // stays off for the next 60 draw calls.
      this.hitFlashTimer = 60;
   }
}

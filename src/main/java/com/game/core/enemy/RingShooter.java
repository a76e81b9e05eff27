/*
 * Activates a ten-hit enemy the first time it overlaps the camera view. On each update it applies
 * contact damage and knockback to GameState.player and steps its states. Rise and drop move y by
 * velocityY (6) per update. After firing it rises again, so the cycle runs 2, 3, 6, 2. onLand
 * starts the state 7 fall and onHit the flash that draw counts down.
 */
package com.game.core.enemy;

import app.game.GameState;
import app.geometry.DirectionTables;
import app.game.graphics.GameUtils;
import app.tilemap.TileMap;
import app.game.entity.Creature;
import com.game.core.entity.EnemySprite;
import app.font.GameFont;
import app.assets.ThrottledSoundManager;

/**
 * Rises past topY, reappears above a randomly chosen ringShooterStops entry, drops onto it and fires an
 * eight-bullet ring, then rises again. States are 1 wait, 2 rise, 3 drop, 6 fire and 7 fall.
 */
public final class RingShooter extends Enemy {

   int targetIndex;
   int topY;
   EnemySprite[] bullets;
   int timer;

   public RingShooter(int creatureKind, DirectionTables dirTables, Creature creature, TileMap tileMap) {
      super(creatureKind, dirTables, creature, tileMap);
      this.topY = -50;
      this.bullets = new EnemySprite[8];
      this.animIds = patternThirteen;
      this.hp = 10;
      this.maxHp = this.hp;
      this.velocityY = 6;
      // timer starts at 120, so an update in state 1 passes 120 at once and the rise begins.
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
               // Once y is below topY (-50), x jumps straight to the chosen stop's x and the drop
               // starts from topY.
               if (this.y < this.topY) {
                  // The chosen index must be valid for GameState.ringShooterStops.
                  this.targetIndex = GameUtils.randomRange(0, 4);
                  this.x = GameState.ringShooterStops[this.targetIndex].x;
                  this.y = this.topY;
                  this.state = 3;
                  this.sprite.reset(this.animIds[3], -1);
               }
               break;
            case 3:
               this.y += this.velocityY;
               // A drop step can pass the stop's y by up to velocityY, and y is then clamped back
               // to it.
               if (this.y > GameState.ringShooterStops[this.targetIndex].y) {
                  this.y = GameState.ringShooterStops[this.targetIndex].y;
                  this.state = 6;
                  this.sprite.reset(this.animIds[6], 1);
               }
               break;
            case 6:
               // the frame marked -1 is the firing frame
               if (this.sprite.sheet.animations[this.sprite.animIndex].frameEvents[this.sprite.frameIndex] == -1) {
                  // This test runs on every update in state 6, so each update that finds the -1
                  // frame spawns another full ring and overwrites bullets.
                  for(int i = 0; i < this.bullets.length; ++i) {
                     // The ninth argument runs 180, 225, … 495 across the eight bullets, and the
                     // other arguments are the same for each.
                     this.bullets[i] = new EnemySprite(tileMap, this.facingLeft, this.kind, 4, 6, 0, 0, i * 45 + 180, 10, false, 0);
                     this.bullets[i].setPosition(this.x, this.y);
                     tileMap.scene.projectiles.add(this.bullets[i]);
                     tileMap.ready = true;
                  }

                  ThrottledSoundManager.playThrottled(10);
               }

               if (this.sprite.finished) {
                  // Firing leads straight back to rising, so this cycle never re-enters state 1.
                  this.state = 2;
                  this.sprite.reset(this.animIds[2], -1);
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
      // result is a multiple of 10. Results above 40 draw with a (1, 0.8, 0.8) tint.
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
      // speedX = -(player.x - x) / 10 with integer truncation, clamped to ±8. A player 35 to the
      // right gives -3.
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
      // Contact damage needs hitFlashTimer at or below 0, and only draw lowers it, so a hit
      // disables contact for 60 draw calls.
      this.hitFlashTimer = 60;
   }
}

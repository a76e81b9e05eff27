/*
 * Sways a one-hit enemy horizontally once it has overlapped the camera view, hurting
 * GameState.player on contact. State 1 lowers x by 4 for 12 updates. States 2 and 3 then alternate
 * 24-update legs in opposite directions, so x swings between 48 below and 48 above its start.
 * onLand launches it into the state 7 fall, which ends with blocked once y passes deathLineY.
 */
package com.game.core.enemy;

import app.game.GameState;
import app.geometry.DirectionTables;
import app.tilemap.TileMap;
import app.game.entity.Creature;

public final class SwayEnemy extends Enemy {

   int counter;

   public SwayEnemy(int creatureKind, DirectionTables dirTables, Creature creature, TileMap tileMap) {
      super(creatureKind, dirTables, creature, tileMap);
      this.animIds = patternTwo;
      this.hp = 1;
      this.speedX = 4.0F;
   }

   @Override
   public final void update(TileMap tileMap) {
      if (this.overlaps(tileMap.cameraX, tileMap.cameraY, tileMap.viewWidth, tileMap.viewHeight)) {
         this.activated = true;
      }

      if (this.activated) {
         // Contact needs only activation, a player blinkTimer of at most 1 and a state other than
         // 7. Unlike the shooters, there is no on-screen test, no check of player state 98 and no
         // hit-flash test.
         if (GameState.player.blinkTimer <= 1 && this.state != 7 && this.collidesAt(4, 1)) {
            GameState.player.onHit();
            if (GameState.player.x > this.x) {
               GameState.player.facingLeft = true;
            } else {
               GameState.player.facingLeft = false;
            }

            GameState.player.startJump(2);
         }

         switch(this.state) {
            case 1:
               ++this.counter;
               this.x -= this.speedX;
               if (this.counter >= 12) {
                  this.state = 2;
                  this.sprite.reset(this.animIds[2], -1);
                  this.counter = 0;
               }
               break;
            case 2:
               ++this.counter;
               this.x += this.speedX;
               if (this.counter >= 24) {
                  this.state = 3;
                  this.sprite.reset(this.animIds[3], -1);
                  this.counter = 0;
               }
               break;
            case 3:
               ++this.counter;
               this.x -= this.speedX;
               if (this.counter >= 24) {
                  this.state = 2;
                  this.sprite.reset(this.animIds[2], -1);
                  this.counter = 0;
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
   public final void onLand() {
      // speedX is a tenth of the player's distance, signed away from the player and clamped to ±8,
      // and it replaces the sway speed of 4. A player 120 to the left gives 12, clamped to 8.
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
}

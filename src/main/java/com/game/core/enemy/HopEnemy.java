/*
 * Slides a one-hit enemy horizontally, ramping speedX up by accel to a ceiling and back to zero on
 * each leg before a pause in state 7. State 2 raises x for duration updates and state 3 lowers it.
 * State 1 is a half-length opening leg that lowers x. After each pause, reversed picks the next
 * leg, and onLand does nothing.
 */
package com.game.core.enemy;

import app.geometry.DirectionTables;
import app.tilemap.TileMap;
import app.game.entity.Creature;

public final class HopEnemy extends Enemy {

   int counter;
   /**
    * Set true after state 2, so the pause leads to state 3, and false after states 1 and 3, so it
    * leads to state 2.
    */
   boolean reversed;
   int maxSpeed;
   float accel;
   int duration;

   public HopEnemy(int creatureKind, DirectionTables dirTables, Creature creature, TileMap tileMap) {
      super(creatureKind, dirTables, creature, tileMap);
      this.maxSpeed = 2;
      this.accel = 2.0F;
      this.animIds = patternTwo;
      this.hp = 1;
      this.maxHp = this.hp;
      this.velocityY = 0;
      // maxSpeed ends as 5, and this later value is the one update reads.
      this.maxSpeed = 5;
      this.speedX = 0.0F;
      this.duration = 100;
   }

   @Override
   public final void update(TileMap tileMap) {
      switch(this.state) {
         case 1:
            ++this.counter;
            this.x -= this.speedX;
            // With accel 2 and maxSpeed 5, speedX climbs 2, 4, 6, since it is raised while below
            // 5. Once the counter reaches its limit, speedX drops 4, 2, 0 before the pause, so
            // each leg runs a few updates past its counter limit.
            if (this.counter >= this.duration / 2) {
               if (this.speedX <= 0.0F) {
                  this.state = 7;
                  this.sprite.reset(this.animIds[7], -1);
                  this.counter = 0;
                  this.speedX = 0.0F;
                  this.reversed = false;
               } else {
                  this.speedX -= this.accel;
               }
            } else if (this.speedX < this.maxSpeed) {
               this.speedX += this.accel;
            }
            break;
         case 2:
            ++this.counter;
            this.x += this.speedX;
            if (this.counter >= this.duration) {
               if (this.speedX <= 0.0F) {
                  this.state = 7;
                  this.sprite.reset(this.animIds[7], -1);
                  this.counter = 0;
                  this.speedX = 0.0F;
                  this.reversed = true;
               } else {
                  this.speedX -= this.accel;
               }
            } else if (this.speedX < this.maxSpeed) {
               this.speedX += this.accel;
            }
            break;
         case 3:
            ++this.counter;
            this.x -= this.speedX;
            if (this.counter >= this.duration) {
               if (this.speedX <= 0.0F) {
                  this.state = 7;
                  this.sprite.reset(this.animIds[7], -1);
                  this.counter = 0;
                  this.speedX = 0.0F;
                  this.reversed = false;
               } else {
                  this.speedX -= this.accel;
               }
            } else if (this.speedX < this.maxSpeed) {
               this.speedX += this.accel;
            }
            break;
         case 7:
            ++this.counter;
            // With duration 100 the pause lasts 25 updates.
            if (this.counter >= this.duration / 4) {
               this.counter = 0;
               if (this.reversed) {
                  this.state = 3;
                  this.sprite.reset(this.animIds[3], -1);
               } else {
                  this.state = 2;
                  this.sprite.reset(this.animIds[2], -1);
               }
            }
      }
   }

   @Override
   public final void onLand() {}
}

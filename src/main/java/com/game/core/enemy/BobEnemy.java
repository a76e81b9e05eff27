/*
 * Bobs a one-hit enemy vertically by velocityY per update using a frame counter. State 1 is a
 * half-length opening leg that lowers y. After it, states 2 and 3 alternate full-length legs in
 * opposite directions and reset the sprite animation at each turn. onLand does nothing.
 */
package com.game.core.enemy;

import app.geometry.DirectionTables;
import app.tilemap.TileMap;
import app.game.entity.Creature;

public final class BobEnemy extends Enemy {

   int counter;
   int duration;

   public BobEnemy(int creatureKind, DirectionTables dirTables, Creature creature, TileMap tileMap) {
      super(creatureKind, dirTables, creature, tileMap);
      this.animIds = patternTwo;
      this.hp = 1;
      this.maxHp = this.hp;
      this.velocityY = 2;
      this.speedX = 0.0F;
      this.duration = 100;
   }

   @Override
   public final void update(TileMap tileMap) {
      switch(this.state) {
         case 1:
            ++this.counter;
            this.y -= this.velocityY;
            // With duration 100 and velocityY 2, state 1 lasts 50 updates and lowers y by 100.
            // Each later leg moves y by 200, so y swings between start - 100 and start + 100.
            if (this.counter >= this.duration / 2) {
               this.state = 2;
               this.sprite.reset(this.animIds[2], -1);
               this.counter = 0;
            }
            break;
         case 2:
            ++this.counter;
            this.y += this.velocityY;
            if (this.counter >= this.duration) {
               this.state = 3;
               this.sprite.reset(this.animIds[3], -1);
               this.counter = 0;
            }
            break;
         case 3:
            ++this.counter;
            this.y -= this.velocityY;
            if (this.counter >= this.duration) {
               this.state = 2;
               this.sprite.reset(this.animIds[2], -1);
               this.counter = 0;
            }
      }
   }

   @Override
   public final void onLand() {}
}

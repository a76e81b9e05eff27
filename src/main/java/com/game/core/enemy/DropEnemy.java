/*
 * Turns a contacted enemy into a pickup. When collidesAt(4, 0) holds outside state 7, onLand
 * switches to state 7, and each update in state 7 sets blocked and adds a Pickup with this kind
 * and shotType at x - cameraX, y - cameraY to tileMap.scene.pickups.
 */
package com.game.core.enemy;

import app.geometry.DirectionTables;
import app.tilemap.TileMap;
import app.game.entity.Creature;
import com.game.level.Pickup;

public final class DropEnemy extends Enemy {

   int shotType;

   public DropEnemy(int creatureKind, DirectionTables directions, Creature creature, TileMap tileMap, int shotType) {
      super(creatureKind, directions, creature, tileMap);
      this.animIds = patternFour;
      this.jumpLimit = 4;
      this.shotType = shotType;
   }

   @Override
   public final void update(TileMap tileMap) {
      if (this.state != 7 && this.collidesAt(4, 0)) {
         this.onLand();
      }

      switch(this.state) {
         default:
            break;
         case 7:
            this.blocked = true;
            tileMap.scene.pickups.add(new Pickup(this.x - tileMap.cameraX, this.y - tileMap.cameraY, this.kind, this.shotType));
      }
   }

   @Override
   public final void onLand() {
      this.sprite.reset(this.animIds[7], 1);
      this.state = 7;
   }
}

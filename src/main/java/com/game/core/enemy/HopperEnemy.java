/*
 * Boss enemy that hops between the heights in GameState.hopperLanes. targetLane toggles between 0
 * and 1, and state 3 launches a jump when currentLane differs from it. State 4 flies the jump in
 * two phases: a rise until velocityY reaches zero, then a capped fall that ends at the target
 * lane's y. States 5 and 6 play the landing and the shot, and state 0 picks the next lane. update
 * applies only contact damage to the player, and onLand starts the defeat fall in state 7.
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
 * Jumps between two lanes whose heights come from hopperLanes[0] and [1]. After each landing it
 * fires four bullets, then jumps to the other lane.
 */
public final class HopperEnemy extends Enemy {
  EnemySprite[] bullets;
  int waitCounter;
  int targetLane;
  int currentLane;
  int idleCounter;

  public HopperEnemy(int creatureKind, DirectionTables facingTables,
      Creature parentEntity, TileMap tileMap) {
    super(creatureKind, facingTables, parentEntity, tileMap);
    this.bullets = new EnemySprite[4];
    this.waitCounter = 0;
    this.targetLane = 1;
    this.currentLane = 1;
    this.idleCounter = 0;
    this.animIds = patternFifteen;
    this.facingLeft = false;
    this.speedX = this.defaultSpeed;
    this.jumpPower = 30;
    this.hp = 8;
    this.maxHp = this.hp;
    // State 1 is entered only here. With waitCounter preset to 120, the first tick spent resting
    // on lane 1 pushes it to 121 and starts the first hop at once.
    this.state = 1;
    this.sprite.reset(this.animIds[1], 1);
    this.waitCounter = 120;
  }

  @Override
  public final void update(TileMap tileMap) {
    if (!this.activated && overlaps(tileMap.cameraX, tileMap.cameraY,
        tileMap.viewWidth, tileMap.viewHeight)) {
      this.activated = true;
    }
    if (overlaps(tileMap.cameraX, tileMap.cameraY, tileMap.viewWidth,
        tileMap.viewHeight) && GameState.player.state != 0x62) {
      if (this.hitFlashTimer <= 0 && GameState.player.blinkTimer <= 1 && this.state != 7
          && collidesAt(4, 1)) {
        GameState.player.onHit();
        if (GameState.player.x > this.x) {
          GameState.player.facingLeft = true;
        } else {
          GameState.player.facingLeft = false;
        }
        GameState.player.startJump(2);
      }
    }
    if (!this.activated) {
      return;
    }
    int i;
    switch (this.state) {
      case 0:
        this.targetLane = this.targetLane == 0 ? 1 : 0;
        if (this.currentLane == this.targetLane) {
          this.state = 6;
          this.sprite.reset(this.animIds[6], 1);
        } else {
          this.state = 3;
          this.sprite.reset(this.animIds[3], 1);
        }
        break;

      case 1:
        // Before reaching lane 1 the enemy falls with uncapped velocity.
        if (this.y < GameState.hopperLanes[1].y) {
          this.velocityY += this.gravity;
          this.y += this.velocityY;
        } else {
          this.y = GameState.hopperLanes[1].y;
          this.waitCounter++;
          if (this.waitCounter > 120) {
            this.waitCounter = 0;
            // Toggling from 1 to 0 while currentLane is 1 always leads to the jump in state 3.
            this.targetLane = this.targetLane == 0 ? 1 : 0;
            if (this.currentLane == this.targetLane) {
              this.state = 6;
              this.sprite.reset(this.animIds[6], 1);
            } else {
              this.state = 3;
              this.sprite.reset(this.animIds[3], 1);
            }
          }
        }
        break;

      case 3:
        if (this.sprite.finished) {
          // With jumpPower 30 and gravity 1, the rise climbs 29 + 28 + ... + 0 = 435 px before the
          // apex. A hop from lane 0 to lane 1 starts at -4 instead.
          this.velocityY = -this.jumpPower;
          switch (this.currentLane) {
            case 0:
              if (this.targetLane == 1) {
                this.velocityY = -4;
              }
              break;

            case 1:
              if (this.targetLane == 2) {
                this.velocityY = -4;
              }
              break;
          }
          this.phase = 10;
          this.state = 4;
          this.sprite.reset(this.animIds[4], -1);
        }
        break;

      case 4:
        this.velocityY += this.gravity;
        this.y += this.velocityY;
        switch (this.phase) {
          case 10:
            // At the apex the velocity is zeroed and the fall phase begins.
            if (this.velocityY >= 0) {
              this.phase = 11;
              this.velocityY = 0;
            }
            break;

          case 11:
            // The fall speed is capped at jumpPower, so at most 30 px per tick.
            if (this.velocityY > this.jumpPower) {
              this.velocityY = this.jumpPower;
            }
            // Landing clamps y to the lane and records it in currentLane, so the next toggle in
            // state 0 chooses the other lane.
            if (this.y > GameState.hopperLanes[this.targetLane].y) {
              this.y = GameState.hopperLanes[this.targetLane].y;
              this.sprite.reset(this.animIds[5], 1);
              this.state = 5;
              this.currentLane = this.targetLane;
            }
            break;
        }
        break;

      case 5:
        if (this.sprite.finished) {
          this.state = 6;
          this.sprite.reset(this.animIds[6], 1);
        }
        break;

      case 6:
        // a frame event of -1 marks the frame that fires
        if (this.sprite.sheet.animations[this.sprite.animIndex]
            .frameEvents[this.sprite.frameIndex] == -1) {
          for (i = 0; i < this.bullets.length; i++) {
            // The four bullets spawn at the enemy's origin with random arguments of 15 to 30 and
            // 10 to 30. Sound 10 plays once per volley.
            this.bullets[i] = new EnemySprite(tileMap, this.facingLeft,
                this.kind, 5, 5, 0, 0, GameUtils.randomRange(15, 30),
                GameUtils.randomRange(10, 30), false, 0);
            this.bullets[i].setPosition(this.x, this.y);
            tileMap.scene.projectiles.add(this.bullets[i]);
            tileMap.ready = true;
          }
          ThrottledSoundManager.playThrottled(10);
        }
        if (this.sprite.finished) {
          this.state = 0;
          this.sprite.reset(this.animIds[0], 1);
        }
        break;

      case 7:
        this.x += this.speedX;
        this.y += this.velocityY;
        this.velocityY += this.gravity;
        if (this.y > GameState.deathLineY) {
          this.blocked = true;
        }
        break;
    }
  }

  @Override
  public final void draw(GameFont gameFont, float cameraX, float cameraY,
      boolean flipHorizontal, boolean flipVertical) {
    // Same flicker as the other bosses but every 10th value is skipped: from 60, draws at 50, 40,
    // 30, 20 and 10 are dropped, and only values above 40 are pink.
    if (this.hitFlashTimer <= 0 || --this.hitFlashTimer % 10 != 0) {
      if (this.hitFlashTimer > 40) {
        gameFont.setColor(1.0f, 0.8f, 0.8f, 1.0f);
      } else {
        gameFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
      }
      this.sprite.drawFlipped(gameFont, this.x - cameraX, getBottom() - cameraY,
          flipHorizontal, flipVertical);
      gameFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }
  }

  @Override
  public final void onLand() {
    // For example, a player 100 px to the left gives speedX 10, clamped to 8. Unlike FireEnemy and
    // SwingEnemy, this defeat unlocks nothing.
    this.speedX = -((int) (GameState.player.x - this.x)) / 10;
    if (this.speedX > 8.0f) {
      this.speedX = 8.0f;
    }
    if (this.speedX < -8.0f) {
      this.speedX = -8.0f;
    }
    this.velocityY = -12;
    this.bounced = true;
    this.y -= this.sprite.getCurrentFrame().getBounds().height;
    this.sprite.reset(this.animIds[7], 1);
    this.state = 7;
  }

  @Override
  public final void onHit() {
    this.hitFlashTimer = 60;
  }

}

/*
 * Boss enemy with a repeating fire cycle. After an intro animation it winds up by lowering
 * stepCount by a random amount. It then either sprays ten bullets at once or fires three volleys
 * of three, unwinds stepCount back to zero, rests through a cooldown, and replays the intro.
 * stepCount is passed to each bullet it creates and to drawTransformed, so the wind-up also
 * changes the middle sprite layer. update applies only contact damage to the player; defeat comes
 * through onLand, which throws the enemy into the falling state 7.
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

public final class FireEnemy extends Enemy {
  EnemySprite[] sideBullets;
  EnemySprite[] fanBullets;
  int pattern;
  int cooldown;
  int waitTime;

  public FireEnemy(int creatureKind, DirectionTables facingTables,
      Creature parentEntity, TileMap tileMap) {
    super(creatureKind, facingTables, parentEntity, tileMap);
    this.sideBullets = new EnemySprite[3];
    this.fanBullets = new EnemySprite[10];
    this.waitTime = 0;
    this.animIds = patternTwelve;
    this.facingLeft = false;
    this.hp = 10;
    this.maxHp = this.hp;
    this.state = 0;
    // Reset again because the base constructor's setType used the zero-filled base table.
    this.sprite.reset(this.animIds[0], 1);
  }

  @Override
  public final void update(TileMap tileMap) {
    if (!this.activated && overlaps(tileMap.cameraX, tileMap.cameraY,
        tileMap.viewWidth, tileMap.viewHeight)) {
      this.activated = true;
    }
    if (overlaps(tileMap.cameraX, tileMap.cameraY, tileMap.viewWidth,
        tileMap.viewHeight) && GameState.player.state != 0x62) {
      // Unlike Enemy.update there is no stomp check; only contact is tested, player box 4 against
      // enemy box 1.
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
    // An inactive enemy skips the whole state machine, so nothing moves or fires until it has been
    // on screen.
    if (!this.activated) {
      return;
    }
    int i;
    switch (this.state) {
      case 0:
        if (this.sprite.finished) {
          this.state = 2;
          this.sprite.reset(this.animIds[2], -1);
          this.stepCount = 0;
          // waitTime, from 0 to 60, sets how far stepCount winds down in state 2.
          this.waitTime = GameUtils.randomRange(0, 60);
        }
        break;

      case 1:
        this.cooldown++;
        if (this.cooldown > 120) {
          this.cooldown = 0;
          this.state = 0;
          this.sprite.reset(this.animIds[0], 1);
        }
        break;

      case 2:
        this.stepCount -= 2;
        // For example, waitTime 30 takes 15 ticks and leaves stepCount at -30.
        if (this.stepCount <= -this.waitTime) {
          this.state = 3;
          this.sprite.reset(this.animIds[3], 1);
          // Pattern 0 fires the single ten-bullet spray; any other value runs the volley states 3,
          // 4 and 5.
          this.pattern = GameUtils.randomRange(0, 1);
        }
        break;

      case 3:
        if (this.pattern == 0) {
          // a frame event of -1 marks the frame that fires
          if (this.sprite.sheet.animations[this.sprite.animIndex]
              .frameEvents[this.sprite.frameIndex] == -1) {
            for (i = 0; i < this.fanBullets.length; i++) {
              // Each bullet gets stepCount jittered by -15 to 15 and a random 20 to 35. All
              // bullets spawn 10 px right of and 46 px above the enemy's origin.
              this.fanBullets[i] = new EnemySprite(tileMap, this.facingLeft,
                  this.kind, 4, 5, 0, 0, this.stepCount
                      + GameUtils.randomRange(-15, 15),
                  GameUtils.randomRange(20, 35), true, 3);
              this.fanBullets[i].setPosition(this.x + 10.0f, this.y - 46.0f);
              tileMap.scene.projectiles.add(this.fanBullets[i]);
            }
            tileMap.ready = true;
          }
          if (this.sprite.finished) {
            this.state = 6;
            this.sprite.reset(this.animIds[6], 1);
          }
          break;
        }
        if (this.sprite.sheet.animations[this.sprite.animIndex]
            .frameEvents[this.sprite.frameIndex] == -1) {
          for (i = 0; i < this.sideBullets.length; i++) {
            // This volley uses 20, 25 and 30. States 4 and 5 shift these by 5 and 10, giving 25 to
            // 35 and 30 to 40.
            this.sideBullets[i] = new EnemySprite(tileMap, this.facingLeft,
                this.kind, 4, 5, 0, 0, this.stepCount, (i * 5) + 20, true, 3);
            this.sideBullets[i].setPosition(this.x + 10.0f, this.y - 46.0f);
            tileMap.scene.projectiles.add(this.sideBullets[i]);
          }
          tileMap.ready = true;
        }
        if (this.sprite.finished) {
          this.state = 4;
          this.sprite.reset(this.animIds[4], 1);
        }
        break;

      case 4:
        if (this.sprite.sheet.animations[this.sprite.animIndex]
            .frameEvents[this.sprite.frameIndex] == -1) {
          for (i = 0; i < this.sideBullets.length; i++) {
            this.sideBullets[i] = new EnemySprite(tileMap, this.facingLeft,
                this.kind, 4, 5, 0, 0, this.stepCount, (i * 5) + 25, true, 3);
            this.sideBullets[i].setPosition(this.x + 10.0f, this.y - 46.0f);
            tileMap.scene.projectiles.add(this.sideBullets[i]);
          }
          tileMap.ready = true;
        }
        if (this.sprite.finished) {
          this.state = 5;
          this.sprite.reset(this.animIds[5], 1);
        }
        break;

      case 5:
        if (this.sprite.sheet.animations[this.sprite.animIndex]
            .frameEvents[this.sprite.frameIndex] == -1) {
          for (i = 0; i < this.sideBullets.length; i++) {
            this.sideBullets[i] = new EnemySprite(tileMap, this.facingLeft,
                this.kind, 4, 5, 0, 0, this.stepCount, (i * 5) + 30, true, 3);
            this.sideBullets[i].setPosition(this.x + 10.0f, this.y - 46.0f);
            tileMap.scene.projectiles.add(this.sideBullets[i]);
          }
          tileMap.ready = true;
        }
        if (this.sprite.finished) {
          this.state = 6;
          this.sprite.reset(this.animIds[6], 1);
        }
        break;

      case 6:
        // Unwinding by 1 per tick takes about waitTime ticks. An odd waitTime overshoots in state
        // 2; for example, 31 leaves -32 and takes 32 ticks.
        this.stepCount++;
        if (this.stepCount >= 0) {
          this.stepCount = 0;
          this.state = 1;
          this.sprite.reset(this.animIds[1], 1);
        }
        break;

      case 7:
        // Defeat fall: the launch speeds from onLand keep moving the enemy under gravity until it
        // passes deathLineY and is marked blocked.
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
    // The timer is decremented only while positive, and a draw is skipped when the new value is a
    // multiple of 4. From onHit's 60, values 59 to 41 draw pink, 56, 52 and so on are skipped, and
    // values of 40 or less draw white.
    if (this.hitFlashTimer <= 0 || --this.hitFlashTimer % 4 != 0) {
      if (this.hitFlashTimer > 40) {
        gameFont.setColor(1.0f, 0.8f, 0.8f, 1.0f);
      } else {
        gameFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
      }
      // Draws three layers at one origin: frame 40 behind, the current frame transformed and
      // raised 20 px, and frame 39 in front.
      this.sprite.getFrame(40).draw(gameFont, this.x - cameraX,
          getBottom() - cameraY);
      this.sprite.drawTransformed(gameFont, this.x - cameraX, (getBottom() - cameraY) - 20.0f,
          flipHorizontal, flipVertical, this.stepCount, 1.0f, 1.0f);
      this.sprite.getFrame(39).draw(gameFont, this.x - cameraX,
          getBottom() - cameraY);
      gameFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }
  }

  @Override
  public final void onLand() {
    // Integer division by 10, then a clamp to -8 to 8. For example, a player 150 px to the right
    // gives -15, clamped to -8, so the enemy is thrown away from the player.
    this.speedX = -((int) (GameState.player.x - this.x)) / 10;
    if (this.speedX > 8.0f) {
      this.speedX = 8.0f;
    }
    if (this.speedX < -8.0f) {
      this.speedX = -8.0f;
    }
    this.velocityY = -12;
    this.bounced = true;
    // Lifts the enemy by its current frame height before the fall starts.
    this.y -= this.sprite.getCurrentFrame().getBounds().height;
    this.sprite.reset(this.animIds[7], 1);
    this.state = 7;
    // The achievement unlocks only when the player's health still equals startLives at the moment
    // of defeat.
    if (GameState.player.getHealth() == com.game.core.GameState.startLives) {
      Achievements.unlockRange(0x12, 0x12);
    }
  }

  @Override
  public final void onHit() {
    this.hitFlashTimer = 60;
  }

}

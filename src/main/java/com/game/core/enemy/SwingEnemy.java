/*
 * Boss enemy that mixes a vertical hover hop with side-to-side leaps and fires a ten-bullet burst
 * after every landing. The hovering flag chooses the hop. While it is true, state 3 zeroes speedX
 * and state 4 lands on swingPoints[0].y; while it is false, the leap crosses horizontally and ends
 * when snapToGround finds a solid tile. burstCount counts bursts against maxBursts. Kind 15 builds
 * the elite variant, which allows one more burst and also shoots during leaps. update applies only
 * contact damage to the player, and onLand starts the defeat fall in state 7.
 */
package com.game.core.enemy;

import app.game.GameState;
import app.geometry.DirectionTables;
import app.tilemap.TileMap;
import app.game.entity.Creature;
import com.game.core.entity.EnemySprite;
import com.game.level.Achievements;
import app.font.GameFont;
import app.assets.ThrottledSoundManager;

/**
 * Cycle: drop to swingPoints[1].y and wait (1), then a vertical hop while hovering that lands on
 * swingPoints[0].y. A burst follows (5, 6), then a leap to the other side (0, 3, 4) and another
 * burst. Once more than maxBursts bursts have fired, it returns to state 1.
 */
public final class SwingEnemy extends Enemy {
  EnemySprite[] burstBullets;
  EnemySprite[] sideBullets;
  int waitCounter;
  int burstCount;
  int shotCounter;
  int shotInterval;
  int maxBursts;
  boolean hovering;
  boolean elite;

  public SwingEnemy(int creatureKind, DirectionTables facingTables,
      Creature parentEntity, TileMap tileMap) {
    super(creatureKind, facingTables, parentEntity, tileMap);
    this.burstBullets = new EnemySprite[10];
    this.sideBullets = new EnemySprite[3];
    this.waitCounter = 0;
    this.burstCount = 0;
    this.shotCounter = 0;
    this.shotInterval = 0;
    this.maxBursts = 3;
    this.animIds = patternTen;
    this.facingLeft = false;
    this.speedX = this.defaultSpeed;
    this.jumpPower = 18;
    this.hp = 10;
    this.maxHp = this.hp;
    this.state = 1;
    this.sprite.reset(this.animIds[1], 1);
    // Presetting 120 makes the first rest in state 1 last a single tick; later rests start from 0.
    this.waitCounter = 120;
    this.hovering = true;
    // Elite: maxBursts 4 instead of 3, plus the mid-leap volleys in state 4.
    if (creatureKind == 15) {
      this.elite = true;
      this.maxBursts = 4;
    }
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
        if (this.sprite.finished) {
          // Leaps use jumpPower 18, which rises 17 + 16 + ... + 0 = 153 px. The hover hop uses the
          // 30 set in state 1, which rises 435 px.
          this.jumpPower = 18;
          this.state = 3;
          this.sprite.reset(this.animIds[3], 1);
        }
        break;

      case 1:
        // Falls under gravity until reaching swingPoints[1].y, then holds there.
        if (this.y < GameState.swingPoints[1].y) {
          this.velocityY += this.gravity;
          this.y += this.velocityY;
        } else {
          this.jumpPower = 30;
          this.y = GameState.swingPoints[1].y;
          this.waitCounter++;
          // waitCounter restarts at 0 here, so every later rest takes 121 ticks.
          if (this.waitCounter > 120) {
            this.waitCounter = 0;
            this.state = 3;
            this.sprite.reset(this.animIds[3], 1);
          }
        }
        break;

      case 3:
        if (this.sprite.finished) {
          if (this.hovering) {
            // A hover hop goes straight up and down.
            this.speedX = 0.0f;
          } else if (this.facingLeft) {
            // Spreads the span between swingPoints[0] and [2] over about 2*jumpPower ticks, the
            // rise plus the fall at gravity 1. For example, 720 px at jumpPower 18 gives 20 per
            // tick over 36 ticks. The sign follows facingLeft.
            this.speedX = (GameState.swingPoints[2].x - GameState.swingPoints[0].x)
                / (this.jumpPower * 2);
          } else {
            this.speedX = -(GameState.swingPoints[2].x - GameState.swingPoints[0].x)
                / (this.jumpPower * 2);
          }
          this.velocityY = -this.jumpPower;
          this.phase = 10;
          this.state = 4;
          this.sprite.reset(this.animIds[4], -1);
          // shotInterval restarts at 1 and shotCounter at 0 on every leap.
          this.shotInterval = 1;
          this.shotCounter = 0;
        }
        break;

      case 4:
        // the elite variant fires while leaping across
        if (this.elite && !this.hovering) {
          // The gap grows by 5 after each volley, and the counter is incremented before the test.
          // Volleys therefore fire on ticks 2, 9, 21 and 38 of a leap.
          this.shotCounter++;
          if (this.shotCounter > this.shotInterval) {
            this.shotInterval += 5;
            this.shotCounter = 0;
            for (i = 0; i < this.sideBullets.length; i++) {
              this.sideBullets[i] = new EnemySprite(tileMap, this.facingLeft,
                  this.kind, 0, 8, 0, 0, (i * 5) + 20, i * 3, false, 0);
              if (this.facingLeft) {
                // Shots spawn 66 px ahead on the side set by facingLeft and 55 px above the
                // enemy's origin.
                this.sideBullets[i].setPosition(this.x + 66.0f, this.y - 55.0f);
              } else {
                this.sideBullets[i].setPosition(this.x - 66.0f, this.y - 55.0f);
              }
              tileMap.scene.projectiles.add(this.sideBullets[i]);
              tileMap.ready = true;
            }
            ThrottledSoundManager.playThrottled(10);
          }
        }
        // Gravity is applied before y and x move, so the first tick of a leap already rises
        // jumpPower - 1.
        this.velocityY += this.gravity;
        this.y += this.velocityY;
        this.x += this.speedX;
        switch (this.phase) {
          case 10:
            if (this.velocityY >= 0) {
              this.phase = 11;
              this.velocityY = 0;
            }
            break;

          case 11:
            // Caps the fall at jumpPower px per tick.
            if (this.velocityY > this.jumpPower) {
              this.velocityY = this.jumpPower;
            }
            if (this.hovering) {
              // The hover hop lands on swingPoints[0].y rather than on tiles. hovering then stays
              // false until the burst cycle ends.
              if (this.y > GameState.swingPoints[0].y) {
                this.y = GameState.swingPoints[0].y;
                this.sprite.reset(this.animIds[5], 1);
                this.state = 5;
                this.hovering = false;
              }
            } else if (snapToGround()) {
              this.sprite.reset(this.animIds[5], 1);
              this.state = 5;
              if (this.facingLeft) {
                this.facingLeft = false;
              } else {
                this.facingLeft = true;
              }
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
          for (i = 0; i < this.burstBullets.length; i++) {
            this.burstBullets[i] = new EnemySprite(tileMap, this.facingLeft,
                this.kind, 0, 5, 0, 0, 32 - (i * 4), 32 - (i * 4), false, 0);
            if (this.facingLeft) {
              this.burstBullets[i].setPosition(this.x + 66.0f, this.y - 55.0f);
            } else {
              this.burstBullets[i].setPosition(this.x - 66.0f, this.y - 55.0f);
            }
            tileMap.scene.projectiles.add(this.burstBullets[i]);
            tileMap.ready = true;
          }
          ThrottledSoundManager.playThrottled(10);
        }
        if (this.sprite.finished) {
          this.burstCount++;
          // With maxBursts 3 the enemy returns to state 1 after the fourth burst, or after the
          // fifth for the elite. velocityY is zeroed so the drop in state 1 starts from rest.
          if (this.burstCount > this.maxBursts) {
            this.state = 1;
            this.sprite.reset(this.animIds[1], -1);
            this.velocityY = 0;
            this.hovering = true;
            this.burstCount = 0;
          } else {
            this.state = 0;
            this.sprite.reset(this.animIds[0], 1);
          }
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
    // Flicker as in HopperEnemy: from 60, every draw whose new value is a multiple of 10 is
    // skipped, and values above 40 draw pink.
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
    // Same clamped launch as FireEnemy: a player 40 px to the right gives -4, so the enemy is
    // thrown away from the player.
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
    // The achievement unlocks only when the player's health still equals startLives at defeat.
    if (GameState.player.getHealth() == com.game.core.GameState.startLives) {
      Achievements.unlockRange(0x13, 0x13);
    }
  }

  @Override
  public final void onHit() {
    this.hitFlashTimer = 60;
  }

}

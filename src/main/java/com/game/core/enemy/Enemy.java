/*
 * Base enemy behaviour. On each update(TileMap) an enemy becomes active once it overlaps the
 * camera view. It then checks stomps and contact hits against GameState.player, using typed hit
 * boxes from both sprites' current frames. A stomp lowers hp and then calls onHit, or onLand once
 * hp reaches zero; subclasses override onLand to launch the defeated enemy into state 7. draw
 * tints the sprite while hitFlashTimer counts down, and render adds a clipped hp bar above seven
 * listed subclasses. tryStep and snapToGround probe the tile map under the enemy.
 */
package com.game.core.enemy;

import app.game.GameConfig;
import app.game.GameState;
import app.geometry.DirectionTables;
import app.sprite.SpriteBox;
import app.sprite.SpritePlayer;
import app.tilemap.TileMap;
import app.game.entity.Creature;
import app.font.GameFont;
import app.assets.ThrottledSoundManager;

// ── Base Enemy ──────────────────────────────────────────────────────────

public class Enemy extends Creature implements PatternTables {
  public float speedX;
  public int velocityY;
  public int state;
  public int phase;
  public int hp;
  public int maxHp;

  public int hitFlashTimer;
  boolean activated;
  private SpritePlayer hpBar;
  private SpriteBox[] hpBarFrames;
  protected int defaultSpeed;
  protected int gravity;
  protected int jumpPower;
  byte[] animIds;

  /**
   * setType runs here while animIds is still the zero-filled base array. Subclasses that assign
   * their own table therefore reset the sprite again at the end of their constructors.
   */
  public Enemy(int creatureKind, DirectionTables facingTables, Creature parentEntity,
      TileMap tileMap) {
    super(-1, parentEntity, facingTables, tileMap);
    this.activated = false;
    this.defaultSpeed = 4;
    this.gravity = 1;
    this.jumpPower = 8;
    this.animIds = new byte[7]; // animation IDs
    setType(creatureKind);
    this.jumpLimit = 3;
    setCollidable(false);
    // Only these seven subclasses load the hp bar, and render repeats the same check before
    // drawing it. The boxes of frame 1 are kept to size and place the fill clip.
    if (this instanceof FireEnemy || this instanceof SwingEnemy || this instanceof HopperEnemy
        || this instanceof BurstShooter || this instanceof TriShooter || this instanceof RingShooter
        || this instanceof SpreadShooter) {
      this.hpBar = new SpritePlayer(GameConfig.assetPath + "boss_hp");
      if (this.hpBar != null) {
        this.hpBarFrames = this.hpBar.getFrame(1).boxes;
      }
    }
  }

  @Override
  public final void update() {
    this.sprite.advance();
  }

  /**
   * Releases the old sprite before loading a new one. Kinds 0x1d and 0x64 use fixed sprite files,
   * and any other kind is looked up in GameState.enemies. The enemy always ends in state 1,
   * playing animIds[1] with count -1.
   */
  public void setType(int creatureKind) {
    if (this.sprite != null) {
      this.sprite.release();
      this.sprite = null;
    }
    if (creatureKind == 0x1d) {
      this.sprite = new SpritePlayer(GameConfig.assetPath + "Item-Bullet", "bullet");
      this.name = GameState.enemies[creatureKind].name;
    } else if (creatureKind == 0x64) {
      this.sprite = new SpritePlayer(GameConfig.assetPath + "Bullet_item", "Enemy");
      this.name = "";
    } else {
      this.sprite = new SpritePlayer(GameConfig.assetPath + GameState.enemies[creatureKind].spriteFile,
          "Enemy");
      this.name = GameState.enemies[creatureKind].name;
    }
    reset(true);
    this.speedX = 2.0f;
    this.kind = creatureKind;
    this.state = 1;
    this.sprite.reset(this.animIds[1], -1);
  }

  @Override
  public void update(TileMap tileMap) {
    // activated only ever changes from false to true here, so an enemy stays active after leaving
    // the view.
    if (!this.activated
        && overlaps(tileMap.cameraX, tileMap.cameraY, tileMap.viewWidth, tileMap.viewHeight)) {
      this.activated = true;
    }
    if (overlaps(tileMap.cameraX, tileMap.cameraY, tileMap.viewWidth, tileMap.viewHeight)
        && GameState.player.state != 0x62) {
      // A stomp compares player box type 1 against enemy box type 0. For example, hp 3 with
      // attackPower 2 leaves 1 and calls onHit; the next stomp gives -1, so onLand runs and sound
      // 5 plays. Either way the player rebounds with startJump(1).
      if (this.hitFlashTimer <= 0 && GameState.player.velocityY < 0.0f && this.state != 7
          && collidesAt(1, 0)) {
        this.hp -= GameState.player.attackPower;
        if (this.hp <= 0) {
          onLand();
          ThrottledSoundManager.playThrottled(5);
        } else {
          onHit();
        }
        GameState.player.startJump(1);
      }
      // Contact damage is skipped while the enemy flashes, while the player's blinkTimer is
      // above 1, or once the enemy is in state 7.
      if (this.hitFlashTimer > 0 || GameState.player.blinkTimer > 1 || this.state == 7
          || !collidesAt(4, 1)) {
        return;
      }
      GameState.player.onHit();
      // A player standing right of the enemy is turned to face left, toward it, before the
      // knockback jump.
      if (GameState.player.x > this.x) {
        GameState.player.facingLeft = true;
      } else {
        GameState.player.facingLeft = false;
      }
      GameState.player.startJump(2);
    }
  }

  @Override
  public void draw(GameFont gameFont, float cameraX, float cameraY, boolean flipHorizontal,
      boolean flipVertical) {
    // The timer is decremented on every draw. After onHit sets 8, the next seven draws see 7 down
    // to 1 and are tinted red.
    this.hitFlashTimer--;
    if (this.hitFlashTimer > 0) {
      gameFont.setColor(1.0f, 0.0f, 0.0f, 1.0f);
    }
    this.sprite.drawFlipped(gameFont, this.x - cameraX, getBottom() - cameraY, flipHorizontal,
        flipVertical);
    // Restores white so the red tint does not carry into later drawing.
    gameFont.setColor(1.0f, 1.0f, 1.0f, 1.0f);
  }

  @Override
  public final void render(GameFont gameFont, int cameraX, int cameraY) {
    super.render(gameFont, cameraX, cameraY);
    if (this.state != 7 && (this instanceof FireEnemy || this instanceof SwingEnemy
        || this instanceof HopperEnemy || this instanceof BurstShooter
        || this instanceof TriShooter || this instanceof RingShooter
        || this instanceof SpreadShooter) && this.hpBar != null && this.hpBarFrames != null) {
      int renderX = (int) (this.x - cameraX);
      // The bar is anchored 120 px above the enemy's bottom edge.
      int renderY = (int) (getBottom() - cameraY - 120.0f);
      this.hpBar.getFrame(0).draw(gameFont, renderX, renderY);
      // clip the bar fill to the remaining hp fraction
      gameFont.setClip((int) (this.hpBarFrames[0].x + renderX),
          (int) this.hpBarFrames[0].y + renderY,
          (int) (this.hpBarFrames[0].width * (this.hp / (float) this.maxHp)),
          (int) (this.hpBarFrames[0].height));
      this.hpBar.getFrame(1).draw(gameFont, renderX, renderY);
      // Resets the clip to the full design area so later drawing is not cut off.
      gameFont.setClip(0, 0, GameState.designWidth, GameState.designHeight);
    }
  }

  public final boolean collidesAt(int playerBoxType, int enemyBoxType) {
    // Tests the player's boxes of playerBoxType, at the player's position, against this enemy's
    // boxes of enemyBoxType, at its own position. Both sets come from the current frames.
    return SpritePlayer.anyBoxesCollide(
        GameState.player.sprite.getCurrentFrame().getBoxesByType(playerBoxType), GameState.player.x,
        GameState.player.y, playerBoxType,
        this.sprite.getCurrentFrame().getBoxesByType(enemyBoxType), this.x, this.y, enemyBoxType);
  }

  @Override
  public void onLand() {
    this.sprite.reset(this.animIds[7], 1);
    this.state = 7;
  }

  @Override
  public final void release() {
    // Nulling hpBar and hpBarFrames makes render's null checks skip the bar after release.
    this.sprite.release();
    if (this.hpBar != null) {
      this.hpBar.release();
      this.hpBar = null;
    }
    this.hpBarFrames = null;
  }

  @Override
  public void onHit() {
    this.hitFlashTimer = 8;
  }

  @Override
  public final int tryStep() {
    int tileX = (int) (this.x / TileMap.tileSize);
    // Samples the tile in the column under x, on the row 10 px below the top of the current
    // frame's bounds. The result is 0 for a solid tile and -1 otherwise.
    int tileY = (int) ((this.y - this.sprite.getCurrentFrame().getBounds().height + 10.0f)
        / TileMap.tileSize);
    return this.tileMap.isSolidTile(tileX, tileY) ? 0 : -1;
  }

  @Override
  public final boolean snapToGround() {
    int tileX = (int) (this.x / TileMap.tileSize);
    int tileY = (int) (this.y / TileMap.tileSize);
    boolean grounded = false;
    if (this.tileMap.isSolidTile(tileX, tileY)) {
      // Snaps y to 2 px below the top edge of the solid tile row containing it.
      if (this.y != (TileMap.tileSize * tileY) + 2) {
        this.y = (TileMap.tileSize * tileY) + 2;
      }
      grounded = true;
    }
    return grounded;
  }

}

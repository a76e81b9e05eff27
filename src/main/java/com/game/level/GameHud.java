/*
 * Draws the in-game heads-up display: hearts for health, the lives counter, bullets, money and the
 * world-level number, each placed on a box of one sprite frame. Box positions are offsets from the
 * screen centre, so every draw adds GameState.centerX and centerY, and most items also add half
 * the box size to reach the box's middle. flash starts a blink that draw counts down, and refresh
 * stops it. Two GameState classes are read: the imported one for the centre and player, and
 * com.game.core's for starting lives and debug mode.
 */
package com.game.level;

import app.font.GameFont;
import app.font.ImageRef;
import app.game.GameConfig;
import app.game.GameState;
import app.game.graphics.GameUtils;
import app.sprite.SpriteBox;
import app.sprite.SpritePlayer;
import com.game.core.player.PlayerCharacter;

public final class GameHud {
   /**
    * These are static, so every new GameHud reloads them and replaces the images that earlier
    * instances draw.
    */
   static ImageRef unlimitSymbol;
   static ImageRef plusSymbol;
   LevelScreen layout;
   SpritePlayer inGameSprite;
   SpritePlayer numberSprite;
   /**
    * Boxes from frame 23 of the in-game sprite, read by fixed index: 4 to 6 and 13 upward for
    * hearts, 7 icon, 8 lives, 9 bullets, 12 money, 15 world-level, 17 a plus.
    */
   SpriteBox[] slots;
   SpriteBox[] iconSlots;
   public int hitIndex;
   // The item that blinks ("life" the lives count; the lost heart blinks from invulnTimer) and the
   // frames it has left.
   String flashItem;
   int flashTimer;

   public GameHud(LevelScreen layout) {
      this.layout = layout;
      this.inGameSprite = new SpritePlayer(GameConfig.assetDir + "UI-InGame", "inGame");
      this.numberSprite = new SpritePlayer(GameConfig.assetDir + "UI-Number", "number");
      this.slots = this.inGameSprite.getFrame(23).boxes;
      this.iconSlots = this.inGameSprite.getFrame(22).boxes;
      unlimitSymbol = GameUtils.loadTexture("unlimit_symbol", "unlimit_symbol");
      plusSymbol = GameUtils.loadTexture("plus", "plus");
   }

   private void drawNumber(GameFont font, int value, float x, float y) {
      GameUtils.drawStringCentered(font, this.numberSprite, value + "", x, y);
   }

   public final int findHit(float x, float y) {
      this.hitIndex = GameUtils.hitTestIndex(x, y, this.slots);
      return this.hitIndex;
   }

   /**
    * Makes one item blink for 40 frames.
    */
   public final void flash(String item) {
      this.flashItem = item;
      this.flashTimer = 40;
   }

   /**
    * The values changed: they show steadily again.
    */
   public final void refresh() {
      this.flashTimer = 0;
   }

   public final void draw(GameFont font) {
      // Decrements flashTimer only while it is positive and tests the value before the decrement.
      // A value of 40 hides, 39 to 36 show, 35 to 32 hide, and so on in blocks of four down to 0,
      // after which hidden stays false. Only the lives counter uses it.
      boolean hidden = this.flashTimer > 0 && this.flashTimer-- % 8 < 4;
      this.inGameSprite.getFrame(23).draw(font, GameState.centerX, GameState.centerY);
      // The icon frame is the layout's iconIndex offset by 8 into the in-game sprite frames.
      this.inGameSprite.getFrame(this.layout.iconIndex + 8).draw(font, this.slots[7].x + this.slots[7].width / 2.0F + GameState.centerX, this.slots[7].y + this.slots[7].height / 2.0F + GameState.centerY);

      // Empty heart for every life slot, filled heart for each remaining point of health.
      for(int i = 0; i < com.game.core.GameState.startLives; ++i) {
         // Hearts 0 to 2 use slots 4 to 6. From heart 3 on, the slot is i + 10, so heart 3 lands
         // on slot 13 and slots 7 to 12 stay free for the other items.
         if (i < 3) {
            this.inGameSprite.getFrame(5).draw(font, this.slots[i + 4].x + this.slots[i + 4].width / 2.0F + GameState.centerX - 15.0F, this.slots[i + 4].y + this.slots[i + 4].height / 2.0F + GameState.centerY);
         } else {
            this.inGameSprite.getFrame(5).draw(font, this.slots[i + 10].x + this.slots[i + 10].width / 2.0F + GameState.centerX - 15.0F, this.slots[i + 10].y + this.slots[i + 10].height / 2.0F + GameState.centerY);
         }

         if (i + 1 <= GameState.player.getHealth()) {
            if (i < 3) {
               this.inGameSprite.getFrame(6).draw(font, this.slots[i + 4].x + this.slots[i + 4].width / 2.0F + GameState.centerX - 15.0F, this.slots[i + 4].y + this.slots[i + 4].height / 2.0F + GameState.centerY);
            } else {
               this.inGameSprite.getFrame(6).draw(font, this.slots[i + 10].x + this.slots[i + 10].width / 2.0F + GameState.centerX - 15.0F, this.slots[i + 10].y + this.slots[i + 10].height / 2.0F + GameState.centerY);
            }
         }
      }

      int startLives = com.game.core.GameState.startLives;
      float x;
      // Shown only while the power is locked. With fewer than three starting lives it is placed
      // from slot 4, otherwise from slot 13, two box widths right less 25, always at slot 4's
      // height plus 3.
      if (!PlayerCharacter.isPowerUnlocked()) {
         if (startLives < 3) {
            x = this.slots[4].x + this.slots[4].width * 2.0F + GameState.centerX;
         } else {
            x = this.slots[13].x + this.slots[13].width * 2.0F + GameState.centerX;
         }

         x = x - 15.0F;
         font.drawImageAligned(plusSymbol, x - 10.0F, 3.0F + (this.slots[4].y + GameState.centerY), 4, 1.0F, 1.0F);
      }

      // Blink the heart that was just lost while the player is invulnerable.
      if (GameState.player.invulnTimer > 1 && GameState.player.invulnTimer % 4 != 0) {
         // The blinking heart is the one at index getHealth, the first empty one, mapped to a slot
         // as in the loop above: health 2 uses slot 6 and health 3 uses slot 13. It shows on timer
         // values not divisible by 4.
         if (GameState.player.getHealth() < 3) {
            this.inGameSprite.getFrame(6).draw(font, this.slots[GameState.player.getHealth() + 4].x + this.slots[GameState.player.getHealth() + 4].width / 2.0F + GameState.centerX - 15.0F, this.slots[GameState.player.getHealth() + 4].y + this.slots[GameState.player.getHealth() + 4].height / 2.0F + GameState.centerY);
         } else {
            this.inGameSprite.getFrame(6).draw(font, this.slots[GameState.player.getHealth() + 10].x + this.slots[GameState.player.getHealth() + 10].width / 2.0F + GameState.centerX - 15.0F, this.slots[GameState.player.getHealth() + 10].y + this.slots[GameState.player.getHealth() + 10].height / 2.0F + GameState.centerY);
         }
      }

      int count = 0;
      // The counter shows one less than getLives(), and 0 when that is not positive. For
      // example, 5 displays "4".
      if (PlayerCharacter.getLives() > 0) {
         count = PlayerCharacter.getLives() - 1;
      }

      String text = count + "";
      x = this.slots[8].x + this.slots[8].width / 2.0F - 5.0F + GameState.centerX;
      // plusX follows the digits: one glyph width, taken from frame 11's first part, per character
      // of text, less 7. So "12" puts it two widths right of x, less 7.
      float plusX = x + text.length() * this.inGameSprite.getFrame(11).parts[0].width - 7.0F;
      if (!(hidden && "life".equals(this.flashItem))) {
         GameUtils.drawString(font, this.inGameSprite, text, x, GameState.centerY + (this.slots[8].y + this.slots[8].height / 2.0F));
      }
      // Shown while the player lacks the maximum coins. It takes its x from the lives text but its
      // y from slot 17.
      if (!GameState.player.hasMaxCoins()) {
         font.drawImageAligned(plusSymbol, plusX, GameState.centerY + this.slots[17].y - 2.0F, 4, 1.0F, 1.0F);
      }

      // In debug mode the unlimited symbol replaces the bullet count in slot 9.
      if (com.game.core.GameState.debugMode) {
         font.drawImageAligned(unlimitSymbol, this.slots[9].x + 10.0F + GameState.centerX, this.slots[9].y + this.slots[9].height / 2.0F + GameState.centerY - 13.0F, 0, 1.0F, 1.0F);
      } else {
         GameUtils.drawDigitsOffset(font, this.numberSprite, 44, GameState.player.getBullets() + "", this.slots[9].x + 10.0F + GameState.centerX, GameState.centerY + (this.slots[9].y + this.slots[9].height / 2.0F));
      }

      GameUtils.drawDigitsOffset(font, this.numberSprite, 33, PlayerCharacter.getMoney() + "", this.slots[12].x + 10.0F + GameState.centerX, GameState.centerY + (this.slots[12].y + this.slots[12].height / 2.0F));
      // World and level are shown 1-based, 30 to the left and right of slot 15's centre, with
      // number frame 10 at half scale between them.
      this.drawNumber(font, LevelScreen.worldIndex + 1, this.slots[15].x + this.slots[15].width / 2.0F + GameState.centerX - 30.0F, this.slots[15].y + this.slots[15].height / 2.0F + GameState.centerY);
      this.drawOverlay(font, this.slots[15].x + this.slots[15].width / 2.0F + GameState.centerX, this.slots[15].y + this.slots[15].height / 2.0F + GameState.centerY, 0.5F);
      this.drawNumber(font, LevelScreen.levelIndex + 1, this.slots[15].x + this.slots[15].width / 2.0F + GameState.centerX + 30.0F, this.slots[15].y + this.slots[15].height / 2.0F + GameState.centerY);
   }

   public final void drawOverlay(GameFont font, float x, float y, float scale) {
      this.numberSprite.getFrame(10).drawScaled(font, x, y, scale, scale);
   }

   public final void drawLabel(GameFont font, int value, float x, float y) {
      GameUtils.drawDigits(font, this.numberSprite, 0, value + "", x, y);
   }
}

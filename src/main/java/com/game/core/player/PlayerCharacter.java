/*
 * Runs the player's movement, jumping, shooting, death and level-finish sequences as an integer
 * state machine that update(TileMap) advances once per frame. Input methods such as moveLeft,
 * moveRight, startJump, throwProjectile, enterCrouch and startLevelFinish set the state, the
 * sprite animation and the velocities. Each frame, update(TileMap) then applies gravity, sideways
 * motion and state changes, using snapToGround for floor contact and getPinnedSide for walls, and
 * both of these also move the player. Physics values come from app.game.GameState.speedEntries
 * through loadModeParams, and controlMode 1 changes how several states behave. Lives, bullets and
 * money are shared static fields in GameState and LevelScreen, while health belongs to each
 * instance and is capped at GameState.startLives.
 */
package com.game.core.player;

import app.assets.SoundManager;
import app.assets.ThrottledSoundManager;
import app.font.GameFont;
import app.game.GameConfig;
import app.game.entity.Creature;
import app.geometry.DirectionTables;
import app.sprite.SpriteBox;
import app.sprite.SpritePlayer;
import app.tilemap.TileMap;

import com.game.core.GameListener;
import com.game.core.GameState;
import com.game.core.enemy.Enemy;
import com.game.core.entity.PlayerBullet;
import com.game.level.Achievements;
import com.game.level.LevelScreen;

public final class PlayerCharacter extends Creature {

   /**
    * Set to true only by phase 2 of level-finish state 99; nothing in this class clears it, and
    * being static it is shared by every instance.
    */
   public static boolean levelDone;

   public static int initialLives = 5;
   /**
    * The constructor appends the entry at charIndex to GameConfig.assetPrefix for both sprites, so
    * charIndex must be 0, 1 or 2.
    */
   public static String[] characterNames = {"Mario-RedMario", "Mario-GreenMario", "Mario-Panda"};
   public int hurtTimer = -1;
   /**
    * When true, snapToGround aligns y with the Enemy at blockingEntityIndex in
    * tileMap.scene.platforms instead of the tile row, and it skips the ledge update.
    */
   public boolean onMovingPlatform;
   /**
    * Used by run state 4: 0 while speed builds by decel each frame, 1 once it has reached maxSpeed
    * and is held.
    */
   public int runPhase;
   /**
    * Read and written only when controlMode is 1: startRun uses it to swap between animations 4
    * and 9 when ground contact changes, enterStand sets it true and enterFall sets it false.
    */
   public boolean inAir;
   /**
    * Steps of state 99: 0 falls until grounded, 1 walks right, 2 sets levelDone, and 3 matches no
    * case, so the player then stays put.
    */
   int finishPhase;
   /**
    * Recomputed against lastX at the end of every update(TileMap), so it is true only for a frame
    * in which x moved.
    */
   public boolean positionChanged;
   float lastX;
   public int spareCounter;
   /**
    * Codes set in this class are 0 stand, 2 crouch, 3 jump, 4 run, 6 and 7 ground throws, 8 fall,
    * 10 air throw, 98 dying and 99 level finish. update(TileMap) also handles 1, and any other
    * value does nothing there.
    */
   public int state;

   /**
    * Set only by loadModeParams, so it is 0 until that runs. Mode 1 changes how run, jump, fall
    * and throw behave, not just the numbers.
    */
   public int controlMode;

   public int attackTimer = -1;
   public int jumpCooldown = -1;
   /**
    * snapToGround moves this to a point 16 pixels beside the player whenever a solid tile lies
    * there at foot level; these are only starting values.
    */
   public float ledgeX = 32;
   public float ledgeY = 448;
   public int jumpLimit2 = 2;
   public int attackPower = 1;


   /**
    * velocityX is in pixels per frame, with positive meaning rightward. A positive velocityY means
    * upward, because the states apply it as y -= velocityY and y grows downward.
    */
   public float velocityX = 0;
   /**
    * These defaults hold only until loadModeParams overwrites each of them from
    * app.game.GameState.speedEntries.
    */
   float decel = 1;
   float maxSpeed = 4;
   public float velocityY = 0;
   float gravity = 2;
   float jumpPower = 14;
   float maxJumpPower = 24;
   float shortJumpPower = 12;
   float spinSpeed = 2.5f;
   float spinJumpPower = 12;
   float accel = 1;
   float dashSpeed = 4;

   /**
    * Amount velocityX loses per frame in updateVelocity when no direction is held.
    */
   float frictionStep = 0.1f;
   final int ANIM_IDLE = 0;
   final int ANIM_RUN = 1;
   final int KEY_NONE = 0;
   final int KEY_ONE = 1;
   final int KEY_TWO = 2;
   /**
    * Upper bound for GameState.lives in addLives; hasMaxCoins compares against it.
    */
   private int maxLives = 99;
   /**
    * changeHealth and respawnWithHealth keep this within 0..GameState.startLives. At 0,
    * update(TileMap) calls onLand on every frame.
    */
   public int health = 0;
   /**
    * Upper bound for GameState.bullets in addBullets, and the count that getBullets reports in
    * debugMode.
    */
   private int maxBullets = 10000;
   public int blockingEntityIndex = -1;        // index in tileMap.scene.platforms of the platform under the player
   int airPhase = -1;        // jump phase: -1=none 0=rising 2=falling
   /**
    * blinkTimer and invulnTimer each fall by one per update() and stop at 1, so they never reach
    * 0; onHit sets them to 81 and 40. Of the two, only blinkTimer is read here, by draw.
    */
   public int blinkTimer = 1;
   public int invulnTimer = 1;
   SpriteBox[] animFrames;

   /**
    * A second sprite from the same asset path, reset once to animation 10 with the argument 1.
    * That is the value this class also gives the one-shot animations whose finished flag it polls.
    */
   public SpritePlayer sprite2;


   /**
    * health starts full at GameState.startLives. loadModeParams is not called here, so the field
    * defaults apply until something calls it.
    */
   public PlayerCharacter(int charIndex, DirectionTables directionTables, TileMap map) {
      super(charIndex, null, directionTables, map);
      this.directions = directionTables;
      this.tileMap = map;
      this.health = GameState.startLives;
      sprite = new SpritePlayer(GameConfig.assetPrefix + characterNames[charIndex], "npc");
      sprite2 = new SpritePlayer(GameConfig.assetPrefix + characterNames[charIndex], "npc");
      sprite2.reset(10, 1);
      setCollidable(true);
      jumpLimit = 1;
      animFrames = sprite.getFrame(0).boxes;
   }

   // Internal helpers

   private void startRun() {
      // Does nothing in air-throw state 10. In controlMode 1 it switches to running state 4 at
      // full speed at once from any state, swapping the animation when ground contact has changed
      // and gating the jump sound with jumpCooldown. In other modes it only leaves standing state
      // 0 while grounded, starting at velocityX 0 so that case 4 of update(TileMap) builds the
      // speed. Each snapToGround call here also snaps y and sets LevelScreen.dieFlag, so it is not
      // a pure test.
      if (state != 10) {
         if (controlMode == 1) {
            if (snapToGround() && inAir) {
               sprite.reset(4, -1);
               inAir = false;
            } else if (!snapToGround() && !inAir) {
               sprite.reset(9, -1);
               inAir = true;
               if (jumpCooldown == -1) {
                  ThrottledSoundManager.playThrottled(11);
                  jumpCooldown = 1;
               }
            }
            state = 4;
            runPhase = 0;
            if (facingLeft) {
               velocityX = -maxSpeed;
            } else {
               velocityX = maxSpeed;
            }
         } else if (state == 0 && snapToGround()) {
            sprite.reset(4, -1);
            state = 4;
            runPhase = 0;
            velocityX = 0;
            if (GameConfig.debug) {
               System.out.println("setRun ===== vX=0 ");
            }
         }
      }
   }

   /**
    * Clears vertical motion and horizontal speed. jumpPower is restored from entry 3 whatever
    * controlMode is, while loadModeParams uses entry 10 for mode 1. enterStand then switches to
    * state 0 only if ground is still found.
    */
   private void resetToStand() {
      if (GameConfig.debug) {
         System.out.println("JumpToStand 脚触地 ===== ");
      }
      velocityY = 0;
      jumpPower = app.game.GameState.speedEntries[3].value;
      airPhase = -1;
      velocityX = 0;
      LevelScreen.poseMode = 0;
      enterStand();
   }

   /**
    * heldDirection SLOT_RIGHT accelerates right and SLOT_LEFT left, and each stops dead when
    * getPinnedSide reports that side. With neither pressed, friction only acts above a third of
    * maxSpeed. With maxSpeed 4 and frictionStep 0.1, speed decays from 4 to about 1.3 and then holds.
    */
   private void updateVelocity() {
      if (LevelScreen.heldDirection == LevelScreen.SLOT_RIGHT) {
         // Each getPinnedSide call may also push x out of a wall. A result of 2, meaning walls on
         // both sides, leaves velocityX unchanged.
         if (getPinnedSide() == 1) {
            velocityX = 0;
         } else if (getPinnedSide() != 2) {
            velocityX += accel;
            if (velocityX >= maxSpeed) {
               velocityX = maxSpeed;
            }
         }
      } else {
         if (LevelScreen.heldDirection == LevelScreen.SLOT_LEFT) {
            if (getPinnedSide() == 0) {
               velocityX = 0;
            } else if (getPinnedSide() != 2) {
               velocityX -= accel;
               if (velocityX <= -maxSpeed) {
                  velocityX = -maxSpeed;
               }
            }
         } else {
            if (velocityX > 0 && velocityX > maxSpeed / 3.0f) {
               velocityX -= frictionStep;
            }
            if (velocityX < 0 && velocityX < (-maxSpeed / 3.0f)) {
               velocityX += frictionStep;
            }
         }
      }
      // At x <= 0 the velocity is ignored and the player is nudged right by one pixel per frame
      // until x is positive again.
      if (super.x > 0) {
         super.x += velocityX;
      } else {
         super.x += 1;
      }
   }

   public static void setLives(int n) {
      GameState.lives = n;
   }

   /**
    * Converts pixel coordinates to tile indices by truncating division by TileMap.tileSize.
    */
   private boolean isSolidAt(float px, float py) {
      return tileMap.isSolid((int)(px / TileMap.tileSize), (int)(py / TileMap.tileSize));
   }
   public static void setBullets(int n) {
      GameState.bullets = n;
   }

   public static int getLives() {
      return GameState.lives;
   }

   /**
    * Money is clamped at 0. Achievements.unlockRange(4, 7) runs on every call, for gains and
    * losses alike.
    */
   public static void addMoney(int delta) {
      LevelScreen.money += delta;
      if (LevelScreen.money < 0) {
         LevelScreen.money = 0;
      }
      Achievements.unlockRange(4, 7);
   }

   public static void setMoney(int n) {
      LevelScreen.money = n;
   }

   /**
    * True when the full-health value GameState.startLives is at least 5.
    */
   public static boolean isPowerUnlocked() {
      return GameState.startLives >= 5;
   }

   public static int getMoney() {
      return LevelScreen.money;
   }

   /**
    * Per-frame housekeeping that update(TileMap) runs first. The animation does not advance while
    * dying (state 98), nor in falling state 8 unless controlMode is 1.
    */
   @Override
   public final void update() {
      if (state != 98) {
         if (controlMode == 1) {
            sprite.advance();
         } else if (state != 8) {
            sprite.advance();
         }
      }
      if (blinkTimer > 1) {
         blinkTimer--;
      }
      if (invulnTimer > 1) {
         invulnTimer--;
      }
   }

   /**
    * Mode 1 reads entries 7 to 11 for decel, maxSpeed, gravity, jumpPower and maxJumpPower, and
    * any other mode reads entries 0 to 4; entries 5, 6 and 12 to 15 are shared. Every landing path
    * resets jumpPower from entry 3, so mode 1's entry 10 lasts only until the first landing.
    */
   public final void loadModeParams(int mode) {
      if (mode == 1) {
         decel = app.game.GameState.speedEntries[7].value;
         maxSpeed = app.game.GameState.speedEntries[8].value;
         gravity = app.game.GameState.speedEntries[9].value;
         jumpPower = app.game.GameState.speedEntries[10].value;
         maxJumpPower = app.game.GameState.speedEntries[11].value;
      } else {
         decel = app.game.GameState.speedEntries[0].value;
         maxSpeed = app.game.GameState.speedEntries[1].value;
         gravity = app.game.GameState.speedEntries[2].value;
         jumpPower = app.game.GameState.speedEntries[3].value;
         maxJumpPower = app.game.GameState.speedEntries[4].value;
      }
      accel = app.game.GameState.speedEntries[5].value;
      dashSpeed = app.game.GameState.speedEntries[6].value;
      shortJumpPower = app.game.GameState.speedEntries[12].value;
      spinSpeed = app.game.GameState.speedEntries[14].value;
      spinJumpPower = app.game.GameState.speedEntries[13].value;
      frictionStep = app.game.GameState.speedEntries[15].value;
      controlMode = mode;
   }

   /**
    * update() runs first, so animation and timers advance before the state logic reads
    * sprite.finished. After the state switch, this method triggers onLand on zero health, ticks
    * the three cooldown timers and refreshes positionChanged.
    */
   @Override
   public final void update(TileMap map) {
      update();
      switch (state) {
         case 0:
            handleAirborne();
            break;
         // Falls under gravity down to -maxJumpPower and drifts sideways while no wall is
         // reported. Once grounded, speed bleeds 0.5 per frame, so 2 becomes 1.5, 1, 0.5 and then
         // 0 over four grounded frames.
         case 1:
            if (snapToGround()) {
               if (GameConfig.debug) {
                  System.out.println("RunToStand 脚触地 ===== ");
               }
               velocityY = 0;
               jumpPower = app.game.GameState.speedEntries[3].value;
               airPhase = -1;
               LevelScreen.poseMode = 0;
               enterStand();
            } else {
               velocityY -= gravity;
               if (velocityY < (-maxJumpPower)) {
                  velocityY = -maxJumpPower;
               }
               super.y -= velocityY;
            }
            // -1 means no wall. Any wall result ends the state through enterStand, which switches
            // only when grounded.
            if (getPinnedSide() == -1) {
               super.x += velocityX;
               if (snapToGround()) {
                  if (velocityX > 0) {
                     velocityX = (float)(velocityX - (double)(1.0f / 2.0f));
                     if (velocityX <= 0) {
                        velocityX = 0;
                     }
                  } else {
                     velocityX = (float)(velocityX + (double)(1.0f / 2.0f));
                     if (velocityX >= 0) {
                        velocityX = 0;
                     }
                  }
               }
            } else {
               enterStand();
            }
            break;
         // The crouch slides only while input pushes toward a side that getPinnedSide reports. decel
         // drives velocityX toward 0 and the state stays 2 until it gets there; otherwise
         // enterStand runs at once.
         case 2:
            handleAirborne();
            if ((LevelScreen.heldDirection == LevelScreen.SLOT_RIGHT && getPinnedSide() == 1) || (LevelScreen.heldDirection == LevelScreen.SLOT_LEFT && getPinnedSide() == 0)) {
               super.x += velocityX;
               if (facingLeft) {
                  velocityX += decel;
                  if (velocityX > 0) {
                     velocityX = 0;
                  }
               } else {
                  velocityX -= decel;
                  if (velocityX < 0) {
                     velocityX = 0;
                  }
               }
               if (velocityX != 0) {
                  break;
               }
            }
            enterStand();
            break;
         case 3:
            // No gravity acts in mode 1: velocityY keeps the maxJumpPower that startJump gave it.
            // The player rises by that much per frame only while LevelScreen.selectedButton is 2;
            // otherwise enterFall runs. A tryStep result of 1 first moves y down by the same
            // amount, cancelling that frame's rise.
            if (controlMode == 1) {
               if (tryStep() == 1) {
                  super.y += velocityY;
               }
               if (tryStep() == 0) {
                  enterFall();
                  // The fall's starting speed is written through app.game.GameState.player after
                  // enterFall zeroed this velocityY. Sound 4 plays only when hurtTimer is ready.
                  app.game.GameState.player.velocityY = -2;
                  if (hurtTimer == -1) {
                     ThrottledSoundManager.playThrottled(4);
                     hurtTimer = 1;
                  }
               }
               if (LevelScreen.selectedButton == 2) {
                  super.y -= velocityY;
               } else {
                  enterFall();
               }
            } else {
               // airPhase 0 rises and 2 falls. -1 matches neither case, so no vertical move
               // happens here.
               switch (airPhase) {
                  case 0:
                     // Gravity is subtracted before moving. With jumpPower 14 and gravity 2, the
                     // rise per frame is 12, 10, ..., 2, 0, which is 42 pixels in all, and
                     // velocityY 0 then switches to phase 2.
                     velocityY -= gravity;
                     super.y -= velocityY;
                     if (velocityY <= 0) {
                        airPhase = 2;
                     }
                     // A tryStep result of 1 undoes this frame's vertical move and stops sideways
                     // speed.
                     if (tryStep() == 1) {
                        super.y += velocityY;
                        velocityX = 0;
                     }
                     if (tryStep() == 0) {
                        enterFall();
                        app.game.GameState.player.velocityY = -2;
                        if (hurtTimer == -1) {
                           ThrottledSoundManager.playThrottled(4);
                           hurtTimer = 1;
                        }
                     }

                     break;
                  case 2:
                     // Landing with a direction held goes straight to run state 4 at runPhase 0
                     // and keeps the current velocityX; otherwise resetToStand runs.
                     if (snapToGround()) {
                        if (LevelScreen.heldDirection == LevelScreen.SLOT_RIGHT || LevelScreen.heldDirection == LevelScreen.SLOT_LEFT) {
                           state = 4;
                           sprite.reset(4, -1);
                           runPhase = 0;
                           velocityY = 0;
                           jumpPower = app.game.GameState.speedEntries[3].value;
                           airPhase = -1;
                           LevelScreen.poseMode = 0;
                        } else {
                           resetToStand();
                        }
                     } else {
                        velocityY -= gravity;
                        if (velocityY < (-maxJumpPower)) {
                           velocityY = -maxJumpPower;
                        }
                        super.y -= velocityY;
                     }
                     if (tryStep() == 1) {
                        super.y += velocityY;
                        velocityX = 0;
                     }
                     if (tryStep() == 0) {
                        enterFall();
                        app.game.GameState.player.velocityY = -2;
                        if (hurtTimer == -1) {
                           ThrottledSoundManager.playThrottled(4);
                           hurtTimer = 1;
                        }
                     }

                     break;
               }
               // Jump animation 3 was started with 1; when it ends, the looping fall animation 8
               // takes over.
               if (sprite.finished) {
                  sprite.reset(8, -1);
               }
            }
            // updateVelocity gives steering in the air in states 3, 8 and 10.
            updateVelocity();
            break;
         // In runPhase 0 the run adds decel each frame toward the facing side until |velocityX|
         // reaches maxSpeed. runPhase 1 then keeps that speed. Afterwards, facing is resynced to
         // the sign of velocityX.
         case 4:
            if (controlMode == 1) {
               // Mode 1 never falls here: off the ground the player sinks a fixed 2 pixels per
               // frame, and velocityX keeps the full speed that startRun set.
               if (!snapToGround()) {
                  super.y += 2;
               }
               if ((LevelScreen.heldDirection == LevelScreen.SLOT_RIGHT && getPinnedSide() == 1) || (LevelScreen.heldDirection == LevelScreen.SLOT_LEFT && getPinnedSide() == 0)) {
                  enterStand();
               } else {
                  super.x += velocityX;
               }
            } else {
               handleAirborne();
               if ((LevelScreen.heldDirection == LevelScreen.SLOT_RIGHT && getPinnedSide() == 1) || (LevelScreen.heldDirection == LevelScreen.SLOT_LEFT && getPinnedSide() == 0)) {
                  enterStand();
               } else {
                  switch (runPhase) {
                     case 0:
                        super.x += velocityX;
                        if (facingLeft) {
                           velocityX -= decel;
                        } else {
                           velocityX += decel;
                        }
                        // With decel 1 and maxSpeed 4 from rest, x moves by 0, 1, 2 and 3 while
                        // velocityX reaches 4 on the fourth frame, which switches to runPhase 1.
                        // velocityX is not clamped, so it ends at the first step at or past
                        // maxSpeed.
                        if (velocityX >= maxSpeed || velocityX <= (-maxSpeed)) {
                           runPhase = 1;
                           sprite.reset(5, -1);
                        }

                        break;
                     case 1:
                        super.x += velocityX;
                        break;
                  }
               }
            }
            // A velocityX of 0 leaves facingLeft unchanged.
            if (velocityX > 0) {
               facingLeft = false;
            }
            if (velocityX < 0) {
               facingLeft = true;
            }
            break;
         default:
            break;
         // A ground throw from standing lasts until the one-shot animation 6 finishes.
         case 6:
            handleAirborne();
            if (sprite.finished) {
               enterStand();
            }
            break;
         // The finished-sprite branch and the getPinnedSide check can both run in the same frame, so a
         // blocked side still ends in enterStand.
         case 7:
            handleAirborne();
            if (sprite.isFinished()) {
               if (LevelScreen.heldDirection == LevelScreen.SLOT_RIGHT || LevelScreen.heldDirection == LevelScreen.SLOT_LEFT) {
                  sprite.reset(4, -1);
                  state = 4;
                  // runPhase 1 resumes running at full speed without the acceleration phase.
                  runPhase = 1;
                  if (facingLeft) {
                     velocityX = -maxSpeed;
                  } else {
                     velocityX = maxSpeed;
                  }
               } else {
                  enterStand();
               }
            }
            if (getPinnedSide() != -1) {
               enterStand();
            } else {
               super.x += velocityX;
            }
            break;
         case 8:
            if (snapToGround()) {
               // On landing, resetToStand runs unless a direction is held and getPinnedSide does
               // not report that side (1 for right, 0 for left). In that case the player lands
               // straight into run state 4 with velocityX kept.
               if ((LevelScreen.heldDirection != LevelScreen.SLOT_RIGHT || getPinnedSide() == 1) && (LevelScreen.heldDirection != LevelScreen.SLOT_LEFT || getPinnedSide() == 0)) {
                  resetToStand();
                  break;
               } else {
                  sprite.reset(4, -1);
                  state = 4;
                  runPhase = 0;
                  velocityY = 0;
                  jumpPower = app.game.GameState.speedEntries[3].value;
                  airPhase = -1;
                  LevelScreen.poseMode = 0;
               }
            } else {
               velocityY -= gravity;
               if (velocityY < (-maxJumpPower)) {
                  velocityY = -maxJumpPower;
               }
               super.y -= velocityY;
            }
            updateVelocity();
            break;
         // Air throw. On landing it resumes a full-speed run if a direction is held, otherwise it
         // stands; while airborne it falls with the same capped gravity as state 8.
         case 10:
            if (snapToGround()) {
               if (LevelScreen.heldDirection == LevelScreen.SLOT_RIGHT || LevelScreen.heldDirection == LevelScreen.SLOT_LEFT) {
                  sprite.reset(4, -1);
                  state = 4;
                  runPhase = 1;
                  if (facingLeft) {
                     velocityX = -maxSpeed;
                  } else {
                     velocityX = maxSpeed;
                  }
                  velocityY = 0;
                  jumpPower = app.game.GameState.speedEntries[3].value;
                  airPhase = -1;
                  LevelScreen.poseMode = 0;
               } else {
                  resetToStand();
               }
            } else {
               velocityY -= gravity;
               if (velocityY < (-maxJumpPower)) {
                  velocityY = -maxJumpPower;
               }
               super.y -= velocityY;
            }
            // When the throw animation ends, mode 1 returns to animation 9 and other modes to 0,
            // even while still airborne.
            if (sprite.finished) {
               if (controlMode == 1) {
                  sprite.reset(9, -1);
               } else {
                  sprite.reset(0, -1);
               }
            }
            updateVelocity();
            break;
         // Unlike the other states, y grows with velocityY here. The state ends once y passes
         // app.game.GameState.deathLineY, which sets blocked and lowers GameState.lives by one.
         case 98:
            super.y += velocityY;
            velocityY += 2;
            if (super.y > app.game.GameState.deathLineY) {
               blocked = true;
               LevelScreen.menuState = 2;
               addLives(-1);
               GameListener.instance.statusBar.flash("life");
            }
            break;
         case 99:
            switch (finishPhase) {
               case 0:
                  if (snapToGround()) {
                     sprite.reset(4, -1);
                     velocityY = 0;
                     jumpPower = app.game.GameState.speedEntries[3].value;
                     airPhase = -1;
                     LevelScreen.poseMode = 0;
                     finishPhase = 1;
                     // In phase 1, velocityX serves only as a countdown: x moves a fixed 2 per
                     // frame while velocityX drops by 0.2. From maxSpeed 4 the walk lasts about 20
                     // frames, or about 40 pixels.
                     velocityX = maxSpeed;
                  } else {
                     sprite.reset(8, -1);
                     velocityY -= gravity;
                     if (velocityY < (-maxJumpPower)) {
                        velocityY = -maxJumpPower;
                     }
                     super.y -= velocityY;
                  }
                  break;
               case 1:
                  // handleAirborne can still switch to fall state 8 here, which ends the finish
                  // sequence.
                  handleAirborne();
                  super.x += 2;
                  velocityX = (float)(velocityX - 0.2);
                  if (velocityX <= 0) {
                     finishPhase = 2;
                     sprite.reset(0, -1);
                  }
                  break;
               case 2:
                  levelDone = true;
                  finishPhase = 3;
                  break;
            }
            break;
      }
      // onLand checks for state 98 itself, so calling it every frame starts the death only once.
      if (health <= 0) {
         onLand();
      }
      // attackTimer, jumpCooldown and hurtTimer share one scheme. -1 means ready; a positive value
      // counts up each frame and returns to -1 past its limit of 15, 20 or 10. Only -1 lets a
      // throw, the jump sound or the hurt sound start; all three start ready.
      if (attackTimer > 0) {
         // Set to 1, attackTimer reaches 16 on the fifteenth update and is ready again, so throws
         // are at least 15 frames apart.
         attackTimer++;
         if (attackTimer > 15) {
            attackTimer = -1;
         }
      }
      if (jumpCooldown > 0) {
         jumpCooldown++;
         if (jumpCooldown > 20) {
            jumpCooldown = -1;
         }
      }
      if (hurtTimer > 0) {
         hurtTimer++;
         if (hurtTimer > 10) {
            hurtTimer = -1;
         }
      }
      // lastX keeps the x of the previous frame.
      if (super.x != lastX) {
         lastX = super.x;
         positionChanged = true;
      } else {
         positionChanged = false;
      }
   }

   @Override
   public final void draw(GameFont gameFont, float cameraX, float cameraY, boolean flipX, boolean flipY) {
      // The sprite is hidden whenever blinkTimer is a multiple of 4. From onHit's 81 it is
      // skipped at 80, 76, ..., 4, which is 20 of 80 frames, and then shown steadily at 1.
      if (blinkTimer % 4 == 0) {
         return;
      } else {
         // The vertical screen position is getBottom() - cameraY, so the sprite is placed by its
         // bottom edge.
         sprite.drawFlipped(gameFont, super.x - cameraX, getBottom() - cameraY, flipX, flipY);
      }
   }

   /**
    * This is guarded on state 98 because update calls it every frame while health <= 0. y is first
    * lifted by the frame height. If the body is then more than 96 pixels above app.game.GameState.deathLineY,
    * the launch speed is -12, otherwise -34. With +2 per frame, -34 climbs 34 + 32 + ... + 2 = 306
    * pixels before falling and -12 climbs 42.
    */
   @Override
   public final void onLand() {
      if (state != 98) {
         state = 98;
         sprite.reset(12, -1);
         super.y -= sprite.getCurrentFrame().getBounds().height;
         if (super.y < app.game.GameState.deathLineY - 96.0f) {
            velocityY = -12;
         } else {
            velocityY = -34;
         }
         blinkTimer = 1;
         invulnTimer = 1;
         // Every sound is paused before death sound 8 plays.
         SoundManager.pauseAll();
         SoundManager.playSound(8);
      }
   }

   /**
    * The count is clamped to 0..maxLives (99). Sound 15 plays on every call that leaves it at 0,
    * including when it was already 0.
    */
   public final void addLives(int delta) {
      GameState.lives += delta;
      if (GameState.lives <= 0) {
         GameState.lives = 0;
         ThrottledSoundManager.playThrottled(15);
      }
      if (GameState.lives > maxLives) {
         GameState.lives = maxLives;
      }
   }

   /**
    * Each call costs one health, restarts the 80-frame blink and sets invulnTimer to 40; onHit
    * itself does not read invulnTimer.
    */
   @Override
   public final void onHit() {
      blinkTimer = 81;
      invulnTimer = 40;
      changeHealth(-1);
      GameListener.instance.statusBar.flash("hp");
   }

   /**
    * Clamps hp to 0..GameState.startLives and clears the blocked and bounced flags. state becomes
    * 0 directly, not through enterStand, so the sprite keeps its current animation, such as 12
    * after a death.
    */
   public final void respawnWithHealth(int hp) {
      health = hp;
      if (health < 0) {
         health = 0;
      }
      if (health > GameState.startLives) {
         health = GameState.startLives;
      }
      blinkTimer = 1;
      invulnTimer = 1;
      blocked = false;
      bounced = false;
      facingLeft = false;
      state = 0;
   }

   /**
    * Clamped the same way as respawnWithHealth. The status bar is refreshed on every call, even
    * when the value does not change.
    */
   public final void changeHealth(int delta) {
      health += delta;
      if (health < 0) {
         health = 0;
      }
      if (health > GameState.startLives) {
         health = GameState.startLives;
      }
      GameListener.instance.statusBar.refresh();
   }

   /**
    * A ground test with side effects: on success it moves y onto the surface, may update ledgeX
    * and ledgeY, and sets LevelScreen.dieFlag. The three probe columns lie at x, x + 1 and x - 1,
    * all in the tile row holding y, so they differ only at a tile boundary.
    */
   @Override
   public final boolean snapToGround() {
      int tx = (int)(super.x / TileMap.tileSize);
      int ty = (int)(super.y / TileMap.tileSize);
      int txRight = (int)((super.x + 16.0f - 15.0f) / TileMap.tileSize);
      int txLeft = (int)((super.x - 16.0f + 15.0f) / TileMap.tileSize);
      boolean grounded = tileMap.isSolid(tx, ty) || tileMap.isSolid(txRight, ty) || tileMap.isSolid(txLeft, ty);
      if (grounded) {
         // While onMovingPlatform is set, blockingEntityIndex must index an Enemy in
         // tileMap.scene.platforms. The initial -1 would throw.
         if (onMovingPlatform) {
            if (super.y != ((Enemy)tileMap.scene.platforms.get(blockingEntityIndex)).y - 16) {
               tileMap.scene.platforms.get(blockingEntityIndex);
               // Platform states 3 and 1 put y 16 pixels above the platform's y; any other state
               // puts it 12 above.
               if (((Enemy)tileMap.scene.platforms.get(blockingEntityIndex)).state == 3 || ((Enemy)tileMap.scene.platforms.get(blockingEntityIndex)).state == 1) {
                  super.y = ((Enemy)tileMap.scene.platforms.get(blockingEntityIndex)).y - 16;
               } else {
                  super.y = ((Enemy)tileMap.scene.platforms.get(blockingEntityIndex)).y - 12;
               }
            }
         } else if (super.y != TileMap.tileSize * ty + 2) {
            // Snapping to 2 pixels below the row top keeps the foot point inside the solid row, so
            // the next call still finds ground in row ty.
            super.y = TileMap.tileSize * ty + 2;
         }
         if (!onMovingPlatform) {
            // The ledge probe checks 16 pixels to the right first, then to the left, and the first
            // solid tile wins.
            if (isSolidAt(super.x + 16, super.y + 2)) {
               if (ledgeX != super.x + 16) {
                  ledgeX = super.x + 16;
               }
               if (ledgeY != super.y) {
                  ledgeY = super.y;
               }
            } else if (isSolidAt(super.x - 16, super.y + 2)) {
               if (ledgeX != super.x - 16) {
                  ledgeX = super.x - 16;
               }
               if (ledgeY != super.y) {
                  ledgeY = super.y;
               }
            }
         }
         // Set on every successful ground test. enterFall clears it, as does startJump once
         // jumpPower reaches maxJumpPower.
         LevelScreen.dieFlag = true;
      }
      return grounded;
   }

   /**
    * In debugMode a negative delta counts as a gain. The result is clamped to 0..maxBullets (10000).
    */
   public final void addBullets(int delta) {
      if (GameState.debugMode && delta < 0) {
         delta = -delta;
      }
      GameState.bullets += delta;
      if (GameState.bullets < 0) {
         GameState.bullets = 0;
      }
      if (GameState.bullets > maxBullets) {
         GameState.bullets = maxBullets;
      }
   }

   /**
    * Compares GameState.lives with the 99 cap.
    */
   public final boolean hasMaxCoins() {
      return GameState.lives >= maxLives;
   }

   public final int getHealth() {
      return health;
   }

   /**
    * In controlMode 1 only type 0 does anything: the first call enters state 3, with the jump
    * sound gated by jumpCooldown, and every call sets velocityY to maxJumpPower.
    */
   public final void startJump(int jumpType) {
      if (controlMode == 1) {
         if (jumpType == 0) {
            if (state != 3) {
               sprite.reset(9, -1);
               state = 3;
               if (jumpCooldown == -1) {
                  ThrottledSoundManager.playThrottled(11);
                  jumpCooldown = 1;
               }
            }
            airPhase = 0;
            velocityY = maxJumpPower;
            LevelScreen.poseMode = 1;
         }
      } else if (jumpType == 0) {
         // From the ground this starts the jump at jumpPower. In the air, the else branch fires
         // only while rising and only right after a boost, because update(TileMap) lowers
         // velocityY by gravity once per frame. With jumpPower 14 and gravity 2, velocityY 12
         // passes 12 >= 12, so jumpPower becomes 16 and the rise restarts at 16; calls on
         // consecutive frames give 18, 20 and so on, and missing one frame breaks the chain.
         if (snapToGround()) {
            sprite.reset(3, 1);
            state = 3;
            airPhase = 0;
            velocityY = jumpPower;
            LevelScreen.poseMode = 1;
            ThrottledSoundManager.playThrottled(1);
         } else if (airPhase == 0 && velocityY >= jumpPower - gravity) {
            jumpPower += gravity;
            if (jumpPower >= maxJumpPower) {
               LevelScreen.dieFlag = false;
            }
            velocityY = jumpPower;
         }
      } else if (jumpType == 1) {
         // Short jump at shortJumpPower; unlike type 0, it does not test for ground.
         sprite.reset(3, 1);
         state = 3;
         airPhase = 0;
         velocityY = shortJumpPower;
      } else {
         // Any other type is a backward spin jump, with velocityX set to spinSpeed pointing away
         // from the facing direction.
         if (facingLeft) {
            velocityX = spinSpeed;
         } else {
            velocityX = -spinSpeed;
         }
         sprite.reset(3, 1);
         state = 3;
         airPhase = 0;
         velocityY = spinJumpPower;
      }
   }

   public final int getBullets() {
      // In debugMode this reports the cap, whatever the stored count is.
      return GameState.debugMode ? maxBullets : GameState.bullets;
   }

   public final boolean hasMaxScore() {
      return GameState.debugMode || GameState.bullets >= maxBullets;
   }

   /**
    * Any state that calls this switches to state 8 through enterFall as soon as the ground test
    * fails.
    */
   public final void handleAirborne() {
      if (!snapToGround()) {
         enterFall();
         LevelScreen.poseMode = 1;
      }
   }

   public final void moveRight() {
      facingLeft = false;
      // Facing always updates, but the run starts only outside jump state 3 and air-throw state
      // 10.
      if (state != 3 && state != 10) {
         startRun();
      }
   }

   public final void moveLeft() {
      facingLeft = true;
      if (state != 3 && state != 10) {
         startRun();
      }
   }

   // -------------------------------------------------------------------------
   // State entry helpers
   // -------------------------------------------------------------------------

   public final void enterStand() {
      // Off the ground this changes nothing. In mode 1, inAir is set true even when already
      // standing.
      if (snapToGround()) {
         if (state != 0) {
            sprite.reset(0, -1);
            state = 0;
            velocityX = 0;
            if (GameConfig.debug) {
               System.out.println("setStand ===== vX=0 ");
            }
         }
         if (controlMode == 1) {
            inAir = true;
         }
      }
   }

   /**
    * Restarts the one-shot crouch animation 2 even when already crouching.
    */
   public final void enterCrouch() {
      if (state != 2) {
         state = 2;
      }
      sprite.reset(2, 1);
   }

   public final void enterFall() {
      // Entering state 8 zeroes velocityY so the fall starts from rest, unless the caller
      // overwrites it afterwards, as state 3 does.
      if (state != 8) {
         velocityY = 0;
         state = 8;
         airPhase = -1;
         LevelScreen.poseMode = 2;
         if (controlMode == 1) {
            inAir = false;
         }
         LevelScreen.dieFlag = false;
      }
   }

   //-------------------------------------------- projectile THROWING (shoot!) --------------------------------------------


   public final void throwProjectile() {
      if (attackTimer == -1) {   // not currently throwing
         // The bullet is placed 20 pixels ahead of and 16 above app.game.GameState.player's
         // position, and tileMap.ready is set after it is added to tileMap.scene.playerShots.
         PlayerBullet bullet = new PlayerBullet(tileMap, facingLeft);
         if (facingLeft) {
            bullet.setPosition(app.game.GameState.player.x - 20, app.game.GameState.player.y - 16);
         } else {
            bullet.setPosition(app.game.GameState.player.x + 20, app.game.GameState.player.y - 16);
         }
         tileMap.scene.playerShots.add(bullet);
         tileMap.ready = true;
         ThrottledSoundManager.playThrottled(2);
         // On the ground, only standing (to 6) and running (to 7) change state; other grounded
         // states keep their state but still fire. An airborne throw always switches to state 10.
         if (snapToGround()) {
            if (state == 0) {
               sprite.reset(6, 1);
               state = 6;
            } else if (state == 4) {
               sprite.reset(7, 1);
               state = 7;
               if (velocityX == 0) {   // have been standing still
                  if (facingLeft) {
                     velocityX = -maxSpeed;
                  } else {
                     velocityX = maxSpeed;
                  }
               }
            }
         } else {   // in the air
            if (controlMode == 1) {
               sprite.reset(11, 1);
            } else {
               sprite.reset(6, 1);
            }
            state = 10;
         }
         attackTimer = 1;
      } // done starting throw timer
   }

   public final void startLevelFinish() {
      // Only the first call takes effect; later calls do not restart finishPhase.
      if (state != 99) {
         state = 99;
         finishPhase = 0;
         facingLeft = false;
      }
   }

   /**
    * Probes for walls in the columns at x - 16 and x + 16, on the rows at mid-body (y minus half
    * the current frame height) and 10 pixels lower. It returns -1 at once, without clamping, if
    * any platform Enemy overlapping the camera view reports isStompedBy(this). It returns 2 for
    * walls on both sides, also without clamping.
    */
   @Override
   public final int getPinnedSide() {
      int xl = (int)((super.x - 16.0f) / TileMap.tileSize);
      int xr = (int)((super.x + 16.0f) / TileMap.tileSize);
      int yt = (int)((super.y - (sprite.getCurrentFrame().getBounds().height / 2.0f)) / TileMap.tileSize);
      int ym = (int)(((super.y - (sprite.getCurrentFrame().getBounds().height / 2.0f)) + 10.0f) / TileMap.tileSize);
      if (isEnabled()) {
         for (int i = 0; i < tileMap.scene.platforms.size(); i++) {
            if (!((Enemy)tileMap.scene.platforms.get(i)).overlaps(tileMap.cameraX, tileMap.cameraY, tileMap.viewWidth, tileMap.viewHeight)) {
            } else if (((Enemy)tileMap.scene.platforms.get(i)).isStompedBy(this)) {
               return -1;
            }
         }
      }
      if ((tileMap.isWallTile(xl, yt) || tileMap.isWallTile(xl, ym)) && (tileMap.isWallTile(xr, yt) || (tileMap.isWallTile(xr, ym)))) {
         return 2;
      }
      if (tileMap.isWallTile(xl, yt) || tileMap.isWallTile(xl, ym)) {
         // The clamp leaves x - 16 eight pixels short of the wall column's right edge, still
         // inside that column, so later calls keep reporting the wall while the player presses
         // against it. The right clamp likewise leaves x + 16 seven pixels into column xr.
         if (super.x < (xl + 1) * TileMap.tileSize + 8) {
            super.x = (xl + 1) * TileMap.tileSize + 8;
         }
         return 0;
      } else if (tileMap.isWallTile(xr, yt) || tileMap.isWallTile(xr, ym)) {
         if (super.x > TileMap.tileSize * xr + (-9)) {
            super.x = TileMap.tileSize * xr + (-9);
         }
         return 1;
      }
      return -1;
   }
}

/*
 * Plays the level screen's enemies, platforms and blocks under Robolectric with simulated taps and
 * frame steps, checking spawns, movement, stomps, shots, damage and the loss of lives.
 * Host.inLevel opens a stage's first sub-level, Host.level() and Host.hero() reach the running
 * level and player, and level().startLevel switches to another sub-level within the same host.
 * Many loops set the hero's blinkTimer to 10 before each frame so the hero cannot be hurt and long
 * runs are not cut short. Lives and purchases follow saved values such as "Life" and the answer
 * given to Purchase.answerPaidForTests.
 */
package com.game.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.assets.SoundManager;
import app.game.GameState;
import app.game.entity.Creature;
import com.game.core.Analytics;
import com.game.core.Host;
import static com.game.core.Host.hero;
import static com.game.core.Host.level;
import com.game.core.MainGame;
import com.game.core.enemy.BurstShooter;
import com.game.core.enemy.Enemy;
import com.game.core.enemy.FireEnemy;
import com.game.core.enemy.GravityEnemy;
import com.game.core.enemy.TriShooter;
import com.game.core.player.PlayerCharacter;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Analytics.Events.class, Analytics.Game.class})
public class EnemyTest {
    // Set by each test from one of the Host factories before any helper below uses it.
    Host host;

    // Collects everything the level drives into one list in a fixed order: enemies, platforms,
    // coin blocks, bullet blocks and bricks. Because the order is fixed, two calls on an unchanged
    // level line up index by index. The raw ArrayList type lets the five lists be added to the
    // Enemy list unchecked.
    static List<Enemy> all() {
        List<Enemy> all = new ArrayList<>();
        for (ArrayList list : new ArrayList[] {level().enemies, level().platforms, level().coinBlocks, level().bulletBlocks, level().bricks}) {
            all.addAll(list);
        }
        return all;
    }

    // Returns the first object of the given class in that order, or null if the level has none.
    static Enemy first(Class<?> kind) {
        for (Enemy enemy : all()) {
            if (kind.isInstance(enemy)) {
                return enemy;
            }
        }
        return null;
    }

    /** Runs frames while the hero blinks, so nothing hurts it. */
    void blinking(int frames) {
        // The timer is reset before every frame, not just once, so it cannot run out during long
        // waits.
        for (int i = 0; i < frames; i++) {
            hero().blinkTimer = 10;
            host.frames(1);
        }
    }

    void tapSlot(int slot) {
        // Taps 10 pixels inside the slot's top-left corner; HUD slots are measured from the screen
        // center, so the center is added back.
        host.tap(GameState.centerX + level().hud.slots[slot].x + 10, GameState.centerY + level().hud.slots[slot].y + 10);
    }

    @Test
    public void theMapsPlaceEverySpawnTypeAndEachStagesBossWhichAllRunTheirPlay() {
        // Registered in stage 2, so every stage plays.
        host = Host.inLevel(1);
        // The boss kinds for stages 1 to 8, checked on each stage's third sub-level.
        int[] bosses = {19, 14, 21, 20, 13, 18, 17, 15};
        TreeSet<Integer> kinds = new TreeSet<>();
        // Each of the 8 stages with 3 sub-levels, 24 maps in all, is started and given 35 frames
        // to spawn before its objects are recorded.
        for (int stage = 0; stage < 8; stage++) {
            for (int sub = 0; sub < 3; sub++) {
                level().startLevel(stage, sub, false);
                host.frames(35);
                List<float[]> start = new ArrayList<>();
                for (Enemy enemy : all()) {
                    // Gravity enemies are counted under the extra kind 101 in place of their own
                    // kind, so the final check can require them as a separate type.
                    kinds.add(enemy instanceof GravityEnemy ? 101 : enemy.kind);
                    start.add(new float[] {enemy.x, enemy.y});
                }
                if (sub == 2) {
                    assertTrue(kinds.contains(bosses[stage]));
                }
                // The hero stays blinking, so nothing ends the run.
                boolean shot = false;
                for (int i = 0; i < 150; i++) {
                    hero().blinkTimer = 10;
                    // The hero is pushed 8 pixels right each frame at ground height 418 but stops
                    // 40 short of the goal, so the sub-level never finishes and switches away.
                    hero().setPosition(Math.min(hero().x + 8, GameState.goalX - 40), 418);
                    host.frames(1);
                    // A projectile on the level in any of the 150 frames counts as play, even if
                    // nothing moved.
                    shot |= !level().projectiles.isEmpty();
                }
                int moved = 0;
                List<Enemy> now = all();
                // Positions are compared index by index only up to the shorter list, since objects
                // may have been removed; the map name labels the failure.
                for (int i = 0; i < Math.min(start.size(), now.size()); i++) {
                    if (now.get(i).x != start.get(i)[0] || now.get(i).y != start.get(i)[1]) {
                        moved++;
                    }
                }
                assertTrue(level().map.mapName, moved > 0 || shot);
            }
        }
        // Every type the maps must place; 3 is not among them.
        for (int type : new int[] {0, 1, 2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 100, 101}) {
            assertTrue("type " + type, kinds.contains(type));
        }
    }

    @Test
    public void aMovingPlatformCarriesTheHero() {
        host = Host.inLevel(0);
        // The first platform of stage 1's first sub-level has up to 200 frames to pick up the
        // hero.
        Enemy platform = (Enemy) level().platforms.get(0);
        hero().setPosition(platform.x, 418);
        for (int i = 0; i < 200 && !hero().onMovingPlatform; i++) {
            host.frames(1);
        }
        assertTrue(hero().onMovingPlatform);
        // Over 30 frames the carried hero must rise by more than 30 pixels (y shrinks) and end
        // within 4 pixels of 16 above the platform's y.
        float low = hero().y;
        host.frames(30);
        assertTrue(hero().y < low - 30);
        assertEquals(platform.y - 16, hero().y, 4);
    }

    @Test
    public void aBrickHitFromBelowBreaksIntoPiecesAndOpensItsTile() {
        host = Host.inLevel(0);
        Creature brick = (Creature) level().bricks.get(0);
        // The hero stands under the first brick and jumps. The brick leaves the bricks list and 4
        // projectiles appear, its pieces.
        hero().setPosition(brick.x, 418);
        host.frames(1);
        tapSlot(LevelScreen.SLOT_JUMP);
        host.frames(10);
        assertTrue(level().bricks.isEmpty());
        assertEquals(4, level().projectiles.size());
        // The pieces fall off the map and are dropped.
        host.frames(60);
        assertTrue(level().projectiles.isEmpty());
        // Its tile is no longer ground to stand on.
        assertFalse(level().map.isSolidTile(brick.tileX, brick.tileY));
    }

    @Test
    public void aStompFromAboveKnocksAnEnemyOffAndBouncesTheHero() {
        host = Host.inLevel(0);
        Enemy enemy = (Enemy) level().enemies.get(0);
        // Starting 40 pixels above the enemy and forced into a fall, the hero lands on it within
        // 10 frames. The enemy reaches state 7 and the hero state 3, with no health lost.
        hero().setPosition(enemy.x, enemy.y - 40);
        hero().enterFall();
        for (int i = 0; i < 10 && enemy.state != 7; i++) {
            host.frames(1);
        }
        assertEquals(7, enemy.state);
        assertEquals(3, hero().state);
        assertEquals(GameState.player.getHealth(), com.game.core.GameState.startLives);
        // After 60 more frames the knocked enemy is gone from the list.
        host.frames(60);
        assertFalse(level().enemies.contains(enemy));
    }

    @Test
    public void shotsTakeHealthByThePlayersPowerAndStrongerEnemiesTakeMoreHits() {
        host = Host.inLevel(0);
        Enemy enemy = (Enemy) level().enemies.get(0);
        // One shot from 120 pixels away brings the first enemy to state 7 within 20 frames.
        hero().setPosition(enemy.x - 120, 418);
        tapSlot(LevelScreen.SLOT_FIRE);
        host.frames(20);
        assertEquals(7, enemy.state);
        // The first enemy of the third sub-level has 10 hp. One shot takes only 1 of it, so the
        // enemy does not reach state 7.
        level().startLevel(0, 2, false);
        host.frames(35);
        Enemy boss = (Enemy) level().enemies.get(0);
        assertEquals(10, boss.hp);
        hero().setPosition(boss.x - 200, 418);
        // The hero blinks while the boss spawns and while the shot flies, so the boss's attacks
        // cannot hurt it in the meantime.
        blinking(25);
        tapSlot(LevelScreen.SLOT_FIRE);
        blinking(20);
        assertEquals(9, boss.hp);
        assertTrue(boss.state != 7);
    }

    @Test
    public void bossesShootAndBeatingOneWithoutLosingHealthUnlocksItsAchievement() {
        host = Host.inLevel(4);
        level().startLevel(4, 2, false);
        host.frames(35);
        // Stage 5's third sub-level holds a FireEnemy; up to 300 frames are allowed for its first
        // projectile.
        FireEnemy boss = (FireEnemy) first(FireEnemy.class);
        for (int i = 0; i < 300 && level().projectiles.isEmpty(); i++) {
            hero().blinkTimer = 10;
            host.frames(1);
        }
        assertFalse(level().projectiles.isEmpty());
        // The boss's hp is set to 1 and its hit flash is cleared so the next shot finishes it. The
        // hero faces right, toward the boss 150 pixels away.
        boss.hp = 1;
        boss.hitFlashTimer = 0;
        hero().setPosition(boss.x - 150, 418);
        hero().facingLeft = false;
        tapSlot(LevelScreen.SLOT_FIRE);
        blinking(20);
        // Beating this boss unlocks achievement 18, and 19 stays locked.
        assertEquals(7, boss.state);
        assertTrue(Achievements.isUnlocked(18));
        assertFalse(Achievements.isUnlocked(19));
    }

    @Test
    public void theTriShooterStaysWhereItStandsAndTheBurstShooterPacesItsArenaAndDropsItsBurst() {
        host = Host.inLevel(1);
        // A host opened on stage 2 then switches to stage 1's third sub-level. There the
        // TriShooter must stay within 2 pixels of its start for 1000 frames.
        level().startLevel(0, 2, false);
        host.frames(35);
        Enemy tri = first(TriShooter.class);
        float x = tri.x;
        for (int i = 0; i < 1000; i++) {
            hero().blinkTimer = 10;
            host.frames(1);
            assertEquals(x, tri.x, 2);
        }
        level().startLevel(1, 2, false);
        host.frames(35);
        Enemy burst = first(BurstShooter.class);
        // It lands after each burst and paces on to the next one.
        int bursts = 0;
        for (int i = 0, shots = 0; i < 1500 && bursts < 2; i++) {
            hero().blinkTimer = 10;
            host.frames(1);
            // The burst shooter must stay between tiles 7 and 41, that is x from 224 to 1312, in
            // every frame.
            assertTrue(burst.x > 7 * 32 && burst.x < 41 * 32);
            // A rise of 8 or more projectiles within one frame counts as a burst; shots holds the
            // count from the frame before.
            if (level().projectiles.size() >= shots + 8) {
                bursts++;
            }
            shots = level().projectiles.size();
        }
        assertEquals(2, bursts);
    }

    @Test
    public void contactCostsHealthAndTheBlinkingHeroCannotBeHurtAgain() {
        host = Host.inLevel(0);
        Enemy enemy = (Enemy) level().enemies.get(0);
        int health = hero().getHealth();
        // One frame in contact costs 1 health, starts the blink timer and flashes the HUD's "hp"
        // item. The 20 further frames of contact cost nothing more.
        hero().setPosition(enemy.x, enemy.y);
        host.frames(1);
        assertEquals(health - 1, hero().getHealth());
        assertTrue(hero().blinkTimer > 1);
        assertEquals("hp", level().hud.flashItem);
        for (int i = 0; i < 20; i++) {
            hero().setPosition(enemy.x, enemy.y);
            host.frames(1);
        }
        assertEquals(health - 1, hero().getHealth());
    }

    @Test
    public void aFallIntoAGapCostsHealthAndReturnsTheHeroToTheLastGround() {
        host = Host.inLevel(0);
        // Standing at 24*32-20 = 748 for 3 frames records the ledge. Moving to 24*32+16 = 784 puts
        // the hero over the gap.
        hero().setPosition(24 * 32 - 20, 418);
        host.frames(3);
        float ledge = hero().ledgeX;
        hero().setPosition(24 * 32 + 16, 418);
        host.frames(20);
        // The fall costs 1 health, and the hero comes back within 20 pixels of the recorded ledge
        // at ground height 418.
        assertEquals(com.game.core.GameState.startLives - 1, hero().getHealth());
        assertEquals(ledge, hero().x, 20);
        assertEquals(418, hero().y, 0);
    }

    /** The hero runs out of health and falls out of the view. */
    void die() {
        // Drains all health and then steps 60 frames so the death plays out.
        hero().changeHealth(-hero().getHealth());
        host.frames(60);
    }

    @Test
    public void atNoHealthTheHeroHopsOffALifeIsLostAndPlayGoesOn() {
        host = Host.inLevel(0);
        // At zero health the hero enters state 98 and sound 8 plays. After 60 frames the lives
        // have dropped to 4.
        hero().changeHealth(-hero().getHealth());
        host.frames(1);
        assertEquals(98, hero().state);
        assertTrue(SoundManager.sounds[8].isPlaying());
        host.frames(60);
        // Play then resumes with no menu, hero state 0, the starting health and the hero back at
        // ground height.
        assertEquals(4, com.game.core.GameState.lives);
        assertEquals(0, LevelScreen.menuState);
        assertEquals(0, hero().state);
        assertEquals(com.game.core.GameState.startLives, hero().getHealth());
        assertEquals(418, hero().y, 0);
    }

    @Test
    public void withTheLastLifeGoneNoPurchaseEndsTheGameOnTheMap() {
        // A saved "Life" of 1 leaves one life, so a single death opens the no-lives menu. Its
        // button 2 returns to the map and reports the failed level.
        Host.save("Life", 1);
        host = Host.inLevel(0);
        die();
        assertEquals(0, com.game.core.GameState.lives);
        assertEquals(LevelScreen.MENU_NO_LIVES, LevelScreen.menuState);
        host.tap(level().menuButtons[2]);
        assertSame(MainGame.instance.mainMenu, MainGame.instance.currentState);
        assertEquals(7, Host.stageState());
        assertTrue(Analytics.EVENTS.contains("failLevel level1_1"));
    }

    @Test
    public void boughtLivesLetPlayGoOnAndAnUnpaidOfferEndsTheGame() {
        Host.save("Life", 1);
        host = Host.inLevel(0);
        // A direction held when the lives run out is let go.
        host.down(GameState.centerX + level().hud.slots[LevelScreen.SLOT_RIGHT].x + 10, GameState.centerY + level().hud.slots[LevelScreen.SLOT_RIGHT].y + 10);
        die();
        // Menu button 1 buys lives. When paid, the pending purchase clears, play resumes on the
        // level and the lives become 3.
        Purchase.answerPaidForTests(true);
        host.tap(level().menuButtons[1]);
        host.frames(3);
        assertFalse(level().lifePurchasePending);
        assertEquals(0, LevelScreen.menuState);
        assertEquals(0, hero().state);
        assertSame(level(), MainGame.instance.currentState);
        assertEquals(3, com.game.core.GameState.lives);
        // Unpaid the second time, the same button ends on the map and reports buyLifesFailed.
        Purchase.answerPaidForTests(false);
        // Lives are set back to 1 so the next death runs them out again.
        com.game.core.GameState.lives = 1;
        die();
        host.tap(level().menuButtons[1]);
        host.frames(3);
        assertEquals(7, Host.stageState());
        assertTrue(Analytics.EVENTS.contains("buyLifesFailed"));
    }
}

/*
 * Plays the first sub-levels through the HUD and menus under Robolectric: running, jumping,
 * shooting, blocks, the pause menu, goals, and the registration and tutorial prompts. The x and y
 * helpers turn a HUD slot into the screen point at its middle, and hold, tapMenu and the Host tap,
 * down and up calls feed those points to the level as touches. Progress saved before the host is
 * built, such as "level20" for stage 1's sub-level, decides where Host.inLevel starts. Assertions
 * read the static fields of LevelScreen and of the two GameState classes.
 */
package com.game.level;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.assets.SoundManager;
import app.assets.ThrottledSoundManager;
import app.game.GameState;
import com.game.core.Analytics;
import com.game.core.Host;
import static com.game.core.Host.hero;
import static com.game.core.Host.level;
import com.game.core.MainGame;
import com.game.core.player.PlayerCharacter;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Analytics.Events.class, Analytics.Game.class})
public class LevelTest {
    // Set by each test from a Host factory before any helper is called.
    Host host;

    /** The screen point in the middle of a HUD slot. */
    float x(int slot) {
        // HUD slot rectangles are stored relative to the screen center, so the center coordinates
        // are added back before half the width.
        return GameState.centerX + level().hud.slots[slot].x + level().hud.slots[slot].width / 2;
    }

    // Applies the same center offset for the vertical middle.
    float y(int slot) {
        return GameState.centerY + level().hud.slots[slot].y + level().hud.slots[slot].height / 2;
    }

    // Presses for the given number of frames, then releases at the same point.
    void hold(int slot, int frames) {
        host.down(x(slot), y(slot));
        host.frames(frames);
        host.up(x(slot), y(slot));
    }

    void tapMenu(int item) {
        host.tap(level().menuButtons[item]);
    }

    @Test
    public void aLevelStartsOnItsMapWithTheHeroAtTheStartItsMusicAndItsReport() {
        // Stage 1's first sub-level loads level1_1.map with the hero at (64, 418), music sound 1
        // playing and the startLevel event recorded.
        host = Host.inLevel(0);
        assertSame(level(), MainGame.instance.currentState);
        assertEquals("level1_1.map", level().map.mapName);
        assertEquals(64, hero().x, 0);
        assertEquals(418, hero().y, 0);
        assertTrue(SoundManager.sounds[1].isPlaying());
        assertTrue(Analytics.EVENTS.contains("startLevel level1_1"));
        assertEquals(0, LevelScreen.worldIndex);
        assertEquals(0, LevelScreen.levelIndex);
    }

    @Test
    public void holdingRightRunsTheHeroAndTheCameraFollowsWithinTheMap() {
        host = Host.inLevel(0);
        float enemyX = ((app.game.entity.Creature) level().enemies.get(0)).x;
        // While it is held, the right slot is stored as heldDirection. After 40 frames the camera
        // sits 400 pixels behind the hero, never below 0, and the first enemy has moved.
        host.down(x(LevelScreen.SLOT_RIGHT), y(LevelScreen.SLOT_RIGHT));
        assertEquals(LevelScreen.SLOT_RIGHT, LevelScreen.heldDirection);
        host.frames(40);
        assertTrue(hero().x > 200);
        assertEquals(Math.max(0, (int) hero().x - 400), level().map.cameraX);
        assertNotEquals(enemyX, ((app.game.entity.Creature) level().enemies.get(0)).x);
        // Letting go stops the hero.
        host.up(x(LevelScreen.SLOT_RIGHT), y(LevelScreen.SLOT_RIGHT));
        assertEquals(0, LevelScreen.heldDirection);
        // Two frames let the hero come to rest before its x is compared with its x ten frames
        // later.
        host.frames(2);
        float stopped = hero().x;
        host.frames(10);
        assertEquals(stopped, hero().x, 0);
        // The map's left edge holds the camera.
        host.down(x(LevelScreen.SLOT_LEFT), y(LevelScreen.SLOT_LEFT));
        host.frames(80);
        assertEquals(0, level().map.cameraX);
    }

    @Test
    public void holdingLeftAtTheStartStopsTheHeroAtTheMapsEdgeWithNoHealthLost() {
        host = Host.inLevel(0);
        int health = hero().getHealth();
        // Holding left for 120 frames from x 64 stops the hero at no less than 32, still on the
        // ground and unhurt.
        hold(LevelScreen.SLOT_LEFT, 120);
        assertTrue(hero().x >= 32);
        assertEquals(418, hero().y, 0);
        assertEquals(health, hero().getHealth());
    }

    @Test
    public void aHeldJumpRisesHigherThanATap() {
        host = Host.inLevel(0);
        float top = 418;
        // A tap and a hold are each followed for 30 frames, taking the highest point as the
        // smallest y. The held jump must top the tapped one by over 20 pixels and stay above y 0.
        host.tap(x(LevelScreen.SLOT_JUMP), y(LevelScreen.SLOT_JUMP));
        for (int i = 0; i < 30; i++) {
            host.frames(1);
            top = Math.min(top, hero().y);
        }
        float held = 418;
        host.down(x(LevelScreen.SLOT_JUMP), y(LevelScreen.SLOT_JUMP));
        for (int i = 0; i < 30; i++) {
            host.frames(1);
            held = Math.min(held, hero().y);
        }
        assertTrue(top < 418);
        assertTrue(held < top - 20);
        assertTrue(held > 0);
    }

    @Test
    public void aShotCostsABulletAndWithNoneLeftOnlyTheEmptySoundPlays() {
        host = Host.inLevel(0);
        // One shot adds a player shot, takes the bullets from 200 to 199 and records "use bullet".
        host.tap(x(LevelScreen.SLOT_FIRE), y(LevelScreen.SLOT_FIRE));
        assertEquals(1, level().playerShots.size());
        assertEquals(199, hero().getBullets());
        assertTrue(Analytics.EVENTS.contains("use bullet"));
        // After the 199 remaining bullets are removed and 20 frames pass, a shot adds nothing and
        // only raises the play count of throttled sound 15 by one.
        hero().addBullets(-199);
        host.frames(20);
        int empty = ThrottledSoundManager.sounds[15].getPlayCount();
        int shots = level().playerShots.size();
        host.tap(x(LevelScreen.SLOT_FIRE), y(LevelScreen.SLOT_FIRE));
        assertEquals(shots, level().playerShots.size());
        assertEquals(empty + 1, ThrottledSoundManager.sounds[15].getPlayCount());
    }

    @Test
    public void keysMoveTheHeroAndResumingReleasesHeldControls() {
        host = Host.inLevel(0);
        // Key code 22 is the directional pad's right key, which runs the hero. Pausing and
        // resuming the activity then lets go of it, leaving no held direction and hero state 0.
        host.activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, 22));
        host.frames(20);
        assertTrue(hero().x > 100);
        host.pause();
        host.resume();
        assertEquals(0, LevelScreen.heldDirection);
        assertEquals(0, hero().state);
    }

    @Test
    public void blocksHitFromBelowReleasePickupsThatCountAndStayCollectedWhenContinued() {
        host = Host.inLevel(0);
        // The jump at x 272 opens a coin block: one coin, spawn flag A 0 set, block removed. The
        // jump at x 368 gives 5 bullets, raising the count from 200 to 205.
        hero().setPosition(272, 418);
        host.tap(x(LevelScreen.SLOT_JUMP), y(LevelScreen.SLOT_JUMP));
        host.frames(40);
        assertEquals(1, LevelScreen.money);
        assertTrue(LevelScreen.spawnFlagsA[0]);
        assertTrue(level().coinBlocks.isEmpty());
        hero().setPosition(368, 418);
        host.frames(10);
        host.tap(x(LevelScreen.SLOT_JUMP), y(LevelScreen.SLOT_JUMP));
        host.frames(40);
        assertEquals(205, hero().getBullets());
        assertTrue(Analytics.EVENTS.contains("bonus bullet 5"));
        // Back to the map and on with the same level: the coin block stays taken.
        host.tap(x(LevelScreen.SLOT_PAUSE), y(LevelScreen.SLOT_PAUSE));
        tapMenu(1);
        assertEquals(7, Host.stageState());
        host.mapStage(0);
        host.option(0, 1);
        host.frames(35);
        assertTrue(level().coinBlocks.isEmpty());
        assertTrue(level().bulletBlocks.isEmpty());
    }

    @Test
    public void thePauseMenuContinuesGoesToTheShopAndBackOrToTheMap() {
        host = Host.inLevel(0);
        // The pause menu holds the hero in place even against a held right. Item 0 resumes play,
        // and item 2 opens the shop (state 6), whose back button returns to the level with no
        // menu.
        host.tap(x(LevelScreen.SLOT_PAUSE), y(LevelScreen.SLOT_PAUSE));
        assertEquals(LevelScreen.MENU_PAUSE, LevelScreen.menuState);
        float x = hero().x;
        host.down(x(LevelScreen.SLOT_RIGHT), y(LevelScreen.SLOT_RIGHT));
        host.frames(10);
        assertEquals(x, hero().x, 0);
        host.up(x(LevelScreen.SLOT_RIGHT), y(LevelScreen.SLOT_RIGHT));
        tapMenu(0);
        assertEquals(0, LevelScreen.menuState);
        host.tap(x(LevelScreen.SLOT_PAUSE), y(LevelScreen.SLOT_PAUSE));
        tapMenu(2);
        assertSame(MainGame.instance.mainMenu, MainGame.instance.currentState);
        assertEquals(6, Host.stageState());
        host.shopButton(5);
        assertSame(level(), MainGame.instance.currentState);
        assertEquals(0, LevelScreen.menuState);
    }

    @Test
    public void reachingTheGoalStoresProgressAndGoesOnToTheNextSubLevel() {
        host = Host.inLevel(0);
        // Starting 20 pixels short of the goal, 60 frames of running finish the first sub-level
        // and move on to index 1. Stage 1's saved sub-level and health are stored, and totalStars
        // equals the health kept.
        hero().setPosition(GameState.goalX - 20, 418);
        host.down(x(LevelScreen.SLOT_RIGHT), y(LevelScreen.SLOT_RIGHT));
        host.frames(60);
        assertEquals(1, LevelScreen.levelIndex);
        assertEquals(1, com.game.core.GameState.savedSubLevels[0]);
        assertEquals(hero().getHealth(), com.game.core.GameState.savedHealth[0]);
        assertEquals(hero().getHealth(), com.game.core.GameState.totalStars);
        assertTrue(Analytics.EVENTS.contains("finishLevel level1_1"));
        assertTrue(Analytics.EVENTS.contains("startLevel level1_2"));
    }

    @Test
    public void clearingAStagesLastSubLevelOpensTheNextStageOnTheMap() {
        // With stage 1 saved at sub-level 2, reaching the goal clears the stage. The game returns
        // to the map with stage 1 state 1 and stage 2 state 0, the saved sub-level reset,
        // achievement 0 unlocked and stage index 1 selected.
        Host.save("level20", 2);
        host = Host.inLevel(0);
        assertEquals(2, LevelScreen.levelIndex);
        hero().setPosition(GameState.goalX - 20, 418);
        host.down(x(LevelScreen.SLOT_RIGHT), y(LevelScreen.SLOT_RIGHT));
        host.frames(60);
        assertSame(MainGame.instance.mainMenu, MainGame.instance.currentState);
        assertEquals(7, Host.stageState());
        assertEquals(1, com.game.core.GameState.stageStates[0]);
        assertEquals(0, com.game.core.GameState.stageStates[1]);
        assertEquals(0, com.game.core.GameState.savedSubLevels[0]);
        assertTrue(Achievements.isUnlocked(0));
        assertEquals(1, MainGame.instance.mainMenu.selectedStage);
    }

    @Test
    public void clearingTheLastStagePlaysTheEnding() {
        // Clearing stage 8's last sub-level puts the menu screen in state 9 and marks stage 8 as
        // state 1.
        Host.save("level27", 2);
        host = Host.inLevel(7);
        hero().setPosition(GameState.goalX - 20, 418);
        host.down(x(LevelScreen.SLOT_RIGHT), y(LevelScreen.SLOT_RIGHT));
        host.frames(60);
        assertEquals(9, Host.stageState());
        assertEquals(1, com.game.core.GameState.stageStates[7]);
    }

    @Test
    public void anUnregisteredPlayerIsAskedToRegisterBeyondTheFirstStage() {
        // With 1 saved in "level0" and 0 in "level1", stage 2 opens for an unregistered host.
        // Continuing there (option 1, 1) stops on the register menu, where a held right does not
        // move the hero.
        Host.save("level0", 1);
        Host.save("level1", 0);
        host = Host.onTheMap();
        host.mapStage(1);
        host.option(1, 1);
        host.frames(35);
        assertEquals(LevelScreen.MENU_REGISTER, LevelScreen.menuState);
        float x = hero().x;
        host.down(x(LevelScreen.SLOT_RIGHT), y(LevelScreen.SLOT_RIGHT));
        host.frames(10);
        host.up(x(LevelScreen.SLOT_RIGHT), y(LevelScreen.SLOT_RIGHT));
        assertEquals(x, hero().x, 0);
        // An unpaid registration fails and sends the player back to the map.
        tapMenu(1);
        host.frames(3);
        assertFalse(com.game.core.GameState.musicOn);
        assertTrue(Analytics.EVENTS.contains("gameRegisterFailed"));
        assertEquals(7, Host.stageState());
        host.mapStage(1);
        host.option(1, 1);
        host.frames(35);
        Purchase.answerPaidForTests(true);
        tapMenu(1);
        host.frames(3);
        assertTrue(com.game.core.GameState.musicOn);
        assertEquals(0, LevelScreen.menuState);
    }

    @Test
    public void theTutorialAndTheTapToContinueWaitHoldPlayUntilATap() {
        // A saved "level0" of 0 shows the tutorial menu on stage 1, and a tap at (400, 240)
        // dismisses it.
        Host.save("level0", 0);
        host = Host.onTheMap();
        host.mapStage(0);
        host.option(0, 1);
        host.frames(35);
        assertEquals(LevelScreen.MENU_TUTORIAL, LevelScreen.menuState);
        host.tap(400, 240);
        assertEquals(0, LevelScreen.menuState);
        // After a pause and resume, the first press of right leaves the hero at 64, and only the
        // press that follows moves it.
        host.pause();
        host.resume();
        host.down(x(LevelScreen.SLOT_RIGHT), y(LevelScreen.SLOT_RIGHT));
        host.frames(10);
        assertEquals(64, hero().x, 0);
        host.up(x(LevelScreen.SLOT_RIGHT), y(LevelScreen.SLOT_RIGHT));
        host.down(x(LevelScreen.SLOT_RIGHT), y(LevelScreen.SLOT_RIGHT));
        host.frames(10);
        assertTrue(hero().x > 64);
    }
}

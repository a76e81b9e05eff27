/*
 * Robolectric tests of the main menu's touch and key handling, with analytics recorded through the
 * shadows. The menu states checked here are 1 menu, 2 help, 4 achievements, 7 world map and 9
 * opening story. A button fires only when a single finger is released on it, and firing plays the
 * click sound, records a click event and changes the state. The last test restarts the app with
 * stage 1 saved open to show that Start then skips the story.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.assets.SoundManager;
import app.assets.ThrottledSoundManager;
import app.game.GameState;
import app.sprite.SpriteBox;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Analytics.Events.class, Analytics.Game.class})
public class MainMenuTest {
    // JUnit builds a new instance for each test, so every test gets a freshly started app and the
    // menu from that start.
    Host host = new Host();
    StageScreen menu = MainGame.instance.mainMenu;

    @Test
    public void aButtonFiresWhenReleasedInsideWithClickAndEvent() {
        // The play count is taken first, so the check below can demand exactly one more click
        // sound.
        int clicks = ThrottledSoundManager.sounds[0].getPlayCount();
        SpriteBox start = menu.menuButtons[0];
        SpriteBox achievements = menu.menuButtons[1];
        // The points sit 10 pixels inside the button's top-left corner, so the press marks button
        // 0 (Start).
        host.down(start.x + 10, start.y + 10);
        assertEquals(0, menu.touchedIndex);
        // The mark follows the finger to the button it is released on.
        host.drag(achievements.x + 10, achievements.y + 10);
        assertEquals(1, menu.touchedIndex);
        host.up(achievements.x + 10, achievements.y + 10);
        // The release landed on the achievements button, so that button fired and opened its page
        // (state 4); the index of -1 means no button is marked.
        assertEquals(4, StageScreen.state);
        assertEquals(-1, menu.touchedIndex);
        assertTrue(Analytics.EVENTS.contains("click_achievement"));
        assertEquals(clicks + 1, ThrottledSoundManager.sounds[0].getPlayCount());
    }

    @Test
    public void aReleaseOutsideOrASecondFingerFiresNothing() {
        SpriteBox help = menu.menuButtons[3];
        // This is a release off the button, then a second finger down off the button, then a
        // second finger on the same button. None of the three may open help.
        host.down(help.x + 10, help.y + 10);
        host.drag(20, 20);
        host.up(20, 20);
        host.twoFingers(help.x + 10, help.y + 10, 20, 20);
        host.twoFingers(help.x + 10, help.y + 10, help.x + 15, help.y + 10);
        assertEquals(1, StageScreen.state);
        assertFalse(Analytics.EVENTS.contains("click_help"));
    }

    @Test
    public void keysOnTheMenuLeaveTheLevelAlone() {
        // Up, center and menu are level keys; on the menu they must neither change the menu state
        // nor open a level menu (menuState stays 0).
        host.key(android.view.KeyEvent.KEYCODE_DPAD_UP);
        host.key(android.view.KeyEvent.KEYCODE_DPAD_CENTER);
        host.key(android.view.KeyEvent.KEYCODE_MENU);
        assertEquals(1, StageScreen.state);
        assertEquals(0, com.game.level.LevelScreen.menuState);
    }

    @Test
    public void theMusicSwitchSilencesAndRestoresSound() {
        SpriteBox music = menu.menuButtons[2];
        host.tap(music);
        assertFalse(GameState.soundEnabled);
        assertFalse(SoundManager.sounds[0].isPlaying());
        int clicks = ThrottledSoundManager.sounds[0].getPlayCount();
        // With sound off, a throttled play does not count, so the play count is unchanged.
        ThrottledSoundManager.playThrottled(0);
        assertEquals(clicks, ThrottledSoundManager.sounds[0].getPlayCount());
        host.tap(music);
        assertTrue(GameState.soundEnabled);
        assertTrue(SoundManager.sounds[0].isPlaying());
        // Each of the two taps records its own "click_music" event.
        assertEquals(2, java.util.Collections.frequency(Analytics.EVENTS, "click_music"));
    }

    @Test
    public void theHelpPageClosesOnAnyReleaseAndFeedbackOpensTheFeedbackScreen() {
        host.tap(menu.menuButtons[3]);
        assertEquals(2, StageScreen.state);
        assertTrue(Analytics.EVENTS.contains("click_help"));
        // This point is not on any button, yet the release still closes help.
        host.tap(700, 60);
        assertEquals(1, StageScreen.state);
        FeedbackAgent.CALLS.clear();
        host.tap(menu.menuButtons[4]);
        assertTrue(FeedbackAgent.CALLS.contains("FeedbackAgent.startFeedbackActivity"));
    }

    @Test
    public void theAchievementsPageTurnsOnALongSwipeAndGoesBack() {
        host.tap(menu.menuButtons[1]);
        assertEquals(4, StageScreen.state);
        // A 30-pixel upward swipe leaves the page alone, while a 100-pixel one turns to page 1. A
        // 120-pixel downward swipe turns back, so the threshold lies above 30 and at most 100
        // pixels.
        host.down(400, 300);
        host.drag(400, 270);
        host.up(400, 270);
        assertEquals(0, menu.achievePage);
        host.down(400, 300);
        host.drag(400, 200);
        host.up(400, 200);
        assertEquals(1, menu.achievePage);
        host.down(400, 200);
        host.drag(400, 320);
        host.up(400, 320);
        assertEquals(0, menu.achievePage);
        // The first achievement box is the back button, which returns to state 1.
        host.tap(menu.achieveButtons[0]);
        assertEquals(1, StageScreen.state);
    }

    @Test
    public void startPlaysTheOpeningStoryOnTheFirstRunAndItsCloseBoxOpensTheMap() {
        // No stage is saved open in this run, so Start plays the opening story (state 9) rather
        // than showing the map.
        host.tap(menu.menuButtons[0]);
        assertEquals(9, StageScreen.state);
        assertTrue(Analytics.EVENTS.contains("click_start"));
        // A tap anywhere turns the story to page 1.
        host.tap(400, 240);
        assertEquals(1, menu.animationFrame);
        // Pages also turn by themselves every 150 frames.
        host.frames(150);
        int last = menu.animationSprite.sheet.animations[0].frames.length - 1;
        assertEquals(last, menu.animationFrame);
        // The story's first box closes it and opens the world map (state 7).
        host.tap(menu.animationBoxes[0]);
        assertEquals(7, StageScreen.state);
    }

    @Test
    public void startGoesStraightToTheMapOnceStageOneIsOpen() {
        // The first activity is destroyed before stage 1 is stored, so the new start reads it as
        // saved by an earlier run.
        host.controller.pause().stop().destroy();
        RuntimeEnvironment.getApplication().getSharedPreferences("LannoRix", Context.MODE_PRIVATE).edit().putInt("level0", 0).commit();
        Host again = new Host();
        // The menu is fetched again after the restart instead of using the field taken at the
        // first start.
        StageScreen menu = MainGame.instance.mainMenu;
        again.tap(menu.menuButtons[0]);
        assertEquals(7, StageScreen.state);
    }
}

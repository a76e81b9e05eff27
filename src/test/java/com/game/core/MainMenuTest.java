package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.assets.SoundManager;
import app.assets.ThrottledSoundManager;
import app.game.GameState;
import app.sprite.AnimationFrame;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Analytics.Events.class, Analytics.Game.class})
public class MainMenuTest {
    Host host = new Host();
    StageScreen menu = MainGame.instance2.mainMenu;

    static float cx(AnimationFrame box) {
        return box.x + box.width / 2;
    }

    static float cy(AnimationFrame box) {
        return box.y + box.height / 2;
    }

    void tap(AnimationFrame box) {
        host.tap(cx(box), cy(box));
    }

    @Test
    public void aButtonFiresWhenReleasedInsideWithClickAndEvent() {
        int clicks = ThrottledSoundManager.sounds[0].getPlayCount();
        AnimationFrame start = menu.menuButtons[0];
        AnimationFrame achievements = menu.menuButtons[1];
        host.down(cx(start), cy(start));
        assertEquals(0, menu.touchedIndex);
        // The mark follows the finger to the button it is released on.
        host.drag(cx(achievements), cy(achievements));
        assertEquals(1, menu.touchedIndex);
        host.up(cx(achievements), cy(achievements));
        assertEquals(4, StageScreen.state);
        assertEquals(-1, menu.touchedIndex);
        assertTrue(Analytics.EVENTS.contains("click_achievement"));
        assertEquals(clicks + 1, ThrottledSoundManager.sounds[0].getPlayCount());
    }

    @Test
    public void aReleaseOutsideOrASecondFingerFiresNothing() {
        AnimationFrame help = menu.menuButtons[3];
        host.down(cx(help), cy(help));
        host.drag(20, 20);
        host.up(20, 20);
        host.twoFingers(cx(help), cy(help), 20, 20);
        host.twoFingers(cx(help), cy(help), cx(help) + 5, cy(help));
        assertEquals(1, StageScreen.state);
        assertTrue(Analytics.EVENTS.isEmpty());
    }

    @Test
    public void theMusicSwitchSilencesAndRestoresSound() {
        AnimationFrame music = menu.menuButtons[2];
        tap(music);
        assertFalse(GameState.ready);
        assertFalse(SoundManager.sounds[0].isPlaying());
        int clicks = ThrottledSoundManager.sounds[0].getPlayCount();
        ThrottledSoundManager.playThrottled(0);
        assertEquals(clicks, ThrottledSoundManager.sounds[0].getPlayCount());
        tap(music);
        assertTrue(GameState.ready);
        assertTrue(SoundManager.sounds[0].isPlaying());
        assertEquals(2, java.util.Collections.frequency(Analytics.EVENTS, "click_music"));
    }

    @Test
    public void theHelpPageClosesOnAnyReleaseAndFeedbackOpensTheFeedbackScreen() {
        tap(menu.menuButtons[3]);
        assertEquals(2, StageScreen.state);
        assertTrue(Analytics.EVENTS.contains("click_help"));
        host.tap(700, 60);
        assertEquals(1, StageScreen.state);
        FeedbackAgent.CALLS.clear();
        tap(menu.menuButtons[4]);
        assertTrue(FeedbackAgent.CALLS.contains("FeedbackAgent.startFeedbackActivity"));
    }

    @Test
    public void theAchievementsPageTurnsOnALongSwipeAndGoesBack() {
        tap(menu.menuButtons[1]);
        assertEquals(4, StageScreen.state);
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
        tap(menu.achieveButtons[0]);
        assertEquals(1, StageScreen.state);
    }

    @Test
    public void startPlaysTheOpeningStoryOnTheFirstRunAndItsCloseBoxOpensTheMap() {
        tap(menu.menuButtons[0]);
        assertEquals(9, StageScreen.state);
        assertTrue(Analytics.EVENTS.contains("click_start"));
        host.tap(400, 240);
        assertEquals(1, menu.animationFrame);
        // Pages also turn by themselves every 150 frames.
        host.frames(150);
        int last = menu.animationSprite.sheet.animations[0].frames.length - 1;
        assertEquals(last, menu.animationFrame);
        tap(menu.animationFrames[0]);
        assertEquals(7, StageScreen.state);
    }

    @Test
    public void startGoesStraightToTheMapOnceStageOneIsOpen() {
        host.controller.pause().stop().destroy();
        RuntimeEnvironment.getApplication().getSharedPreferences("LannoRix", Context.MODE_PRIVATE).edit().putInt("level0", 0).commit();
        Host again = new Host();
        StageScreen menu = MainGame.instance2.mainMenu;
        again.tap(cx(menu.menuButtons[0]), cy(menu.menuButtons[0]));
        assertEquals(7, StageScreen.state);
    }
}

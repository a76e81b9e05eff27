/*
 * Robolectric tests of the activity's life with the analytics shadows installed: the first start,
 * the back-key exit dialog, pause and resume, and progress kept across a restart. Each test builds
 * a Host, which resets the static game state and starts LannoRixActivity. Game state lives in
 * static fields that outlive an activity, so a restart test must overwrite those fields before
 * starting again. That proves the values came back from saved preferences.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;

import com.game.level.Achievements;
import com.game.level.LevelScreen;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Analytics.Events.class, Analytics.Game.class})
public class AppLifeTest {
    @Test
    public void startingInitialisesBillingAnalyticsUpdateAndFeedbackAndPrintsTheDevice() {
        // The agents' CALLS collections are static and fill up across tests, so they are emptied
        // before the start that this test inspects.
        UmengUpdateAgent.CALLS.clear();
        FeedbackAgent.CALLS.clear();
        // System.out is swapped for a buffer during the start to capture the device line that
        // startup prints; the finally block restores it even if the start throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            new Host();
        } finally {
            System.setOut(out);
        }
        assertEquals("初始化：初始化结果：初始化成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Analytics.EVENTS.contains("init"));
        assertTrue(Analytics.EVENTS.contains("onResume"));
        assertTrue(UmengUpdateAgent.CALLS.contains("UmengUpdateAgent.update"));
        assertTrue(FeedbackAgent.CALLS.contains("FeedbackAgent.sync"));
        assertTrue(printed.toString().contains("设备信息:{\"mac\""));
    }

    @Test
    public void backSavesAsksToExitAndNoPlaysOnAfterATap() {
        // Opens stage 1 and continues into it, so the back key below acts inside a level.
        Host host = Host.inLevel(0);
        LevelScreen.money = 7;
        Achievements.unlocked[13] = true;
        // Back saves the coins to the "LannoRix" preferences and the unlocked achievement to
        // "LannoRixAchievement" before asking whether to exit.
        host.key(KeyEvent.KEYCODE_BACK);
        assertEquals(7, Host.saved().getInt("Money", 0));
        assertTrue(host.activity.getSharedPreferences("LannoRixAchievement", 0).getBoolean("achievementBoolean13", false));
        assertEquals("是否退出游戏", shadowOf().getMessage().toString());
        host.dialogButton(DialogInterface.BUTTON_NEGATIVE);
        // After "no" the dialog closes, but the level stays frozen: the held right key moves the
        // hero not at all over 10 frames.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        float x = app.game.GameState.player.x;
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.frames(10);
        assertEquals(x, app.game.GameState.player.x, 0);
        host.tap(400, 240);
        // Only a key-down is sent, so the key counts as held through the 10 frames that follow,
        // and the hero moves right once the tap has resumed play.
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        host.frames(10);
        assertTrue(app.game.GameState.player.x > x);
        host.key(KeyEvent.KEYCODE_BACK);
        host.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // "Yes" ends the process, which Robolectric records for the current pid.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    // Returns the shadow of the latest dialog so its message text can be read.
    static org.robolectric.shadows.ShadowAlertDialog shadowOf() {
        return org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void pauseAndResumeReportTheSessionAndTheGameWaitsForATap() {
        // Enters stage 1 first, so the resume below lands inside a level.
        Host host = Host.inLevel(0);
        // Cleared after the level start so that only the pause and resume events are checked.
        Analytics.EVENTS.clear();
        host.pause();
        assertTrue(Analytics.EVENTS.contains("onPause"));
        host.resume();
        assertTrue(Analytics.EVENTS.contains("onResume"));
        float x = app.game.GameState.player.x;
        host.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        host.frames(10);
        // The hero still has not moved after resume: play waits for a tap, as it does after the
        // exit dialog.
        assertEquals(x, app.game.GameState.player.x, 0);
    }

    @Test
    public void progressSurvivesARestart() {
        // Stage 2, so that hero, lives and bullets exist to be changed and saved.
        Host host = Host.inLevel(1);
        GameState.stageStates[2] = 0;
        GameState.savedSubLevels[0] = 2;
        GameState.savedHealth[0] = 1;
        GameState.lives = 3;
        GameState.startLives = 5;
        GameState.paused = true;
        GameState.debugMode = true;
        GameState.totalStars = 12;
        LevelScreen.money = 9;
        app.game.GameState.player.addBullets(-50);
        Achievements.unlocked[12] = true;
        GameState.chosenCharacter = 2;
        MainGame.instance.uiManager.setCharacter(2);
        // The character choice is saved directly, and the back key that follows saves the rest.
        host.activity.saveCharacter();
        host.key(KeyEvent.KEYCODE_BACK);
        host.controller.pause().stop().destroy();
        // Set after the save and before the restart, so the later check for 0 can pass only if the
        // value was read back from storage.
        GameState.stageStates[2] = -1;
        Host again = new Host();
        assertEquals(0, GameState.stageStates[2]);
        assertEquals(2, GameState.savedSubLevels[0]);
        assertEquals(1, GameState.savedHealth[0]);
        assertEquals(3, GameState.lives);
        assertEquals(5, GameState.startLives);
        assertTrue(GameState.paused);
        assertTrue(GameState.debugMode);
        // Never set in this test, so this checks the value that comes back after a restart.
        assertTrue(GameState.musicOn);
        assertEquals(12, GameState.totalStars);
        assertEquals(9, LevelScreen.money);
        assertTrue(Achievements.isUnlocked(12));
        assertSame(MainGame.instance.uiManager.heroes[2], app.game.GameState.player);
        // With stage 1 saved open, Start goes straight to the world map (state 7).
        again.tap(MainGame.instance.mainMenu.menuButtons[0]);
        assertEquals(7, StageScreen.state);
    }
}

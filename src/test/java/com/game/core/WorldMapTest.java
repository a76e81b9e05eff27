/*
 * Walks the world map with simulated taps under Robolectric: the stage nodes, the continue and
 * restart options of an open stage, the character heads and the locked panda. Host.onTheMap gives
 * a map past the first visit, while new Host starts at the main menu. Values saved with Host.save
 * before the host is built become the progress the map reads, such as the saved sub-level of stage
 * 1 in "level20" and its health in "levelhp0". Assertions read the static StageScreen.state (1
 * menu, 7 map, 8 stage options, 9 animation) and the analytics events recorded by the shadowed
 * classes.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.game.LoadProgress;
import com.game.level.LevelScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Analytics.Events.class, Analytics.Game.class})
public class WorldMapTest {
    // The map is one state of the same shared screen that also draws the shop.
    static StageScreen map() {
        return MainGame.instance.mainMenu;
    }

    @Test
    public void onTheFirstVisitOnlyStageOneAnswers() {
        // A fresh host begins on the main menu. Menu button 0 starts the intro, and each tap on
        // the first animation box advances it for as long as the state stays 9.
        Host host = new Host();
        host.tap(map().menuButtons[0]);
        while (StageScreen.state == 9) {
            host.tap(map().animationBoxes[0]);
        }
        assertEquals(7, StageScreen.state);
        // On the first visit, stage 2 (button 32) and back (button 28) both leave the state at 7.
        // Only stage 1 (button 31) opens its options, state 8, and its stage state stays 0.
        host.tap(map().stageButtons[32]);
        host.tap(map().stageButtons[28]);
        assertEquals(7, StageScreen.state);
        host.tap(map().stageButtons[31]);
        assertEquals(8, StageScreen.state);
        assertEquals(0, GameState.stageStates[0]);
    }

    @Test
    public void anOpenStageShowsItsOptionsALockedOneNothingAndBackGoesToTheMenu() {
        Host host = Host.onTheMap();
        host.tap(map().stageButtons[32]);
        assertEquals(7, StageScreen.state);
        assertTrue(Analytics.EVENTS.contains("click_level2"));
        host.tap(map().stageButtons[31]);
        assertEquals(8, StageScreen.state);
        assertTrue(Analytics.EVENTS.contains("click_level1"));
        // Opening a stage moves the map player onto that stage's node.
        assertEquals(map().nodePoints[0].x, map().playerX, 0);
        // Without saved progress only continue is offered.
        assertEquals(false, map().restartAllowed);
        // Thirty frames let the options show, and then a tap at (20, 300) returns to the map; back
        // then leads to state 1.
        host.frames(30);
        host.tap(20, 300);
        assertEquals(7, StageScreen.state);
        host.tap(map().stageButtons[28]);
        assertEquals(1, StageScreen.state);
    }

    @Test
    public void continueStartsTheSavedSubLevelWithTheSavedHealthAfterTheLoadingScreen() {
        // A saved sub-level of 1 and health of 1 for stage 1 make restart available and let
        // continue (option 0, 1) resume from there.
        Host.save("level20", 1);
        Host.save("levelhp0", 1);
        Host host = Host.onTheMap();
        host.tap(map().stageButtons[31]);
        assertTrue(map().restartAllowed);
        host.option(0, 1);
        // Continue first shows the loading screen held by uiManager. After 12 frames the progress
        // reaches 100, and sub-level index 1 (reported as level1_2) starts with health 1.
        assertSame(MainGame.instance.uiManager, MainGame.instance.currentState);
        assertTrue(LoadProgress.loadProgress < 100);
        host.frames(12);
        assertEquals(100, LoadProgress.loadProgress);
        assertEquals(1, LevelScreen.levelIndex);
        assertEquals(1, app.game.GameState.player.getHealth());
        assertTrue(Analytics.EVENTS.contains("click_continueLevel"));
        assertTrue(Analytics.EVENTS.contains("startLevel level1_2"));
        assertEquals(1, StageScreen.state);
    }

    @Test
    public void restartBeginsTheStageAgainWithTheTutorialOnTheFirstStart() {
        // Restart (option 0, 0) resets the saved sub-level 2 to 0, starts with the starting lives
        // as health and shows the tutorial, menu state 4.
        Host.save("level20", 2);
        Host host = Host.onTheMap();
        host.tap(map().stageButtons[31]);
        host.option(0, 0);
        assertEquals(0, LevelScreen.worldIndex);
        assertEquals(0, LevelScreen.levelIndex);
        assertEquals(0, GameState.savedSubLevels[0]);
        assertEquals(GameState.startLives, app.game.GameState.player.getHealth());
        assertEquals(4, LevelScreen.menuState);
        assertTrue(Analytics.EVENTS.contains("click_restartLevel"));
    }

    @Test
    public void aHeadChoosesTheCharacterAndTheNextStartRestoresIt() {
        // Buttons 41 and 40 are the panda and green heads. Choosing the panda sets character 2 and
        // makes uiManager.heroes[2] the player.
        Host.save("Panda", true);
        Host host = Host.onTheMap();
        host.tap(map().stageButtons[41]);
        assertEquals(2, GameState.chosenCharacter);
        assertSame(MainGame.instance.uiManager.heroes[2], app.game.GameState.player);
        assertTrue(Analytics.EVENTS.contains("click_pandaHead"));
        host.tap(map().stageButtons[40]);
        assertTrue(Analytics.EVENTS.contains("click_greenHead"));
        host.tap(map().stageButtons[41]);
        // The activity is torn down and a new host is built, so the restored player comes from the
        // "chose" value saved in preferences.
        host.controller.pause().stop().destroy();
        new Host();
        assertSame(MainGame.instance.uiManager.heroes[2], app.game.GameState.player);
        assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("LannoRixChose", Context.MODE_PRIVATE).getInt("chose", 0));
    }

    @Test
    public void theLockedPandaOffersItsPurchaseOnlyWherePurchasesAreOn() {
        // Without registration, the locked panda shows a toast and no popup. After a fresh
        // registered host, the same tap opens the confirm (type 3) with popup message 7 and leaves
        // the chosen character at 1.
        Host host = Host.onTheMap();
        host.tap(map().stageButtons[41]);
        assertEquals("暂时无法打开", ShadowToast.getTextOfLatestToast());
        assertEquals(false, map().popupVisible);
        host.controller.pause().stop().destroy();
        host = Host.registeredOnTheMap();
        host.tap(map().stageButtons[41]);
        assertEquals(true, map().popupVisible);
        assertEquals(3, map().popupType);
        assertEquals(map().popupMessages[7], map().popupText);
        assertEquals(1, GameState.chosenCharacter);
    }
}

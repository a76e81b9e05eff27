/*
 * Drives the shop screen through simulated taps under Robolectric and checks what each purchase
 * path leaves behind: the toast, the analytics events recorded by the shadowed Analytics classes,
 * the player's bullets, the saved preferences and the unlocked achievements. Each test reaches the
 * shop from the map through the same stage button. Purchase.answerPaidForTests decides whether the
 * next order is paid, and the first test shows an order failing when no paid answer is set. The
 * host.frames calls after a confirm let the purchase result reach the game before the asserts run.
 */
package com.game.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.game.level.Achievements;

import mm.purchasesdk.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Analytics.Events.class, Analytics.Game.class})
public class ShopTest {
    // The shop and the world map are both states of the main menu screen, so this returns that
    // shared screen; the static StageScreen.state tells which one is shown.
    static StageScreen shop() {
        return MainGame.instance.mainMenu;
    }

    /** Opens the shop from the map and asks to buy the item of slot 1 (300 bullets). */
    static Host askForBullets() {
        Host host = Host.onTheMap();
        // Stage button 29 is the shop entry on the map, and state 6 is the shop view.
        host.tap(shop().stageButtons[29]);
        assertEquals(6, StageScreen.state);
        host.tap(shop().shopButtons[1]);
        assertEquals(1, StageScreen.selectedItem);
        assertFalse(shop().popupVisible);
        host.tap(shop().shopButtons[1]);
        assertTrue(shop().popupVisible);
        assertEquals(3, shop().popupType);
        return host;
    }

    @Test
    public void anUnpaidOrderFailsWithItsToastEventAndSave() {
        // With no paid answer set, the confirm's yes button leads to a failed order, and three
        // frames let the result come back and close the popup.
        Host host = askForBullets();
        host.tap(shop().popupButtons[1]);
        host.frames(3);
        assertFalse(shop().popupVisible);
        assertEquals("购买道具：[获取300颗子弹] 失败！", ShadowToast.getTextOfLatestToast());
        assertTrue(Analytics.EVENTS.contains("click_buy150Bullet"));
        assertTrue(Analytics.EVENTS.contains("click_shopPopUpBuyBoxYes"));
        assertTrue(Analytics.EVENTS.contains("buy150BulletFailed"));
        // Bullets stay at the starting 200, both in the live player and in the saved "Bullet"
        // preference; the game does not end and no hit slot is recorded.
        assertEquals(200, app.game.GameState.player.getBullets());
        assertEquals(200, Host.saved().getInt("Bullet", -1));
        assertFalse(GameState.gameOver);
        assertEquals(-1, GameState.lastHitSlot);
    }

    @Test
    public void aPaidOrderGrantsTheItemUnlocksItsAchievementsAndReportsThePayment() {
        Host host = askForBullets();
        // Set before the yes tap so that this purchase answers as paid.
        Purchase.answerPaidForTests(true);
        host.tap(shop().popupButtons[1]);
        host.frames(3);
        assertEquals("购买道具：[获取300颗子弹] 成功！", ShadowToast.getTextOfLatestToast());
        // The 200 starting bullets plus the 300 of slot 1 give 500, both live and saved;
        // achievements 14 and 15 unlock, and 14 is also written to its own preferences file.
        assertEquals(500, app.game.GameState.player.getBullets());
        assertTrue(Achievements.isUnlocked(14));
        assertTrue(Achievements.isUnlocked(15));
        assertTrue(Analytics.EVENTS.contains("buy150BulletSuccess"));
        assertTrue(Analytics.EVENTS.contains("pay 5 150"));
        assertEquals(500, Host.saved().getInt("Bullet", -1));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("LannoRixAchievement", Context.MODE_PRIVATE)
            .getBoolean("achievementBoolean14", false));
    }

    @Test
    public void noClosesTheConfirmAndBuyAsksAgain() {
        Host host = askForBullets();
        // Popup button 2 is the no answer: it closes the box without recording the yes event.
        host.tap(shop().popupButtons[2]);
        assertFalse(shop().popupVisible);
        assertTrue(Analytics.EVENTS.contains("click_shopPopUpBuyBoxNo"));
        assertFalse(Analytics.EVENTS.contains("click_shopPopUpBuyBoxYes"));
        // Shop button 6 reopens the confirm for the item that is still selected, recorded as
        // click_buyButton.
        host.tap(shop().shopButtons[6]);
        assertTrue(shop().popupVisible);
        assertTrue(Analytics.EVENTS.contains("click_buyButton"));
    }

    @Test
    public void anItemAlreadyFullGivesItsInfoAndTheGiftItsOncePerPlayerText() {
        // A saved MaxHP of 5 makes slot 3 already full, and the saved gift flag makes slot 4
        // already taken. Both show an info popup of type 99 instead of the confirm, and its button
        // 1 only closes it.
        Host.save("MaxHP", 5);
        Host.save("isGetSuperGift", true);
        Host host = Host.onTheMap();
        host.tap(shop().stageButtons[29]);
        host.tap(shop().shopButtons[3]);
        host.tap(shop().shopButtons[3]);
        assertEquals(99, shop().popupType);
        assertEquals("血槽上限已满!", shop().popupText);
        host.tap(shop().popupButtons[1]);
        assertFalse(shop().popupVisible);
        host.tap(shop().shopButtons[4]);
        host.tap(shop().shopButtons[4]);
        assertEquals(StageScreen.superGiftMessage, shop().popupText);
    }

    @Test
    public void backReturnsToTheMap() {
        Host host = Host.onTheMap();
        host.tap(shop().stageButtons[29]);
        assertTrue(Analytics.EVENTS.contains("click_shop"));
        // Shop button 5 is back, and state 7 is the map.
        host.tap(shop().shopButtons[5]);
        assertEquals(7, StageScreen.state);
    }

    @Test
    public void thePandaBoughtOnTheMapIsUnlockedAndSaved() {
        // The registered host is needed for the panda to be offered for sale; stage button 41 is
        // the panda head, and a paid answer unlocks it.
        Host host = Host.registeredOnTheMap();
        host.tap(shop().stageButtons[41]);
        Purchase.answerPaidForTests(true);
        host.tap(shop().popupButtons[1]);
        host.frames(3);
        // After the purchase the game is paused and the "Panda" flag is saved, and tapping the
        // head again now picks character 2.
        assertTrue(GameState.paused);
        assertTrue(Host.saved().getBoolean("Panda", false));
        assertTrue(Analytics.EVENTS.contains("buyNewCharSuccess"));
        host.tap(shop().stageButtons[41]);
        assertEquals(2, GameState.chosenCharacter);
    }
}

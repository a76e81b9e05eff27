package com.game.core;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.sprite.SpriteBox;
import com.LannoRix.LannoRixActivity;
import com.game.core.player.PlayerCharacter;
import com.game.level.LevelScreen;

import java.time.Duration;

import mm.purchasesdk.Purchase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part: starts LannoRixActivity, runs frames, and hands the game touches and keys the
 * way a device does. The display is 800x480 (robolectric.properties), so screen pixels are the
 * game's coordinates.
 */
public final class Host {
    public final ActivityController<LannoRixActivity> controller;
    public final LannoRixActivity activity;
    public final View view;
    private long downTime;
    private int toastsSeen;
    private AlertDialog dialogSeen;

    public Host() {
        // Each test starts the app as a new process would: no hero yet, no purchase under way.
        app.game.GameState.player = null;
        GameState.gameOver = false;
        GameState.lastHitSlot = -1;
        Purchase.answerPaidForTests(false);
        Analytics.EVENTS.clear();
        // The device granted the permissions the manifest asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        controller = Robolectric.buildActivity(LannoRixActivity.class).setup();
        activity = controller.get();
        view = ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        frames(2);
    }

    /** Runs n frames of 16 ms. */
    public void frames(int n) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16L * n));
    }

    private void touch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public void down(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
    }

    public void drag(float x, float y) {
        touch(MotionEvent.ACTION_MOVE, x, y);
        frames(1);
    }

    public void up(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }

    public void tap(float x, float y) {
        down(x, y);
        up(x, y);
    }

    /** Taps the middle of a box. */
    public void tap(SpriteBox box) {
        tap(box.x + box.width / 2, box.y + box.height / 2);
    }

    /** The progress the game saved. */
    public static SharedPreferences saved() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("LannoRix", Context.MODE_PRIVATE);
    }

    /** Saved progress as the game stored it in an earlier run, e.g. save("level0", 0). */
    public static void save(String key, Object value) {
        SharedPreferences.Editor editor = saved().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putInt(key, (Integer) value);
        }
        editor.commit();
    }

    /** Taps a stage's node on the world map (0 is stage 1). */
    public void mapStage(int stage) {
        tap(MainGame.instance.mainMenu.stageButtons[31 + stage]);
    }

    /** Taps a box of the shop: 0-4 items, 5 back, 6 buy. */
    public void shopButton(int box) {
        tap(MainGame.instance.mainMenu.shopButtons[box]);
    }

    /** Taps an option of the stage chosen on the map: 0 restart (left of its node), 1 continue. */
    public void option(int stage, int which) {
        StageScreen map = MainGame.instance.mainMenu;
        frames(30);
        SpriteBox node = map.stageButtons[map.stageNodes[stage]];
        float w = map.optionSprites[0].getFrame(18).getBounds().width;
        tap(which == 0 ? node.x - w / 2 : node.x + w - 10, node.y);
    }

    /**
     * Starts the app with stages 1 to stage + 1 open and continues that stage. Beyond the first stage
     * the player registers as a player does: the popup's button, answered paid at this call.
     */
    public static Host inLevel(int stage) {
        for (int i = 0; i <= stage; i++) {
            save("level" + i, 0);
        }
        Host host = onTheMap();
        host.mapStage(stage);
        host.option(stage, 1);
        // The loading screen, then the fade into the level.
        host.frames(35);
        if (LevelScreen.menuState == 5) {
            Purchase.answerPaidForTests(true);
            host.tap(level().menuButtons[1]);
            host.frames(3);
            Purchase.answerPaidForTests(false);
        }
        if (LevelScreen.menuState == 4) {
            host.tap(400, 240);
        }
        return host;
    }

    /** A registered player on the world map: registered in stage 2, then back to the map from its pause menu. */
    public static Host registeredOnTheMap() {
        Host host = inLevel(1);
        host.key(KeyEvent.KEYCODE_MENU);
        host.tap(level().menuButtons[1]);
        host.frames(30);
        return host;
    }

    /** Starts the app with stage 1 open and goes from the menu to the world map. */
    public static Host onTheMap() {
        save("level0", 0);
        Host host = new Host();
        host.tap(MainGame.instance.mainMenu.menuButtons[0]);
        return host;
    }

    /** A second finger goes down at (x2, y2) while the first holds (x, y), then both lift. */
    public void twoFingers(float x, float y, float x2, float y2) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x;
        coords[0].y = y;
        coords[1].x = x2;
        coords[1].y = y2;
        down(x, y);
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
            MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)};
        for (int action : actions) {
            MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            frames(1);
        }
        up(x, y);
    }

    /** Presses and releases a key, as the device delivers it to the activity's window. */
    public void key(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        frames(1);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        frames(1);
    }

    public void pause() {
        controller.pause();
        frames(1);
    }

    public void resume() {
        controller.resume();
        frames(1);
    }

    /** Presses a button of the shown dialog. */
    public void dialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        frames(1);
    }

    public static LevelScreen level() {
        return MainGame.instance.uiManager;
    }

    public static PlayerCharacter hero() {
        return app.game.GameState.player;
    }

    public static int stageState() {
        return StageScreen.state;
    }

    /** One line: the current screen, the hero in a level, and any new toast or dialog text. */
    public String status() {
        StringBuilder line = new StringBuilder();
        Object screen = MainGame.instance.currentState;
        line.append("screen=").append(screen.getClass().getSimpleName());
        if (screen instanceof StageScreen) {
            line.append(" state=").append(StageScreen.state);
        } else if (screen instanceof LevelScreen) {
            line.append(" level=").append(LevelScreen.worldIndex + 1).append('-').append(LevelScreen.levelIndex + 1)
                .append(" x=").append((int) app.game.GameState.player.x)
                .append(" y=").append((int) app.game.GameState.player.y)
                .append(" health=").append(app.game.GameState.player.getHealth())
                .append(" lives=").append(GameState.lives)
                .append(" bullets=").append(app.game.GameState.player.getBullets())
                .append(" coins=").append(LevelScreen.money);
        }
        if (ShadowToast.shownToastCount() > toastsSeen) {
            toastsSeen = ShadowToast.shownToastCount();
            line.append(" toast=\"").append(ShadowToast.getTextOfLatestToast()).append('"');
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != dialogSeen && dialog.isShowing()) {
            dialogSeen = dialog;
            line.append(" dialog=\"").append(shadowOf(dialog).getTitle()).append(": ").append(shadowOf(dialog).getMessage()).append('"');
        }
        return line.toString();
    }
}

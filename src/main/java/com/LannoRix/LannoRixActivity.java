/*
 * Android entry activity that hosts the libGDX game view and acts as the game's platform services.
 * It saves and loads progress in shared preferences, forwards level and item events to an
 * analytics agent, and runs in-app purchases. onCreate must run first, because it sets the static
 * instance used by the save/load methods and by the purchase callbacks, and it creates the
 * purchase listener. A purchase flows from setLevel to GameEventHandler, startPurchase, the SDK,
 * PurchaseListener and then showPurchaseResult. Throughout, GameState.frameCount holds the 1-based
 * item number and GameState.lastHitSlot holds the outcome.
 */
package com.LannoRix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.SensorEventListener;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.game.core.GameListener;
import com.game.core.GameState;
import com.game.core.player.PlayerCharacter;
import com.game.level.Achievements;
import com.game.level.LevelScreen;
import com.game.core.platform.GameServices;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import mm.purchasesdk.Purchase;

import org.json.JSONObject;

public class LannoRixActivity extends AndroidApplication implements GameServices {
	/**
	 * Latest accelerometer readings, overwritten by SensorListener on each accelerometer event.
	 */
	public float accelX, accelY, accelZ;
	/**
	 * Set in onCreate and read by the handlers, PurchaseListener and the save/load methods, so all
	 * of those need onCreate to have run.
	 */
	static LannoRixActivity instance;
	/**
	 * Item titles for the purchase toast, indexed by item number minus one and matching payCodes
	 * by position.
	 */
	String[] itemNames;

	// 移动MM计费sdk
	public static Purchase purchase;

	PurchaseListener purchaseListener;
	private String payCode;

	/**
	 * Billing codes passed to the SDK, indexed by GameState.frameCount - 1, so item 1 uses the
	 * first entry.
	 */
	public static final String[] payCodes = { "00000000000000", "YOUR_PAYCODE_1",
			"YOUR_PAYCODE_2", "YOUR_PAYCODE_3", "YOUR_PAYCODE_4",
			"YOUR_PAYCODE_5", "YOUR_PAYCODE_6" };

	public final SensorEventListener sensorListener = new SensorListener(this);
	private ProgressDialog progressDialog;
	@SuppressWarnings("deprecation")
	FeedbackAgent feedbackAgent;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UMGameAgent.init(this);
		UmengUpdateAgent.update(this);
		feedbackAgent = new FeedbackAgent(this);
		feedbackAgent.sync();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		layout = new RelativeLayout(this);
		// requestWindowFeature has to come before setContentView below, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// 保持屏幕不会因自动锁定而黑屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Set before the purchase SDK is initialised, so its callbacks can reach this activity
		// through getInstance().
		instance = this;
		this.gameListener = new GameListener(this);
		AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
		// Asks libGDX for an OpenGL ES 1.x context rather than 2.0.
		cfg.useGL20 = false;
		gameView = initializeForView(gameListener, cfg);
		// Kept only when the view really is a GLSurfaceView; onResume null-checks it.
		if (gameView instanceof GLSurfaceView)
			glView = (GLSurfaceView) gameView;
		layout.addView(gameView);
		setContentView(layout);

		// 初始化移动MM
		System.out.println("开始初始化移动计费模块");
		app.game.GameState.soundEnabled = true;
		System.out.println("初始化完毕");
		progressDialog = new ProgressDialog(this);
		progressDialog.setIndeterminate(true);
		progressDialog.setMessage("请稍候...");
		// Created here on the main thread, so the SDK's init result is handled on the main looper.
		InitHandler initHandler = new InitHandler(this);
		SharedPreferences p = this.getSharedPreferences("data",
				Context.MODE_PRIVATE);
		payCode = p.getString("Paycode", "0000000000");
		purchaseListener = new PurchaseListener(this, initHandler);
		purchase = Purchase.getInstance();
		// Each SDK call has its own try, so a failure in setAppInfo still lets init run; errors
		// are only printed.
		try {
			purchase.setAppInfo("YOUR_APP_ID", "YOUR_APP_KEY");
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			purchase.init(this, purchaseListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("设备信息:" + getDeviceInfo(this));

	}

	/**
	 * Builds a JSON string holding the Wi-Fi MAC and a device ID, or returns null if any step
	 * throws.
	 */
	private static String getDeviceInfo(Context context) {
		try {
			JSONObject json = new JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			// The device ID falls back first to the MAC and then, if that is also empty, to
			// ANDROID_ID. For example, with no telephony ID but a MAC present, device_id equals
			// mac.
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = mac;
			}
			if (TextUtils.isEmpty(deviceId)) {
				deviceId = Settings.Secure.getString(
						context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", deviceId);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 关闭初始化对话框
	public final void dismissProgress() {
		// Does nothing if the dialog was never created or is already hidden, so every purchase
		// callback can call it whatever state the dialog is in.
		if ((progressDialog != null) && (progressDialog.isShowing())) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Killing the process after destroy means static game state does not carry into the next
		// launch.
		Process.killProcess(Process.myPid());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: progress and achievements are saved first, then the game is
		// told to wait and the exit dialog is queued. Any other key goes to the superclass.
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			saveGame();
			saveAchievements();
			gameListener.game.waitForTap();
			gameEventHandler.sendEmptyMessage(MSG_EXIT_DIALOG);
			handled = true;
		}
		else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	private GameListener gameListener;
	// This is the real display used by the user
	private View gameView;
	// Used to resume rendering
	private GLSurfaceView glView;

	@Override
	protected void onPause() {
		super.onPause();
		UMGameAgent.onPause(this);
		MobclickAgent.onPause(this);
		gameListener.game.waitForTap();

	}

	@Override
	protected void onResume() {
		super.onResume();
		UMGameAgent.onResume(this);
		MobclickAgent.onResume(this);
		// Resumes GL rendering only when a GLSurfaceView was captured in onCreate.
		if (glView != null) {
			glView.onResume();
		}
		LevelScreen.clearSelectionIndices();
	}

	/**
	 * These what codes are matched by GameEventHandler's switch, so 8, 9 and 10 must stay in step
	 * with its cases.
	 */
	private final int MSG_UNAVAILABLE = 8;
	private final int MSG_EXIT_DIALOG = 9;
	private final int MSG_PAY = 10;

	RelativeLayout layout;

	// 购买道具回复处理
	public final void showPurchaseResult(int index) {
		String result = null;
		// GameState.frameCount is the 1-based item number set by setLevel. It must be 1 to 7, or
		// this lookup throws ArrayIndexOutOfBoundsException.
		String itemTitle = itemNames[GameState.frameCount - 1];
		switch (index) {
		case 1: // 成功
			result = "购买道具：[" + itemTitle + "] 成功！";
			// lastHitSlot moves from -1 (pending, set in setLevel) to 1 on success, or to 0 on
			// failure or any other index.
			GameState.lastHitSlot = 1;
			break;
		case 0: // 失败
			result = "购买道具：[" + itemTitle + "] 失败！";
			GameState.lastHitSlot = 0;
			break;
		default: // 取消
			result = "购买道具：[" + itemTitle + "] 取消！";
			GameState.lastHitSlot = 0;
			break;
		}

		// The toast text goes through messageHandler with what 2, so ToastHandler shows it on the
		// main thread whatever thread calls this method.
		Message msg = new Message();
		msg.obj = result;
		msg.what = 2;
		messageHandler.sendMessage(msg);

		// gameOver is set for every outcome, not only for success.
		GameState.gameOver = true;
	}

	// 开始计费
	public final void startPurchase(Context context) {
		try {
			// For example, setLevel(3) sets frameCount to 3, so this orders payCodes[2]; an
			// exception from the SDK is only printed.
			System.out.println("mPayCode:" + payCodes[(GameState.frameCount - 1)]);
			purchase.order(context, payCodes[(GameState.frameCount - 1)], 1, "0",
					false, purchaseListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void startLevel(String level) {
		UMGameAgent.startLevel(level);
	}

	@Override
	public final void reportBonus(String item, int amount) {
		UMGameAgent.bonus(item, amount, 1, 1);
	}

	@Override
	public final void setLevel(int itemIndex) {
		// Despite the method name, itemIndex selects the item to buy. It is stored as frameCount,
		// lastHitSlot is reset to -1 (pending), and a MSG_PAY message starts the purchase on the
		// main thread.
		GameState.frameCount = itemIndex;
		GameState.lastHitSlot = -1;
		gameEventHandler.sendEmptyMessage(MSG_PAY);
	}

	@Override
	public final void failLevel(String level) {
		UMGameAgent.failLevel(level);
	}

	@Override
	public final void exitProcess() {
		// Kills the process at once and saves nothing here. The exit dialog that leads here is
		// shown from onKeyDown only after saveGame and saveAchievements have run.
		Process.killProcess(Process.myPid());
	}

	@Override
	public final void finishLevel(String level) {
		UMGameAgent.finishLevel(level);
	}

	@Override
	public final void saveGame() {
		// Uses instance, so onCreate must have run. Keys and defaults must match loadGame, and
		// commit writes synchronously.
		SharedPreferences save = instance.getSharedPreferences("LannoRix",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save.edit();
		editor.putInt("Life",
				PlayerCharacter.getLives());
		editor.putInt("Bullet", app.game.GameState.player.getBullets());
		editor.putInt("Money", PlayerCharacter.getMoney());
		editor.putInt("MaxHP", GameState.startLives);
		editor.putInt("star", GameState.lastStars);
		editor.putInt("starAdd", GameState.totalStars);
		// Key names do not follow field names; for example, paused is stored as "Panda". Keep
		// loadGame's keys identical when renaming anything.
		editor.putBoolean("Panda", GameState.paused);
		// Arrays are saved by index suffix: stageStates[3] goes to "level3", savedSubLevels[3] to
		// "level23" and savedHealth[3] to "levelhp3".
		for (int i = 0; i < GameState.stageStates.length; i++) {
			editor.putInt("level" + i, GameState.stageStates[i]);
		}
		for (int i = 0; i < GameState.savedSubLevels.length; i++) {
			editor.putInt("level2" + i, GameState.savedSubLevels[i]);
			editor.putInt("levelhp" + i, GameState.savedHealth[i]);
		}
		editor.putBoolean("Activation", GameState.musicOn);
		editor.putBoolean("isUnLimitBullet", GameState.debugMode);
		editor.putBoolean("isGetSuperGift", GameState.soundOn);
		editor.commit();
	}

	@Override
	public final void sendEvent(String eventId) {
		MobclickAgent.onEvent(this, eventId);
	}

	@Override
	public final void loadGame() {
		SharedPreferences save = instance.getSharedPreferences("LannoRix",
				Context.MODE_PRIVATE);
		// Defaults for a fresh install are lives from PlayerCharacter.initialLives, 200 bullets, 0
		// money and a MaxHP of 2.
		PlayerCharacter.setLives(save.getInt("Life",
				PlayerCharacter.initialLives));
		app.game.GameState.player.setBullets(save.getInt("Bullet", 200));
		PlayerCharacter.setMoney(save.getInt("Money", 0));
		GameState.startLives = save.getInt("MaxHP", 2);
		GameState.lastStars = save.getInt("star", 0);
		GameState.totalStars = save.getInt("starAdd", 0);
		GameState.paused = save.getBoolean("Panda", false);
		// The loops use the current array lengths, so the arrays must be allocated before loading.
		// Missing stage entries become -1, and missing sub-level and health entries become 0.
		for (int i = 0; i < GameState.stageStates.length; i++) {
			GameState.stageStates[i] = save.getInt("level" + i, -1);
		}
		for (int i = 0; i < GameState.savedSubLevels.length; i++) {
			GameState.savedSubLevels[i] = save.getInt("level2" + i, 0);
			GameState.savedHealth[i] = save.getInt("levelhp" + i, 0);
		}
		GameState.musicOn = save.getBoolean("Activation", false);
		GameState.debugMode = save.getBoolean("isUnLimitBullet", false);
		GameState.soundOn = save.getBoolean("isGetSuperGift", false);
	}

	@Override
	public final void reportUse(String item) {
		UMGameAgent.use(item, 1, 1);
	}

	@Override
	public final void saveAchievements() {
		SharedPreferences save = instance.getSharedPreferences(
				"LannoRixAchievement", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save.edit();
		// Stores one boolean per achievement slot, keyed achievementBoolean0, achievementBoolean1
		// and so on. loadAchievements reads the same keys and defaults each one to locked.
		for (int i = 0; i < Achievements.unlocked.length; i++) {
			editor.putBoolean("achievementBoolean" + i,
					Achievements.isUnlocked(i));
		}
		editor.commit();
	}

	@Override
	public final void loadAchievements() {
		SharedPreferences save = instance.getSharedPreferences(
				"LannoRixAchievement", Context.MODE_PRIVATE);
		for (int i = 0; i < Achievements.unlocked.length; i++) {
			Achievements.unlocked[i] = save.getBoolean(
					"achievementBoolean" + i, false);
		}
	}

	@Override
	public final void saveCharacter() {
		SharedPreferences save = instance.getSharedPreferences(
				"LannoRixChose", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = save.edit();
		editor.putInt("chose", GameState.chosenCharacter);
		editor.commit();

	}

	@Override
	public final void loadCharacter() {
		SharedPreferences save = instance.getSharedPreferences(
				"LannoRixChose", Context.MODE_PRIVATE);
		// Character 1 is the default when nothing has been saved.
		GameState.chosenCharacter = save.getInt("chose", 1);
	}

	@Override
	public final void showUnavailable() {
		gameEventHandler.sendEmptyMessage(MSG_UNAVAILABLE);
	}

	/**
	 * Created during construction on the main thread, so the toasts it handles run on the UI
	 * thread.
	 */
	Handler messageHandler = new ToastHandler(this);

	@Override
	public final boolean isConnected() {
		// Always reports a connection; no network check is made.
		return true;
	}

	@Override
	public final void openFeedback() {
		feedbackAgent.startFeedbackActivity();
	}

	@Override
	public final void reportPay(double cash, double coin) {
		UMGameAgent.pay(cash, coin, 5);
	}

	/**
	 * Also bound to the main looper at construction, so the dialogs, toasts and purchases
	 * triggered through it run on the UI thread.
	 */
	protected Handler gameEventHandler = new GameEventHandler(this);

	public static LannoRixActivity getInstance() {
		return instance;
	}

	/**
	 * Item titles in item-number order; each entry's comment gives the 1-based number that
	 * frameCount uses.
	 */
	public LannoRixActivity() {
		this.itemNames = new String[] { "正版验证", // 1
				"获取300颗子弹", // 2
				"获取生命", // 3
				"获取HP上限", // 4
				"开启新角色", // 5
				"获取无限子弹", "购买超值大礼包" };

	}

}

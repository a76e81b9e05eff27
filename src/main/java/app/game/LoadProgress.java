/*
 * Drives the top-level loop: holds the current ScreenState and passes render, update and touch
 * calls to it. A loading bar, a tap-to-continue prompt and screen-change transitions are layered
 * on top. setGameState swaps states, optionally calling exit on the old one and enter on the new
 * one, and starts a transition that render draws over the state until it ends. update first
 * applies any pending purchase result flagged in com.game.core.GameState; otherwise it updates the
 * state once loading is done. Touch input reaches the state only while GameUtils.assets.isReady()
 * returns true.
 */
package app.game;

import app.assets.SoundManager;

import com.game.core.GameListener;
import com.game.core.StageScreen;
import com.game.core.platform.GameServices;
import com.game.level.Achievements;
import com.game.level.LevelScreen;

import app.game.entity.Overlay;
import app.game.graphics.GameUtils;
import app.sprite.SpriteBox;
import app.sprite.SpritePlayer;
import app.tilemap.HeroScene;

import app.font.GameFont;

import java.util.Vector;

public class LoadProgress extends BaseInputHandler {
    public int gameWidth = GameState.designWidth;
    public int gameHeight = GameState.designHeight;
    public int windowWidth = GameState.designWidth;
    public int windowHeight = GameState.designHeight;
    /**
     * Set by the constructor, so the most recently created LoadProgress is the one reachable here.
     */
    public static LoadProgress instance;
    public Vector views = new Vector(); // 视图容器
    public ScreenState previousState; // 前一个游戏状态
    public HeroScene worldView; // 地图视图
    public LevelScreen uiManager; // 界面控制器
    /**
     * Starting as a NullGameState gives render, update and touch calls a target, and gives the
     * first setGameState something to exit, before any screen is set.
     */
    public ScreenState currentState = new NullGameState(); // 当前游戏状态
    public StageScreen mainMenu; // 主菜单视图

    /**
     * 100 means no loading screen. render shows the bar only while this is below 100, stepping it
     * by 10 toward loadTarget each frame.
     */
    public static int loadProgress = 100; // 加载进度
    /**
     * render resets this to 0 when loadProgress reaches exactly 100.
     */
    public static int loadTarget; // 目标加载进度

    SpritePlayer loadingSprite; // 加载动画精灵
    SpritePlayer loadingAnimation; // 加载动画精灵
    SpriteBox[] loadingRegions; // 加载动画区域
    /**
     * -1 means unset; render sets it to 4 on the first loading frame and back to -1 when loading
     * ends.
     */
    int loadingIndex = -1; // 加载动画索引
    /**
     * setGameState seeds this for type 0 and wipeOffset for types 1 and 100; drawTransition steps
     * them each frame.
     */
    private int squareSize; // 方块过渡尺寸
    private int wipeOffset; // 擦除偏移量
    /**
     * While true, render draws the transition over the state and update skips the state's update.
     */
    private boolean transitioning; // 切换动画标记
    public int transitionType; // 切换动画类型
    private Overlay pauseOverlay;
    /**
     * While true, render shows only the prompt and update skips the state. The next touchDown
     * clears the flag instead of reaching the state.
     */
    private boolean waitingForTap; // 等待触摸标记

    public LoadProgress() {
        // Instance fields such as views and currentState are already initialized at this point, so
        // initViews can add to views.
        instance = this;
        // 初始化界面视图
        initViews();
    }

    /**
     * 绘制过渡效果
     * @param font 游戏字体
     */
    private void drawTransition(final GameFont font) {
        int x, y;

        // Only types 0, 1 and 100 draw anything. Each frame first steps the counter, and
        // transitioning clears one frame after the end value is reached.
        switch (transitionType) {
            case 0: // 方块收缩效果
                // 逐步减小方块尺寸
                if (squareSize > 0) {
                    // squareSize starts at 40 from setGameState and drops 2 per frame. It takes 20
                    // frames to reach zero, then one more frame before the flag clears.
                    squareSize -= 2;
                } else {
                    transitioning = false; // 关闭过渡效果
                }

                font.setColor(-16777216); // 黑色

                // 绘制分块效果
                for (x = 0; x < GameState.designWidth / 40 + 1; x++) {
                    for (y = 0; y < GameState.designHeight / 40 + 1; y++) {
                        // Shift binds looser than minus, so the offset is (40 - squareSize) >> 1,
                        // which centres each square in its 40px cell; squareSize 30 gives 5. The
                        // 800/40+1 = 21 columns and 480/40+1 = 13 rows cover the design area, the
                        // extra one catching a partial cell.
                        font.fillRectAt(
                                x * 40 + (40 - squareSize >> 1),
                                y * 40 + (40 - squareSize >> 1),
                                squareSize,
                                squareSize
                        );
                    }
                }
                break;

            case 1:
                // 逐步减小偏移量
                if (wipeOffset > 0) {
                    // Starting from 72 in steps of 3, wipeOffset reaches 0 after 24 frames; the
                    // frame after that clears the flag.
                    wipeOffset -= 3;
                } else {
                    transitioning = false;
                }

                font.setColor(-16777216);
                // x = (800 - 640) >> 1 = 80 and y = (480 - 640) >> 1 = -80; the arithmetic shift
                // keeps the sign in the negative case.
                x = GameState.designWidth - 640 >> 1; // 计算居中位置
                y = GameState.designHeight - 640 >> 1;

                // 绘制五段扇形
                for (int i = 0; i < 5; i++) {
                    // Each of the five segments spans wipeOffset and ends at 162 + i*72. At
                    // wipeOffset 72 they meet end to end, and they shrink to nothing as it falls.
                    font.drawArcAt(
                            x, y,
                            162 - wipeOffset + i * 72,
                            162 + i * 72
                    );
                }
                break;

            case 100:
                // 逐步增加偏移量
                if (wipeOffset < 72) {
                    // Counts up from 0 in steps of 3, reaching 72 after 24 frames.
                    wipeOffset += 3;
                } else {
                    transitioning = false;
                }

                font.setColor(-16777216);
                x = GameState.designWidth - 640 >> 1;
                y = GameState.designHeight - 640 >> 1;

                for (int i = 0; i < 5; i++) {
                    // Segments start at 90 + i*72 and grow by wipeOffset, the reverse of type 1's
                    // shrinking spans.
                    font.drawArcAt(
                            x, y,
                            i * 72 + 90,
                            i * 72 + 90 + wipeOffset
                    );
                }
                break;
        }
    }



    /**
     * 创建游戏内容；子类在此构建各个界面
     */
    public void create() {
    }

    /**
     * 资源加载推进一步
     */
    public final void loadNext() {
        // The readiness value returned by this call is discarded.
        GameUtils.assets.isReady();
    }

    /**
     * 初始化界面视图数组
     */
    public void initViews() {
        // Adds whatever mainMenu and worldView hold at this moment; assigning those fields later
        // does not change the vector.
        views.addElement(mainMenu); // 主菜单视图
        views.addElement(worldView); // 地图视图
    }


    /**
     * 切换游戏状态
     * @param newState 新游戏状态
     * @param transitionType 切换动画类型（-1=无，0=方块，1=擦除，100=反向擦除）
     * @param saveCurrent 是否退出前一个状态
     * @param enterNew 是否进入新状态
     */
    public final void setGameState(final ScreenState newState, final int transitionType, final boolean saveCurrent, final boolean enterNew) {
        // 调试输出状态切换
        if (GameConfig.debug) {
            System.out.print("====SimpleGame.setGameState from" + currentState + " ");
        }

        // 记录前一个状态
        previousState = currentState;
        // 设置新状态
        currentState = newState;

        if (GameConfig.debug) {
            System.out.println("====to " + currentState);
        }

        // 处理前一个状态的退出
        if (saveCurrent) {
            if (GameConfig.debug) {
                System.out.println("====" + previousState + " OPR_TYPE_ERROR");
            }
            // previousState is the state replaced just above. exit therefore runs on the old state
            // after currentState already points to the new one.
            previousState.exit(); // 调用退出方法
        }

        // 处理新状态的进入
        if (enterNew) {
            if (GameConfig.debug) {
                System.out.println("====" + currentState + " init");
            }
            currentState.enter(); // 调用进入方法
        }

        // 设置切换动画
        if (transitionType != -1) {
            // The parameter shadows the field, hence the explicit this.
            this.transitionType = transitionType;
            // 初始化动画参数
            switch (transitionType) {
                case 0:
                    squareSize = 40;
                    break;
                case 1: // 擦除效果
                    wipeOffset = 72;
                    break;
                case 100: // 反向擦除
                    wipeOffset = 0;
                    break;
            }
            transitioning = true; // 启用切换动画
        } else {
            transitioning = false; // 禁用切换动画
        }
    }


    /**
     * 游戏核心渲染方法 - 负责所有视觉元素的绘制
     *
     * @param font 游戏字体渲染器
     */
    public final void render(final GameFont font) {
        // 设置背景颜色并清屏
        font.setColor(-16777216);
        // Blanks the whole 800x480 design area first, so each branch below draws on a cleared
        // frame.
        font.fillRectAt(0.0f, 0.0f, GameState.designWidth, GameState.designHeight);
        // The prompt replaces everything: no loading bar, state or transition is drawn while a tap
        // is awaited.
        if (waitingForTap) {
            LevelScreen.secondaryFont.drawString(font, "点击屏幕继续", 0.0f, GameState.designHeight / 2, GameState.designWidth, com.badlogic.gdx.graphics.g2d.d.CENTER);
            return;
        }
        if (loadProgress < 100) {
            // Both players are created on the first loading frame and kept for later loads. Frame
            // 15's boxes, moved to the design centre, give the three regions used below.
            if (loadingAnimation == null) {
                loadingAnimation = new SpritePlayer(GameConfig.uiPath + "UI-Loading", "Loading");
                loadingSprite = new SpritePlayer(GameConfig.uiPath + "UI-Loading", "Loading");
                loadingSprite.reset(1, -1);
                loadingRegions = loadingAnimation.getFrame(15).translateBoxes(GameState.centerX, GameState.centerY);
            }
            if (StageScreen.getBackgroundTexture() != null) {
                font.drawImage(StageScreen.backgroundTexture, 0.0f, 0.0f);
            }
            // Once loadProgress catches up with a loadTarget below 100, only the black fill and
            // the background are drawn.
            if (loadProgress < loadTarget) {
                // The increment comes before drawing. From 0 toward 100, the bar shows 10/100 on
                // the first frame and completes after 10 frames.
                loadProgress += 10;
                if (loadingIndex == -1) {
                    loadingIndex = 4;
                }
                loadingAnimation.getFrame(15).draw(font, GameState.centerX, GameState.centerY);
                loadingAnimation.getFrame(loadingIndex).draw(font, loadingRegions[0].x + (loadingRegions[0].width / 2.0f), loadingRegions[0].y + (loadingRegions[0].height / 2.0f));
                loadingSprite.draw(font, loadingRegions[1].x + (loadingRegions[1].width / 2.0f), loadingRegions[1].y + (loadingRegions[1].height / 2.0f));
                loadingSprite.advance();
                // Clips frame 14 to the loaded fraction of region 2: a width of 200 at
                // loadProgress 30 of loadTarget 100 shows 60 px. The clip is then restored to the
                // design area.
                font.setClip((int) loadingRegions[2].x, (int) loadingRegions[2].y, (int) (loadingRegions[2].width * (((float) loadProgress) / loadTarget)), (int) loadingRegions[2].height);
                loadingAnimation.getFrame(14).draw(font, loadingRegions[2].x + (loadingRegions[2].width / 2.0f), loadingRegions[2].y + (loadingRegions[2].height / 2.0f));
                font.setClip(0, 0, GameState.designWidth, GameState.designHeight);
                // Only an exact 100 resets the loading fields, so progress has to start at a
                // multiple of 10 to land on it.
                if (loadProgress == 100) {
                    loadTarget = 0;
                    loadingIndex = -1;
                    return;
                }
                return;
            }
            return;
        }
        // Drawn after the state so that the transition covers the state's frame.
        currentState.render(font);
        if (transitioning) {
            drawTransition(font);
        }
    }


    /**
     * 处理短信支付结果，否则更新当前状态
     */
    public final void update() {
        // A set gameOver flag means a purchase result is pending. lastHitSlot 0 is a failure and 1
        // a success, and frameCount, 1 to 7, selects the item.
        if (com.game.core.GameState.gameOver) {
            if (com.game.core.GameState.lastHitSlot != -1) {
                switch (com.game.core.GameState.lastHitSlot) {
                    case 0://失败
                        final int index = com.game.core.GameState.frameCount;
                        System.out.println("ConstData.smsNum =失败= " + com.game.core.GameState.frameCount);
                        switch (index) {
                            // A failure on item 1 returns to the main menu with no transition,
                            // exiting the current state and entering the menu. It then calls the
                            // LevelScreen reset helpers, pauses all SoundManager sounds and plays
                            // sound 0.
                            case 1:
                                com.game.core.GameState.musicOn = false;
                                uiManager.clearSprites();
                                uiManager.closeGameMenu();
                                this.setGameState(this.mainMenu, -1, true, true);
                                this.mainMenu.initStage(this.mainMenu.selectedStage);
                                LevelScreen.resetPlayer();
                                LevelScreen.clearBackground();
                                LevelScreen.clearSelectionIndices();
                                SoundManager.pauseAll();
                                SoundManager.playSound(0);
                                GameListener.instance.services.sendEvent("gameRegisterFailed");
                                break;
                            case 2:
                                GameListener.instance.services.sendEvent("buy150BulletFailed");
                                break;
                            case 3:
                                GameListener.instance.services.sendEvent("buyLifesFailed");
                                if (uiManager.lifePurchasePending) {
                                    uiManager.lifePurchasePending = false;
                                    uiManager.closeMenus(true);
                                }
                                break;
                            case 4:
                                GameListener.instance.services.sendEvent("buy5HPLimitFailed");
                                break;
                            case 5:
                                GameListener.instance.services.sendEvent("buyNewCharFailed");
                                break;
                            case 6:
                                GameListener.instance.services.sendEvent("buy2000BulletFailed");
                                break;
                            case 7:
                                GameListener.instance.services.sendEvent("buySupperGiftFailed");
                                break;
                            default:
                                break;
                        }
                        // Clearing both flags makes each result apply once. Only the 0 and 1
                        // branches clear them, so with any other lastHitSlot the state stays
                        // frozen while gameOver is true.
                        com.game.core.GameState.gameOver = false;
                        com.game.core.GameState.lastHitSlot = -1;
                        GameListener.instance.services.saveGame();
                        break;
                    case 1://成功
                        final int n2 = com.game.core.GameState.frameCount;
                        System.out.println("ConstData.smsNum =成功= " + com.game.core.GameState.frameCount);
                        switch (n2) {
                            case 1:
                                com.game.core.GameState.musicOn = true;
                                GameListener.instance.services.sendEvent("gameRegisterSuccess");
                                break;
                            case 2:
                                GameState.player.addBullets(300);
                                Achievements.unlockRange(14, 15);
                                GameListener.instance.services.sendEvent("buy150BulletSuccess");
                                break;
                            case 3:
                                GameState.player.addLives(3);
                                Achievements.unlockRange(13, 13);
                                GameListener.instance.services.sendEvent("buyLifesSuccess");
                                if (uiManager.lifePurchasePending) {
                                    uiManager.lifePurchasePending = false;
                                    uiManager.closeMenus(true);
                                    break;
                                }
                                break;
                            case 4:
                                com.game.core.GameState.startLives = 5;
                                GameState.player.changeHealth(com.game.core.GameState.startLives);
                                Achievements.unlockRange(12, 12);
                                GameListener.instance.services.sendEvent("buy5HPLimitSuccess");
                                break;
                            case 5:
                                com.game.core.GameState.paused = true;
                                mainMenu.npcSprites[2].reset(0, -1);
                                GameListener.instance.services.sendEvent("buyNewCharSuccess");
                                break;
                            case 6:
                                com.game.core.GameState.debugMode = true;
                                Achievements.unlockRange(14, 15);
                                GameListener.instance.services.sendEvent("buy2000BulletSuccess");
                                break;
                            case 7:
                                com.game.core.GameState.soundOn = true;
                                GameListener.instance.services.sendEvent("buySupperGiftSuccess");
                                GameState.player.addLives(5);
                                Achievements.unlockRange(13, 13);
                                GameState.player.addBullets(500);
                                Achievements.unlockRange(14, 15);
                                break;
                            default:
                                break;
                        }
                        // frameCount must be at least 1 and within GameServices.PAY_TABLE. This runs for
                        // every result in this branch, including the default case.
                        GameListener.instance.services.reportPay(GameServices.PAY_TABLE[com.game.core.GameState.frameCount - 1][0], GameServices.PAY_TABLE[com.game.core.GameState.frameCount - 1][1]);
                        com.game.core.GameState.gameOver = false;
                        com.game.core.GameState.lastHitSlot = -1;
                        GameListener.instance.services.saveGame();
                        GameListener.instance.services.saveAchievements();
                        break;
                    default:
                        break;
                }
            }
        } else if (loadProgress >= 100 && !transitioning && !waitingForTap && !transitioning) {
            // Runs only with no pending purchase result, loading finished, no transition and no
            // tap awaited; any other frame passes with no state update.
            currentState.update();
        }
    }

    /**
     * 进入等待点击状态
     */
    public final void waitForTap() {
        waitingForTap = true;
    }

    public final void clearOverlay()
    {
    }

    /**
     * 预加载游戏视图资产
     */
    public final void preloadAssets() {
        // Works on a local copy, so loadProgress and the bar in render stay as they are.
        // loadProgress 40 with loadTarget 100 calls loadNext six times, and none if it is already
        // at or past loadTarget.
        int progress = loadProgress;
        while (progress < loadTarget) {
            worldView.game.loadNext();

            try {
                // Pauses 1 ms between steps; an interruption only ends the pause early and the
                // loop goes on.
                Thread.sleep(1); // 短暂休眠
            } catch (InterruptedException e) {
                // 忽略中断异常
            }

            progress += 10; // 推进本地进度
        }
    }

    /**
     * 触屏按下事件处理
     * @param touchX 触摸点X坐标
     * @param touchY 触摸点Y坐标
     * @param pointerId 触摸点ID
     */
    @Override
    public final void touchDown(final float touchX, final float touchY, final int pointerId) {
        // The dismissing tap is consumed: it updates no shared touch fields and never reaches the
        // state.
        if(waitingForTap) // 等待点击状态
        {
            waitingForTap = false;     // 关闭等待标记
            LevelScreen.clearSelectionState();
        } else // 仅在操作就绪时处理
        {
            if (GameUtils.assets.isReady()) {
                // The base call runs first, so GameState's touch fields already hold this touch
                // when the state handles it.
                super.touchDown(touchX, touchY, pointerId);
                currentState.touchDown(touchX, touchY, pointerId);
            }
        }
    }

    /**
     * 触屏抬起事件处理
     * @param touchX 触摸点X坐标
     * @param touchY 触摸点Y坐标
     * @param pointerId 触摸点ID
     */
    @Override
    public final void touchUp(final float touchX, final float touchY, final int pointerId) {
        // touchUp does not check waitingForTap, so the release after a dismissing tap still
        // reaches the state.
        if (GameUtils.assets.isReady()) { // 仅在操作就绪时处理
            super.touchUp(touchX, touchY, pointerId);
            currentState.touchUp(touchX, touchY, pointerId);
        }
    }


    /**
     * 触屏拖动事件处理
     * @param touchX 触摸点X坐标
     * @param touchY 触摸点Y坐标
     * @param pointerId 触摸点ID
     */
    @Override
    public final void touchDragged(final float touchX, final float touchY, final int pointerId) {
        // While assets are not ready the drag is dropped entirely, leaving lastTouchX and touchX
        // unchanged.
        if (GameUtils.assets.isReady()) {
            super.touchDragged(touchX, touchY, pointerId);
            currentState.touchDragged(touchX, touchY, pointerId);
        }
    }


}

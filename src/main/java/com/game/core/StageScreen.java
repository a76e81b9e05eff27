/*
 * Runs the front-end screens as a state machine on the static state field: main menu, help,
 * achievements, shop, an eight-stage world map, a restart/continue choice and an opening or ending
 * animation. touchDown records where a touch began, touchDragged moves highlights and scrolling,
 * and touchUp hands the release to the current state's handler, which mostly counts a button only
 * if both points lie in it. render draws that state and update animates the stage options. Most
 * states load a sprite sheet on entry and release it on leaving; stage progress, character choice
 * and purchase checks go through com.game.core.GameState.
 */
package com.game.core;

import app.assets.SoundManager;
import app.assets.ThrottledSoundManager;
import app.font.GameFont;
import app.font.ImageRef;
import app.game.GameConfig;
import app.game.GameState;
import app.game.LoadProgress;
import app.game.Screen;
import app.game.graphics.GameUtils;
import app.sprite.SpriteBox;
import app.sprite.SpritePlayer;
import com.game.core.player.PlayerCharacter;
import com.game.level.Achievements;
import com.game.level.LevelScreen;

/**
 * Map layout, shop highlight arrays and popup text are instance fields, while state, selectedItem
 * and game are static and so shared by every instance.
 */
public final class StageScreen extends Screen {

    /**
     * Current screen state: 1 main menu, 2 help, 4 achievements, 6 shop, 7 world map, 8 stage
     * options over the map, 9 animation. render, touchUp and update all switch on it.
     */
    static int state = 0;
    /**
     * Shop slot under selection, 0..4, or 7 for the third-character offer on the map, and -1 after
     * a stage starts. It indexes popupMessages and popupErrors and is turned into an item id by
     * getShopItemId.
     */
    static int selectedItem = -1;
    /**
     * Shown in place of popupErrors when checkCondition reports true for shop slot 4.
     */
    public static String superGiftMessage = "超级礼包每人限购一次!";
    /**
     * Set by the constructor and used to reach uiManager and setGameState.
     */
    public static MainGame game;

    /**
     * Boxes from shop frame 0: 0..4 are the item slots, 5 closes the shop and 6 is the buy button.
     */
    SpriteBox[] shopButtons;

    /**
     * Vertical drag distance on the achievements page. render adds it to every slot's y, and
     * touchUp turns a value past 50 either way into a page change and then zeroes it.
     */
    double scrollOffset;

    /**
     * Where the shop was opened from: 1 (mapMode) draws the map behind the shop and returns to it,
     * while 0 and 2 draw uiManager's view behind it.
     */
    int shopMode;

    /**
     * popupType 3 is a buy confirmation with yes on button 1 and no on button 2. Any other type is
     * a notice that button 0 or 1 closes.
     */
    boolean popupVisible;
    int popupType;
    String popupText;
    SpriteBox[] popupButtons;

    /**
     * Whether the stage-options state draws and accepts the restart button beside continue.
     */
    boolean restartAllowed;

    SpritePlayer mainMenuSprite;

    /**
     * Boxes from main-menu frame 10, used by touchUp as 0 start, 1 achievements, 2 music toggle, 3
     * help and 4 feedback.
     */
    SpriteBox[] menuButtons;

    SpritePlayer stageMapSprite;

    /**
     * Boxes from map frame 0: 0..27 are path nodes, 28 back to menu, 29 shop, 31..38 the eight
     * stage taps, 39..41 character heads and 42..48 anchors for the stage highlight.
     */
    SpriteBox[] stageButtons;

    /**
     * Centres of the 28 path nodes, with 10 added to y. The character is drawn at one of them.
     */
    PointF[] nodePoints;

    float playerX;

    float playerY;

    /**
     * Both hold a path-node number (0..27), not a stage index. They are set together whenever the
     * character is placed on a stage.
     */
    int currentNode;
    int highlightedNode;
    boolean playerFlipped;
    /**
     * animationFrame is the frame of the start or end animation now shown, and animationTimer
     * counts render calls toward the next automatic step.
     */
    SpritePlayer animationSprite;
    SpriteBox[] animationBoxes;
    int animationFrame;
    int animationTimer;
    /**
     * Boxes from achievement frame 7: 0 is the back button, 1 gives the slot size, 7 the cell
     * stride, 8 the clip window and 9 the page indicator.
     */
    SpriteBox[] achieveButtons;
    /**
     * Page 0..3 of the achievement list. Each page sits three rows further down.
     */
    int achievePage = 0;
    /**
     * Boxes from achievement frame 12. Box 0 offsets each name and box 1 gives its text width.
     */
    SpriteBox[] achieveRegions;
    /**
     * Stage index 0..7 whose options are shown, or which startStage launches.
     */
    public int selectedStage = 0;
    /**
     * Sub-level to start within selectedStage: 0 on restart, the saved value on continue.
     */
    int selectedSubLevel = 0;
    /**
     * The map node of each stage: stage n sits at node stageNodes[n] of the 28 path nodes.
     */
    int[] stageNodes = new int[]{0, 4, 8, 12, 16, 20, 24, 27};
    SpritePlayer achieveSprite = new SpritePlayer();
    /**
     * Twenty achievement positions laid out two per row. They are filled in when the achievements
     * page opens.
     */
    Vector2[] achieveSlots = new Vector2[0x14];
    SpritePlayer shopSprite = new SpritePlayer();
    /**
     * Per-slot size (shopScales) and alpha (shopAlphas) for the five shop items.
     */
    float[] shopScales = new float[5];
    float[] shopAlphas = new float[5];

    /**
     * Buy-confirmation text indexed by selectedItem: 0..4 for the shop slots and 7 for the
     * third-character offer on the map.
     */
    String[] popupMessages = {
        "想要赢得公主，就得豁出性命不怕挂，瞬间拥有3条命，早日抱得美人归，还等什么？",
        "英雄救美怎能赤手空拳，立即获得300颗子弹，让敌人闻风丧胆。",
        "男人弹药老不足怎能抱得美人归？立即永久获取无限子弹，让你射得过瘾！",
        "想博得公主芳心，必须拥有好体格，立即增强体质拥有5格血，一次开启永久有效！",
        "超值大优惠，立享500颗子弹再送5条命！",
        "占位", "占位",
        "限量版又帅又酷的功夫熊猫登场，让你的美人瞬间对你倾心！"
    };

    /**
     * Notice text indexed by shop slot 0..4. It is shown instead of popupMessages when
     * checkCondition returns true for that item.
     */
    String[] popupErrors = {
        "生命数量已满!", "子弹数量已满!", "子弹数量已满!", "血槽上限已满!",
        "子弹或生命数量已满!"
    };

    /**
     * One sprite per character, indexed by com.game.core.GameState.chosenCharacter and rebuilt by
     * initStage.
     */
    public SpritePlayer[] npcSprites = new SpritePlayer[3];

    /**
     * Main-menu button now highlighted, or -1. touchUp fires the action for this index and then
     * clears it.
     */
    int touchedIndex = -1;

    float touchX, touchY;

    final int maxRows = 3;
    final int maxSlots = 99;

    SpritePlayer popupSprite = new SpritePlayer();

    /**
     * Cleared the first time stage 1 sub-level 0 starts, so this instance does not start the
     * tutorial again.
     */
    boolean firstRun = true;

    /**
     * Slot 0 is restart and slot 1 is continue. optionBoxes hold their hit sizes, taken from
     * frames 18 and 23.
     */
    SpritePlayer[] optionSprites = new SpritePlayer[2];

    SpriteBox[] optionBoxes = new SpriteBox[2];

    /**
     * 0 while the option buttons play their opening animation and ignore taps; 1 once they are
     * tappable.
     */
    int optionsState = 0;
    final int defaultMode = 0;
    /**
     * mapMode is the value the map's shop button passes to openShop.
     */
    final int mapMode = 1;
    /**
     * Stage whose option buttons are shown. render and touchUp place those buttons from
     * stageButtons[stageNodes[currentStageIndex]].
     */
    int currentStageIndex = -1;

    /**
     * Sounds are paused and sound 0 is started as soon as the screen is built. touchX and touchY
     * start at -1, so no touch is held.
     */
    public StageScreen(MainGame game) {
        touchX = touchY = -1;
        StageScreen.game = game;
        SoundManager.pauseAll();
        SoundManager.playSound(0);
    }

    public static ImageRef backgroundTexture;
    static ImageRef feedbackTexture;

    /**
     * Loads the background image on first use and keeps it in the static field for every later
     * call and instance.
     */
    public static ImageRef getBackgroundTexture() {
        if (backgroundTexture == null) backgroundTexture = GameUtils.loadTexture("BackGround", "BG");
        return backgroundTexture;
    }

    /**
     * Handles a tap released on the world map. While stage 1 is still locked it reacts only to the
     * stage-1 node. Once stage 1 is open it handles the stage nodes, back, shop and the character
     * heads.
     */
    private void handleMapTouch(float screenX, float screenY) {
        if (popupVisible) {
            handlePopupTouch(screenX, screenY);
            return;
        }
        if (com.game.core.GameState.stageStates[0] != -1) {
            // 关卡 1..8 节点（31..38）→ clickEvents[0..7]
            String[] clickEvents = {
                "click_level1", "click_level2", "click_level3", "click_level4",
                "click_level5", "click_level6", "click_level7", "click_level8",
            };
            for (int i = 31; i <= 38; i++) {
                // Both the release point and the recorded touch-down point must lie in the node's
                // box, so a drag that starts or ends elsewhere selects nothing.
                if (!GameUtils.pointInFrame(screenX, screenY, stageButtons[i]) || !GameUtils.pointInFrame(touchX, touchY, stageButtons[i])) {
                    continue;
                }
                // Buttons 31..38 map to stages 0..7. For example, button 34 is stage 3, whose path
                // node is stageNodes[3] = 12.
                int idx = i - 31;
                // The click event is sent before the lock check, so taps on locked stages are
                // reported too.
                GameListener.instance.services.sendEvent(clickEvents[idx]);
                System.out.println(" ConstData.level[i-31] ==== " + com.game.core.GameState.stageStates[idx]);
                // A slot of -1 marks a locked stage and 0 or more an open one. A savedSubLevels
                // value above 0 means saved progress, which adds the restart option.
                if (com.game.core.GameState.stageStates[idx] >= 0) {
                    highlightedNode = stageNodes[idx];
                    currentNode = highlightedNode;
                    // stageNodes holds distinct node numbers, so this scan always ends with
                    // selectedStage equal to idx.
                    for (int j = 0; j < stageNodes.length; j++) {
                        if (stageNodes[j] == highlightedNode) {
                            selectedStage = j;
                        }
                    }
                    // The character moves at once to the chosen stage's node.
                    playerX = nodePoints[currentNode].x;
                    playerY = nodePoints[currentNode].y;
                    // 有进度时带"重新开始"按钮
                    if (com.game.core.GameState.savedSubLevels[selectedStage] > 0) {
                        showStageOptions(selectedStage, true);
                    } else {
                        showStageOptions(selectedStage, false);
                    }
                }
                // The click sound plays for any stage node that is hit, locked ones included.
                ThrottledSoundManager.playThrottled(0);
            }
            // Button 28 leaves the map for the main menu and releases the map sprite. The shop
            // button below opens the shop in mapMode, so closing the shop rebuilds the map at
            // selectedStage.
            if (GameUtils.pointInFrame(screenX, screenY, stageButtons[28]) && GameUtils.pointInFrame(touchX, touchY, stageButtons[28])) {
                ThrottledSoundManager.playThrottled(0);
                returnToMainMenu();
            } else if (GameUtils.pointInFrame(screenX, screenY, stageButtons[29]) && GameUtils.pointInFrame(touchX, touchY, stageButtons[29])) {
                openShop(true, mapMode);
            }
            // 角色头像（41 为未解锁的角色）
            for (int i = 39; i <= 41; i++) {
                // Head 39 is skipped entirely, so only heads 40 and 41 react.
                if (i == 39 || !GameUtils.pointInFrame(screenX, screenY, stageButtons[i]) || !GameUtils.pointInFrame(touchX, touchY, stageButtons[i])) {
                    continue;
                }
                // While com.game.core.GameState.paused is false, head 41 is drawn locked and acts
                // as a purchase. With musicOn it opens the buy confirmation for offer 7, and yes
                // then calls setLevel(getShopItemId(7)) = setLevel(5). Without musicOn,
                // showUnavailable is called instead.
                if (i == 41 && !com.game.core.GameState.paused) {
                    if (com.game.core.GameState.musicOn) {
                        GameListener.instance.services.sendEvent("click_buyNewChar");
                        showPopup(3, popupMessages[7]);
                        selectedItem = 7;
                        return;
                    }
                    GameListener.instance.services.showUnavailable();
                    return;
                }
                // The assignment picks the character from the head: 40 gives 1 and 41 gives 2. The
                // same value indexes npcSprites when the map is drawn.
                if ((com.game.core.GameState.chosenCharacter = i - 39) == 1) {
                    GameListener.instance.services.sendEvent("click_greenHead");
                } else if (com.game.core.GameState.chosenCharacter == 2) {
                    GameListener.instance.services.sendEvent("click_pandaHead");
                }
                // The choice is passed to uiManager and then saved through the services.
                game.uiManager.setCharacter(com.game.core.GameState.chosenCharacter);
                GameListener.instance.services.saveCharacter();
            }
            return;
        }
        // 首次进入地图：第一关尚未开启时只响应第一关节点
        if (GameUtils.pointInFrame(screenX, screenY, stageButtons[31]) && GameUtils.pointInFrame(touchX, touchY, stageButtons[31])) {
            // The first tap opens stage 1 by setting its slot to 0. On the next render this
            // removes the frame-29 overlay and draws the node as open. The options then show for
            // selectedStage, which initStage(0) left at 0.
            com.game.core.GameState.stageStates[0] = 0;
            if (com.game.core.GameState.savedSubLevels[selectedStage] > 0) showStageOptions(selectedStage, true);
            else showStageOptions(selectedStage, false);
        }
    }

    /**
     * Builds a fresh popup sheet on each call. Frame 1 is the buy layout and frame 2 the notice
     * layout, and their boxes are moved to the screen centre.
     */
    private void showPopup(int popupType, String text) {
        popupSprite = new SpritePlayer(GameConfig.spritePath + "UI-Box", "UI-Box");
        this.popupType = popupType;
        int frameIdx = ((popupType == 3) ? 1 : 2);
        popupButtons = popupSprite.getFrame(frameIdx).translateBoxes(GameState.centerX, GameState.centerY);
        popupText = text;
        popupVisible = true;
    }

    /**
     * Opens the restart/continue choice for a stage, building one map sheet per button.
     */
    private void showStageOptions(int stage, boolean allowRestart) {

        currentStageIndex = stage;

        for (int i = 0; i < optionSprites.length; i++) {
            optionSprites[i] = new SpritePlayer(GameConfig.spritePath + "shijieditu", "shijieditu");
            optionSprites[i].reset(i, 1);
            // Frame 18 holds the restart button and frame 23 the continue button. Only their first
            // box is kept, as the hit size.
            int frameId = (i == 0) ? 18 : 23;
            optionBoxes[i] = optionSprites[i].getFrame(frameId).boxes[0];
        }
        // State 8 shows restart and continue beside the stage. optionsState 0 plays their opening
        // animation until update() moves it to 1.
        state = 8;
        optionsState = 0;
        restartAllowed = allowRestart; // 带"重新开始"按钮
    }

    /**
     * Releases both option sprites. true goes on to the main menu; false goes back to the plain
     * map in state 7.
     */
    private void closeStageOptions(boolean toMainMenu) {
        for (int i = 0; i < optionSprites.length; i++) {
            optionSprites[i].release();
            optionSprites[i] = null;
        }
        if (toMainMenu) {
            returnToMainMenu();
        } else {
            state = 7;
        }
    }

    /**
     * Handles shop taps. An item slot needs two taps, the first to select it and the second to
     * buy, while the buy button buys the current selection directly.
     */
    private void handleShopTouch(float screenX, float screenY) {
        if (popupVisible) {
            handlePopupTouch(screenX, screenY);
            return;
        }
        for (int i = 0; i <= 4; i++) {
            if (GameUtils.pointInFrame(screenX, screenY, shopButtons[i]) && GameUtils.pointInFrame(touchX, touchY, shopButtons[i])) {
                if (selectedItem != i) { // 第一次点击只选中
                    selectedItem = i;
                    // Sends the click event for the item id of the tapped slot: slot 0 is id 3, 1
                    // is 2, 2 is 6, 3 is 4 and 4 is 7.
                    switch (getShopItemId(i)) {
                        case 3: GameListener.instance.services.sendEvent("click_buyLifes"); break;
                        case 2: GameListener.instance.services.sendEvent("click_buy150Bullet"); break;
                        case 6: GameListener.instance.services.sendEvent("click_buy2000Bullet"); break;
                        case 4: GameListener.instance.services.sendEvent("click_buy5HPLimit"); break;
                        case 7: GameListener.instance.services.sendEvent("click_buySupperGift"); break;
                    }
                    // 选中项及之前各项从选中项往前递减
                    for (int i2 = selectedItem, k = 0; i2 >= 0; i2--, k++) shopScales[i2] = (float) (1.0 - k * 0.1);
                    // Selecting slot 2 gives scales 0.8, 0.9, 1.0, 0.9, 0.8 and alphas 0.7, 0.85,
                    // 1.0, 0.85, 0.7, so the selection is largest and most opaque and each
                    // neighbour fades with distance.
                    for (int i2 = selectedItem, k = 0; i2 >= 0; i2--, k++) shopAlphas[i2] = (float) (1.0 - k * 0.15);
                    // 之后各项从选中项往后递减
                    for (int i2 = selectedItem + 1, k = 1; i2 < shopScales.length; i2++, k++) shopScales[i2] = (float) (1.0 - k * 0.1);
                    // The after-loops start at k = 1, and at selectedItem 4 they do nothing. Slot
                    // 0 then ends at scale 0.6 and alpha 0.4.
                    for (int i2 = selectedItem + 1, k = 1; i2 < shopAlphas.length; i2++, k++) shopAlphas[i2] = (float) (1.0 - k * 0.15);
                } else { // 再次点击 = 购买
                    // A second tap on the selected slot opens either its buy confirmation or its
                    // notice.
                    buyShopItem();
                }
                ThrottledSoundManager.playThrottled(0);
            }
        }
        // Button 6 buys whichever slot is selected. openShop starts the selection at slot 0.
        if (GameUtils.pointInFrame(screenX, screenY, shopButtons[6])
            && GameUtils.pointInFrame(touchX, touchY, shopButtons[6])) {
            GameListener.instance.services.sendEvent("click_buyButton");
            buyShopItem();
        }
        if (GameUtils.pointInFrame(screenX, screenY, shopButtons[5]) && GameUtils.pointInFrame(touchX, touchY, shopButtons[5])) {
            // Mode 1 (mapMode, opened from the map) rebuilds the map at the selected stage.
            // Modes 0 and 2 return to the level screen, and mode 2 also closes its menus.
            if (shopMode != 2 && shopMode != defaultMode) {
                initStage(selectedStage);
            } else {
                game.setGameState(game.uiManager, -1, false, false);
                if (shopMode == 2) game.uiManager.closeMenus(true);
            }
            // The shop sheet is released on close and reloaded by the next openShop.
            if (shopSprite != null) shopSprite.release();
            shopSprite = null;
            ThrottledSoundManager.playThrottled(0);
        }
    }

    /**
     * Tiles the fog image over the design area from the corner, loading it once into a static
     * field. With a width of 800 and a 256-wide tile, x runs 0..3, so four columns cover 1024 and
     * the last one overhangs the edge.
     */
    public static void drawFog(GameFont batch) {
        if (fogTexture == null) fogTexture = GameUtils.loadTexture("fog", "fog");
        for (int x = 0; x <= GameState.designWidth / fogTexture.region.getWidth(); x++) {
            for (int y = 0; y <= GameState.designHeight / fogTexture.region.getHeight(); y++) {
                 batch.drawImage(fogTexture, x * fogTexture.region.getWidth() + 0, y * fogTexture.region.getHeight());
            }
        }
    }

    static ImageRef fogTexture;

    /**
     * Handles taps while a popup is open. The screen behind receives nothing until the popup
     * closes.
     */
    private void handlePopupTouch(float screenX, float screenY) {
        if (popupType == 3) {
            if ((GameUtils.pointInFrame(screenX, screenY, popupButtons[1]) && GameUtils.pointInFrame(touchX, touchY, popupButtons[1]))) {
                switch (popupType) {
                    case 3:
                        GameListener.instance.services.sendEvent("click_shopPopUpBuyBoxYes");
                        // Yes passes the item id of the selected slot to setLevel; for shop slot 1
                        // that is id 2.
                        GameListener.instance.services.setLevel(getShopItemId(selectedItem));
                        break;
                    default:
                }
                closePopup();
                ThrottledSoundManager.playThrottled(0);
            }
            // No (button 2) closes the popup without a purchase call.
            if (!GameUtils.pointInFrame(screenX, screenY, popupButtons[2]) || !GameUtils.pointInFrame(touchX, touchY, popupButtons[2])) {
                return;
            }
            closePopup();
            ThrottledSoundManager.playThrottled(0);
            GameListener.instance.services.sendEvent("click_shopPopUpBuyBoxNo");
        } else {
            // A notice closes on either of its first two buttons.
            if ((GameUtils.pointInFrame(screenX, screenY, popupButtons[0])
                && GameUtils.pointInFrame(touchX, touchY, popupButtons[0]))
                || (GameUtils.pointInFrame(screenX, screenY, popupButtons[1])
                && GameUtils.pointInFrame(touchX, touchY, popupButtons[1]))) {
            closePopup();
            ThrottledSoundManager.playThrottled(0);
            }
        }
    }

    private static void setState(int state) {
        if (StageScreen.state != state) StageScreen.state = state;
    }

    /**
     * Draws the world map in this order: background, the highlight under the current stage, path
     * dots, stage icons by progress, the character, the heads and any popup.
     */
    private void drawStage(GameFont batch) {
        // 地图首先画背景
        stageMapSprite.getFrame(0).draw(batch, GameState.centerX, GameState.centerY);

        // 当前关卡高亮
        for (int i = 0; i < stageNodes.length; i++) {
            // Only the stage whose node equals highlightedNode is highlighted, using frame i + 7
            // at anchor box i + 42. For stage 2 that is frame 9 at box 44.
            if (highlightedNode == stageNodes[i]) {
                if (i < stageNodes.length - 1) {
                    stageMapSprite.getFrame(i + 7).draw(batch, stageButtons[i + 42].x + stageButtons[i + 42].width / 2.0f, stageButtons[i + 42].y + stageButtons[i + 42].height / 2.0f);
                } else {
                    stageMapSprite.getFrame(0x0d).draw(batch, stageButtons[0x30].x + stageButtons[0x30].width / 2.0f, stageButtons[0x30].y + stageButtons[0x30].height / 2.0f);
                }
            }
        }

        // 渲染地图关卡
        int stageIndex = 0;
        for (int i = 0; i <= 0x1b; i++) {
            // Of nodes 0..27, the eight listed in stageNodes are stages and the rest are path dots.
            if (!(i == 0 || i == 4 || i == 8 || i == 12 || i == 16 || i == 20 || i == 24 || i == 27)) {
                 // Every path dot is first drawn unlit with frame 1. Frame 2 is then drawn over it
                 // when the slot it reads is open.
                 stageMapSprite.getFrame(1).draw(batch,
                        stageButtons[i].x + stageButtons[i].width / 2.0f,
                        stageButtons[i].y + stageButtons[i].height / 2.0f);
            }

            // stageIndex is the stage reached so far along the path. Dots after stage n's node
            // read slot n + 1, so the dots leading up to a stage light up once that stage opens.
            // For example, i = 5 reads slot 2. It must be raised only after both checks.
            if (com.game.core.GameState.stageStates[stageIndex] != -1) {
                // Stage icons use frame 4 for slot value 0, frame 5 for 1 and frame 6 for anything
                // higher.
                if (i == 0 || i == 4 || i == 8 || i == 12 || i == 16 || i == 20 || i == 24 || i == 27) {
                    // 游戏关卡的状态判断
                    switch (com.game.core.GameState.stageStates[stageIndex]) {
                        case -1: stageMapSprite.getFrame(3).draw(batch, stageButtons[i].x + stageButtons[i].width / 2.0f, stageButtons[i].y + stageButtons[i].height / 2.0f); break;
                        case 0:  stageMapSprite.getFrame(4).draw(batch, stageButtons[i].x + stageButtons[i].width / 2.0f, stageButtons[i].y + stageButtons[i].height / 2.0f); break;
                        case 1:  stageMapSprite.getFrame(5).draw(batch, stageButtons[i].x + stageButtons[i].width / 2.0f, stageButtons[i].y + stageButtons[i].height / 2.0f); break;
                        default: stageMapSprite.getFrame(6).draw(batch, stageButtons[i].x + stageButtons[i].width / 2.0f, stageButtons[i].y + stageButtons[i].height / 2.0f); break;
                    }
                } else {
                    stageMapSprite.getFrame(2).draw(batch, stageButtons[i].x + stageButtons[i].width / 2.0f, stageButtons[i].y + stageButtons[i].height / 2.0f);
                }
            }
            if (i == 0 || i == 4 || i == 8 || i == 12 || i == 16 || i == 20 || i == 24 || i == 27) {
                // stageIndex is also raised after node 27, which leaves it at 8, but the loop ends
                // there, so slot 8 is not read.
                stageIndex++;
            }
        }

        // 渲染NPC
        npcSprites[com.game.core.GameState.chosenCharacter].drawFlipped(batch, playerX, playerY, playerFlipped, false);
        // The character's animation advances one step for each map render.
        npcSprites[com.game.core.GameState.chosenCharacter].advance();

        // 渲染角色头像（41 未解锁时画锁定样式）
        for (int i = 39; i <= 41; i++) {
            // While paused is false, head 41 is drawn with frames 27 and 28. Otherwise heads 40
            // and 41 use frames 25 and 26. Head 39 is not drawn.
            if (i == 41 && !com.game.core.GameState.paused) {
                stageMapSprite.getFrame(0x1b).draw(batch, stageButtons[0x29].x + stageButtons[0x29].width / 2.0f, stageButtons[0x29].y + stageButtons[0x29].height / 2.0f);
                stageMapSprite.getFrame(0x1c).draw(batch, stageButtons[0x29].x + stageButtons[0x29].width / 2.0f, stageButtons[0x29].y + stageButtons[0x29].height / 2.0f);
            }else if(i!=39){
                stageMapSprite.getFrame(i-0x0f).draw(batch, stageButtons[i].x + stageButtons[i].width / 2.0f, stageButtons[i].y + stageButtons[i].height / 2.0f);
            }
        }

        if (popupVisible) {
            drawPopup(batch);
        }
        // While stage 1 is still locked, frame 29 is drawn centred over the whole map, popup
        // included.
        if(com.game.core.GameState.stageStates[0]==-1) stageMapSprite.getFrame(0x1d).draw(batch, GameState.centerX, GameState.centerY);
    }

    /**
     * Maps a selectedItem value to the item id used by checkCondition and setLevel. Any other
     * value, including -1, gives -1.
     */
    private static int getShopItemId(int idx) {
        return switch (idx) {
            case 0 -> 3;
            case 1 -> 2;
            case 2 -> 6;
            case 3 -> 4;
            case 4 -> 7;
            case 7 -> 5;
            default -> -1;
        };
    }

    /**
     * Draws fog over what lies behind, then the popup frame for its type, then the text wrapped to
     * the width of box 0.
     */
    private void drawPopup(GameFont batch) {
        drawFog(batch);
        int frameIdx = ((popupType == 3) ? 1 : 2);
        popupSprite.getFrame(frameIdx).draw(batch, GameState.centerX, GameState.centerY);
        // The text y is counted from the bottom: design height minus (box 0's y + 20).
        LevelScreen.mainFont.drawString(batch, popupText, popupButtons[0].x, GameState.designHeight - (popupButtons[0].y + 20.0f), popupButtons[0].width, com.badlogic.gdx.graphics.g2d.d.CENTER);
    }

    // 动画最后一帧的下标
    private int lastAnimationFrame() {
        // Returns the index of the last frame of the animation now playing, or 0 before any
        // animation is loaded.
        return animationSprite == null ? 0 : animationSprite.sheet.animations[animationSprite.animIndex].frames.length - 1;
    }

    /**
     * Releases the map sheet, so initStage must run before the map is drawn again.
     */
    private void returnToMainMenu() {
        stageMapSprite.release();
        stageMapSprite = null;
        setState(1);
    }

    /** 未购买时弹购买确认框，已购买时弹提示框。 */
    private void buyShopItem() {
    // When checkCondition returns true, the notice (type 99) is shown with the error for this
    // slot. When it returns false, the buy confirmation (type 3) is shown. Slot 4 shows
    // superGiftMessage as its notice.
    boolean bought = com.game.core.GameState.checkCondition(getShopItemId(selectedItem));
    int popupType = bought ? 99 : 3;
    String[] messages = bought ? popupErrors : popupMessages;
    showPopup(popupType, (bought && selectedItem == 4) ? superGiftMessage : messages[selectedItem]);
    ThrottledSoundManager.playThrottled(0);
    }

    private void closePopup() {
        popupSprite.release();
        popupSprite = null;
        popupVisible = false;
    }

    /**
     * Starts selectedStage at selectedSubLevel only if that stage is open (slot 0 or more). For a
     * locked stage nothing changes.
     */
    private void startStage() {
        if (com.game.core.GameState.stageStates[selectedStage] >= 0) {
            // Load progress is reset to 0 of 10 before the level is started.
            LoadProgress.loadProgress = 0;
            LoadProgress.loadTarget = 10;
            // The tutorial runs once per StageScreen instance, and only for stage 1 at sub-level
            // 0.
            if (firstRun && selectedStage == 0 && selectedSubLevel == 0) {
                game.uiManager.startTutorial();
                firstRun = false;
            }
            // After the level starts, uiManager's selectedLevel is reset to -1, setGameState is
            // called with uiManager, 0, true, true, and the shop selection is cleared.
            game.uiManager.startLevel(selectedStage, selectedSubLevel, false);
            game.uiManager.selectedLevel = -1;
            game.setGameState(game.uiManager, 0, true, true);
            selectedItem = -1;
        }
    }

    /**
     * Records where a touch starts. On the main menu it also highlights the first button under the
     * finger if none is highlighted yet.
     */
    @Override
    public final void touchDown(float screenX, float screenY, int pointer) {
        super.touchDown(screenX, screenY, pointer);
        // touchX/touchY hold where the current touch went down; -1 means none. A second touch-down
        // while one is held clears them, so that gesture is then ignored by touchDragged and fails
        // every two-point hit test.
        if (this.touchX == -1) {
            this.touchX = screenX;
            this.touchY = screenY;
        } else {
            this.touchX = this.touchY = -1;
        }
        switch (state) {
            case 1:
                for (int i = 0; i < menuButtons.length; i++) {
                    // The touchedIndex == -1 check keeps the lowest-numbered button when boxes
                    // overlap.
                    if (GameUtils.pointInFrame(screenX, screenY, menuButtons[i]) && touchedIndex == -1) {
                        touchedIndex = i;
                    }
                }
                break;

            case 4:
                GameUtils.pointInFrame(screenX, screenY, achieveButtons[1]);
                break;

            default:
                break;
        }
    }

    /**
     * Builds the world map, puts the character on stage stageIndex and switches to state 7. Each
     * call releases and rebuilds the map sheet and all three character sprites.
     */
    public final void initStage(int stageIndex) {
        if (stageMapSprite != null) stageMapSprite.release();
        stageMapSprite = new SpritePlayer(GameConfig.spritePath + "shijieditu", "shijieditu");
        // Boxes are translated to the screen centre, and every later map position is read from
        // stageButtons.
        stageButtons = stageMapSprite.getFrame(0).translateBoxes(GameState.centerX, GameState.centerY);
        nodePoints = new PointF[28];
        for (int i = 0; i < nodePoints.length; i++) {
            nodePoints[i] = new PointF();
            nodePoints[i].x = stageButtons[i].x + stageButtons[i].width / 2.0f;
            // For a node box at x 100, y 200, 40 by 40, the point is (120, 230).
            nodePoints[i].y = stageButtons[i].y + stageButtons[i].height / 2.0f + 10.0f;
        }
        for (int i = 0; i < npcSprites.length; i++) {
            if (npcSprites[i] != null) npcSprites[i].release();
            npcSprites[i] = new SpritePlayer(GameConfig.spritePath + PlayerCharacter.characterNames[i], "npc");
            npcSprites[i].reset(0, -1);
        }
        playerFlipped = false;
        // stageIndex must be 0..7; it indexes stageNodes, which gives the node the character is
        // placed on.
        currentNode = stageNodes[stageIndex];
        highlightedNode = stageNodes[stageIndex];
        selectedStage = stageIndex;
        playerX = nodePoints[stageNodes[stageIndex]].x;
        playerY = nodePoints[stageNodes[stageIndex]].y;
        setState(7);
    }

    /**
     * Draws the current state. State 9 also advances its animation here, so its speed depends on
     * how often render is called.
     */
    @Override
    public final void render(GameFont batch) {
        switch (state) {
            case 1: // 主菜单
                // Frame 10 is the menu backdrop. Each button is drawn at its box centre, at double
                // scale while highlighted.
                mainMenuSprite.getFrame(10).draw(batch, GameState.centerX, GameState.centerY);

                if (touchedIndex == 0) {
                    mainMenuSprite.getFrame(0).drawScaled(batch,
                        menuButtons[0].x + menuButtons[0].width / 2.0f,
                        menuButtons[0].y + menuButtons[0].height / 2.0f,
                        2, 2);
                } else {
                    mainMenuSprite.getFrame(0).draw(batch, menuButtons[0].x + menuButtons[0].width / 2.0f, menuButtons[0].y + menuButtons[0].height / 2.0f);
                }
                if (touchedIndex == 1) {
                    mainMenuSprite.getFrame(0x0f).drawScaled(batch,
                        menuButtons[1].x + menuButtons[1].width / 2.0f,
                        menuButtons[1].y + menuButtons[1].height / 2.0f,
                        2, 2);
                } else {
                    mainMenuSprite.getFrame(0x0f).draw(batch, menuButtons[1].x + menuButtons[1].width / 2.0f, menuButtons[1].y + menuButtons[1].height / 2.0f);
                }
                if (touchedIndex == 3) {
                    mainMenuSprite.getFrame(17).drawScaled(batch,
                        menuButtons[3].x + menuButtons[3].width / 2.0f,
                        menuButtons[3].y + menuButtons[3].height / 2.0f,
                        2, 2);
                } else {
                    mainMenuSprite.getFrame(17).draw(batch, menuButtons[3].x + menuButtons[3].width / 2.0f, menuButtons[3].y + menuButtons[3].height / 2.0f);
                }
                // 反馈按钮
                if (touchedIndex == 4) {
                    // The feedback button is a plain image. When highlighted it is drawn at scale
                    // 2, offset by minus half the box width and height; otherwise it is drawn at
                    // the box origin at scale 1.
                    batch.drawImageAligned(feedbackTexture, menuButtons[4].x - menuButtons[4].width / 2,
                        menuButtons[4].y - menuButtons[4].height / 2,0, 2, 2.0f);
                } else {
                    batch.drawImageAligned(feedbackTexture, menuButtons[4].x,
                        menuButtons[4].y,0, 1.0f, 1.0f);
                }

                if (GameState.soundEnabled) {
                    mainMenuSprite.getFrame(2).draw(batch, menuButtons[2].x + menuButtons[2].width / 2.0f, menuButtons[2].y + menuButtons[2].height / 2.0f);
                } else {
                    mainMenuSprite.getFrame(1).draw(batch, menuButtons[2].x + menuButtons[2].width / 2.0f, menuButtons[2].y + menuButtons[2].height / 2.0f);
                }
                break;

            case 2: // 帮助说明 — 背景 + 说明页
                // The help page is the shared background with main-menu frame 13 drawn over it.
                if (getBackgroundTexture() != null) batch.drawImage(backgroundTexture, 0, 0);
                mainMenuSprite.getFrame(0x0d).draw(batch, GameState.centerX, GameState.centerY);
                break;

            case 4:
                if (getBackgroundTexture() != null) batch.drawImage(backgroundTexture, 0, 0);
                // Frame 7 is the achievement panel. The list is clipped to box 8 so that scrolled
                // slots do not show outside it.
                achieveSprite.getFrame(7).draw(batch, GameState.centerX, GameState.centerY);
                // 成就列表裁切窗
                batch.setClip((int) achieveButtons[8].x, (int) achieveButtons[8].y, (int) achieveButtons[8].width,
                    (int) achieveButtons[8].height);
                for (int j = 0; j < achieveSlots.length; j++) {
                    if (Achievements.isUnlocked(j)) {
                        // An unlocked slot j uses frame j + 28 and a locked one frame j + 8; for
                        // slot 3 that is 31 or 11.
                        achieveSprite.getFrame(j + 0x1c).draw(batch, achieveSlots[j].x, achieveSlots[j].y + (float) scrollOffset);
                    } else {
                        achieveSprite.getFrame(j + 8).draw(batch, achieveSlots[j].x,
                            achieveSlots[j].y + (float) scrollOffset);
                    }
                    // Each name is drawn beside its icon, with y flipped against the design height
                    // and the live scroll offset added.
                    LevelScreen.secondaryFont.drawString(batch, Achievements.names[j],
                        achieveSlots[j].x + achieveRegions[0].width - achieveSprite.getFrame(8).getBounds().width / 2.0f,
                        GameState.designHeight - (achieveSlots[j].y + achieveRegions[0].height + (float) scrollOffset
                            - achieveSprite.getFrame(8).getBounds().height / 2.0f),
                        achieveRegions[1].width, com.badlogic.gdx.graphics.g2d.d.CENTER);
                }
                // The clip is reset to the whole design area before the page indicator is drawn.
                // The indicator uses frame achievePage + 48, so pages 0..3 show frames 48..51.
                batch.setClip(0, 0, GameState.designWidth, GameState.designHeight);
                // 页码指示
                achieveSprite.getFrame(achievePage + 0x30).draw(batch,
                    achieveButtons[9].x + achieveButtons[9].width / 2.0f,
                    achieveButtons[9].y + achieveButtons[9].height / 2.0f);
                break;

            case 6:
                // In map mode the map is drawn behind the shop; in other modes uiManager draws its
                // view behind it.
                if (shopMode != 2 && shopMode != defaultMode) drawStage(batch);
                else game.uiManager.render(batch);
                drawFog(batch);
                shopSprite.getFrame(0).draw(batch, GameState.centerX, GameState.centerY);
                // 渲染商品
                for (int k = 0; k < shopAlphas.length; k++) {
                    // shopAlphas serves as the alpha here and shopScales as the size.
                    batch.setColor(1.0f, 1.0f, 1.0f, shopAlphas[k]);
                    // Slots 0..4 use frames 2, 4, 14, 5 and 13. Each is centred in its box at the
                    // slot's scale and tinted with the slot's alpha.
                    switch (k) {
                        case 0 ->
                            shopSprite.getFrame(2).drawScaled(batch, shopButtons[k].x + shopButtons[k].width / 2.0f, shopButtons[k].y + shopButtons[k].height / 2.0f, shopScales[k], shopScales[k]);
                        case 1 ->
                            shopSprite.getFrame(4).drawScaled(batch, shopButtons[k].x + shopButtons[k].width / 2.0f, shopButtons[k].y + shopButtons[k].height / 2.0f, shopScales[k], shopScales[k]);
                        case 2 ->
                            shopSprite.getFrame(0x0e).drawScaled(batch, shopButtons[k].x + shopButtons[k].width / 2.0f, shopButtons[k].y + shopButtons[k].height / 2.0f, shopScales[k], shopScales[k]);
                        case 3 ->
                            shopSprite.getFrame(5).drawScaled(batch, shopButtons[k].x + shopButtons[k].width / 2.0f, shopButtons[k].y + shopButtons[k].height / 2.0f, shopScales[k], shopScales[k]);
                        case 4 ->
                            shopSprite.getFrame(0x0d).drawScaled(batch, shopButtons[k].x + shopButtons[k].width / 2.0f, shopButtons[k].y + shopButtons[k].height / 2.0f, shopScales[k], shopScales[k]);
                    }
                }
                // The tint goes back to opaque white so the buy button and popup are not faded by
                // the last slot's alpha.
                batch.setColor(1, 1, 1, 1);
                // 渲染购买按钮
                shopSprite.getFrame(6).draw(batch, shopButtons[6].x + shopButtons[6].width / 2.0f, shopButtons[6].y + shopButtons[6].height / 2.0f);
                // The popup is drawn last so it sits over the shop and the buy button.
                if (popupVisible) drawPopup(batch);
                break;

            case 7:
                drawStage(batch);
                break;

            case 8: // 关卡选项：重新开始 / 继续
                // The options are drawn over the complete map.
                drawStage(batch);
                switch (optionsState) {
                    case 0:
                        if (restartAllowed) {
                            // Restart is drawn half a frame-18 width left of the stage node, and
                            // continue at x - w + 2w - 10 = x + w - 10. With node x 300 and w 100,
                            // restart sits at 250 and continue at 390. touchUp tests the same
                            // spots, centred on optionBoxes.
                            optionSprites[0].draw(batch, stageButtons[stageNodes[currentStageIndex]].x - optionSprites[0].getFrame(0x12).getBounds().width / 2.0f,
                                stageButtons[stageNodes[currentStageIndex]].y);
                        }
                        // Without restart, only continue is drawn, still in its usual place to the
                        // right of the stage.
                        optionSprites[1].draw(batch, stageButtons[stageNodes[currentStageIndex]].x
                            - optionSprites[0].getFrame(0x12).getBounds().width
                            + optionSprites[0].getFrame(0x12).getBounds().width * 2.0f - 10.0f,
                            stageButtons[stageNodes[currentStageIndex]].y);
                        break;

                    case 1:
                        // Once the opening animation has finished, static frames 18 and 23 are
                        // drawn in the same places.
                        if (restartAllowed) {
                            optionSprites[0].getFrame(0x12).draw(batch, stageButtons[stageNodes[currentStageIndex]].x
                                - optionSprites[0].getFrame(0x12).getBounds().width / 2.0f, stageButtons[stageNodes[currentStageIndex]].y);
                        }
                        optionSprites[1].getFrame(0x17).draw(batch, stageButtons[stageNodes[currentStageIndex]].x
                            - optionSprites[0].getFrame(0x12).getBounds().width
                            + optionSprites[0].getFrame(0x12).getBounds().width * 2.0f - 10.0f,
                            stageButtons[stageNodes[currentStageIndex]].y);
                        break;

                    default:
                }
                break;

            case 9: // 开场/结尾动画
                // animationTimer starts at 1, so the 150th render steps to frame 1. Every further
                // 150 renders step once more, stopping at the last frame.
                if (animationTimer++ % 150 == 0 && animationFrame < lastAnimationFrame()) {
                    animationFrame++;
                }
                animationSprite.getFrame(animationFrame).draw(batch, GameState.centerX, GameState.centerY);
                break;
        }
    }

    /** 播放开场或结尾动画。 */
    public final void playAnimation() {
        // A stageStates[0] of -1 picks the opening animation, whose continue box comes from frame
        // 1. Otherwise the ending animation is used, with its box from frame 2.
        if (com.game.core.GameState.stageStates[0] == -1) {
            animationSprite = new SpritePlayer(GameConfig.spritePath + "UI-StartAnimation", "StartAnimation");
            animationBoxes = animationSprite.getFrame(1).translateBoxes(GameState.centerX, GameState.centerY);
        } else {
            animationSprite = new SpritePlayer(GameConfig.spritePath + "UI-EndAnimation", "EndAnimation");
            animationBoxes = animationSprite.getFrame(2).translateBoxes(GameState.centerX, GameState.centerY);
        }
        // Starts at frame 0 with the timer at 1, to match the step rule in render.
        animationFrame = 0;
        animationTimer = 1;
        setState(9);
    }

    /** 打开商店。 */
    public final void openShop(boolean playUiSound, int fromScreenType) {
        // Opens the shop with slot 0 selected, loading the shop sheet and switching to state 6.
        GameListener.instance.services.sendEvent("click_shop");
        if (playUiSound) ThrottledSoundManager.playThrottled(0);
        shopSprite = new SpritePlayer(GameConfig.spritePath + "shangdian", "shangdian");
        shopButtons = shopSprite.getFrame(0).translateBoxes(GameState.centerX, GameState.centerY);
        selectedItem = 0;
        // Initial sizes fall by 0.05 per slot (1.0, 0.95, 0.9, 0.85, 0.8) and alphas by 0.15 (1.0,
        // 0.85, 0.7, 0.55, 0.4). A later selection rebuilds both around the chosen slot.
        for (int i = 0; i < shopScales.length; i++) shopScales[i] = (float) (1.0 - i * 0.05);
        for (int i = 0; i < shopAlphas.length; i++) shopAlphas[i] = (float) (1.0 - i * 0.15);
        setState(6);
        shopMode = fromScreenType;
    }

    @Override
    public final void enter() {
        // Loads the main-menu sheet and its buttons and resets to state 1. The feedback image is
        // loaded only once, into a static field.
        mainMenuSprite = new SpritePlayer(GameConfig.spritePath + "UI-MainMenu", "Cover");
        menuButtons = mainMenuSprite.getFrame(0xa).translateBoxes(GameState.centerX, GameState.centerY);
        state = 1;
        if (feedbackTexture == null) feedbackTexture = GameUtils.loadTexture("feedback", "feedback");
    }

    @Override
    public final void touchDragged(float screenX, float screenY, int pointer) {
        // No recorded touch-down means a second touch-down dropped the gesture, so the move is
        // ignored.
        if (touchX == -1) return;
        super.touchDragged(screenX, screenY, pointer);
        switch (state) {
            case 1: // 高亮手指下的菜单项
                // Clearing first means the highlight disappears when the finger is over no button.
                touchedIndex = -1;
                // On a move, the highlight follows the last button under the finger, or clears if
                // there is none.
                for (int i = 0; i < menuButtons.length; i++) {
                    if (GameUtils.pointInFrame(screenX, screenY, menuButtons[i])) {
                        touchedIndex = i;
                    }
                }
                break;

            case 4:
                // The vertical drag distance from the touch-down point; touchUp turns it into
                // a page change.
                scrollOffset = GameUtils.signedDelta(screenY, touchY);
                break;

            case 7:
                break;
        }
    }

    @Override
    public final void exit() {
        // Releases the main-menu sheet and resets the shared state to 1.
        if (mainMenuSprite != null) mainMenuSprite.release();
        state = 1;
    }

    @Override
    public final void touchUp(float screenX, float screenY, int pointer) {
        // Dispatches a release to the handler for the current state.
        super.touchUp(screenX, screenY, pointer);
        switch (state) {
            case 1:
                // The release must be over a menu box. The action taken is the one for
                // touchedIndex, the button highlighted during the gesture.
                for (int i = 0; i < menuButtons.length; i++) {
                    // A gesture that a second finger cancelled (touchX -1) fires nothing.
                    if (touchX != -1 && GameUtils.pointInFrame(screenX, screenY, menuButtons[i])) {
                        switch (touchedIndex) {
                            case 0:
                                GameListener.instance.services.sendEvent("click_start");
                                // Start plays the opening animation while stage 1 is still locked;
                                // otherwise it goes straight to the map at stage 1.
                                if (com.game.core.GameState.stageStates[0] == -1) {
                                    playAnimation();
                                } else {
                                    initStage(0);
                                }
                                break;
                            case 1:
                                // New slot vectors are made each time the page opens, then placed
                                // from box 7, with page 0 showing.
                                for (int j = 0; j < achieveSlots.length; j++) achieveSlots[j] = new Vector2();
                                achieveSprite = new SpritePlayer(GameConfig.spritePath + "UI-Achieve", "UI-Achieve");
                                achieveButtons = achieveSprite.getFrame(7).translateBoxes(GameState.centerX, GameState.centerY);
                                achieveRegions = achieveSprite.getFrame(0x0c).translateBoxes(GameState.centerX, GameState.centerY);
                                achievePage = 0;
                                for (int j = 0; j < achieveSlots.length; j++) {
                                    // Slot j sits in column j % 2 and row j / 2. Slot 5 is column
                                    // 1, row 2: one box-7 width and two box-7 heights from slot 0.
                                    achieveSlots[j].x = (int) (achieveButtons[7].x + achieveButtons[1].width / 2.0f + (j % 2) * achieveButtons[7].width);
                                    achieveSlots[j].y = (int) (achieveButtons[7].y + achieveButtons[1].height / 2.0f + (j / 2) * achieveButtons[7].height);
                                }
                                setState(4); GameListener.instance.services.sendEvent("click_achievement");
                                break;
                            case 2:
                                // GameState.soundEnabled is the music switch; render shows frame
                                // 2 when it is on and frame 1 when it is off.
                                if (GameState.soundEnabled) {
                                    GameState.soundEnabled = false;
                                    SoundManager.stopAll();
                                } else {
                                    GameState.soundEnabled = true;
                                    SoundManager.playSound(0);
                                }
                                GameListener.instance.services.sendEvent("click_music");
                                break;
                            case 3:
                                setState(2); GameListener.instance.services.sendEvent("click_help");
                                break;
                            case 4:
                                // Feedback only hands off to the services and does not change
                                // state.
                                GameListener.instance.services.openFeedback();
                                break;
                            default:
                        }
                        ThrottledSoundManager.playThrottled(0);
                    }
                }
                // The highlight is cleared on every release, whether or not a button fired.
                touchedIndex = -1;
                break;

            case 2: // 从帮助说明页返回
                // Any release on the help page returns to the main menu.
                setState(1);
                break;

            case 4:
                // 成就页面滑动
                if ((scrollOffset > 50.0) && (achievePage > 0)) {
                    // A drag past +50 goes back a page and one past -50 goes forward, within pages
                    // 0..3. Each step shifts every slot by three rows, so page 1 shows rows 3
                    // onward where rows 0..2 were.
                    achievePage--;
                    for (int i = 0; i < achieveSlots.length; i++) {
                        achieveSlots[i].y += achieveButtons[7].height * 3.0f;
                    }
                } else if ((scrollOffset < -50.0) && (achievePage < 3)) {
                    achievePage++;
                    for (int i = 0; i < achieveSlots.length; i++) {
                        achieveSlots[i].y -= achieveButtons[7].height * 3.0f;
                    }
                }
                scrollOffset = 0;

                // The back button releases the achievement sheet; the next visit rebuilds it.
                if (GameUtils.pointInFrame(screenX, screenY, achieveButtons[0]) && GameUtils.pointInFrame(touchX, touchY, achieveButtons[0])) {
                    ThrottledSoundManager.playThrottled(0);
                    achieveSprite.release();
                    achieveSprite = null;
                    setState(1);
                }
                break;

            case 6:
                handleShopTouch(screenX, screenY);
                break;

            case 7:
                handleMapTouch(screenX, screenY);
                break;

            case 8:
                // Taps are taken only in optionsState 1. During the opening animation a release
                // just clears the touch.
                switch (optionsState) {
                    case 1:
                        // The hit box is optionBoxes[0], centred where restart is drawn. It
                        // counts only when restart is offered; otherwise the tap falls through to
                        // the continue test.
                        if (restartAllowed && GameUtils.pointInFrame(screenX, screenY,
                            stageButtons[stageNodes[currentStageIndex]].x
                            - optionSprites[0].getFrame(0x12).getBounds().width / 2.0f - optionBoxes[0].width / 2.0f,
                            stageButtons[stageNodes[currentStageIndex]].y - optionBoxes[0].height / 2.0f, optionBoxes[0].width, optionBoxes[0].height)
                            && GameUtils.pointInFrame(touchX, touchY,
                                stageButtons[stageNodes[currentStageIndex]].x
                                - optionSprites[0].getFrame(0x12).getBounds().width / 2.0f - optionBoxes[0].width / 2.0f,
                                stageButtons[stageNodes[currentStageIndex]].y - optionBoxes[0].height / 2.0f, optionBoxes[0].width,
                                optionBoxes[0].height)) {
                            // Restart clears this stage's stored progress and starts at sub-level
                            // 0.
                            selectedSubLevel = 0;
                            com.game.core.GameState.savedSubLevels[selectedStage] = 0;
                            startStage();
                            // closeStageOptions(true) frees the option sprites and the map, leaving state
                            // 1 for when this screen is shown again.
                            closeStageOptions(true);
                            GameListener.instance.services.sendEvent("click_restartLevel");
                            touchX = touchY = -1;
                            break;
                        }
                        if (!GameUtils.pointInFrame(screenX, screenY, stageButtons[stageNodes[currentStageIndex]].x
                            - optionSprites[0].getFrame(0x12).getBounds().width
                            + optionSprites[0].getFrame(0x12).getBounds().width * 2.0f - 10.0f - optionBoxes[1].width / 2.0f,
                            stageButtons[stageNodes[currentStageIndex]].y - optionBoxes[1].height / 2.0f, optionBoxes[1].width, optionBoxes[1].height)
                            || !GameUtils.pointInFrame(touchX, touchY, stageButtons[stageNodes[currentStageIndex]].x
                                - optionSprites[0].getFrame(0x12).getBounds().width
                                + optionSprites[0].getFrame(0x12).getBounds().width * 2.0f - 10.0f - optionBoxes[1].width / 2.0f,
                                stageButtons[stageNodes[currentStageIndex]].y - optionBoxes[1].height / 2.0f, optionBoxes[1].width, optionBoxes[1].height)) {
                            // A tap that hits neither button closes the options and leaves the map
                            // in state 7.
                            closeStageOptions(false);
                        } else {
                            // Continue reuses the stored savedSubLevels value as the sub-level and
                            // restores this stage's saved session before the level starts.
                            selectedSubLevel = com.game.core.GameState.savedSubLevels[selectedStage];
                            GameState.player.respawnWithHealth(com.game.core.GameState.savedHealth[selectedStage]);
                            startStage();
                            closeStageOptions(true);
                            GameListener.instance.services.sendEvent("click_continueLevel");
                            touchX = touchY = -1;
                            break;
                        }
                        touchX = touchY = -1;
                    default:
                        touchX = touchY = -1;
                }
                break;

            case 9:
                // The continue box works only on the last frame. Before that, any tap inside the
                // design area steps one frame forward and restarts the 150-render timer.
                if (animationFrame == lastAnimationFrame()) {
                    if (GameUtils.pointInFrame(screenX, screenY, animationBoxes[0]) && GameUtils.pointInFrame(touchX, touchY, animationBoxes[0])) {
                        ThrottledSoundManager.playThrottled(0);
                        animationSprite.release();
                        animationBoxes = null;
                        // After the opening animation the map starts at stage 1 (index 0); after
                        // the ending one it starts at stage 8 (index 7).
                        if (com.game.core.GameState.stageStates[0] == -1) initStage(0);
                        else initStage(7);
                    }
                } else if (GameUtils.pointInFrame(screenX, screenY, 0, 0, GameState.designWidth, GameState.designHeight)) {
                    animationFrame++;
                    animationTimer = 1;
                }
                break;

            default:
        }
        // The recorded touch is cleared for every state, so touchDragged ignores moves until the
        // next touchDown.
        touchX = touchY = -1;
    }

    /**
     * Only state 8 does per-tick work; other states update nothing here.
     */
    @Override
    public final void update() {
        switch (state) {
            case 8:
                switch (optionsState) {
                    case 0:
                        for (int i = 0; i < optionSprites.length; i++) {
                            optionSprites[i].advance();
                            // The buttons accept taps (optionsState 1) as soon as either opening
                            // animation finishes.
                            if (optionSprites[i].finished) optionsState = 1;
                        }
                        break;
                }
        }
    }
}

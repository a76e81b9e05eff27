package com.game.level;

import app.assets.SoundManager;
import app.assets.ThrottledSoundManager;
import app.font.GameFont;
import app.game.GameConfig;
import app.game.GameState;
import app.game.entity.Creature;
import app.game.graphics.GameUtils;
import app.sprite.SpriteBox;
import app.sprite.SpritePlayer;
import app.tilemap.HeroScene;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.a_2;
import com.game.core.GameListener;
import com.game.core.MainGame;
import com.game.core.StageScreen;
import com.game.core.player.PlayerCharacter;
import com.game.core.ui.GameTimers;

import java.util.ArrayList;

/**
 * The level being played: it loads a stage's sub-level, runs the hero and everything the map
 * spawned, follows the hero with the camera, and draws the HUD and the in-level menus.
 */
public final class LevelScreen extends HeroScene {
    public static a_2 mainFont;
    public static a_2 secondaryFont;
    /** Coins ("Money"). */
    public static int money;
    /** HUD slot of the held direction: 10 right, 11 left, 0 none. */
    public static int heldDirection;
    /** HUD slot of the other held control: 2 while jump is held. */
    public static int selectedButton;
    public static int poseMode;
    public static boolean dieFlag;
    /** 0 playing; 2 once the dead hero has fallen out of the view; the menus below otherwise. */
    public static int menuState;
    public static int worldIndex;
    public static int levelIndex;
    /** Collected items of the level, per spawn slot: A coin blocks, B bullet blocks, C bricks. */
    public static boolean[] spawnFlagsA;
    public static boolean[] spawnFlagsB;
    public static boolean[] spawnFlagsC;
    public static int spawnCountA;
    public static int spawnCountB;
    public static int spawnCountC;
    static LevelScreen instance;

    static final int SUB_LEVELS = 3;
    static final int MENU_PAUSE = 3;
    static final int MENU_TUTORIAL = 4;
    static final int MENU_REGISTER = 5;
    static final int MENU_NO_LIVES = 6;
    static final int SLOT_PAUSE = 0;
    static final int SLOT_FIRE = 1;
    static final int SLOT_JUMP = 2;
    public static final int SLOT_RIGHT = 10;
    public static final int SLOT_LEFT = 11;

    public boolean lifePurchasePending;
    public int iconIndex;
    /** The menu item under the finger, or -1. */
    public int selectedLevel = -1;
    GameHud hud;
    SpritePlayer popupSprite;
    public SpriteBox[] menuButtons;
    boolean tutorialPending;
    int flagStage = -1;
    int flagSub = -1;
    /** The HUD slot each finger holds. */
    static int[] heldSlots = {-1, -1, -1, -1, -1};

    public LevelScreen(MainGame game) {
        super(game);
        instance = this;
        hud = new GameHud(this);
        GameListener.instance.statusBar = hud;
    }

    /** The level's map name, e.g. level1_1 for the first sub-level of stage 1. */
    static String levelName(int stage, int sub) {
        return "level" + (stage + 1) + "_" + (sub + 1);
    }

    /**
     * Loads sub-level sub of stage stage. nextLevel is true when play goes on from the sub-level
     * before, so the hero keeps its health.
     */
    public final void startLevel(int stage, int sub, boolean nextLevel) {
        worldIndex = stage;
        levelIndex = sub;
        // The collected items belong to one level; another level starts with none collected.
        if (stage != flagStage || sub != flagSub) {
            spawnFlagsA = spawnFlagsB = spawnFlagsC = null;
            flagStage = stage;
            flagSub = sub;
        }
        spawnCountA = spawnCountB = spawnCountC = 0;
        clearSprites();
        closeGameMenu();
        clearSelectionIndices();
        PlayerCharacter.levelDone = false;
        PlayerCharacter player = GameState.player;
        player.loadModeParams(0);
        int health = player.getHealth();
        resetPlayer();
        if (nextLevel || (sub > 0 && health > 0)) {
            player.respawnWithHealth(health);
        }
        map.load(levelName(stage, sub));
        followHero();
        iconIndex = selectedIndex;
        playStageMusic();
        GameListener.instance.services.startLevel(levelName(stage, sub));
        if (tutorialPending) {
            tutorialPending = false;
            menuState = MENU_TUTORIAL;
        }
        // Stages after the first are for registered players only.
        if (stage > 0 && !com.game.core.GameState.checkCondition(1)) {
            showPopup(MENU_REGISTER);
        }
    }

    public final void startTutorial() {
        tutorialPending = true;
    }

    public final void setCharacter(int index) {
        selectHero(index);
        iconIndex = index;
    }

    private void showPopup(int menu) {
        clearSelectionIndices();
        popupSprite = new SpritePlayer(GameConfig.spritePath + "UI-Box", "UI-Box");
        menuButtons = popupSprite.getFrame(1).translateBoxes(GameState.centerX, GameState.centerY);
        menuState = menu;
    }

    private void showPauseMenu() {
        clearSelectionIndices();
        menuButtons = hud.inGameSprite.getFrame(24).translateBoxes(GameState.centerX, GameState.centerY);
        menuState = MENU_PAUSE;
    }

    /** The camera follows the hero and stays inside the map. */
    private void followHero() {
        map.cameraX = Math.max(0, Math.min((int) GameState.player.x - map.viewWidth / 2, map.pixelWidth - map.viewWidth));
        map.cameraY = Math.max(0, map.pixelHeight - map.viewHeight);
    }

    private static void updateAll(ArrayList list, app.tilemap.TileMap map) {
        for (int i = 0; i < list.size(); i++) {
            Creature creature = (Creature) list.get(i);
            creature.update(map);
            creature.tick();
        }
        // What is spent, has fallen past the map's bottom line or has flown past its sides is dropped.
        for (int i = list.size() - 1; i >= 0; i--) {
            Creature creature = (Creature) list.get(i);
            if (creature.blocked || creature.y > GameState.deathLineY || creature.x < 0 || creature.x > map.pixelWidth) {
                list.remove(i);
                creature.release();
            }
        }
    }

    private static void releaseAll(ArrayList list) {
        for (int i = 0; i < list.size(); i++) {
            ((Creature) list.get(i)).release();
        }
        list.clear();
    }

    @Override
    public final void update() {
        PlayerCharacter player = GameState.player;
        if (menuState == MENU_REGISTER && com.game.core.GameState.checkCondition(1)) {
            closeGameMenu();
        }
        if (menuState != 0) {
            return;
        }
        if (heldDirection == SLOT_RIGHT) {
            player.moveRight();
        } else if (heldDirection == SLOT_LEFT) {
            player.moveLeft();
        }
        // A held jump rises higher, until startJump says the boost is spent.
        if (selectedButton == SLOT_JUMP && player.state == 3 && dieFlag) {
            player.startJump(0);
        }
        player.update(map);
        // A fall into a gap costs one health; the hero comes back on the last ground it stood on.
        if (player.state != 98 && player.y > map.pixelHeight) {
            player.onHit();
            player.setPosition(player.ledgeX, player.ledgeY);
            player.velocityY = 0;
        }
        followHero();
        updateAll(enemies, map);
        updateAll(platforms, map);
        updateAll(coinBlocks, map);
        updateAll(bulletBlocks, map);
        updateAll(bricks, map);
        updateAll(playerShots, map);
        updateAll(projectiles, map);
        for (int i = pickups.size() - 1; i >= 0; i--) {
            Pickup pickup = (Pickup) pickups.get(i);
            pickup.update();
            if (pickup.collected) {
                pickups.remove(i);
            }
        }
        if (player.state != 98 && player.state != 99 && player.x >= GameState.goalX) {
            player.startLevelFinish();
        }
        if (PlayerCharacter.levelDone) {
            finishLevel();
        } else if (menuState == 2) {
            loseLife();
        }
    }

    /** Each stage plays one of the looping songs 1 to 6. */
    private static void playStageMusic() {
        SoundManager.pauseAll();
        SoundManager.playSound(1 + worldIndex % 6);
    }

    /** The dead hero has left the view: play on with the next life, or offer lives. */
    private void loseLife() {
        PlayerCharacter player = GameState.player;
        if (PlayerCharacter.getLives() > 0) {
            player.setPosition(player.ledgeX, player.ledgeY);
            resetPlayer();
            menuState = 0;
            playStageMusic();
        } else {
            showPopup(MENU_NO_LIVES);
        }
    }

    /** Stores the stage's progress and goes on to the next sub-level, the map or the ending. */
    private void finishLevel() {
        PlayerCharacter.levelDone = false;
        int stars = GameState.player.getHealth();
        com.game.core.GameState.lastStars = stars;
        com.game.core.GameState.totalStars += stars;
        GameListener.instance.services.finishLevel(levelName(worldIndex, levelIndex));
        if (levelIndex + 1 < SUB_LEVELS) {
            com.game.core.GameState.savedSubLevels[worldIndex] = levelIndex + 1;
            com.game.core.GameState.savedHealth[worldIndex] = stars;
        } else {
            if (com.game.core.GameState.stageStates[worldIndex] < 1) {
                com.game.core.GameState.stageStates[worldIndex] = 1;
            }
            if (worldIndex + 1 < com.game.core.GameState.stageStates.length && com.game.core.GameState.stageStates[worldIndex + 1] == -1) {
                com.game.core.GameState.stageStates[worldIndex + 1] = 0;
            }
            com.game.core.GameState.savedSubLevels[worldIndex] = 0;
        }
        Achievements.unlockRange(0, 11);
        GameListener.instance.services.saveGame();
        GameListener.instance.services.saveAchievements();
        if (levelIndex + 1 < SUB_LEVELS) {
            startLevel(worldIndex, levelIndex + 1, true);
        } else if (worldIndex + 1 < com.game.core.GameState.stageStates.length) {
            backToMap(worldIndex + 1);
        } else {
            // After the last stage comes the ending.
            leaveLevel();
            game.mainMenu.playAnimation();
        }
    }

    private void leaveLevel() {
        clearSprites();
        closeGameMenu();
        clearSelectionIndices();
        game.setGameState(game.mainMenu, 0, true, true);
        SoundManager.pauseAll();
        SoundManager.playSound(0);
    }

    /** Leaves the level for the world map, at the given stage. */
    private void backToMap(int stage) {
        leaveLevel();
        game.mainMenu.initStage(stage);
    }

    private void gameOver() {
        GameListener.instance.services.failLevel(levelName(worldIndex, levelIndex));
        backToMap(worldIndex);
    }

    /** Releases every enemy, shot and pickup of the level. */
    public final void clearSprites() {
        releaseAll(enemies);
        releaseAll(platforms);
        releaseAll(coinBlocks);
        releaseAll(bulletBlocks);
        releaseAll(bricks);
        releaseAll(playerShots);
        releaseAll(projectiles);
        pickups.clear();
        activeHeroes.clear();
    }

    public final void closeGameMenu() {
        if (popupSprite != null) {
            popupSprite.release();
            popupSprite = null;
        }
        menuState = 0;
        selectedLevel = -1;
    }

    /**
     * Closes the menus; with resume set, a hero who is out of lives is offered nothing more: play
     * goes on if lives were bought, otherwise the game is over.
     */
    public final void closeMenus(boolean resume) {
        boolean dead = menuState == MENU_NO_LIVES;
        closeGameMenu();
        if (resume && dead) {
            if (PlayerCharacter.getLives() > 0) {
                loseLife();
            } else {
                gameOver();
            }
        }
    }

    /** The hero is whole again and stands still. */
    public static void resetPlayer() {
        PlayerCharacter player = GameState.player;
        player.respawnWithHealth(com.game.core.GameState.startLives);
        player.velocityX = 0;
        player.velocityY = 0;
        player.sprite.reset(0, -1);
    }

    /** Drops the images of the level's map. */
    public static void clearBackground() {
        instance.map.clear();
    }

    /** Releases every held control. */
    public static void clearSelectionIndices() {
        if (GameState.player != null) {
            release(heldDirection);
        }
        heldDirection = 0;
        selectedButton = 0;
        for (int i = 0; i < heldSlots.length; i++) {
            heldSlots[i] = -1;
        }
    }

    /** Releases the held controls and the pressed menu item. */
    public static void clearSelectionState() {
        clearSelectionIndices();
        if (instance != null) {
            instance.selectedLevel = -1;
        }
    }

    @Override
    public final void exit() {
        clearSelectionIndices();
    }

    /** A control is pressed: the hero starts to act, or the menu opens. */
    private void press(int slot) {
        PlayerCharacter player = GameState.player;
        switch (slot) {
            case SLOT_RIGHT:
            case SLOT_LEFT:
                heldDirection = slot;
                break;
            case SLOT_JUMP:
                selectedButton = slot;
                player.startJump(0);
                break;
            case SLOT_FIRE:
                // A shot costs a bullet; with none left only the empty sound plays.
                if (player.getBullets() > 0) {
                    player.throwProjectile();
                } else {
                    ThrottledSoundManager.playThrottled(15);
                }
                break;
            case SLOT_PAUSE:
                showPauseMenu();
                break;
        }
    }

    private static void release(int slot) {
        if (slot == heldDirection) {
            heldDirection = 0;
            // A running hero stops when its direction is let go.
            if (GameState.player.state == 4) {
                GameState.player.enterStand();
            }
        }
        if (slot == selectedButton) {
            selectedButton = 0;
        }
    }

    @Override
    public final void touchDown(float x, float y, int pointer) {
        if (menuState != 0) {
            selectedLevel = menuButtons == null ? -1 : GameUtils.hitTestIndexAbsolute(x, y, menuButtons);
            return;
        }
        int slot = hud.findHit(x, y);
        if (pointer < heldSlots.length) {
            heldSlots[pointer] = slot;
        }
        press(slot);
    }

    /** The finger moved: a held direction follows it from one direction button to the other. */
    @Override
    public final void touchDragged(float x, float y, int pointer) {
        if (menuState != 0 || pointer >= heldSlots.length || heldSlots[pointer] == -1) {
            return;
        }
        int slot = hud.findHit(x, y);
        if (slot != heldSlots[pointer]) {
            release(heldSlots[pointer]);
            heldSlots[pointer] = -1;
            if (slot == SLOT_RIGHT || slot == SLOT_LEFT) {
                heldSlots[pointer] = slot;
                heldDirection = slot;
            }
        }
    }

    /** The finger is lifted: a held control stops, or a menu item fires. */
    @Override
    public final void touchUp(float x, float y, int pointer) {
        if (pointer < heldSlots.length && heldSlots[pointer] != -1) {
            release(heldSlots[pointer]);
            heldSlots[pointer] = -1;
        }
        if (menuState == 0) {
            return;
        }
        if (menuState == MENU_TUTORIAL) {
            closeGameMenu();
            return;
        }
        int item = selectedLevel;
        selectedLevel = -1;
        if (item == -1 || !GameUtils.pointInFrame(x, y, menuButtons[item])) {
            return;
        }
        ThrottledSoundManager.playThrottled(0);
        switch (menuState) {
            case MENU_PAUSE:
                if (item == 0) {
                    closeGameMenu();
                } else if (item == 1) {
                    backToMap(worldIndex);
                } else if (item == 2) {
                    game.setGameState(game.mainMenu, -1, false, false);
                    game.mainMenu.openShop(false, 2);
                }
                break;
            case MENU_REGISTER:
                if (item == 1) {
                    GameListener.instance.services.setLevel(1);
                } else if (item == 2) {
                    backToMap(worldIndex);
                }
                break;
            case MENU_NO_LIVES:
                if (item == 1) {
                    lifePurchasePending = true;
                    GameListener.instance.services.setLevel(3);
                } else if (item == 2) {
                    gameOver();
                }
                break;
        }
    }

    @Override
    public final void onSelect(int keycode) {
        // Keys act on the level only while it is the current screen.
        if (game.currentState != this) {
            return;
        }
        if (keycode == Keys.MENU) {
            if (menuState == MENU_PAUSE) {
                closeGameMenu();
            } else if (menuState == 0) {
                press(SLOT_PAUSE);
            }
        } else if (menuState == 0) {
            switch (keycode) {
                case Keys.DPAD_LEFT:
                    press(SLOT_LEFT);
                    break;
                case Keys.DPAD_RIGHT:
                    press(SLOT_RIGHT);
                    break;
                case Keys.DPAD_UP:
                    press(SLOT_JUMP);
                    break;
                case Keys.DPAD_CENTER:
                    press(SLOT_FIRE);
                    break;
                case Keys.DPAD_DOWN:
                    GameState.player.enterCrouch();
                    break;
            }
        }
    }

    @Override
    public final void onIndexChanged(int keycode) {
        if (game.currentState != this) {
            return;
        }
        switch (keycode) {
            case Keys.DPAD_LEFT:
                release(SLOT_LEFT);
                break;
            case Keys.DPAD_RIGHT:
                release(SLOT_RIGHT);
                break;
            case Keys.DPAD_UP:
                release(SLOT_JUMP);
                break;
        }
    }

    private static void renderAll(GameFont g, ArrayList list, int cameraX, int cameraY) {
        for (int i = 0; i < list.size(); i++) {
            ((Creature) list.get(i)).render(g, cameraX, cameraY);
        }
    }

    @Override
    public final void render(GameFont g) {
        if (StageScreen.getBackgroundTexture() != null) {
            g.drawImage(StageScreen.backgroundTexture, 0, 0);
        }
        // A boss's ground-pound shakes the level, not the HUD.
        int shake = GameTimers.shakeTimer > 0 ? (GameTimers.shakeTimer-- % 4 < 2 ? 4 : -4) : 0;
        g.drawY += shake;
        map.draw(g);
        renderAll(g, platforms, map.cameraX, map.cameraY);
        renderAll(g, coinBlocks, map.cameraX, map.cameraY);
        renderAll(g, bulletBlocks, map.cameraX, map.cameraY);
        renderAll(g, bricks, map.cameraX, map.cameraY);
        renderAll(g, enemies, map.cameraX, map.cameraY);
        GameState.player.render(g, map.cameraX, map.cameraY);
        renderAll(g, playerShots, map.cameraX, map.cameraY);
        renderAll(g, projectiles, map.cameraX, map.cameraY);
        g.drawY -= shake;
        for (int i = 0; i < pickups.size(); i++) {
            ((Pickup) pickups.get(i)).draw(g);
        }
        hud.draw(g);
        switch (menuState) {
            case MENU_PAUSE:
                hud.inGameSprite.getFrame(24).draw(g, GameState.centerX, GameState.centerY);
                break;
            case MENU_TUTORIAL:
                hud.inGameSprite.getFrame(25).draw(g, GameState.centerX, GameState.centerY);
                break;
            case MENU_REGISTER:
            case MENU_NO_LIVES:
                StageScreen.drawFog(g);
                popupSprite.getFrame(1).draw(g, GameState.centerX, GameState.centerY);
                mainFont.drawString(g, menuState == MENU_REGISTER ? "继续游戏需要正版验证，是否验证？" : "生命已用完，是否购买生命？",
                        menuButtons[0].x, GameState.designHeight - (menuButtons[0].y + 20.0f), menuButtons[0].width,
                        com.badlogic.gdx.graphics.g2d.d.CENTER);
                break;
        }
    }
}

/*
 * Holds the game's global state in static fields: touch positions written by the input handlers,
 * screen size and scale, counters, and tables read from binary data files. Each loader opens a
 * file under GameConfig.dataPath through GameUtils.openDataStream, reads a count and then that
 * many records. Each loader swallows or prints any exception, leaving its field as far as the read
 * got. loadEnemyInfo returns one record instead of filling a field. Nothing is synchronized, so
 * every caller shares these fields directly.
 */
package app.game;

import com.game.core.PointF;
import com.game.core.player.PlayerCharacter;

import app.game.graphics.GameUtils;
import app.text.EnemyInfo;
import app.text.TextTriple;

import java.io.DataInputStream;

/**
 * Extending GameConfig makes its static fields, such as dataPath, reachable through this class as
 * well.
 */
public final class GameState extends GameConfig {

    public static float deathLineY = 0.0f;
    public static float cameraY = 0.0f;
    public static float bottomTileY = 0.0f;
    public static PointF[] ringShooterStops = new PointF[5];
    public static PointF[] spreadShooterStops = new PointF[6];
    public static PointF[] hopperLanes = new PointF[2];
    public static PointF[] swingPoints = new PointF[4];
    public static PointF[] markedTiles = new PointF[10];
    /**
     * -1 marks no active touch; touchUp resets touchX and touchY to it.
     */
    public static float downX = -1.0f;
    public static float downY = -1.0f;
    public static float touchX = -1.0f;
    public static float touchY = -1.0f;
    public static float lastTouchX = -1.0f;
    public static float lastTouchY = -1.0f;
    public static float dragStartX = -1.0f;
    public static float dragStartY = -1.0f;
    public static float scrollX = -1.0f;
    public static float scrollY = -1.0f;
    public static float flingX = -1.0f;
    public static float flingY = -1.0f;
    // 游戏状态标志
    public static boolean hasItalicFont;
    public static boolean hasBoldFont;
    public static boolean touchPressed;        // 触屏按下状态
    public static boolean touchDragging;       // 触屏拖动状态

    public static PlayerCharacter player;   // 主角对象
    public static int gameCounter;

    public static EnemyInfo[] enemies;  // 敌人对象数组
    public static TextTriple[] npcs;        // NPC对象数组
    // 屏幕参数
    public static float scaleX;         // 屏幕宽度与设计宽度的比率
    public static float scaleY;         // 屏幕高度与设计高度的比率
    public static int[] speedTable;
    public static SpeedEntry[] speedEntries;

    public static int levelIndex;
    public static int stageIndex;
    public static int lastMarkedTile;
    public static int goalX;      // 终点横坐标（地图标记5所在列 * 32）
    public static int screenWidth;    // 屏幕宽度
    public static int screenHeight;   // 屏幕高度
    public static int designWidth = 800;  // 设计宽度（800px）
    public static int designHeight = 480; // 设计高度（480px）
    public static int viewWidth = 800;   // 视图宽度
    public static int viewHeight = 480; // 视图高度
    /**
     * Computed once at class load: 800 >> 1 = 400 and 480 >> 1 = 240. Later changes to designWidth
     * or designHeight do not update them.
     */
    public static int centerX = designWidth >> 1;   // 设计区域中心X坐标
    public static int centerY = designHeight >> 1;  // 设计区域中心Y坐标

    /**
     * While false, SoundManager.playSound and ThrottledSoundManager.playThrottled drop every
     * request.
     */
    public static boolean soundEnabled = false; // 声音开关
    public static String saveDir = "/sdcard/StudioData/";
    public static String gameName = "defendhome";
    public static long startTime = 0L;
    public static short spawnCount = 0;
    public static short killCount = 0;

    /**
     * 加载指定索引的敌人信息
     */
    public static EnemyInfo loadEnemyInfo(final int index) {
        EnemyInfo enemyInfo;
        try {
            // 打开二进制文件流
            DataInputStream inputStream = GameUtils.openDataStream(GameConfig.dataPath + "Enemy.bin");
            // 跳过类名称描述
            inputStream.readUTF();
            // 读取实体总数
            int entityCount = inputStream.readInt();

            // 验证索引有效性
            if (index < entityCount) {
                int i = 0;
                // 循环跳过index之前的所有实体
                while (i < index) {
                    // Each skipped record is read as two UTF strings, 12 bytes, then two more UTF
                    // strings. Index n is found only if every earlier record has exactly that
                    // layout.
                    inputStream.readUTF();
                    inputStream.readUTF();
                    inputStream.skip(12L);  // 跳过12字节
                    inputStream.readUTF();
                    inputStream.readUTF();
                    i++;
                }

                // 创建最终实例
                enemyInfo = new EnemyInfo(index);
                // A read failure, an index at or past the count, or an error before this point,
                // returns null.
                try {
                    // 填充实体数据
                    enemyInfo.read(inputStream);
                    // 关闭流
                    inputStream.close();
                    // The stream is closed on both the success and the read-failure paths before
                    // returning.
                    return enemyInfo;
                } catch (final Exception ex) {
                    inputStream.close();
                    return null;
                }
            }

            inputStream.close();
            enemyInfo = null;
        } catch (final Exception ex) {
            enemyInfo = null;
        }

        return enemyInfo;
    }

    /**
     * 加载常规敌人数据
     */
    public static void loadEnemies() {
        try {
            // 打开二进制文件流
            DataInputStream inputStream = GameUtils.openDataStream(GameConfig.dataPath + "Enemy.bin");
            // 读取类名称描述
            inputStream.readUTF();
            // 读取敌人数量
            int count = inputStream.readInt();
            // The array is sized from the file's count before any record is read. A failure
            // partway leaves the later slots null, and the exception is swallowed.
            enemies = new EnemyInfo[count];
            int index = 0;
            // 循环读取所有敌人
            while (index < enemies.length) {
                enemies[index] = new EnemyInfo(index);
                enemies[index].read(inputStream);
                index++;
            }

            // 关闭流
            inputStream.close();
        } catch (final Exception ex) {
        }
    }


    /**
     * 加载速度配置表
     */
    public static void loadSpeeds() {
        final String filename = GameConfig.dataPath + "Speed.bin";
        // Speed.bin starts directly with the table's count, with no UTF header as in Enemy.bin and
        // Npc.bin.
        try {
            // 打开二进制文件流
            DataInputStream inputStream = GameUtils.openDataStream(filename);
            // 创建速度表数组
            speedTable = new int[inputStream.readInt()];
            // 读取速度值
            for (int i = 0; i < speedTable.length; ++i) {
                // readByte is signed, so each table value lies in -128..127 before widening to
                // int.
                speedTable[i] = inputStream.readByte();
            }
            // 创建速度条目数组
            speedEntries = new SpeedEntry[inputStream.readInt()];
            // 循环读取所有速度条目
            for (int i = 0; i < speedEntries.length; ++i) {
                SpeedEntry entry = new SpeedEntry();
                entry.name = inputStream.readUTF(); // 名称
                entry.value = inputStream.readFloat(); // 速度值
                speedEntries[i] = entry;
            }
            inputStream.close();
            return;
        } catch (final Exception ex) {
            // After a failure, speedTable may already be replaced while speedEntries is old or
            // only partly filled.
            ex.printStackTrace();
        }
    }



    /**
     * 加载NPC配置数据
     */
    public static void loadNpcs() {
        try {
            // 打开二进制文件流
            DataInputStream inputStream = GameUtils.openDataStream(GameConfig.dataPath + "Npc.bin");
            // 跳过类名称描述
            inputStream.readUTF();
            // 读取NPC数量
            int count = inputStream.readInt();
            npcs = new TextTriple[count];
            // 循环读取所有NPC
            for (int i = 0; i < count; i++) {
                // Java evaluates arguments left to right, so the three strings reach TextTriple in
                // file order.
                npcs[i] = new TextTriple(
                        inputStream.readUTF(),
                        inputStream.readUTF(),
                        inputStream.readUTF()
                );
            }
            inputStream.close();
        } catch (final Exception ex) {}
    }

    /**
     * 设置屏幕尺寸和缩放比例
     * @param width 屏幕宽度
     * @param height 屏幕高度
     */
    public static void setScreenSize(final int width, final int height) {
        // 更新屏幕尺寸
        screenWidth = width;
        // The float cast avoids integer division. A 1280x720 screen gives scaleX 1.6 and scaleY
        // 1.5, where int division would give 1 and 1.
        screenHeight = height;
        // 计算宽度缩放比例
        scaleX = GameState.screenWidth / (float)GameState.designWidth;
        // 计算高度缩放比例
        GameState.scaleY = GameState.screenHeight / (float)GameState.designHeight;
    }


}

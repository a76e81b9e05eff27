/*
 * Holds static directory prefixes and run switches; each prefix ends in a slash so a file name is
 * appended directly, as spritePath + "UI-Box" gives "sprite/UI-Box".
 */
package app.game;

/**
 * 游戏配置：资源目录与运行开关。GameState 继承它，所以这些值也可以经由 GameState 读取。
 */
public class GameConfig {
    // 资源目录（Android assets 下）
    public static String spritePath = "sprite/";      // 精灵表(.bin)与图集
    /**
     * These aliases copy spritePath's value once, when the class initialises; assigning spritePath
     * later leaves all eight unchanged, so each must be set on its own.
     */
    public static String spriteDir = spritePath;
    public static String assetDir = spritePath;
    public static String assetPrefix = spritePath;
    public static String uiPath = spritePath;
    public static String enemySpritePath = spritePath;
    public static String assetPath = spritePath;
    public static String atlasPath = spritePath;
    public static String textureDir = spritePath;
    public static String dataPath = "data/";          // Enemy.bin, Speed.bin, Npc.bin
    public static String mapPath = "map/";            // 关卡地图(.map)
    /**
     * The same one-time copy applies to the three mapPath aliases and to fontDir below.
     */
    public static String layerPath = mapPath;
    public static String texturePath = mapPath;
    public static String mapImagePath = mapPath;
    public static String fontPath = "font/";          // 位图字体
    public static String fontDir = fontPath;
    public static String musicDir = "sound/";         // 音乐与音效

    // 运行开关
    public static boolean debug = false;
    public static boolean physicsEnabled = true;
    public static boolean showDebugBoxes = false;
    public static boolean useRgb565 = false;
    /** 0 关闭限帧：帧由宿主按 60 帧/秒驱动 */
    public static int fpsLimit = 0;
    /** 每次推进动画时 tick 增加的量 */
    public static int animationSpeed = 1;
}

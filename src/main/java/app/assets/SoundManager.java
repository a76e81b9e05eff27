package app.assets;

import app.game.GameState;

public final class SoundManager {
    public static String extension = ".ogg";  // 音效文件扩展名
    public static float volume = 1.0F;        // 音效音量
    public static String[] soundNames;        // 音效名称数组
    /**
     * Filled only by loadSounds; until then stopAll, pauseAll and resumeAll throw
     * NullPointerException.
     */
    public static com.badlogic.gdx.b.a_2[] sounds;      // 音效数据数组

    /**
     * 停止所有音效播放
     */
    public static void stopAll() {
        for (int i = 0; i < sounds.length; i++) {
            sounds[i].b();
        }
    }

    /**
     * 播放指定索引的音效
     * @param index 音效索引
     */
    public static void playSound(int index) {
        // Requests made while GameState.soundEnabled is off are dropped, not queued.
        if (GameState.soundEnabled) {  // 检查游戏状态是否准备就绪
            sounds[index].a();
        }
    }

    /**
     * 加载音效资源
     * @param names 音效名称数组
     * @param isLooping 是否循环播放的布尔数组
     */
    public static void loadSounds(String[] names, boolean[] isLooping) {
        // An empty list keeps the previous arrays. isLooping must be at least as long as names.
        if (names.length != 0) {
            // 初始化音效名称数组
            soundNames = names;

            // 创建音效数组
            sounds = new com.badlogic.gdx.b.a_2[soundNames.length];

            // 加载每个音效文件
            for (int i = 0; i < sounds.length; i++) {
                // 从文件路径加载音效
                sounds[i] = com.badlogic.gdx.g.c.b(FileHandle.resolve(soundNames[i]));
                // 设置音效是否循环播放
                sounds[i].a(isLooping[i]);
            }
        }
    }

    /**
     * 暂停所有音效播放
     */
    public static void pauseAll() {
        for (int i = 0; i < sounds.length; i++) {
            sounds[i].d();
        }
    }

    /**
     * 恢复所有音效播放
     */
    public static void resumeAll() {
        // Volume goes back to 1.0 on every resume.
        volume = 1.0F;  // 重置音量
        for (int i = 0; i < sounds.length; i++) {
            sounds[i].e();
        }
    }
}

/*
 * Rate-limits calls per sound index. A request is dropped unless sound is enabled, the sound
 * loaded, and more than cooldowns[i] ms have passed since its last accepted call. When
 * playTimes[i] holds a row, the row acts as a ring of recent call times: a call goes ahead only if
 * the oldest slot is more than minGaps[i] ms old, so at most row-length calls fit in any
 * minGaps[i] window. loadSounds must run first, as it sizes every array from the name list.
 */
package app.assets;

import app.game.GameState;

public final class ThrottledSoundManager {
    public static String extension = ".ogg"; // 音效文件扩展名
    public static String[] soundNames;        // 音效名称数组
    public static com.badlogic.gdx.b.b_2[] sounds;      // 音效资源数组
    private static long[] lastPlayed;        // 最后播放时间数组
    public static long[] minGaps;             // 最小间隔时间数组（毫秒）
    /**
     * Zero after loadSounds, so by default two calls only need to fall in different milliseconds.
     */
    public static long[] cooldowns;           // 冷却时间数组（毫秒）
    /**
     * loadSounds leaves every row null, so only the cooldown check applies until a row is
     * assigned.
     */
    public static long[][] playTimes;         // 播放时间记录数组
    public static float volume = 1.0F;        // 音效音量

    /**
     * 重置音量为默认值
     */
    public static void resetVolume() {
        volume = 1.0F;  // 重置全局音量
        int index = 0;

        while (index < sounds.length) {
            sounds[index].a(index);
            ++index;
        }
    }

    /**
     * 播放节流音效（带频率控制）
     * @param index 音效索引
     */
    public static void playThrottled(int index) {
        // 检查是否满足播放条件：游戏就绪、音效存在、超过冷却时间
        if (GameState.soundEnabled &&
                sounds[index] != null &&
                System.currentTimeMillis() - lastPlayed[index] > cooldowns[index]) {

            // 初始化最早播放时间
            long earliestTime = Long.MAX_VALUE;

            // 检查是否有播放时间记录
            if (playTimes[index] != null) {
                // Example: row {1000, 1500, 1200}, minGap 800, now 1900. The oldest time is 1000
                // in slot 0, and 1000 + 800 < 1900, so a(volume) is called and slot 0 becomes
                // 1900.
                int oldestIndex = 0;
                int i = 0;

                // 查找最早的播放记录
                for (int j = 0; i < playTimes[index].length; ++j) {
                    // 遍历所有记录找到最小值
                    if (playTimes[index][j] < earliestTime) {
                        earliestTime = playTimes[index][j];
                        oldestIndex = j;
                    }
                    ++i;
                }

                // 检查是否满足最小间隔要求
                if (earliestTime + minGaps[index] < System.currentTimeMillis()) {
                    // 播放音效
                    sounds[index].a(volume);
                    // 更新最早记录为当前时间
                    playTimes[index][oldestIndex] = System.currentTimeMillis();
                    // 更新最后播放时间
                    lastPlayed[index] = System.currentTimeMillis();
                }
            } else {
                // 直接播放音效
                sounds[index].a(volume);
                // 更新最后播放时间
                lastPlayed[index] = System.currentTimeMillis();
            }
        }
    }

    /**
     * 加载节流音效资源
     * @param names 音效名称数组
     */
    public static void loadSounds(String[] names) {
        if (names.length != 0) {
            // 初始化音效名称数组
            soundNames = names;
            // 创建音效数组
            sounds = new com.badlogic.gdx.b.b_2[names.length];
            // 初始化最后播放时间数组
            lastPlayed = new long[soundNames.length];
            // 创建最小间隔时间数组
            minGaps = new long[soundNames.length];
            // 创建冷却时间数组
            cooldowns = new long[soundNames.length];
            // 创建播放时间记录数组
            playTimes = new long[soundNames.length][];
            int i = 0;

            // 加载每个音效文件
            while (i < sounds.length) {
                // A failed load is only printed and leaves sounds[i] null, and playThrottled then
                // skips that index.
                try {
                    // 从文件路径加载音效
                    sounds[i] = com.badlogic.gdx.g.c.a(FileHandle.resolve(soundNames[i]));
                } catch (Exception e) {
                    // 打印异常堆栈跟踪
                    e.printStackTrace();
                }
                ++i;
            }
        }
    }
}

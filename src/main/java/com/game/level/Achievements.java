/*
 * Keeps twenty achievement flags in a static array beside a static array of twenty display names,
 * and unlocks flags by checking game progress. unlockRange walks an inclusive index range and
 * tests each still-locked entry against its condition in GameState. Each newly unlocked entry
 * plays a sound and asks the platform services to save achievements. Both arrays are public and
 * static, so any code can read or change them, while isUnlocked only reads.
 */
package com.game.level;

import app.assets.ThrottledSoundManager;

import com.game.core.GameListener;
import com.game.core.GameState;

public final class Achievements {
    /**
     * Indexed like names. Entries start false, and unlockRange only ever sets them to true.
     */
    public static boolean[] unlocked = new boolean[20];
    public static String[] names = {
            "\u901A\u8FC7\u7B2C\u4E00\u5927\u5173", "\u901A\u8FC7\u7B2C\u4E8C\u5927\u5173", "\u901A\u8FC7\u7B2C\u4E09\u5927\u5173", "\u901A\u8FC7\u7B2C\u56DB\u5927\u5173",
            "\u901A\u8FC7\u7B2C\u4E94\u5927\u5173", "\u901A\u8FC7\u7B2C\u516D\u5927\u5173", "\u901A\u8FC7\u7B2C\u4E03\u5927\u5173", "\u901A\u8FC7\u7B2C\u516B\u5927\u5173",
            "\u83B7\u5F9730\u9897\u661F\u661F", "\u83B7\u5F9760\u9897\u661F\u661F", "\u83B7\u5F9790\u9897\u661F\u661F", "\u83B7\u5F97120\u9897\u661F\u661F",
            "\u63D0\u5347\u751F\u547D\u4E0A\u9650", "\u8D2D\u4E70\u66F4\u591A\u751F\u547D", "\u8D2D\u4E70\u66F4\u591A\u5B50\u5F39", "\u6301\u6709500\u9897\u5B50\u5F39",
            "\u65E0\u635F\u51FB\u8D25\u6CE1\u6CE1Boss", "\u65E0\u635F\u51FB\u8D25\u51B0\u8718\u86DBBoss", "\u65E0\u635F\u51FB\u8D25\u5927\u70AEBoss", "\u65E0\u635F\u51FB\u8D25\u6700\u7EC8Boss"
    };

    /**
     * Checks every still-locked index from index to endIndex inclusive. When index is greater than
     * endIndex, nothing happens, and an endIndex of 20 or more throws once the loop reaches 20.
     * Each newly unlocked entry plays its sound and triggers its own save, so unlocking several at
     * once saves several times.
     */
    public static void unlockRange(int index, int endIndex) {
        int i = index;
        while (i <= endIndex) {
            if (!unlocked[i]) {
                boolean shouldUnlock = false;
                switch (i) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        // Indices 0 to 7 each read the stageStates slot with the same index.
                        if (GameState.stageStates[i] > 0) {
                            shouldUnlock = true;
                        }
                        break;

                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        // Star thresholds step by 30: index 8 needs 30, 9 needs 60, 10 needs 90
                        // and 11 needs 120.
                        if (GameState.totalStars >= (i - 7) * 30) {
                            shouldUnlock = true;
                        }
                        break;

                    case 15:
                        if (GameState.bullets >= 500) {
                            shouldUnlock = true;
                        }
                        break;

                    // The remaining achievements are granted as soon as their index is checked.
                    default:
                        shouldUnlock = true;
                        break;
                }

                if (shouldUnlock) {
                    unlocked[i] = true;
                    ThrottledSoundManager.playThrottled(12);
                    GameListener.instance.services.saveAchievements();
                }
            }
            i++;
        }
    }

    public static boolean isUnlocked(int index) {
        return unlocked[index];
    }
}

/*
 * Holds one named float read from Speed.bin by GameState.loadSpeeds.
 */
package app.game;

public final class SpeedEntry {
    /** 速度配置条目名称 */
    public String name;

    /** 对应速度值 */
    public float value;
}

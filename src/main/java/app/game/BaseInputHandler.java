package app.game;

import java.util.Vector;

/**
 * All pointers write the same GameState fields, so a second finger overwrites the first.
 */
public abstract class BaseInputHandler {
    /**
     * 触摸按下事件处理
     * @param screenX X坐标
     * @param screenY Y坐标
     * @param pointer 触摸点ID
     */
    public void touchDown(float screenX, float screenY, final int pointer) {
        // 记录触摸位置
        GameState.downX = screenX;
        // The down point and the current point both start at the touch. A value of -1 in
        // touchX/touchY means no touch.
        GameState.downY = screenY;
        GameState.touchX = screenX;
        GameState.touchY = screenY;
        // 标记非拖动状态
        GameState.touchDragging = false;
        // 标记为按下状态
        GameState.touchPressed = true;
    }

    /**
     * 触摸释放事件处理
     * @param unused1 未使用参数1
     * @param unused2 未使用参数2
     * @param unused3 未使用参数3
     */
    public void touchUp(float unused1, float unused2, final int unused3) {
        // 重置触摸坐标
        GameState.touchX = -1.0f;
        // downX/downY and lastTouchX/lastTouchY keep their values after release.
        GameState.touchY = -1.0f;
        // 标记为未按下状态
        GameState.touchPressed = false;
    }

    /**
     * 触摸拖动事件处理
     * @param currentTouchX 当前触摸X坐标
     * @param currentTouchY 当前触摸Y坐标
     * @param pointer 触摸点ID
     */
    public void touchDragged(final float currentTouchX, final float currentTouchY, final int pointer) {
        // 更新上一触摸位置
        GameState.lastTouchX = GameState.touchX;
        // The first drag after a press copies the down point into lastTouchX/lastTouchY.
        GameState.lastTouchY = GameState.touchY;
        // 更新当前触摸位置
        GameState.touchX = currentTouchX;
        GameState.touchY = currentTouchY;
        // 标记为拖动状态
        GameState.touchDragging = true;
    }

    // 静态变量
    public static int counter = 0;
    static Vector listeners = new Vector();
}

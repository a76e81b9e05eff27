/*
 * Contract for each game screen: LoadProgress forwards render, touch and update calls to its
 * current state, and calls exit and enter when switching.
 */
package app.game;

import app.font.GameFont;

public interface ScreenState {
    /** 渲染方法 */
    void render(GameFont font);
    /** 触摸按下事件 */
    void touchDown(float screenX, float screenY, int pointer);
    /** 触摸释放事件 */
    void touchUp(float screenX, float screenY, int pointer);
    /** 触摸拖动事件 */
    void touchDragged(float screenX, float screenY, int pointer);
    /** 生命周期回调：进入状态 */
    void enter();
    /** 生命周期回调：更新逻辑 */
    void update();
    /** 生命周期回调：退出状态 */
    void exit();
}

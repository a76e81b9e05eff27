package app.game;

import app.font.GameFont;

/**
 * This is the initial currentState of LoadProgress, so forwarding never meets null before the
 * first setGameState. A first switch with saveCurrent set calls exit here, which does nothing.
 * Every method is final and empty.
 */
public final class NullGameState implements ScreenState {
    /**
     * 空实现的enter方法（满足接口契约但无操作）<br>
     * 游戏状态进入时的回调方法（当前为空实现）
     */
    @Override
    public final void enter() {

    }

    /**
     * 空实现的exit方法（满足接口契约但无操作）<br>
     * 游戏状态退出时的回调方法（当前为空实现）
     */
    @Override
    public final void exit() {

    }

    /**
     * 空实现的update方法（满足接口契约但无操作）<br>
     * 游戏逻辑更新方法（当前为空实现）
     */
    @Override
    public final void update() {

    }

    /**
     * 空实现的render方法（满足接口契约但无操作）<br>
     * 渲染方法（当前为空实现）
     *
     * @param renderer 用于绘制的渲染器（未使用）
     */
    @Override
    public final void render(final GameFont renderer) {

    }

    /**
     * 空实现的touchDown事件处理（满足接口契约但无操作）<br>
     * 触屏按下事件处理（当前为空实现）
     *
     * @param touchX 触摸点X坐标（未使用）
     * @param touchY 触摸点Y坐标（未使用）
     * @param pointerId 触摸点ID（未使用）
     */
    @Override
    public final void touchDown(final float touchX, final float touchY, final int pointerId) {

    }

    /**
     * 空实现的touchUp事件处理（满足接口契约但无操作）<br>
     * 触屏抬起事件处理（当前为空实现）
     *
     * @param touchX 触摸点X坐标（未使用）
     * @param touchY 触摸点Y坐标（未使用）
     * @param pointerId 触摸点ID（未使用）
     */
    @Override
    public final void touchUp(final float touchX, final float touchY, final int pointerId) {

    }

    /**
     * 空实现的touchDragged事件处理（满足接口契约但无操作）<br>
     * 触屏拖动事件处理（当前为空实现）
     *
     * @param touchX 触摸点X坐标（未使用）
     * @param touchY 触摸点Y坐标（未使用）
     * @param pointerId 触摸点ID（未使用）
     */
    @Override
    public final void touchDragged(final float touchX, final float touchY, final int pointerId) {

    }
}

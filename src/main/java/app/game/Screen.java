package app.game;

import app.font.GameFont;

// 基础屏幕类，实现ScreenState接口
public class Screen implements ScreenState {

    /**
     * 选择项改变事件回调
     * @param newIndex 新选择的索引
     */
    public void onIndexChanged(int newIndex) {}

    /**
     * 选择项确认事件回调
     * @param selectedIndex 确认的索引
     */
    public void onSelect(int selectedIndex) {}

    /**
     * 渲染方法，由子类实现
     * @param font 游戏字体对象
     */
    @Override
    public void render(GameFont font) {}

    // 生命周期方法 - 由子类重写
    @Override
    public void enter() {}

    /**
     * Every callback is a no-op, so subclasses override only what they need. onIndexChanged and
     * onSelect are extras beyond ScreenState.
     */
    @Override
    public void exit() {}

    @Override
    public void update() {}

    // 触摸事件处理 - 由子类重写
    @Override
    public void touchDown(float x, float y, int pointerId) {}

    @Override
    public void touchUp(float x, float y, int pointerId) {}

    @Override
    public void touchDragged(float x, float y, int pointerId) {}
}

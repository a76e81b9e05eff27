package app.stage;

import com.badlogic.gdx.e.a.g;
import com.badlogic.gdx.graphics.j;

import app.font.GameFont;

public class GameStage extends g {
    // 静态实例引用
    public static GameStage instance;

    /**
     * Also publishes this stage as instance and hands the font the object from a_(), the same
     * object getViewport returns.
     */
    public GameStage(float width, float height, GameFont font) {
        super(width, height, font);
        // 将舞台的绘制对象设置给字体
        font.setShader((j)super.a_());
        instance = this;
    }

    /**
     * 获取游戏字体引用
     * @return GameFont实例
     */
    public final GameFont getGameFont() {
        return (GameFont)super.d();
    }

    /**
     * 获取舞台的绘制对象
     * @return 绘制对象
     */
    public final j getViewport() {
        return (j)super.a_();
    }

    /**
     * 每帧绘制前更新舞台的绘制对象
     */
    public final void begin() {
        getViewport().a();
    }
}

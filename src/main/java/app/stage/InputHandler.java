package app.stage;

import com.badlogic.gdx.p;

/**
 * First processor of the input chain: hands every key and touch event to the stage, whose
 * ListeningStage passes it on to the game.
 */
public final class InputHandler implements p {
    private GameStage stage;

    public final void setStage(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public final boolean a(char character) {
        return stage.keyTyped(character);
    }

    @Override
    public final boolean a(int keycode) {
        return stage.keyDown(keycode);
    }

    @Override
    public final boolean b(int keycode) {
        return stage.keyUp(keycode);
    }

    @Override
    public final boolean a(int screenX, int screenY, int pointer) {
        return stage.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public final boolean a(int screenX, int screenY, int pointer, int button) {
        return stage.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public final boolean b(int screenX, int screenY, int pointer, int button) {
        return stage.touchUp(screenX, screenY, pointer, button);
    }
}

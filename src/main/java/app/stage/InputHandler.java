/*
 * Forwards key and touch events to a GameStage and returns its answer, so the input chain learns
 * whether the event was consumed; mouse moves and scrolling are never forwarded.
 */
package app.stage;

import com.badlogic.gdx.InputProcessor;

/**
 * First processor of the input chain: hands every key and touch event to the stage, whose
 * ListeningStage passes it on to the game.
 */
public final class InputHandler implements InputProcessor {
    /**
     * Null until setStage runs; every forwarding method dereferences it, so an event that arrives
     * first throws a NullPointerException.
     */
    private GameStage stage;

    public final void setStage(GameStage stage) {
        this.stage = stage;
    }

    @Override
    public final boolean keyTyped(char character) {
        return stage.keyTyped(character);
    }

    @Override
    public final boolean keyDown(int keycode) {
        return stage.keyDown(keycode);
    }

    @Override
    public final boolean keyUp(int keycode) {
        return stage.keyUp(keycode);
    }

    @Override
    public final boolean touchDragged(int screenX, int screenY, int pointer) {
        return stage.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        // Returning false leaves mouse moves and scrolling to any later processor in the chain.
        return false;
    }

    @Override
    public final boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return stage.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return stage.touchUp(screenX, screenY, pointer, button);
    }
}

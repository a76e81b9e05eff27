// Stand-in for libgdx's scene2d Stage (obfuscated name e.a.g): a width x height stage drawn with the
// given batch, seen through a camera. It holds no actors, so it handles no input (the input methods
// return false); touch() turns screen pixels into stage coordinates.
package com.badlogic.gdx.e.a;

import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.math.Vector2;

public class g {
	private final float width, height;
	private final com.badlogic.gdx.graphics.g2d.i batch;
	private final j camera = new j();

	public g (float width, float height, com.badlogic.gdx.graphics.g2d.i batch) {
		this.width = width;
		this.height = height;
		this.batch = batch;
	}

	/** getCamera() */
	public j a_ () {
		return camera;
	}

	/** getSpriteBatch() */
	public com.badlogic.gdx.graphics.g2d.i d () {
		return batch;
	}

	/** addTouchFocus(listener, listenerActor, target, pointer, button): the stage hands no touches on,
	 * so a focus changes nothing. */
	public void a (c_2 listener, a_2 listenerActor, a_2 target, int pointer, int button) {
	}

	public boolean keyTyped (char character) {
		return false;
	}

	public boolean keyDown (int keyCode) {
		return false;
	}

	public boolean keyUp (int keyCode) {
		return false;
	}

	public boolean touchDown (int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public boolean touchUp (int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public boolean touchDragged (int screenX, int screenY, int pointer) {
		return false;
	}

	/** screenToStageCoordinates: screen pixels (top-left origin, y down, screen = Gdx graphics size) become
	 * stage coordinates (bottom-left origin, y up, width x height), in place. */
	public Vector2 touch (Vector2 screen) {
		int screenWidth = com.badlogic.gdx.g.b.d(), screenHeight = com.badlogic.gdx.g.b.e();
		float scaleX = screenWidth > 0 ? width / screenWidth : 1, scaleY = screenHeight > 0 ? height / screenHeight : 1;
		screen.x = screen.x * scaleX;
		screen.y = height - screen.y * scaleY;
		return screen;
	}
}

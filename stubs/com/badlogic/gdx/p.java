// Stand-in for libgdx's InputProcessor (obfuscated name p): the six callbacks the game implements.
package com.badlogic.gdx;

public interface p {
	/** keyTyped */
	boolean a (char character);

	/** keyDown */
	boolean a (int keycode);

	/** keyUp */
	boolean b (int keycode);

	/** touchDragged */
	boolean a (int screenX, int screenY, int pointer);

	/** touchDown */
	boolean a (int screenX, int screenY, int pointer, int button);

	/** touchUp */
	boolean b (int screenX, int screenY, int pointer, int button);
}

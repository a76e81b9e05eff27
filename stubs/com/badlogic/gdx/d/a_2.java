// Stand-in for libgdx's GestureDetector (obfuscated name d.a_2): an input processor that recognises no
// gestures, so it handles no event (every callback returns false).
package com.badlogic.gdx.d;

import com.badlogic.gdx.p;

public class a_2 implements p {
	private final c_2 listener;

	public a_2 (c_2 listener) {
		if (listener == null) throw new IllegalArgumentException("listener cannot be null.");
		this.listener = listener;
	}

	public boolean a (char character) {
		return false;
	}

	public boolean a (int keycode) {
		return false;
	}

	public boolean b (int keycode) {
		return false;
	}

	public boolean a (int screenX, int screenY, int pointer) {
		return false;
	}

	public boolean a (int screenX, int screenY, int pointer, int button) {
		return false;
	}

	public boolean b (int screenX, int screenY, int pointer, int button) {
		return false;
	}
}

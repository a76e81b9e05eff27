// Stand-in for libgdx's GestureDetector (obfuscated name d.a_2): an input processor that recognises no
// gestures, so it handles no event (libgdx's InputAdapter, whose every callback returns false).
package com.badlogic.gdx.d;

import com.badlogic.gdx.InputAdapter;

public class a_2 extends InputAdapter {
	private final c_2 listener;

	public a_2 (c_2 listener) {
		if (listener == null) throw new IllegalArgumentException("listener cannot be null.");
		this.listener = listener;
	}
}

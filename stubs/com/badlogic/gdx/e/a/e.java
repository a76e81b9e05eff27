// Stand-in for libgdx's scene2d InputEvent (obfuscated name e.a.e): an Event (b_2) with its type, pointer
// and button.
package com.badlogic.gdx.e.a;

public class e extends b_2 {
	private f type;
	private int pointer, button;

	/** getType() */
	public f i () {
		return type;
	}

	/** getPointer() */
	public int j () {
		return pointer;
	}

	/** getButton() */
	public int k () {
		return button;
	}
}

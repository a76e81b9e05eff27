// Stand-in for libgdx's scene2d InputEvent (obfuscated name e.a.e): an Event (b_2) with its type, pointer
// and button.
package com.badlogic.gdx.e.a;

public class e extends b_2 {
	private com.badlogic.gdx.scenes.scene2d.InputEvent.Type type;
	private int pointer, button;

	/** getType() */
	public com.badlogic.gdx.scenes.scene2d.InputEvent.Type i () {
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

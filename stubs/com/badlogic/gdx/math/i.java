// Stand-in for libgdx's Vector2 (obfuscated name math.i): x is g, y is h.
package com.badlogic.gdx.math;

public class i {
	public float g, h;

	public i () {
	}

	/** set(x, y) */
	public i a (float x, float y) {
		this.g = x;
		this.h = y;
		return this;
	}
}

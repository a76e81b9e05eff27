// Stand-in for libgdx's Color (obfuscated name graphics.b_2): four float components.
package com.badlogic.gdx.graphics;

public class b_2 {
	public float r, g, b, a;

	public b_2 (float r, float g, float b, float a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}
}

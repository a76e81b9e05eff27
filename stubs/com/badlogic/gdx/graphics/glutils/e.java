// Stand-in for libgdx's ImmediateModeRenderer10 (obfuscated name glutils.e): nothing is drawn; it only
// checks that vertices come between begin and end.
package com.badlogic.gdx.graphics.glutils;

public class e {
	private boolean begun;

	public e () {
	}

	/** begin(primitiveType) */
	public void a (int primitiveType) {
		begun = true;
	}

	/** color(r, g, b, a) for the next vertex */
	public void a (float r, float g, float b, float a) {
	}

	/** vertex(x, y) */
	public void a (float x, float y) {
		if (!begun) throw new IllegalStateException("begin must be called before vertex");
	}

	/** end() */
	public void a () {
		begun = false;
	}
}

// Stand-in for libgdx's GLCommon (obfuscated name graphics.f): nothing is drawn, so enabling,
// disabling and the scissor box do nothing.
package com.badlogic.gdx.graphics;

public class f {
	public void glEnable (int cap) {
	}

	public void glDisable (int cap) {
	}

	public void glScissor (int x, int y, int width, int height) {
	}
}

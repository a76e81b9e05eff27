// Stand-in for libgdx's GLCommon (obfuscated name graphics.f): nothing is drawn; it keeps the enabled
// capabilities and the last scissor box.
package com.badlogic.gdx.graphics;

import java.util.HashSet;
import java.util.Set;

public class f {
	private final Set<Integer> enabled = new HashSet<>();
	private final int[] scissor = new int[4];

	public void glEnable (int cap) {
		enabled.add(cap);
	}

	public void glDisable (int cap) {
		enabled.remove(cap);
	}

	public void glScissor (int x, int y, int width, int height) {
		scissor[0] = x;
		scissor[1] = y;
		scissor[2] = width;
		scissor[3] = height;
	}

	public boolean isEnabled (int cap) {
		return enabled.contains(cap);
	}

	/** The last scissor box: x, y, width, height. */
	public int[] getScissor () {
		return scissor.clone();
	}
}

// Stand-in for libgdx's GL10 (obfuscated name graphics.c_2), which extends GLCommon (graphics.f):
// nothing is drawn; glClear only counts.
package com.badlogic.gdx.graphics;

public class c_2 extends f {
	private int clears;

	public void glClear (int mask) {
		clears++;
	}

	public int getClearCount () {
		return clears;
	}
}

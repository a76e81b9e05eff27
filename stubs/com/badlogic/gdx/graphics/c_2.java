// Stand-in for libgdx's GL10 (obfuscated name graphics.c_2), which extends GLCommon (graphics.f):
// nothing is drawn; glClear does nothing.
package com.badlogic.gdx.graphics;

public class c_2 extends f {
	public void glClear (int mask) {
	}
}

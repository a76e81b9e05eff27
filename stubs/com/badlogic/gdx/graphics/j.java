// Stand-in for libgdx's Camera (obfuscated name graphics.j), the stage camera: nothing is rendered, so
// update (a) has no matrices to compute.
package com.badlogic.gdx.graphics;

public class j {
	/** update() */
	public void a () {
	}
}

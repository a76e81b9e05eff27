// Stand-in for libgdx's ApplicationListener (obfuscated name c_2): only create (a) and render (b),
// the two methods the game implements.
package com.badlogic.gdx;

public interface c_2 {
	/** create() */
	void a ();

	/** render() */
	void b ();
}

// Stand-in for libgdx's scene2d EventListener (obfuscated name e.a.c_2): the project's Actor (a_2) calls
// its handler with no argument.
package com.badlogic.gdx.e.a;

public interface c_2 {
	/** handle: true when the event was handled */
	boolean a ();
}

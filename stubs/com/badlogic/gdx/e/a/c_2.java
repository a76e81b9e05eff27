// Stand-in for libgdx's scene2d EventListener (obfuscated name e.a.c_2): the project's Actor (a_2) hands
// each event to its handler.
package com.badlogic.gdx.e.a;

public interface c_2 {
	/** handle: true when the event was handled */
	boolean a (b_2 event);
}

// Stand-in for libgdx's GestureDetector.GestureListener (obfuscated name d.c_2): the game's listener
// implements none of its callbacks, so it declares none.
package com.badlogic.gdx.d;

public interface c_2 {
}

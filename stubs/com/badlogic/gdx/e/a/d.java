// Stand-in for libgdx's scene2d Group (obfuscated name e.a.d): an Actor (the project's a_2) that can be a
// parent; the game uses no member of its own.
package com.badlogic.gdx.e.a;

public class d extends a_2 {
}

// Stand-in for libgdx's scene2d Touchable (obfuscated name e.a.i).
package com.badlogic.gdx.e.a;

public enum i {
	enabled
}

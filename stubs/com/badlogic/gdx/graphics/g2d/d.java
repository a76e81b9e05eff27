// Stand-in for libgdx's BitmapFont.HAlignment (obfuscated name g2d.d).
package com.badlogic.gdx.graphics.g2d;

public enum d {
	CENTER
}

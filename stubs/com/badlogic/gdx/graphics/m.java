// Stand-in for libgdx's Pixmap.Format (obfuscated name graphics.m).
package com.badlogic.gdx.graphics;

public enum m {
	RGB565
}

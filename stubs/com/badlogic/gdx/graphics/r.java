// Stand-in for libgdx's Texture.TextureFilter (obfuscated name graphics.r).
package com.badlogic.gdx.graphics;

public enum r {
	Linear
}

// Stand-in for libgdx's TextureRegion (obfuscated name g2d.s): a rectangle of a texture, in texture
// pixels (origin top-left).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.p;

public class s {
	final p texture;
	final int x, y, width, height;

	/** The whole texture. */
	public s (p texture) {
		this(texture, 0, 0, texture.getWidth(), texture.getHeight());
	}

	public s (p texture, int x, int y, int width, int height) {
		this.texture = texture;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	/** A rectangle inside another region, (x, y) relative to that region's corner. */
	public s (s region, int x, int y, int width, int height) {
		this(region.texture, region.x + x, region.y + y, width, height);
	}

	/** getTexture() */
	public p h () {
		return texture;
	}

	/** getRegionWidth() */
	public int k () {
		return width;
	}

	/** getRegionHeight() */
	public int l () {
		return height;
	}

	public int getWidth () {
		return width;
	}

	public int getHeight () {
		return height;
	}
}

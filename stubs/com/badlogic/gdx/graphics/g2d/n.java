// Stand-in for libgdx's TextureAtlas.AtlasRegion (obfuscated name g2d.n): a region with its atlas name.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.p;

public class n extends s {
	public final String name;

	public n (p texture, int x, int y, int width, int height, String name) {
		super(texture, x, y, width, height);
		this.name = name;
	}
}

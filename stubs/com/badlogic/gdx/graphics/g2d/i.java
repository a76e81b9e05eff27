// Stand-in for libgdx's SpriteBatch (obfuscated name g2d.i): nothing is drawn. It keeps the begin/end
// state (and throws on misuse as SpriteBatch does) and the colour. The member names are the ones the
// project's GameFont overrides (begin, end, setColor, drawRegion, and the obfuscated a for
// draw(texture, vertices, offset, count)).
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.p;

public class i {
	private final Color color = new Color(1, 1, 1, 1);
	private boolean drawing;

	public i () {
	}

	public void begin () {
		if (drawing) throw new IllegalStateException("SpriteBatch.end must be called before begin.");
		drawing = true;
	}

	public void end () {
		if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before end.");
		drawing = false;
	}

	public void setColor (float r, float g, float b, float a) {
		color.r = r;
		color.g = g;
		color.b = b;
		color.a = a;
	}

	/** draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation) */
	public void drawRegion (s region, float x, float y, float originX, float originY, float width, float height, float scaleX,
		float scaleY, float rotation) {
		if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
	}

	/** draw(texture, vertices, offset, count) */
	public void a (p texture, float[] vertices, int offset, int count) {
		if (!drawing) throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
	}
}

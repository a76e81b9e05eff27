/*
 * Draws filled arcs, filled rectangles and rectangle outlines with a renderer object, giving every
 * vertex the colour last passed to setColor. Arc points come from a 36-entry table of cosines and
 * sines at 10-degree steps built in the constructor. Each shape enables GL_BLEND and starts and
 * finishes its own renderer pass. Coordinates are used as given; GameFont converts them to
 * bottom-up first.
 */
package app.font;

import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.GL20;

/**
 * Utility to render GL 2d shapes.
 * 
 * Renders lines, filled arcs, filled rectangles, and rectangle outlines
 * using vertex colors.
 *
 */
public final class ShapeDrawer {
	
	private com.badlogic.gdx.graphics.glutils.e renderer;
	private GameFont owner;
	private float colorR;
	private float colorG;
	private float colorB;
	private float colorA;
	private CirclePoint[] circle;
	
	public ShapeDrawer(GameFont font) {
		// Entries hold angles 0, 10, ... 350 degrees, index times ten.
		circle = new CirclePoint[36];
		float angleCursor = 0;
		int i = 0;
		for (int cursor = 0; cursor < 36; cursor++) {
			circle[cursor] = new CirclePoint();
		}
		for (i=0, angleCursor=0; i < 36; i++, angleCursor+=10f) { //TROIS SIXTY
			float cosie = (float)Math.cos(Math.toRadians(angleCursor));
			float sinie = (float)Math.sin(Math.toRadians(angleCursor));
			circle[i].cos = cosie;
			circle[i].sin = sinie;
		}
		// Index 35 now shares the object at index 0, so it yields the 0-degree values and any
		// write to one changes both.
		circle[circle.length-1] = circle[0];
		this.owner = font;
		this.renderer = new com.badlogic.gdx.graphics.glutils.e();
	}
	
	private void drawLine(float x1, float y1, float x2, float y2) {
		// GL_BLEND is enabled so the colour's alpha takes effect.
		g.g.glEnable(GL20.GL_BLEND);
		// Each vertex is preceded by the colour call, so both ends share the stored colour.
		this.renderer.a(GL20.GL_LINES);
		this.renderer.a(this.colorR, this.colorG, this.colorB, this.colorA);
		this.renderer.a(x1, y1);
		this.renderer.a(this.colorR, this.colorG, this.colorB, this.colorA);
		this.renderer.a(x2, y2);
		this.renderer.a();
	}
	
	public final void setColor(float r, float g, float b, float a) {
		this.colorR = r;
		this.colorG = g;
		this.colorB = b;
		this.colorA = a;
	}
	
	public final void drawArc(float x, float y, int beginAngle, int endAngle) {
		g.g.glEnable(GL20.GL_BLEND);
		this.renderer.a(GL20.GL_TRIANGLE_FAN);
		// The radius is fixed, so x, y is the lower-left corner of a 640 by 640 box and the fan's
		// hub is its centre.
		float radius = 320;
		float cx = x + radius;
		float cy = y + radius;
		this.renderer.a(this.colorR, this.colorG, this.colorB, this.colorA);
		this.renderer.a(cx, cy);
		// Integer division truncates, so 45 degrees starts at index 4, i.e. 40 degrees.
		int cursor = beginAngle / 10;
		// Rim points run from beginAngle/10 to endAngle/10 inclusive. Example: 0 to 90 gives
		// indices 0..9, ten points; 300 to 400 gives 30..35 then, after the wrap below, 0..4,
		// eleven points.
		for (int i = cursor; i < (endAngle / 10 + 1); i++) {
			if (cursor > this.circle.length - 1) {
				cursor = 0;
			}
			this.renderer.a(this.colorR, this.colorG, this.colorB, this.colorA);
			this.renderer.a(cx + this.circle[cursor].cos * radius, cy + this.circle[cursor].sin * radius);
			cursor++;
		}
		this.renderer.a();
	}
	
	public final void fillRect(float x, float y, float w, float h) {
		g.g.glEnable(GL20.GL_BLEND);
		this.renderer.a(GL20.GL_TRIANGLE_FAN);
		this.renderer.a(this.colorR, this.colorG, this.colorB, this.colorA);
		this.renderer.a(x, y);
		this.renderer.a(this.colorR, this.colorG, this.colorB, this.colorA);
		this.renderer.a(x + w, y);
		this.renderer.a(this.colorR, this.colorG, this.colorB, this.colorA);
		this.renderer.a(x + w, y + h);
		this.renderer.a(this.colorR, this.colorG, this.colorB, this.colorA);
		this.renderer.a(x, y + h);
		this.renderer.a();
	}
	
	public final void drawRect(float x, float y, float w, float h) {
		// Four separate line passes, one per edge.
		this.drawLine(x, y, x + w, y);
		this.drawLine(x + w, y, x + w, y + h);
		this.drawLine(x, y + h, x + w, y + h);
		this.drawLine(x, y, x, y + h);
	}
}

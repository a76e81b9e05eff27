/*
 * Draws images, fonts' companion shapes and clipped regions in a space whose origin is the
 * top-left corner, converting each position to bottom-up by subtracting it from
 * GameState.designHeight before handing it to the superclass or to ShapeDrawer. Every draw first
 * adds the drawX/drawY translation, which begin() resets to regionWidth/regionHeight. Shape calls
 * close the superclass batch, draw through the owned ShapeDrawer, then reopen it. Colour set here
 * is mirrored into ShapeDrawer so images and shapes share it. The three static fonts are shared by
 * all instances and loaded at most once.
 */
package app.font;

import app.assets.FileHandle;
import app.game.GameConfig;
import app.game.GameState;

import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.f;
import com.badlogic.gdx.graphics.g2d.i;
import com.badlogic.gdx.graphics.g2d.s;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.p;

/**
 * Sprite batch drawing in coordinates with a top-left origin.
 * 
 * Adds translation, clipping, shape drawing and the shared fonts.
 *
 */
public final class GameFont extends i {
	
	//--- Shared fonts: regular, italic and bold
	public static com.badlogic.gdx.graphics.g2d.a_2 regularFont;
	/**
	 * italicFont and boldFont are assigned only together with regularFont, and may be the very
	 * same object as regularFont when GameState reports that style as absent.
	 */
	public static com.badlogic.gdx.graphics.g2d.a_2 italicFont;
	public static com.badlogic.gdx.graphics.g2d.a_2 boldFont;
	
	/**
	 * Base names; the constructor joins each with GameConfig.fontPath and ".fnt" or ".png".
	 */
	private static String regularName;
	private static String boldName;
	private static String italicName;
	private static String fallbackName;
	
	//
	private int clipX;
	/**
	 * Current clip in bottom-up units as computed in setClip, or the full-area values begin()
	 * stores.
	 */
	private int clipY;
	private int clipW;
	private int clipH;
	//
	private int savedClipX;
	private int savedClipY;
	private int savedClipW;
	private int savedClipH;
	//
	private int scissorOffsetX;
	/**
	 * Offsets added to the scissor rectangle after scaling, in GL pixels.
	 */
	private int scissorOffsetY;
	
	//--- sprite-draw scaling adjustments
	public float scaleX;
	public float scaleY;
	/**
	 * zoomX/zoomY scale only the scissor rectangle, while scaleX/scaleY multiply the scale of
	 * every drawRegion call.
	 */
	private float zoomX;
	private float zoomY;
	
	private float pivotX;
	private float pivotY;
	
	//--- Translations (display origin)
	public int drawX;
	public int drawY;
	/**
	 * begin() copies these into drawX/drawY as the starting translation and uses their negatives
	 * for the full-area clip.
	 */
	public int regionWidth;
	public int regionHeight;
	
	//
	private int colorBits;
	/**
	 * Components from setColor(int), each in the range 0 to 1.
	 */
	private float red;
	private float green;
	private float blue;
	private float alpha;
	
	private ShapeDrawer shapes;
	
	private j shader;
	
	/**
	 * Set when the regular .fnt file is absent, in which case the fonts are never loaded by this
	 * instance.
	 */
	private boolean fontMissing;

	static {
		regularName = "font";
		boldName = "font_bold";
		italicName = "font_italic";
		fallbackName = "font1";
	}
	
	public GameFont() {
		scaleX = 1f;
		scaleY = 1f;
		zoomX = 1f;
		zoomY = 1f;
		this.shapes = new ShapeDrawer(this);
		//--- Prepare fonts (glyph data) from the given image assets
		if (!FileHandle.resolve(GameConfig.fontPath + regularName + ".fnt").exists()) {
			this.fontMissing = true;
			System.err.println("Warning! no font file! unable to drawString");
		}
		// Because the fonts are static, only the first instance built while the .fnt file exists
		// loads them; later instances reuse them.
		if (regularFont == null && FileHandle.resolve(GameConfig.fontPath + regularName + ".fnt").exists()) { // static guy
			regularFont = new com.badlogic.gdx.graphics.g2d.a_2(FileHandle.resolve(GameConfig.fontPath + regularName + ".fnt"));
			if (GameState.hasItalicFont) {
				// Italic and bold are given both the .fnt and .png paths, unlike the regular font.
				italicFont = new com.badlogic.gdx.graphics.g2d.a_2(FileHandle.resolve(GameConfig.fontPath + italicName + ".fnt"), FileHandle.resolve(GameConfig.fontPath + italicName + ".png"));
			} else {
				italicFont = regularFont;
			}
			if (GameState.hasBoldFont) {
				boldFont = new com.badlogic.gdx.graphics.g2d.a_2(FileHandle.resolve(GameConfig.fontPath + boldName + ".fnt"), FileHandle.resolve(GameConfig.fontPath + boldName + ".png"));
			} else {
				boldFont = regularFont;
			}
		}
	}
	
	@Override
	public final void begin() {
		super.begin();
		// Resetting here means any translation or clip set during a previous batch is gone after
		// every end()/begin() pair.
		this.drawX = this.regionWidth;
		this.drawY = this.regionHeight;
		this.clipX = -this.regionWidth;
		this.clipY = -this.regionHeight;
		this.clipW = GameState.designWidth;
		this.clipH = GameState.designHeight;
	}
	
	@Override
	public final void setColor(float r, float g, float b, float a) {
		// Keeps ShapeDrawer's colour equal to the batch colour so shapes match images.
		super.setColor(r, g, b, a);
		this.shapes.setColor(r, g, b, a);
	}
	
	public final void drawArcAt(float x, float y, int beginAngle, int endAngle) {
		// Shape drawing is bracketed by super.end() before and super.begin() after. Keep that order
		// around every shape call.
		super.end();
		//--- Bring large angle pairs back down
		for (; beginAngle >= 360 && endAngle >= 360; beginAngle -= 360, endAngle -= 360) {}
		// Example: with angles (370, 400) the loop above leaves (10, 40); with (350, 370) nothing
		// changes, since the start is already below 360.
		x += this.drawX;
		y += this.drawY;
		// The 640 subtracted is the diameter of ShapeDrawer's fixed 320 radius, so x, y name the
		// top-left corner of the arc's box.
		this.shapes.drawArc(x, GameState.designHeight - y - 640f, beginAngle, endAngle);
		super.begin();
	}
	
	public final void setColor(int color) {
		this.colorBits = color;
		// Example: 0x80FF0000 gives red 1, green 0, blue 0 and alpha 128/255, about 0.5.
		this.red = (color >> 16 & 255) / 255f;
		this.green = (color >> 8 & 255) / 255f;
		this.blue = (color >> 0 & 255) / 255f;
		this.alpha = (color >> 24 & 255) / 255f;
		// An alpha byte of 0 is read as opaque, so a plain 0xRRGGBB value draws fully visible.
		if (this.alpha == 0f) {
			this.alpha = 1f;
		}
		this.shapes.setColor(this.red, this.green, this.blue, this.alpha);
	}
	
	public final void setClip(int x, int y, int width, int height) {
		this.savedClipX = this.clipX;
		this.savedClipY = this.clipY;
		this.savedClipW = this.clipW;
		this.savedClipH = this.clipH;
		// This end()/begin() pair also resets drawX/drawY to regionWidth/regionHeight, so the
		// translation added below is always that one, not any value set since the last begin().
		this.end();
		// GL_SCISSOR_TEST is turned off before the new clip is applied.
		g.g.glDisable(GL20.GL_SCISSOR_TEST);
		this.begin();
		x += this.drawX;
		y += this.drawY;
		// Example: with designHeight 480, a translated y of 10 and height 32 give 480 - 10 - 32 =
		// 438 as the bottom edge.
		y = GameState.designHeight - y - height;
		this.clipX = x;
		this.clipY = y;
		this.clipW = width;
		this.clipH = height;
		// Compares against the values begin() sets, so a clip covering the full design area turns
		// scissoring off.
		if ((x == -this.regionWidth && y == -this.regionHeight && width == GameState.designWidth && height == GameState.designHeight)) {
			g.g.glDisable(GL20.GL_SCISSOR_TEST);
		} else {
			f gl = g.g;
			int offsetX = this.scissorOffsetX;
			// Example: x 100 with GameState.scaleX 2, zoom 1 and offset 0 gives a scissor x of
			// 200; width and height are scaled the same way.
			int scissorX = (int)((float)x * GameState.scaleX * this.zoomX) + offsetX;
			int offsetY = this.scissorOffsetY;
			gl.glScissor(scissorX, (int)((float)y * GameState.scaleY * this.zoomY) + offsetY, (int)((float)width * GameState.scaleX * this.zoomX), (int)((float)height * GameState.scaleY * this.zoomY));
			g.g.glEnable(GL20.GL_SCISSOR_TEST);
		}
	}
	
	public final void drawImage(ImageRef imageRef, float x, float y) {
		this.drawRegion(imageRef.region, x, y, 0f, 0f, imageRef.region.k(), imageRef.region.l(), 1f, 1f, 0f);
	}
	
	public final void drawImageAligned(ImageRef imageRef, float x, float y, int pivot, float scaleX, float scaleY) {
		// Pivot bits: 32 anchors at the full value passed as height, 2 at half of it, 8 at the
		// full value passed as width, 1 at half. A 0 becomes 20, which sets none of these bits, so
		// the anchor stays at the top-left.
		if (pivot == 0) {
			pivot = 20;
		}
		this.pivotX = 0f;
		this.pivotY = 0f;
		if ((pivot & 32) != 0) {
			this.pivotY = imageRef.region.l();
		} else if ((pivot & 2) != 0) {
			this.pivotY = imageRef.region.l() >>> 1;
		}
		if ((pivot & 8) != 0) {
			this.pivotX = imageRef.region.k();
		} else if ((pivot & 1) != 0) {
			this.pivotX = imageRef.region.k() >>> 1;
		}
		// Example: a 64 by 32 region with pivot 3 gives pivotX 32 and pivotY 16, so the image's
		// centre lands on x, y.
		x -= this.pivotX;
		y -= this.pivotY;
		// The rotation origin's y is height minus pivotY because it is measured from the bottom
		// after the flip in drawRegion.
		this.drawRegion(imageRef.region, x, y, this.pivotX, imageRef.region.l() - this.pivotY, imageRef.region.k(), imageRef.region.l(), scaleX, scaleY, 0f);
	}
	
	public final void drawImageOriented(ImageRef imageRef, int width, int height, int transform, int x, int y) {
		// Cases 0 to 7 combine a horizontal mirror (scaleX -1) with rotations of 0, 90, 180 or 270
		// degrees, and the position offsets move the result back onto x, y; any other value draws
		// nothing.
		switch (transform) {
			case 0: {
				this.drawRegion(imageRef.region, x, y, 0f, 0f, width, height, 1f, 1f, 0f);
				break;
			}
			case 1: {
				this.drawRegion(imageRef.region, x, y - height, 0f, 0f, width, height, -1f, 1f, 180f);
				break;
			}
			case 2: {
				this.drawRegion(imageRef.region, x + width, y, 0f, 0f, width, height, -1f, 1f, 0f);
				break;
			}
			case 3: {
				this.drawRegion(imageRef.region, x + width, y - height, 0f, 0f, width, height, 1f, 1f, 180f);
				break;
			}
			case 4: {
				this.drawRegion(imageRef.region, x + height, y - height, 0f, 0f, width, height, -1f, 1f, 90f);
				break;
			}
			case 5: {
				this.drawRegion(imageRef.region, x, y - height, 0f, 0f, width, height, 1f, 1f, 270f);
				break;
			}
			case 6: {
				this.drawRegion(imageRef.region, x + height, y + width - height, 0f, 0f, width, height, 1f, 1f, 90f);
				break;
			}
			case 7: {
				this.drawRegion(imageRef.region, x, y + width - height, 0f, 0f, width, height, -1f, 1f, 270f);
				break;
			}
		}
	}
	
	@Override
	public final void drawRegion(s tex, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
		// Translation is added before the flip, so drawX/drawY act in top-left units.
		x += this.drawX;
		y += this.drawY;
		y = GameState.designHeight - y - height;
		super.drawRegion(tex, x, y, originX, originY, width, height, scaleX * this.scaleX, scaleY * this.scaleY, rotation);
	}
	
	public final void setShader(j program) {
		this.shader = program;
	}
	
	@Override
	public final void a(p texture, float[] vertices, int offset, int count) {
		super.a(texture, vertices, offset, count);
	}
	
	@Override
	public final void end() {
		super.end();
		// Scissoring is turned off on each end(), so a clip never outlives the batch.
		g.g.glDisable(GL20.GL_SCISSOR_TEST);
	}
	
	public final void fillRectAt(float x, float y, float width, float height) {
		// Same end/draw/begin bracket as drawArcAt; the y flip subtracts height so y names the top
		// edge.
		super.end();
		x += this.drawX;
		y += this.drawY;
		this.shapes.fillRect(x, GameState.designHeight - y - height, width, height);
		super.begin();
	}
	
	public final void drawRectAt(float x, float y, float width, float height) {
		// Outline version of fillRectAt with the same bracket and flip.
		super.end();
		x += this.drawX;
		y += this.drawY;
		this.shapes.drawRect(x, GameState.designHeight - y - height, width, height);
		super.begin();
	}
}

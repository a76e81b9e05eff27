package app.game.graphics;

import app.assets.FileHandle;
import app.font.GameFont;
import app.font.ImageRef;
import app.game.GameConfig;
import app.game.GameState;
import app.sprite.SpriteBox;
import app.sprite.SpritePlayer;

import com.badlogic.gdx.a.f;
import com.badlogic.gdx.graphics.g2d.l;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Utility functions for the game.
 * 
 * Provides image loading, sprite drawable resolution, and math helpers.
 *
 */
public final class GameUtils {
	
	public static Random random = new Random();
	
	public static f assets = new f();
	
	/**
	 * Always equals ind1 - ind2, taken in float and then widened. For example, (3, 5) gives -2 and
	 * (5, 3) gives 2.
	 */
	public static double signedDelta(float ind1, float ind2) {
		if (ind1 > ind2) {
			return (ind1 - ind2);
		} else {
			return (-(ind2 - ind1));
		}
	}
	
	/**
	 * Returns the index of the first frame whose area, offset by the screen
	 * centre, contains the point, or -1 if none does.
	 */
	public static int hitTestIndex(float x, float y, SpriteBox[] boxes) {
		// Both edges are inclusive, so a point on an edge shared by two frames goes to the lower
		// index. An empty array gives -1.
		for (int ii=0; ii < boxes.length; ii++) {
			if ((x >= boxes[ii].x + GameState.centerX) && (x <= boxes[ii].x + GameState.centerX + boxes[ii].width)) {
				if ((y >= boxes[ii].y + GameState.centerY) && (y <= boxes[ii].y + GameState.centerY + boxes[ii].height)) {
					return ii;
				}
			}
		}
		
		return -1;
	}
	
	public static int randomRange(int low, int high) {
		// The >>> 1 clears the sign bit, so the modulus is never negative. The result lies in
		// [low, high] inclusive, e.g. (3, 5) gives 3, 4 or 5. Requires low <= high.
		return ((random.nextInt()>>>1) % (high-low+1)) + low;
	}
	
	public static int integerDistance(int x1, int y1, int x2, int y2) {
		long a;
		long p;
		long r;
		
		a = ((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2));
		r = 0;
		// Integer square root, bit by bit. p starts at 4^31, the highest power of four a long
		// holds, and drops two bits per pass. r ends as floor(sqrt(a)), so (0,0,3,4) gives 5 and
		// (0,0,1,1) gives 1.
		for (p = 1L << (2*31); p > 0; p >>= 2) {
			if (a >= (r + p)) {
				a -= (r + p);
				r += (p << 1);
			}
			r >>= 1;
		}
		return (int)r;
	}
	
	/**
	 * Load a PNG image, adding the extension if it is missing.
	 */
	public static ImageRef loadPng(String filename) {
		// endsWith is case sensitive, so "tile" becomes "tile.png" but "tile.PNG" becomes
		// "tile.PNG.png".
		if (!filename.endsWith(".png")) {
			filename += ".png"; // try with this...
		}
		
		try {
			ImageRef img = ImageRef.load(filename);
			return img;
		} catch (IOException ee) {
			// Failure prints and returns null, so callers must check the result.
			ee.printStackTrace();
			if (GameConfig.debug) {
				System.out.println("error loading[png] " + filename);
			}
			return null;
		}
	}
	
	/**
	 * Get a named region of a texture atlas; atlases are shared by reference count.
	 */
	public static ImageRef loadTexture(String regionName, String sheetName) {
		//--- Reference counting scheme
		int position = SpritePlayer.loadedKeys.indexOf((GameConfig.atlasPath + sheetName));
		//--- Found it, increment its reference count
		l texture;
		int refcount;
		String id;
		// loadedKeys, loadedTextures and refCounts are parallel vectors: one index names one atlas
		// in all three. Every add must append to all three, in step.
		if (position != -1) {
			texture = (l)SpritePlayer.loadedTextures.elementAt(position);
			id = (String)SpritePlayer.loadedKeys.elementAt(position);
			refcount = (Integer)SpritePlayer.refCounts.elementAt(position);
			refcount++;
			SpritePlayer.refCounts.setElementAt(new Integer(refcount), position);
		} else { //--- Not found, add it
			// The first request for a sheet loads the atlas and starts its count at 1. Later
			// requests only bump the count.
			texture = new l(com.badlogic.gdx.g.e.b(GameConfig.atlasPath + sheetName));
			id = GameConfig.atlasPath + sheetName;
			SpritePlayer.loadedKeys.addElement(GameConfig.atlasPath + sheetName);
			SpritePlayer.loadedTextures.addElement(texture);
			SpritePlayer.refCounts.addElement(new Integer(1));
		}
		
		return new ImageRef(texture.a(regionName), id);
	}
	
	//--- deferred loader for PNG Textures
	public static void reloadPendingTextures() {
		// pendingImages and pendingRegionNames are parallel. Entry ii of the names is the region
		// for image ii.
		for (int ii=0; ii < SpritePlayer.pendingImages.size(); ii++) {
			ImageRef deferred = (ImageRef)SpritePlayer.pendingImages.get(ii);
			l texture = (l)assets.a(deferred.path, l.class);
			deferred.image = texture.a((String)SpritePlayer.pendingRegionNames.get(ii));
			deferred.region = deferred.image;
			
			//--- Adjust reference counts etc
			int position = SpritePlayer.loadedKeys.indexOf(deferred.path);
			if (position != -1) {
				int refcount = (Integer)SpritePlayer.refCounts.elementAt(position);
				refcount++;
				SpritePlayer.refCounts.setElementAt(new Integer(refcount), position);
			} else { //--- Not found, add it
				SpritePlayer.loadedKeys.addElement(deferred.path);
				SpritePlayer.loadedTextures.addElement(texture);
				SpritePlayer.refCounts.addElement(new Integer(1));
			}
		}
		
		// Both lists are cleared only after the loop, so their indices stay aligned while it runs.
		SpritePlayer.pendingImages.removeAllElements();
		SpritePlayer.pendingRegionNames.removeAllElements();
	}
	
	/**
	 * Draw a digit strip (horizontal).
	 */
	public static void drawDigits(GameFont g, SpritePlayer digits, int digitBase, String text, float x, float y) {
		Character digit;
		int stripStartIndex = digitBase;
		int maxlen = text.length();
		
		//--- Digits are laid out centred on x
		int frameWidth = (int)digits.getFrame(stripStartIndex).getBounds().width;
		// The offset (ii - len/2) * frameWidth centres the strip. With width 10, "123" sits at
		// -10, 0, 10, and "12" at -10, 0. The "/" always uses frame 43 whatever digitBase is. Any
		// other character must be a decimal digit, or parseInt throws NumberFormatException.
		for (int ii=maxlen-1; ii >= 0; ii--) {
			digit = new Character(text.charAt(ii));
			if (digit.toString().equals("/")) {
				digits.getFrame(43).draw(g, ((ii - (text.length()/2))*frameWidth) + x, y);
			} else {
				digits.getFrame(Integer.parseInt(digit.toString())+digitBase).draw(g, ((ii - (text.length()/2))*frameWidth) + x, y);
			}
		}
	}
	
	/**
	 * Draw a digit strip (horizontal).
	 */
	public static void drawString(GameFont g, SpritePlayer chars, String text, float x, float y) {
		Character digit;
		int maxlen = text.length();
		
		// Left-aligned at x. Frame 11 is the base for digit 0, and "/" uses frame 43.
		int frameWidth = (int)chars.getFrame(11).getBounds().width;
		for (int ii=maxlen-1; ii >= 0; ii--) {
			digit = new Character(text.charAt(ii));
			if (digit.toString().equals("/")) {
				chars.getFrame(43).draw(g, (ii*frameWidth) + x, y);
			} else {
				chars.getFrame(Integer.parseInt(digit.toString())+11).draw(g, (ii*frameWidth) + x, y);
			}
		}
	}
	
	/**
	 * We allow containment of the point on the right and bottom so that
	 * in practice, when we have two adjacent rects, this function
	 * still returns true for the shared boundary.
	 * 
	 * @return true if the pointS(X,Y) is in rect(X, Y, W, H), else false
	 */
	public static boolean pointInFrame(float pointX, float pointY, float rectX, float rectY, float rectW, float rectH) {
		if ((rectW <= 0) || (rectH <= 0)) {
			return false;
		}
		if ((pointX < rectX) || (pointY < rectY)) {
			return false;
		}
		
		if (pointX < rectX) {
			return false;
		}
		if (pointX > rectX + rectW) {
			return false;
		}
		if (pointY < rectY) {
			return false;
		}
		if (pointY > rectY + rectH) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * The same test against one box, e.g. a button of a sprite frame.
	 */
	public static boolean pointInFrame(float pointX, float pointY, SpriteBox box) {
		return pointInFrame(pointX, pointY, box.x, box.y, box.width, box.height);
	}
	
	/**
	 * This method is to boxes as pointInFrame is to rectangles.
	 * All points sharing a position in either region are considered
	 * "colliding".
	 * 
	 * "True" sprite collision requires checking the graphics data
	 * of both sprites and analyzing non-transparent pixels for
	 * collisions.
	 */
	public static boolean boxesOverlap(float a_x, float a_y, float a_w, float a_h, float b_x, float b_y, float b_w, float b_h) {
		float dx, dy;
		
		// Compares the distance between centres with the half-sums of the sizes, so touching
		// counts. For (0,0,10,10) against (10,0,10,10), the centres are 10 apart, 10 <= 10, so the
		// result is true.
		dx = Math.abs((a_x + a_w / 2) - (b_x + b_w /2));
		dy = Math.abs((a_y + a_h / 2) - (b_y + b_h /2));
		
		return ((dx <= (a_w + b_w) / 2) && (dy <= (a_h + b_h) / 2));
	}
	
	/**
	 * Returns whether or not a given point lies within a rectangle
	 * 
	 * param x The point x
	 * param y The point y
	 * param testRect The rectangle to test against
	 * 
	 * @return True if the x,y point parameters are located within the rect
	 */
	public static boolean pointInRect(float x, float y, Rect testRect) {
		if (testRect == null) {
			return false;
		}
		
		float w = testRect.width;
		float h = testRect.height;
		float rx = testRect.x;
		float ry = testRect.y;
		if ((w < 0) || (h < 0)) {
			//--- Zero width rectangles are allowed, negative ones are null
			return false;
		}
		if ((x < rx) || (y < ry)) {
			return false;
		}
		//--- Overflow handling
		w += rx;
		h += ry;
		// The right and bottom edges are exclusive. For rect (0,0,10,10), x = 9.9 is inside and x
		// = 10 is not. As a result, a zero-width or zero-height rect contains no point.
		if ((w < rx) || (w > x)) {
			if ((h < ry) || (h > y)) {
				return true;
			}
		}
		return false;
	}
	
	//--- Deferred loader for mutable PNG Textures(SpritePlayer)
	public static void reloadDeferredTextures() {
		// The texture is assigned and registered before sprite.load runs, so load already sees it.
		for (int ii=0; ii < SpritePlayer.pendingSprites.size(); ii++) {
			SpritePlayer sprite = (SpritePlayer)SpritePlayer.pendingSprites.get(ii);
			
			sprite.texture = (l)assets.a(sprite.textureKey, l.class);
			
			//--- Adjust reference counts etc
			int position = SpritePlayer.loadedKeys.indexOf(sprite.textureKey);
			if (position != -1) {
				int refcount = (Integer)SpritePlayer.refCounts.elementAt(position);
				refcount++;
				SpritePlayer.refCounts.setElementAt(new Integer(refcount), position);
			} else { //--- Not found, add it
				SpritePlayer.loadedKeys.addElement(sprite.textureKey);
				SpritePlayer.loadedTextures.addElement(sprite.texture);
				SpritePlayer.refCounts.addElement(new Integer(1));
			}
			
			//--- Let the sprite prepare its frames and other image data
			sprite.load(sprite.resourcePath);
		}
		
		SpritePlayer.pendingSprites.removeAllElements();
	}
	
	/**
	 * Open an InputStream to the given resource.
	 */
	public static DataInputStream openDataStream(String resourceName) {
		// The caller owns the returned stream and must close it.
		return new DataInputStream(FileHandle.resolve(resourceName).read());
	}
	
	/**
	 * Draw a digit strip starting at x; a "/" is placed as in drawDigits.
	 */
	public static void drawDigitsOffset(GameFont g, SpritePlayer digits, int digitBase, String text, float x, float y) {
		Character digit;
		int stripStartIndex = digitBase;
		int maxlen = text.length();
		
		int frameWidth = (int)digits.getFrame(stripStartIndex).getBounds().width;
		for (int ii=maxlen-1; ii >= 0; ii--) {
			digit = new Character(text.charAt(ii));
			if (digit.toString().equals("/")) {
				digits.getFrame(43).draw(g, ((ii - (text.length()/2))*frameWidth) + x, y);
			} else {
				// Digits are placed left-aligned, while "/" keeps the centred offset. With width
				// 10 and x = 0, "1/2" puts "1" at 0, "/" at 0 and "2" at 20.
				digits.getFrame(Integer.parseInt(digit.toString())+digitBase).draw(g, (ii*frameWidth) + x, y);
			}
		}
	}
	
	public static void drawStringCentered(GameFont g, SpritePlayer digits, String text, float x, float y) {
		Character digit;
		int stripStartIndex = 0;
		int maxlen = text.length();
		
		//--- Digits are laid out centred on x
		int frameWidth = (int)digits.getFrame(0).getBounds().width;
		for (int ii=maxlen-1; ii >= 0; ii--) {
			digit = new Character(text.charAt(ii));
			// Drawn at half scale, but the spacing uses the full frame width of frame 0.
			digits.getFrame(Integer.parseInt(digit.toString())+stripStartIndex).drawScaled(g, x + ((ii - (text.length()/2))*frameWidth), y, 0.5f, 0.5f);
		}
	}
	
	public static final float stepToward(float a, float b) {
		// Moves 1/50 of the gap toward b: (0, 100) gives 2, (100, 0) gives -2, and equal values
		// give 0.
		return (((a) > (b)) ? -1 : 1) * ((Math.abs((a) - (b))) / 50);
	}
	
	public static int hitTestIndexAbsolute(float x, float y, SpriteBox[] boxes) {
		for (int ii=0; ii < boxes.length; ii++) {
			// Same test as hitTestIndex, without the screen-centre offset.
			if ((x >= boxes[ii].x) && (x <= boxes[ii].x + boxes[ii].width)) {
				if ((y >= boxes[ii].y) && (y <= boxes[ii].y + boxes[ii].height)) {
					return ii;
				}
			}
		}
		
		return -1;
	}
	
	public static final float stepTowardRate(float a, float b) {
		return (((a) > (b)) ? -1 : 1) * ((Math.abs((a) - (b))) / 50);
	}
	
}

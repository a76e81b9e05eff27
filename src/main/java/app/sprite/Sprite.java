/*
 * Describes one composed frame made of sheet parts, each placed at its own offset with a flip
 * code, plus a list of typed boxes. read fills every per-part array from a binary stream in one of
 * two layouts, chosen by the sheet's extendedFormat flag. It must run before any draw or bounds
 * call, since those index the arrays it allocates. drawScaled and drawRotated walk the parts and
 * turn each offset and flip code into a position, signed scales and an angle for
 * GameFont.drawRegion, while getBounds and the box helpers work from the same arrays.
 */
package app.sprite;

import app.font.GameFont;
import app.game.GameConfig;
import app.game.graphics.Rect;

import java.io.DataInputStream;

public final class Sprite {
	public int spriteId;
	/**
	 * Parts in drawing order. Every per-part array below is allocated by read with this same
	 * length and is indexed in step with it.
	 */
	public SpritePart[] parts;
	public short[] offsetX;
	public short[] offsetY;
	/**
	 * Codes 0 to 7 select a case in both draw methods. The extended layout stores no flip byte, so
	 * there every entry stays 0.
	 */
	public byte[] flips;
	/**
	 * The anchor and extra fields are read only in the extended layout; otherwise they keep their
	 * default of 0.
	 */
	public int anchorX;
	public int anchorY;
	public int anchorZ;
	public int extraX;
	public int extraY;
	/**
	 * Source position, rotation and source size per part, filled only in the extended layout. In
	 * the other layout the int arrays stay 0 and the rotations are set to 0 explicitly.
	 */
	public int[] sourceX;
	public int[] sourceY;
	public int[] sourceZ;
	public float[] rotationX;
	public float[] rotationY;
	public float[] rotationZ;
	public int[] sourceW;
	public int[] sourceH;

	/**
	 * Overwritten by read only in the extended layout, otherwise 1. scaleX and scaleY multiply
	 * every part's offset and scale in both draw methods.
	 */
	public float baseScale = 1.0F;
	public float scaleX = 1.0F;
	public float scaleY = 1.0F;
	/**
	 * Typed rectangles in unscaled sprite coordinates, read after the parts. getBoxesByType and
	 * translateBoxes work on this array.
	 */
	public SpriteBox[] boxes;
	private SpriteSheet sheet;

	/**
	 * Unions the extents of all parts in unscaled sprite coordinates, ignoring scaleX and scaleY.
	 * Example: a 10 by 4 part at offset (2, 3) with code 5 spans x 2..6 and y 3..13.
	 */
	public final Rect getBounds() {
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;
		for (int i = 0; i < parts.length; i++) {
			SpritePart part = parts[i];
			byte flip = flips[i];
			// Minimums need only the offsets, because each part's extent grows rightward and
			// downward from its offset.
			minX = Math.min(offsetX[i], minX);
			minY = Math.min(offsetY[i], minY);
			// flips 4..7 are rotated by 90 degrees, so width and height swap
			maxX = Math.max(offsetX[i] + (flip < 4 ? part.width : part.height), maxX);
			maxY = Math.max(offsetY[i] + (flip < 4 ? part.height : part.width), maxY);
		}
		return new Rect(minX, minY, maxX - minX, maxY - minY);
	}

	/**
	 * The stream holds, in order: the extended header (when used), a short part count, one record
	 * per part, a byte box count, then five shorts per box. The sheet's parts array must already
	 * be filled, because records refer to parts by index.
	 */
	protected final void read(int spriteIndex, DataInputStream stream, SpriteSheet spriteSheet) {
		spriteId = spriteIndex;
		sheet = spriteSheet;
		// Any exception, such as a short stream or a part index outside spriteSheet.parts, is
		// printed and ends reading. Fields assigned up to that point keep their values.
		try {
			if (spriteSheet.extendedFormat) {
				anchorX = stream.readShort();
				anchorY = stream.readShort();
				anchorZ = stream.readShort();
				baseScale = stream.readFloat();
				scaleX = stream.readFloat();
				scaleY = stream.readFloat();
				extraX = stream.readShort();
				extraY = stream.readShort();
			}

			// This count sizes every per-part array; a count of 0 gives empty arrays and no part
			// records.
			short partCount = stream.readShort();
			offsetX = new short[partCount];
			offsetY = new short[partCount];
			flips = new byte[partCount];
			sourceX = new int[partCount];
			sourceY = new int[partCount];
			sourceZ = new int[partCount];
			rotationX = new float[partCount];
			rotationY = new float[partCount];
			rotationZ = new float[partCount];
			sourceW = new int[partCount];
			sourceH = new int[partCount];
			parts = new SpritePart[partCount];
			for (int j = 0; j < partCount; j++) {
				short partIndex = stream.readShort();
				// partIndex is used directly as an index into spriteSheet.parts.
				SpritePart part = spriteSheet.parts[partIndex];
				offsetX[j] = stream.readShort();
				offsetY[j] = stream.readShort();
				// Extended records carry source position, rotation and source size in place of the
				// flip byte.
				if (spriteSheet.extendedFormat) {
					sourceX[j] = stream.readShort();
					sourceY[j] = stream.readShort();
					sourceZ[j] = stream.readShort();
					rotationX[j] = stream.readFloat();
					rotationY[j] = stream.readFloat();
					rotationZ[j] = stream.readFloat();
					sourceW[j] = stream.readShort();
					sourceH[j] = stream.readShort();
				} else {
					flips[j] = stream.readByte();
					rotationX[j] = 0.0F;
					rotationY[j] = 0.0F;
					rotationZ[j] = 0.0F;
				}
				parts[j] = part;
			}

			// A single signed byte, so at most 127 boxes. Each box is type, x, y, width and
			// height, one short apiece.
			byte boxCount = stream.readByte();
			boxes = new SpriteBox[boxCount];
			for (int k = 0; k < boxCount; k++) {
				SpriteBox box = new SpriteBox();
				box.type = stream.readShort();
				box.x = stream.readShort();
				box.y = stream.readShort();
				box.width = stream.readShort();
				box.height = stream.readShort();
				boxes[k] = box;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Only the sprite's own scaleX and scaleY apply here, because both extra factors are 1.
	 */
	public final void draw(GameFont gameFont, float originX, float originY) {
		drawScaled(gameFont, originX, originY, 1.0F, 1.0F);
	}

	/**
	 * originX and originY are the origin. extraScaleX and extraScaleY are extra scale factors
	 * multiplied into the sprite's own, and a negative factor mirrors that axis. Each part is scaled about its own centre, so
	 * offsets are turned into centre positions first.
	 */
	public final void drawScaled(GameFont gameFont, float originX, float originY, float extraScaleX, float extraScaleY) {
		for (int i = 0; i < parts.length; i++) {
			SpritePart part = parts[i];

			// Combined scale per axis. A negative extra factor makes it negative, which mirrors
			// the part's placement as well as the part itself.
			float offsetScaleX = scaleX * extraScaleX;
			float offsetScaleY = scaleY * extraScaleY;
			// Scaled centre of the part relative to the origin. Example: offset -8, width 16,
			// scaleX 2, extra 1 gives (-8 + 8) * 2 = 0. width / 2 is integer division, so a width
			// of 15 contributes 7.
			float offsetX = (this.offsetX[i] + part.width / 2) * offsetScaleX;
			float offsetY = (this.offsetY[i] + part.height / 2) * offsetScaleY;
			// Codes 0 to 3 keep the part upright: 1 negates the y scale, 2 negates the x scale and
			// 3 turns the part 180 degrees. Each passes the centre minus half the unscaled size,
			// with that half size as the pivot.
			switch (flips[i]) {
				case 0:
					gameFont.drawRegion(part.region, offsetX + (originX - part.width / 2), originY + offsetY - part.height / 2, part.width / 2, part.height / 2,
							part.width, part.height, offsetScaleX, offsetScaleY, 0.0F);
					break;
				case 1:
					gameFont.drawRegion(part.region, originX + offsetX - part.width / 2, originY + offsetY - part.height / 2, part.width / 2, part.height / 2,
							part.width, part.height, offsetScaleX, -offsetScaleY, 0.0F);
					break;
				case 2:
					gameFont.drawRegion(part.region, originX + offsetX - part.width / 2, originY + offsetY - part.height / 2, part.width / 2, part.height / 2,
							part.width, part.height, -offsetScaleX, offsetScaleY, 0.0F);
					break;
				case 3:
					gameFont.drawRegion(part.region, originX + offsetX - part.width / 2, originY + offsetY - part.height / 2, part.width / 2, part.height / 2,
							part.width, part.height, offsetScaleX, offsetScaleY, 180.0F);
					break;
				case 4:
					// Codes 4 and 5 draw the part turned a quarter turn. The centre moves by half
					// height minus half width, added on x and subtracted on y, before half the
					// size is taken off. Example at scale 1 with width 16 and height 8: the shift
					// is 4 - 8 = -4, so x moves by -4 and y by +4.
					offsetX += (part.height / 2 - part.width / 2) * offsetScaleX;
					offsetY -= (part.height / 2 - part.width / 2) * offsetScaleY;
					offsetX -= part.width / 2;
					offsetY -= part.height / 2;
					// The quotient is negative exactly when one of the two scales is negative, so
					// one axis is mirrored. In that case the other pair of scale signs is used
					// with the same angle.
					if (offsetScaleX / offsetScaleY < 0.0F)
						gameFont.drawRegion(part.region, originX + offsetX, originY + offsetY, part.width / 2, part.height / 2, part.width, part.height,
								-offsetScaleX, offsetScaleY, 270.0F);
					else
						gameFont.drawRegion(part.region, originX + offsetX, originY + offsetY, part.width / 2, part.height / 2, part.width, part.height,
								offsetScaleX, -offsetScaleY, 270.0F);
					break;
				case 5:
					offsetX += (part.height / 2 - part.width / 2) * offsetScaleX;
					offsetY -= (part.height / 2 - part.width / 2) * offsetScaleY;
					offsetX -= part.width / 2;
					offsetY -= part.height / 2;
					if (offsetScaleX / offsetScaleY < 0.0F)
						gameFont.drawRegion(part.region, originX + offsetX, originY + offsetY, part.width / 2, part.height / 2, part.width, part.height,
								offsetScaleX, offsetScaleY, 90.0F);
					else
						gameFont.drawRegion(part.region, originX + offsetX, originY + offsetY, part.width / 2, part.height / 2, part.width, part.height,
								-offsetScaleX, -offsetScaleY, 90.0F);
					break;
				case 6:
					// Codes 6 and 7 reach the same centre as codes 4 and 5, written from the
					// stored offset with the scale spread over each term.
					offsetX = this.offsetX[i] * offsetScaleX + part.width / 2 * offsetScaleX
							+ (part.height / 2 - part.width / 2) * offsetScaleX;
					offsetY = this.offsetY[i] * offsetScaleY + part.height / 2 * offsetScaleY
							- (part.height / 2 - part.width / 2) * offsetScaleY;
					offsetX -= part.width / 2;
					offsetY -= part.height / 2;
					if (offsetScaleX / offsetScaleY < 0.0F)
						gameFont.drawRegion(part.region, originX + offsetX, originY + offsetY, part.width / 2, part.height / 2, part.width, part.height, offsetScaleX,
								offsetScaleY, 270.0F);
					else
						gameFont.drawRegion(part.region, originX + offsetX, originY + offsetY, part.width / 2, part.height / 2, part.width, part.height, -offsetScaleX,
								-offsetScaleY, 270.0F);
					break;
				case 7:
					offsetX = this.offsetX[i] * offsetScaleX + part.width / 2 * offsetScaleX
							+ (part.height / 2 - part.width / 2) * offsetScaleX;
					offsetY = this.offsetY[i] * offsetScaleY + part.height / 2 * offsetScaleY
							- (part.height / 2 - part.width / 2) * offsetScaleY;
					offsetX -= part.width / 2;
					offsetY -= part.height / 2;
					if (offsetScaleX / offsetScaleY < 0.0F)
						gameFont.drawRegion(part.region, originX + offsetX, originY + offsetY, part.width / 2, part.height / 2, part.width, part.height, -offsetScaleX,
								offsetScaleY, 90.0F);
					else
						gameFont.drawRegion(part.region, originX + offsetX, originY + offsetY, part.width / 2, part.height / 2, part.width, part.height, offsetScaleX,
								-offsetScaleY, 90.0F);
					break;
			}

		}

		// The debug overlay is drawn at the origin without extraScaleX, extraScaleY or the sprite's
		// own scale.
		if (GameConfig.showDebugBoxes) {
			for (int k = 0; k < boxes.length; k++) {
				SpriteBox box = boxes[k];
				// box.type indexes SpriteBox.colors, so every box type must be a valid index
				// there.
				gameFont.setColor(SpriteBox.colors[box.type]);
				gameFont.drawRectAt(box.x + originX, box.y + originY, box.width, box.height);
			}

			// The union of all parts from getBounds is outlined after the boxes, also unscaled.
			Rect rectangle = getBounds();
			gameFont.setColor(16777215);
			gameFont.drawRectAt(rectangle.x + originX, rectangle.y + originY, rectangle.width, rectangle.height);
		}
	}

	/**
	 * Works like drawScaled but also turns the whole sprite by degrees about the origin. Each
	 * part's scaled centre is rotated as a vector, and degrees is added to the part's own angle.
	 * The scaleX and scaleY parameters shadow the fields and act as the extra factors. No debug
	 * overlay is drawn here.
	 */
	public final void drawRotated(GameFont gameFont, float originX, float originY, float degrees, float scaleX, float scaleY) {
		for (int i = 0; i < parts.length; i++) {
			SpritePart part = parts[i];

			float offsetScaleX = this.scaleX * scaleX;
			float offsetScaleY = this.scaleY * scaleY;
			double offsetDistance = 0.0;
			double angle = 0.0;
			double rotX = 0.0;
			double rotY = 0.0;
			float offsetX = 0.0F;
			float offsetY = 0.0F;
			switch (flips[i]) {
				case 0:
					offsetX = (this.offsetX[i] + part.width / 2) * offsetScaleX;
					offsetY = (this.offsetY[i] + part.height / 2) * offsetScaleY;
					// Polar form of the centre. Example: centre (10, 0) with degrees 90 gives
					// distance 10 and angle 0 - pi/2, so the rotated centre is about (0, -10).
					offsetDistance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
					angle = Math.atan2(offsetY, offsetX);
					// degrees to radians
					angle -= 0.017453292F * degrees;
					rotX = Math.cos(angle) * offsetDistance;
					rotY = Math.sin(angle) * offsetDistance;
					// Steps back from the rotated centre to the corner by half the unscaled size,
					// since that half size is the pivot passed to drawRegion.
					offsetX = (float) rotX - part.width / 2;
					offsetY = (float) rotY - part.height / 2;
					gameFont.drawRegion(part.region, originX + offsetX, offsetY + originY, part.width / 2, part.height / 2, part.width, part.height,
							offsetScaleX, offsetScaleY, degrees);
					break;
				case 1:
					offsetX = (this.offsetX[i] + part.width / 2) * offsetScaleX;
					offsetY = (this.offsetY[i] + part.height / 2) * offsetScaleY;
					offsetDistance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
					angle = Math.atan2(offsetY, offsetX);
					angle -= 0.017453292F * degrees;
					rotX = Math.cos(angle) * offsetDistance;
					rotY = Math.sin(angle) * offsetDistance;
					offsetX = (float) rotX - part.width / 2;
					offsetY = (float) rotY - part.height / 2;
					gameFont.drawRegion(part.region, originX + offsetX, offsetY + originY, part.width / 2, part.height / 2, part.width, part.height,
							offsetScaleX, -offsetScaleY, degrees);
					break;
				case 2:
					offsetX = (this.offsetX[i] + part.width / 2) * offsetScaleX;
					offsetY = (this.offsetY[i] + part.height / 2) * offsetScaleY;
					offsetDistance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
					angle = Math.atan2(offsetY, offsetX);
					angle -= 0.017453292F * degrees;
					rotX = Math.cos(angle) * offsetDistance;
					rotY = Math.sin(angle) * offsetDistance;
					offsetX = (float) rotX - part.width / 2;
					offsetY = (float) rotY - part.height / 2;
					gameFont.drawRegion(part.region, originX + offsetX, offsetY + originY, part.width / 2, part.height / 2, part.width, part.height,
							-offsetScaleX, offsetScaleY, degrees);
					break;
				case 3:
					offsetX = (this.offsetX[i] + part.width / 2) * offsetScaleX;
					offsetY = (this.offsetY[i] + part.height / 2) * offsetScaleY;
					offsetDistance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
					angle = Math.atan2(offsetY, offsetX);
					angle -= 0.017453292F * degrees;
					rotX = Math.cos(angle) * offsetDistance;
					rotY = Math.sin(angle) * offsetDistance;
					offsetX = (float) rotX - part.width / 2;
					offsetY = (float) rotY - part.height / 2;
					gameFont.drawRegion(part.region, originX + offsetX, offsetY + originY, part.width / 2, part.height / 2, part.width, part.height,
							offsetScaleX, offsetScaleY, degrees + 180.0F);
					break;
				case 4:
					// Codes 4 to 7 measure the centre with half height along x and half width
					// along y, because the part is turned a quarter turn. The corner is still
					// found with width and height unswapped.
					offsetX = (this.offsetX[i] + part.height / 2) * offsetScaleX;
					offsetY = (this.offsetY[i] + part.width / 2) * offsetScaleY;
					offsetDistance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
					angle = Math.atan2(offsetY, offsetX);
					angle -= 0.017453292F * degrees;
					rotX = Math.cos(angle) * offsetDistance;
					rotY = Math.sin(angle) * offsetDistance;
					offsetX = (float) rotX - part.width / 2;
					offsetY = (float) rotY - part.height / 2;
					// As in drawScaled, a negative quotient means exactly one axis is mirrored,
					// and the pair of scale signs is chosen from that. The code's own 90 or 270
					// degrees is added to degrees.
					if (offsetScaleX / offsetScaleY < 0.0F)
						gameFont.drawRegion(part.region, originX + offsetX, offsetY + originY, part.width / 2, part.height / 2, part.width, part.height,
								-offsetScaleX, offsetScaleY, degrees + 270.0F);
					else
						gameFont.drawRegion(part.region, originX + offsetX, offsetY + originY, part.width / 2, part.height / 2, part.width, part.height,
								offsetScaleX, -offsetScaleY, degrees + 270.0F);
					break;
				case 5:
					offsetX = (this.offsetX[i] + part.height / 2) * offsetScaleX;
					offsetY = (this.offsetY[i] + part.width / 2) * offsetScaleY;
					offsetDistance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
					angle = Math.atan2(offsetY, offsetX);
					angle -= 0.017453292F * degrees;
					rotX = Math.cos(angle) * offsetDistance;
					rotY = Math.sin(angle) * offsetDistance;
					offsetX = (float) rotX - part.width / 2;
					offsetY = (float) rotY - part.height / 2;
					if (offsetScaleX / offsetScaleY < 0.0F)
						gameFont.drawRegion(part.region, originX + offsetX, offsetY + originY, part.width / 2, part.height / 2, part.width, part.height,
								offsetScaleX, offsetScaleY, degrees + 90.0F);
					else
						gameFont.drawRegion(part.region, originX + offsetX, offsetY + originY, part.width / 2, part.height / 2, part.width, part.height,
								-offsetScaleX, -offsetScaleY, degrees + 90.0F);
					break;
				case 6:
					offsetX = (this.offsetX[i] + part.height / 2) * offsetScaleX;
					offsetY = (this.offsetY[i] + part.width / 2) * offsetScaleY;
					offsetDistance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
					angle = Math.atan2(offsetY, offsetX);
					angle -= 0.017453292F * degrees;
					rotX = Math.cos(angle) * offsetDistance;
					rotY = Math.sin(angle) * offsetDistance;
					offsetX = (float) rotX - part.width / 2;
					offsetY = (float) rotY - part.height / 2;
					if (offsetScaleX / offsetScaleY < 0.0F)
						gameFont.drawRegion(part.region, originX + offsetX, offsetY + originY, part.width / 2, part.height / 2, part.width, part.height,
								offsetScaleX, offsetScaleY, degrees + 270.0F);
					else
						gameFont.drawRegion(part.region, originX + offsetX, offsetY + originY, part.width / 2, part.height / 2, part.width, part.height,
								-offsetScaleX, -offsetScaleY, degrees + 270.0F);
					break;
				case 7:
					offsetX = (this.offsetX[i] + part.height / 2) * offsetScaleX;
					offsetY = (this.offsetY[i] + part.width / 2) * offsetScaleY;
					offsetDistance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
					angle = Math.atan2(offsetY, offsetX);
					angle -= 0.017453292F * degrees;
					rotX = Math.cos(angle) * offsetDistance;
					rotY = Math.sin(angle) * offsetDistance;
					offsetX = (float) rotX - part.width / 2;
					offsetY = (float) rotY - part.height / 2;
					if (offsetScaleX / offsetScaleY < 0.0F)
						gameFont.drawRegion(part.region, originX + offsetX, offsetY + originY, part.width / 2, part.height / 2, part.width, part.height,
								-offsetScaleX, offsetScaleY, degrees + 90.0F);
					else
						gameFont.drawRegion(part.region, originX + offsetX, offsetY + originY, part.width / 2, part.height / 2, part.width, part.height,
								offsetScaleX, -offsetScaleY, degrees + 90.0F);
					break;
			}

		}
	}

	/**
	 * Two passes: the first counts matches so the result is exactly sized, and the second fills it
	 * in the original order. No match gives an empty array. The entries are this sprite's own box
	 * objects, not copies.
	 */
	public final SpriteBox[] getBoxesByType(int type) {
		int count = 0;
		for (int i = 0; i < boxes.length; i++) {
			if (boxes[i].type == type) {
				count++;
			}
		}

		SpriteBox[] filtered = new SpriteBox[count];
		int idx = 0;
		for (int j = 0; j < boxes.length; j++) {
			if (boxes[j].type == type) {
				filtered[idx] = boxes[j];
				idx++;
			}
		}

		return filtered;
	}

	/**
	 * The local boxes shadows the field. The shift is applied to each result of copy(), not
	 * written through boxes[i], and the result has the same length and order.
	 */
	public final SpriteBox[] translateBoxes(int offsetX, int offsetY) {
		SpriteBox[] boxes = this.boxes;
		SpriteBox[] translated = new SpriteBox[boxes.length];
		for (int i = 0; i < boxes.length; i++) {
			translated[i] = boxes[i].copy();
			translated[i].x += (float) offsetX;
			translated[i].y += (float) offsetY;
		}

		return translated;
	}
}

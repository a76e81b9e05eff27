// Stand-in for libgdx's BitmapFont (obfuscated name g2d.a_2): the .fnt file is parsed by real libgdx's
// BitmapFontData and its page image(s) loaded as Texture stand-ins. drawString draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.p;

public class a_2 {
	private final BitmapFont.BitmapFontData data;
	private final s[] pages;

	/** BitmapFont(fontFile): the page images named in the .fnt file. */
	public a_2 (FileHandle fontFile) {
		data = new BitmapFont.BitmapFontData(fontFile, false);
		pages = new s[data.imagePaths.length];
		for (int n = 0; n < pages.length; n++)
			pages[n] = new s(new p(com.badlogic.gdx.g.e.b(data.imagePaths[n])));
	}

	/** BitmapFont(fontFile, imageFile) */
	public a_2 (FileHandle fontFile, FileHandle imageFile) {
		this(fontFile, new s(new p(imageFile)));
	}

	/** BitmapFont(fontFile, region) */
	public a_2 (FileHandle fontFile, s region) {
		data = new BitmapFont.BitmapFontData(fontFile, false);
		pages = new s[] {region};
	}

	/** Draws text in a box of the given width: nothing is drawn. */
	public void drawString (i batch, CharSequence text, float x, float y, float width, d align) {
	}
}

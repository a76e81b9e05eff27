package app.font;

import app.assets.ImageTable;
import app.assets.TextureCache;

import com.badlogic.gdx.graphics.g2d.n;
import com.badlogic.gdx.graphics.g2d.s;
import com.badlogic.gdx.graphics.p;

import java.io.IOException;

/**
 * Texture reference: the texture, the region drawn from it and the path it
 * was loaded from.
 *
 */
public final class ImageRef {
	
	// Cleared once the texture is released, and for sub-images sharing it
	private boolean needsRelease = true;
	
	public p texture;
	
	public s region;
	public n image;
	public String path;
	
	/**
	 * Takes the texture from the region. needsRelease stays true, so release() frees the path.
	 */
	public ImageRef(n image, String path) {
		this.texture = image.h();
		this.region = image;
		this.image = image;
		this.path = path;
	}
	
	private ImageRef(p texture, s region, String path) {
		this.texture = texture;
		this.region = region;
		this.path = path;
	}
	
	public static ImageRef createSubImage(ImageRef source, int x, int y, int width, int height) {
		s subRegion = new s(source.region, x, y, width, height);
		ImageRef sub = new ImageRef(source.texture, subRegion, source.path);
		// A sub-image shares the source texture, so releasing it must not free that texture.
		sub.needsRelease = false;
		return sub;
	}
	
	public static ImageRef load(String filename) throws IOException {
		if (filename.startsWith("/")) {
			filename = filename.substring(1);
		}
		p texture = TextureCache.loadTexture(filename);
		int i = 0;
		int[] size;
		//--- Look up the image's dimensions in the resource table
		while (true) {
			if (i >= ImageTable.names.length) {
				System.err.println("Warning: No such image(" + filename + ") with res descriptions.");
				size = null;
				break;
			}
			// The first table name the filename ends with wins, so "ui/logo.png" matches
			// "logo.png". With no match, the region spans the whole texture.
			if (filename.endsWith(ImageTable.names[i])) {
				size = new int[]{ImageTable.widths[i], ImageTable.heights[i]};
				break;
			}
			i++;
		}
		s region = size == null ? new s(texture) : new s(texture, 0, 0, size[0], size[1]);
		return new ImageRef(texture, region, filename);
	}
	
	public final void release() {
		// Releases only once. Later calls do nothing.
		if (this.needsRelease) {
			TextureCache.unloadTexture(this.path);
			this.needsRelease = false;
		}
	}
}

// Stand-in for libgdx's Texture (obfuscated name graphics.p): nothing is uploaded, but the image must be
// a PNG that exists, and its width and height are read from the PNG's IHDR header.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class p {
	private static final long PNG_SIGNATURE = 0x89504E470D0A1A0AL;

	private final int width, height;

	/** Texture(internalPath) */
	public p (String internalPath) {
		this(com.badlogic.gdx.g.e.b(internalPath));
	}

	public p (FileHandle file) {
		try (DataInputStream in = new DataInputStream(file.read())) {
			// signature, then the IHDR chunk: length, "IHDR", width, height
			if (in.readLong() != PNG_SIGNATURE) throw new IOException("not a PNG file");
			in.readInt();
			if (in.readInt() != 0x49484452) throw new IOException("no IHDR chunk");
			width = in.readInt();
			height = in.readInt();
		} catch (IOException | RuntimeException e) {
			throw new GdxRuntimeException("Couldn't load file: " + file.path(), e);
		}
	}

	/** Texture(file, format, useMipMaps): the format and mipmaps change nothing here. */
	public p (FileHandle file, Pixmap.Format format, boolean useMipMaps) {
		this(file);
	}

	/** dispose(): nothing was uploaded, so nothing is freed. */
	public void c () {
	}

	/** setFilter(min, mag): nothing is drawn, so filters change nothing. */
	public void a (Texture.TextureFilter minFilter, Texture.TextureFilter magFilter) {
	}

	public int getWidth () {
		return width;
	}

	public int getHeight () {
		return height;
	}
}

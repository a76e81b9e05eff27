// Stand-in for the libgdx Android backend's internal FileHandle: a real libgdx FileHandle whose files are
// Android assets, read through the activity's android.content.res.AssetManager.
package com.badlogic.gdx.backends.android;

import android.content.res.AssetManager;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import java.io.IOException;
import java.io.InputStream;

public class AndroidAssetFileHandle extends FileHandle {
	/** Set by AndroidApplication.initializeForView from its activity. */
	static AssetManager assets;

	/** path: relative to the assets root, '/' separated, e.g. "sprite/UI". */
	public AndroidAssetFileHandle (String path) {
		super(path, FileType.Internal);
	}

	private static AssetManager assets () {
		if (assets == null) throw new IllegalStateException("No AssetManager: AndroidApplication.initializeForView has not run.");
		return assets;
	}

	@Override
	public InputStream read () {
		try {
			return assets().open(path());
		} catch (IOException e) {
			throw new GdxRuntimeException("Error reading file: " + path() + " (Internal)", e);
		}
	}

	@Override
	public boolean exists () {
		try {
			assets().open(path()).close();
			return true;
		} catch (IOException e) {
			return isDirectory();
		}
	}

	@Override
	public boolean isDirectory () {
		try {
			String[] names = assets().list(path());
			return names != null && names.length > 0;
		} catch (IOException e) {
			return false;
		}
	}

	/** The size in bytes, counted by reading the asset (compressed assets have no known length); 0 if missing. */
	@Override
	public long length () {
		try (InputStream in = assets().open(path())) {
			long length = 0;
			byte[] buffer = new byte[8192];
			for (int count; (count = in.read(buffer)) > 0;)
				length += count;
			return length;
		} catch (IOException e) {
			return 0;
		}
	}

	@Override
	public FileHandle child (String name) {
		return new AndroidAssetFileHandle(path().isEmpty() ? name : path() + "/" + name);
	}

	@Override
	public FileHandle parent () {
		String path = path();
		int slash = path.lastIndexOf('/');
		return new AndroidAssetFileHandle(slash < 0 ? "" : path.substring(0, slash));
	}
}

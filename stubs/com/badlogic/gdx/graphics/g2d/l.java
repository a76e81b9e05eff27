// Stand-in for libgdx's TextureAtlas (obfuscated name g2d.l): the atlas file is parsed by real libgdx's
// TextureAtlasData; each page becomes a Texture stand-in (its PNG beside the atlas), each region an n.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.p;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class l {
	private final List<p> textures = new ArrayList<>();
	private final List<n> regions = new ArrayList<>();

	/** TextureAtlas(packFile): page images are looked up in the pack file's folder. */
	public l (FileHandle packFile) {
		TextureAtlas.TextureAtlasData data = new TextureAtlas.TextureAtlasData(packFile, packFile.parent(), false);
		Map<TextureAtlas.TextureAtlasData.Page, p> pageTextures = new IdentityHashMap<>();
		for (TextureAtlas.TextureAtlasData.Page page : data.getPages()) {
			p texture = new p(page.textureFile);
			textures.add(texture);
			pageTextures.put(page, texture);
		}
		for (TextureAtlas.TextureAtlasData.Region region : data.getRegions()) {
			// A rotated region is stored turned by 90 degrees, so its packed area is height x width.
			int w = region.rotate ? region.height : region.width;
			int h = region.rotate ? region.width : region.height;
			regions.add(new n(pageTextures.get(region.page), region.left, region.top, w, h, region.name));
		}
	}

	/** findRegion(name): the first region of that name, or null. */
	public n a (String name) {
		for (n region : regions)
			if (region.name.equals(name)) return region;
		return null;
	}

	/** dispose(): disposes the page textures. */
	public void c () {
		for (p texture : textures)
			texture.c();
	}
}

package app.font;

import java.util.Hashtable;

public final class StyleCache {
	
	private int flags;
	private int variant;
	private int align;
	private int size = 32;
	
	private com.badlogic.gdx.graphics.g2d.a_2 fontRef;
	
	private static StyleCache instance;
	private static StyleCache[] presets = {instance, instance};
	private static Hashtable cache = new Hashtable();
	
	private StyleCache(int align) {
		// flags still holds its default 0 here, so only align is really validated.
		if (this.flags != 0 && (this.flags & 1) == 0 && (this.flags & 2) == 0 && (this.flags & 4) == 0) {
			throw new IllegalArgumentException();
		}
		// align must be 0, 8, 16 or 32.
		if (align != 0 && align != 8 && align != 16 && align != 32) {
			throw new IllegalArgumentException();
		}
		this.variant = 0;
		this.flags = 0;
		this.align = align;
		//--- Flag 1 selects the bold font, flag 2 the italic one
		if (this.fontRef == null) {
			// flags was just set to 0, so this branch always picks regularFont.
			if (this.flags == 0) {
				this.fontRef = GameFont.regularFont;
			} else if (this.flags == 2) {
				this.fontRef = GameFont.italicFont;
			} else if (this.flags == 1) {
				this.fontRef = GameFont.boldFont;
			}
		}
	}
	
	/**
	 * One instance per align value, cached for the life of the class: get(8) twice returns the same
	 * object.
	 */
	public static StyleCache get(int align) {
		Integer key = new Integer(0 + align + 0);
		StyleCache style = (StyleCache)cache.get(key);
		if (style == null) {
			style = new StyleCache(align);
			cache.put(key, style);
		}
		return style;
	}
	
	@Override
	public final int hashCode() {
		int hash = this.flags;
		hash += this.align;
		hash += this.variant;
		return hash;
	}
}

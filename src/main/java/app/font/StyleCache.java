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
	
	private StyleCache(int av) {
		// flags still holds its default 0 here, so only av is really validated.
		if (this.flags != 0 && (this.flags & 1) == 0 && (this.flags & 2) == 0 && (this.flags & 4) == 0) {
			throw new IllegalArgumentException();
		}
		// av must be 0, 8, 16 or 32.
		if (av != 0 && av != 8 && av != 16 && av != 32) {
			throw new IllegalArgumentException();
		}
		this.variant = 0;
		this.flags = 0;
		this.align = av;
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
	 * One instance per av value, cached for the life of the class: get(8) twice returns the same
	 * object.
	 */
	public static StyleCache get(int av) {
		Integer testVal = new Integer(0 + av + 0);
		StyleCache retVal = (StyleCache)cache.get(testVal);
		if (retVal == null) {
			retVal = new StyleCache(av);
			cache.put(testVal, retVal);
		}
		return retVal;
	}
	
	@Override
	public final int hashCode() {
		int retVal = this.flags;
		retVal += this.align;
		retVal += this.variant;
		return retVal;
	}
}

package app.assets;

/**
 * Real sizes of padded images: names[i] is drawn as widths[i] x heights[i] from the top-left of its
 * texture. Images not listed are drawn whole.
 */
public final class ImageTable {
    public static String[] names = {};
    public static int[] widths = {};
    public static int[] heights = {};
}

package app.assets;

/**
 * Index of a pack file: file i lies at dataOffset + offsets[i] and is lengths[i] bytes long.
 */
public final class PackIndex {
    public String[] names;
    public int[] offsets;
    public int[] lengths;
    public int dataOffset;
}

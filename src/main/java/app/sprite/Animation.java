package app.sprite;

/**
 * One animation of a sheet. The three arrays share the frame index.
 */
public final class Animation {
    public Sprite[] frames;
    /** Ticks each frame stays before the next one. */
    public int[] durations;
    /** -1 marks a frame on which the owner fires. */
    public int[] frameEvents;
}

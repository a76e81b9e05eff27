package app.font;

//--- Point on the unit circle, used for arc drawing
public final class CirclePoint {
	
	/**
	 * One precomputed cosine and sine pair. ShapeDrawer keeps a table of 36 of these.
	 */
	public float cos;
	public float sin;
}

package app.sprite;

/**
 * Told when a player's animation has used up its loops.
 */
public interface AnimationListener {
}

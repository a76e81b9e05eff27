/*
 * Static map decoration that loads a sprite from the configured sprite path and holds it on one
 * chosen frame. release frees the sprite and clears the reference, so later calls do nothing.
 */
package app.game.entity;

import app.game.GameConfig;
import app.sprite.SpritePlayer;

public final class AnimatedDecoration extends Entity
{
    private int defaultFrame;
    public SpritePlayer   sprite;
    public String           spriteName;
    public int             frameIndex;

    public AnimatedDecoration()
    {
        this.defaultFrame = -1;
    }

    public final void load(final String name, final int frame)
    {
        this.spriteName = GameConfig.spritePath + name;
        this.frameIndex = frame;
        this.sprite = new SpritePlayer(GameConfig.spritePath + name);
        // defaultFrame is still -1 from the constructor and is passed as the second frame
        // argument.
        this.sprite.advanceFrame(this.frameIndex, this.defaultFrame);
    }

    @Override
    public final void release()
    {
        if (this.sprite != null)
        {
            this.sprite.release();
            this.sprite = null;
        }
    }
}

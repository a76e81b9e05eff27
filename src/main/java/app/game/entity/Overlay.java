package app.game.entity;

import app.font.ImageRef;

public final class Overlay extends Entity
{
    public String name;
    public byte   kind;
    public ImageRef image;
    
    @Override
    public final void release() {
        // Drops the reference after release, so a second release does nothing.
        if (this.image != null) {
            this.image.release();
            this.image = null;
        }
    }
}

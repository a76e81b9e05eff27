package app.sprite;

import app.font.ImageRef;
import app.game.graphics.GameUtils;

import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.graphics.g2d.s;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The shared data of a .bin sprite file: its parts, sprites and animations. The file holds a format
 * byte, the parts (name and rectangle), the sprites (Sprite.read records) and the animations
 * (sprite index, duration and event per frame). A part names a region of the atlas, or, for a
 * sheet without an atlas, a PNG file beside the .bin.
 */
public final class SpriteSheet {
    public String fileName;
    public boolean extendedFormat;
    public SpritePart[] parts;
    public Sprite[] sprites;
    public Animation[] animations;
    private Vector players = new Vector();
    private Vector images = new Vector();

    public SpriteSheet(String fileName, boolean fromAtlas, l atlas) {
        this.fileName = fileName;
        String folder = fileName.substring(0, fileName.lastIndexOf('/') + 1);
        DataInputStream in = GameUtils.openDataStream(fileName);
        try {
            extendedFormat = in.readByte() != 0;
            parts = new SpritePart[in.readShort()];
            for (int i = 0; i < parts.length; i++) {
                SpritePart part = new SpritePart();
                part.index = i;
                part.sheet = this;
                part.name = in.readUTF();
                part.srcX = in.readShort();
                part.srcY = in.readShort();
                part.width = in.readShort();
                part.height = in.readShort();
                if (fromAtlas) {
                    part.region = new s(atlas.a(part.name), part.srcX, part.srcY, part.width, part.height);
                } else {
                    ImageRef image = GameUtils.loadPng(folder + part.name);
                    images.addElement(image);
                    part.region = new s(image.region, part.srcX, part.srcY, part.width, part.height);
                }
                parts[i] = part;
            }
            sprites = new Sprite[in.readShort()];
            for (int i = 0; i < sprites.length; i++) {
                sprites[i] = new Sprite();
                sprites[i].read(i, in, this);
            }
            animations = new Animation[in.readShort()];
            for (int i = 0; i < animations.length; i++) {
                Animation animation = new Animation();
                int count = in.readShort();
                animation.frames = new Sprite[count];
                animation.durations = new int[count];
                animation.frameEvents = new int[count];
                for (int j = 0; j < count; j++) {
                    animation.frames[j] = sprites[in.readShort()];
                    animation.durations[j] = in.readShort();
                    animation.frameEvents[j] = in.readShort();
                }
                animations[i] = animation;
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void addPlayer(SpritePlayer player) {
        players.addElement(player);
    }

    public final void removePlayer(SpritePlayer player) {
        players.removeElement(player);
    }

    /**
     * Frees the images of a sheet without an atlas; atlas textures are released by SpritePlayer.
     */
    public final void dispose() {
        for (int i = 0; i < images.size(); i++) {
            ((ImageRef) images.elementAt(i)).release();
        }
        images.removeAllElements();
    }
}

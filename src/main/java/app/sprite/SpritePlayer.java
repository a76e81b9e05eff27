/*
 * Plays one animation at a time from a SpriteSheet and draws its current frame. Sheets, and
 * optional atlas textures, are shared among players through static caches. Each cache is a set of
 * parallel Vectors holding key, object and reference count at one index. The constructors and load
 * add or reuse entries and raise counts, and release lowers them and disposes the object at the
 * last reference, so each load should be matched by one release. advanceFrame is called once per
 * tick to step through frame durations and loop counts, and the draw methods fetch the frame
 * selected by animIndex and frameIndex.
 */
package app.sprite;

import app.font.GameFont;
import app.game.GameConfig;
import app.game.graphics.GameUtils;

import com.badlogic.gdx.graphics.g2d.l;

import java.util.Vector;

public final class SpritePlayer {
    public l texture;
    public String textureKey;
    // shared atlas cache: keys, atlases and reference counts at the same index
    public static Vector loadedKeys = new Vector();
    public static Vector loadedTextures = new Vector();
    public static Vector refCounts = new Vector();
    public static Vector pendingImages = new Vector();
    public static Vector pendingRegionNames = new Vector();
    public static Vector pendingSprites = new Vector();
    public SpriteSheet sheet;
    public String resourcePath;
    // shared sheet cache: file names, sheets and reference counts at the same index
    public static Vector sheetKeys = new Vector();
    public static Vector sheets = new Vector();
    public static Vector sheetRefCounts = new Vector();
    /**
     * animIndex selects an entry of sheet.animations, and frameIndex a frame within it. tick
     * counts up by speed toward the current frame's duration.
     */
    public int animIndex;
    public int frameIndex;
    public int tick;
    /**
     * Copied from GameConfig.animationSpeed at construction, so later changes to that setting do
     * not reach existing players.
     */
    private int speed;
    /**
     * Set true when the last frame wraps back to frame 0 and false when moving to a later frame;
     * it starts true.
     */
    public boolean wrapped;
    public int loopsLeft;
    /**
     * Set by advanceFrame only on the call where the last loop ends, or when the indices are out
     * of range. The next call clears it.
     */
    public boolean finished;
    private AnimationListener listener;
    private boolean mirrored;

    public float scaleX;
    public float scaleY;

    public boolean fromAtlas;

    public SpritePlayer() {
        finished = false;
        wrapped = true;
        loopsLeft = 0;
        fromAtlas = false;
        speed = GameConfig.animationSpeed;
        mirrored = false;

        scaleX = 1.0F;
        scaleY = 1.0F;
    }

    public SpritePlayer(String resourcePath) {
        finished = false;
        wrapped = true;
        loopsLeft = 0;
        fromAtlas = false;
        speed = GameConfig.animationSpeed;
        mirrored = false;
        scaleX = 1.0F;
        scaleY = 1.0F;
        fromAtlas = false;
        load(resourcePath);
    }

    public SpritePlayer(String resourcePath, String atlasPath) {
        finished = false;
        wrapped = true;
        loopsLeft = 0;
        fromAtlas = false;
        speed = GameConfig.animationSpeed;
        mirrored = false;

        scaleX = 1.0F;
        scaleY = 1.0F;
        fromAtlas = true;
        // Atlas cache key is assetPath + atlasPath. A hit reuses the texture and raises its count,
        // and a miss creates a texture and appends key, texture and count 1 together.
        int idx = loadedKeys.indexOf(GameConfig.assetPath + atlasPath);
        if (idx != -1) {
            texture = (l) loadedTextures.elementAt(idx);
            textureKey = (String) loadedKeys.elementAt(idx);
            int refCount = ((Integer) refCounts.elementAt(idx)).intValue();
            refCounts.setElementAt(new Integer(refCount + 1), idx);
        } else {
            texture = new l(com.badlogic.gdx.g.e.b(GameConfig.assetPath + atlasPath));
            textureKey = GameConfig.assetPath + atlasPath;
            loadedKeys.addElement(GameConfig.assetPath + atlasPath);
            loadedTextures.addElement(texture);
            refCounts.addElement(new Integer(1));
        }
        // texture and fromAtlas must be set before load, because load passes them to any new
        // SpriteSheet.
        load(resourcePath);
    }

    /**
     * True only when boxA has type 0, boxB has type typeB and the two boxes overlap once each is
     * moved by its offsets. A null box gives false.
     */
    public static boolean boxesCollide(SpriteBox boxA, float offsetAX, float offsetAY, SpriteBox boxB, float offsetBX, float offsetBY,
            int typeB) {
        if (boxA == null || boxB == null || boxA.type != 0 || boxB.type != typeB) {
            return false;
        }
        return GameUtils.boxesOverlap(boxA.x + offsetAX, boxA.y + offsetAY, boxA.width, boxA.height, boxB.x + offsetBX, boxB.y + offsetBY,
                                      boxB.width, boxB.height);
    }

    /**
     * Returns at the first overlapping pair whose types are typeA and typeB. Either array being
     * null gives false, but each box inside must be non-null.
     */
    public static boolean anyBoxesCollide(SpriteBox[] boxesA, float offsetAX, float offsetAY, int typeA, SpriteBox[] boxesB, float offsetBX,
            float offsetBY, int typeB) {
        if (boxesA == null || boxesB == null) {
            return false;
        }
        for (int i = 0; i < boxesA.length; i++) {
            SpriteBox boxA = boxesA[i];
            if (boxA.type == typeA) {
                for (int j = 0; j < boxesB.length; j++) {
                    SpriteBox boxB = boxesB[j];
                    if (boxB.type == typeB && GameUtils.boxesOverlap(boxA.x + offsetAX, boxA.y + offsetAY, boxA.width, boxA.height,
                            boxB.x + offsetBX, boxB.y + offsetBY, boxB.width, boxB.height)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Indexes the sheet's flat sprites array, not an animation, so the argument is a sprite
     * position rather than an animation index.
     */
    public final Sprite getFrame(int animIndex) {
        return sheet.sprites[animIndex];
    }

    /**
     * Steps the current animation, passing the current loopsLeft as the loop count.
     */
    public final void advance() {
        advanceFrame(animIndex, loopsLeft);
    }

    public final void draw(GameFont gameFont, float originX, float originY) {
        sheet.animations[animIndex].frames[frameIndex].draw(gameFont, originX, originY);
    }

    /**
     * Each true flag becomes a -1 extra factor for drawScaled, which mirrors that axis.
     */
    public final void drawFlipped(GameFont gameFont, float originX, float originY, boolean flipX, boolean flipY) {
        Sprite frame = sheet.animations[animIndex].frames[frameIndex];
        if (flipX && flipY) {
            frame.drawScaled(gameFont, originX, originY, -1.0F, -1.0F);
        } else if (flipX) {
            frame.drawScaled(gameFont, originX, originY, -1.0F, 1.0F);
        } else if (flipY) {
            frame.drawScaled(gameFont, originX, originY, 1.0F, -1.0F);
        } else {
            frame.drawScaled(gameFont, originX, originY, 1.0F, 1.0F);
        }
    }

    /**
     * rotation is passed as float degrees. Each flag negates the matching scale factor before it
     * reaches drawRotated.
     */
    public final void drawTransformed(GameFont gameFont, float originX, float originY, boolean flipX, boolean flipY, int rotation, float scaleX,
            float scaleY) {
        Sprite frame = sheet.animations[animIndex].frames[frameIndex];
        if (flipX && flipY) {
            frame.drawRotated(gameFont, originX, originY, rotation, -scaleX, -scaleY);
        } else if (flipX) {
            frame.drawRotated(gameFont, originX, originY, rotation, -scaleX, scaleY);
        } else if (flipY) {
            frame.drawRotated(gameFont, originX, originY, rotation, scaleX, -scaleY);
        } else {
            frame.drawRotated(gameFont, originX, originY, rotation, scaleX, scaleY);
        }
    }

    /**
     * The cache key always ends in .bin, so "hero" and "hero.bin" share one entry. A cached sheet
     * is reused as its first loader built it, so this player's fromAtlas and texture do not change
     * it. Both paths register this player with the sheet.
     */
    public final void load(String resourcePath) {
        int refCount;
        SpriteSheet sharedSheet;
        String fileName;

        fileName = resourcePath;
        if (!fileName.endsWith(".bin")) {
            fileName = fileName + ".bin";
        }
        int sheetIdx;
        if ((sheetIdx = sheetKeys.indexOf(fileName)) != -1) {
            sharedSheet = (SpriteSheet) sheets.elementAt(sheetIdx);
            refCount = ((Integer) sheetRefCounts.elementAt(sheetIdx)).intValue();
            sheetRefCounts.setElementAt(new Integer(refCount + 1), sheetIdx);
            sheet = sharedSheet;
        } else {
            sharedSheet = sheet = new SpriteSheet(fileName, fromAtlas, texture);
            sheetKeys.addElement(fileName);
            sheets.addElement(sharedSheet);
            sheetRefCounts.addElement(new Integer(1));
        }
        sheet.addPlayer(this);
    }

    /**
     * Restarts animIndex at frame 0 with tick 0. A loopsLeft of 0 lets the next advanceFrame take
     * its loopCount instead.
     */
    public final void reset(int animIndex, int loopsLeft) {
        this.animIndex = animIndex;
        this.loopsLeft = loopsLeft;
        frameIndex = 0;
        tick = 0;
        finished = false;
    }

    public final Sprite getCurrentFrame() {
        return sheet.animations[animIndex].frames[frameIndex];
    }

    /**
     * Scans every frame of the animation for a box of type 0.
     */
    public final boolean hasHitBox(int animIndex) {
        Animation animation = sheet.animations[animIndex];
        for (int i = 0; i < animation.frames.length; i++) {
            Sprite frame = animation.frames[i];
            for (int j = 0; j < frame.boxes.length; j++) {
                if (frame.boxes[j].type == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * Scans every frame of the animation for a box of type 1.
     */
    public final boolean hasHurtBox(int animIndex) {
        Animation animation = sheet.animations[animIndex];
        for (int i = 0; i < animation.frames.length; i++) {
            Sprite frame = animation.frames[i];
            for (int j = 0; j < frame.boxes.length; j++) {
                if (frame.boxes[j].type == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Lowers the atlas and sheet reference counts taken by the constructor and load. At the last
     * reference, the key, object and count are removed at the same index so the parallel Vectors
     * stay aligned.
     */
    public final void release() {
        int sheetIdx = sheetKeys.indexOf(sheet.fileName);
        int textureIdx = loadedKeys.indexOf(textureKey);

        // A player built without an atlas has a null textureKey, which no cache entry holds, so
        // this block is skipped.
        if (textureIdx != -1) {
            int refCount = ((Integer) refCounts.elementAt(textureIdx)).intValue();
            if (refCount <= 1) {
                loadedKeys.removeElementAt(textureIdx);
                loadedTextures.removeElementAt(textureIdx);
                for (; GameUtils.assets.b(textureKey); GameUtils.assets.a(textureKey)) {
                }
                texture.c();
                texture = null;
                refCounts.removeElementAt(textureIdx);
            } else {
                refCounts.setElementAt(new Integer(refCount - 1), textureIdx);
            }
        }

        // A sheet missing from the cache is reported and left registered with this player.
        if (sheetIdx == -1) {
            System.err.println("error occurs when OPR_TYPE_ERROR the Playerr[" + sheet.fileName + "]");
        } else {
            int refCount = ((Integer) sheetRefCounts.elementAt(sheetIdx)).intValue();
            if (refCount > 1) {
                sheetRefCounts.setElementAt(new Integer(refCount - 1), sheetIdx);
            } else {
                sheetKeys.removeElementAt(sheetIdx);
                sheets.removeElementAt(sheetIdx);
                sheet.dispose();
                sheetRefCounts.removeElementAt(sheetIdx);
            }
            sheet.removePlayer(this);
        }
    }

    /**
     * Does nothing but set finished when animIndex is outside sheet.animations, or when frameIndex
     * is past the current animation's frames. Otherwise it may switch animation, steps frames once
     * a frame's duration is reached, and adds speed to tick.
     */
    public final void advanceFrame(int animIndex, int loopCount) {
        boolean finished = false;
        this.finished = false;

        if (animIndex >= sheet.animations.length) {
            this.finished = true;
        } else if (sheet.animations[this.animIndex].frames.length <= frameIndex) {
            this.finished = true;
        } else {
            // Switching to another animation restarts it at frame 0 with tick 0.
            if (this.animIndex != animIndex) {
                this.animIndex = animIndex;
                frameIndex = 0;
                tick = 0;
            }
            // The loop count is taken only when loopsLeft is 0. Example: loopCount 2 sets 2, the
            // first wrap leaves 1 and the second leaves 0, which sets finished. With loopCount 0,
            // the first wrap leaves -1, which never returns to 0, so the animation keeps looping.
            if (loopsLeft == 0) {
                loopsLeft = loopCount;
            }
            // The check comes before tick grows. Example with speed 1 and duration 3: after a
            // reset, the first frame advances on the fourth call, and tick restarts at 1, so later
            // frames advance every third call.
            if (tick >= sheet.animations[this.animIndex].durations[frameIndex]) {
                tick = 0;
                if (frameIndex < sheet.animations[this.animIndex].frames.length - 1) {
                    frameIndex++;
                    wrapped = false;
                } else {
                    wrapped = true;
                    frameIndex = 0;
                    loopsLeft--;
                    if (loopsLeft == 0) {
                        this.finished = true;
                        finished = true;
                    }
                }
            }
            tick += speed;
        }
    }
}

/*
 * Lets loaders that take a libgdx FileHandle read one packed file: the handle keeps the pack's
 * path and type, while read and length cover only the slice.
 */
package app.assets;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * One file inside a pack: the bytes [offset, offset + length) of the pack file.
 */
public final class PackedFile extends com.badlogic.gdx.files.FileHandle {
    private final com.badlogic.gdx.files.FileHandle pack;
    private final int offset;
    private final int size;

    public PackedFile(com.badlogic.gdx.files.FileHandle pack, int offset, int length) {
        super(pack.path(), pack.type());
        this.pack = pack;
        this.offset = offset;
        this.size = length;
    }

    @Override
    public InputStream read() {
        // Reads the whole pack on every call, then wraps the slice: offset 100 and size 20 yield
        // bytes 100 to 119.
        return new ByteArrayInputStream(pack.readBytes(), offset, size);
    }

    @Override
    public long length() {
        return size;
    }
}

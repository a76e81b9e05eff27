package app.assets;

/**
 * Resolves the game's asset paths to libgdx file handles (internal files: the app's assets).
 */
public final class FileHandle {
    public static com.badlogic.gdx.files.FileHandle resolve(String path) {
        return com.badlogic.gdx.g.e.b(path);
    }
}

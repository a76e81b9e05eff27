/*
 * Caches one p object per path with a reference count, so repeated loads of a path share one
 * object. A cache hit raises the count and returns the cached object. A miss reads either a region
 * of the packed atlas file, when usePacked is set, or the path itself. keys, textures and
 * refCounts are parallel, so index i in each must always describe the same entry.
 */
package app.assets;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.p;

import app.game.GameConfig;

import java.util.Vector;

public final class TextureCache {
    // 缓存存储：存储路径键和纹理对象
    private static Vector keys = new Vector();
    private static Vector textures = new Vector();
    private static Vector refCounts = new Vector();

    // 打包纹理相关
    public static boolean usePacked = false;
    /**
     * Must be set, together with atlasPath, before loadTexture runs with usePacked true.
     */
    public static PackIndex atlas;
    public static String atlasPath;

    /**
     * 加载纹理
     * @param path 纹理路径
     * @return 纹理对象
     */
    public static p loadTexture(String path) {
        p texture = null;

        // 检查缓存是否已存在
        for (int i = 0; i < keys.size(); i++) {
            if (path.equals(keys.get(i))) {
                // 增加引用计数
                refCounts.set(i, ((Integer) refCounts.get(i)).intValue() + 1);
                return (p) textures.get(i);
            }
        }

        // 使用打包纹理
        if (usePacked) {
            // 提取文件名
            String fileName = path;
            // Only the part after the last slash is matched against atlas names: "ui/btn.png"
            // gives "btn.png", and a path with no slash is used whole.
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1, fileName.length());

            int offset = 0;
            int length = 0;

            // 在atlas中查找纹理信息
            for (int i = 0; i < atlas.names.length; i++) {
                if (atlas.names[i].equals(fileName)) {
                    offset = atlas.offsets[i];
                    length = atlas.lengths[i];
                    break;
                }
            }

            // 未找到打包纹理，回退到普通加载
            if (length == 0) {
                // Length 0 stands for no matching name; the file is then read straight from the
                // path and is still cached under the full path.
                System.err.println("No Pcaked Image as \"" + fileName + "\"! load image from " + path);
                texture = new p(FileHandle.resolve(path));
            } else {
                // 从打包数据创建纹理
                PackedFile packedFile = new PackedFile(FileHandle.resolve(atlasPath), offset + atlas.dataOffset, length);
                texture = new p(packedFile);
            }
        } else {
            // 普通纹理加载，根据配置使用不同格式
            if (GameConfig.useRgb565) {
                // 使用RGB565格式
                texture = new p(FileHandle.resolve(path), Pixmap.Format.RGB565, false);
            } else {
                // 使用默认格式
                texture = new p(FileHandle.resolve(path));
            }
        }

        // 添加到缓存
        textures.add(texture);
        // The key is the full path as given, so two paths sharing a file name are separate entries
        // even if both resolve to one atlas entry.
        keys.add(path);
        refCounts.add(1);
        return texture;
    }

    /**
     * 卸载纹理
     * @param path 纹理路径
     */
    public static void unloadTexture(String path) {
        boolean found = false;

        if (path != null) {
            // 在缓存中查找纹理
            for (int i = 0; i < keys.size(); i++) {
                if (path.equals(keys.get(i))) {
                    // 读取引用计数
                    int refCount = ((Integer) refCounts.get(i)).intValue();

                    // A count of one means this caller is the last holder, so the entry leaves all
                    // three vectors before c() is called on the saved object.
                    if (refCount == 1) {
                        // 引用计数为1，移除缓存并释放纹理
                        p texture = (p) textures.get(i);
                        textures.removeElementAt(i);
                        keys.removeElementAt(i);
                        refCounts.removeElementAt(i);
                        texture.c();
                    } else if (refCount > 1) {
                        // 减少引用计数
                        refCounts.set(i, ((Integer) refCounts.get(i)).intValue() - 1);
                    }
                    found = true;
                }
            }
        }

        // 未找到纹理，打印错误
        if (!found) {
            System.err.println("Unload Texture Error: No such texture[" + path + "]!");
        }
    }
}

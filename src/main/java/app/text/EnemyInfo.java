package app.text;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One record of Enemy.bin: a name, the sprite sheet, 12 bytes, then two more strings. The record
 * size must match the skip loop in GameState.loadEnemyInfo.
 */
public final class EnemyInfo
{
    public int index;
    public String name;
    public String spriteFile;

    public EnemyInfo(final int index) {
        this.index = index;
    }

    public final void read(final DataInputStream in) throws IOException {
        this.name = in.readUTF();
        this.spriteFile = in.readUTF();
        in.readFully(new byte[12]);
        in.readUTF();
        in.readUTF();
    }
}

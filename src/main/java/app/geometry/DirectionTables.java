/*
 * Static tables of x and y steps for four grid directions, plus two shared scratch points and a
 * 2048-entry int array, all built once at class load.
 */
package app.geometry;

public final class DirectionTables
{
    private static final int[] stepX;
    private static final int[] stepY;
    private static final int directionCount;
    private static IntPoint scratchA;
    private static IntPoint scratchB;
    private static final int[] visited;
    
    static {
        // Index i pairs stepX[i] with stepY[i]: 0 is (0,-1), 1 is (-1,0), 2 is (0,1), 3 is (1,0).
        final int[] ox = new int[4];
        ox[1] = -1;
        ox[3] = 1;
        stepX = ox;
        final int[] oy = new int[4];
        oy[0] = -1;
        oy[2] = 1;
        stepY = oy;
        directionCount = DirectionTables.stepX.length;
        DirectionTables.scratchA = new IntPoint();
        DirectionTables.scratchB = new IntPoint();
        visited = new int[2048];
    }
}

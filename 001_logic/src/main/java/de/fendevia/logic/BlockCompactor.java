package de.fendevia.logic;

/**
 * A utility class used for 'settling' the blocks on the playing field.
 */
public class BlockCompactor {

    /**
     * The delay added per moved cell, and the base delay of every move.
     */
    private static int delayStep = 100, delayBase = 300;

    /**
     * Moves every non-empty column left of {@code right} to the right, so the
     * columns close up against {@code right}.
     */
    public static void settleBlocks(final Playfield field, int right) {
        // Column right is the first destination. i grows for every column scanned, empty ones
        // included, so delays follow distance scanned. For example, right 5 with column 4 empty
        // and column 3 full moves column 3 into 5 with delay 1*100+300 = 400.
        for (int x = right - 1, i = 0; x >= 0; i++, x--) {
            if (field.isColumnEmpty(x)) {
                continue;
            }

            for (int y = 0; y < field.height; y++) {
                // Move the cell into the destination column.
                field.moveCell(x, y, right, y, i * delayStep + delayBase);
            }
            // The next non-empty column closes up against the one just filled.
            right--;
        }
    }

    /**
     * Finds the last gap between from and to in the given column, and moves
     * the cells above it down into the gaps.
     */
    public static int compactColumnDown(final Playfield field, final int from,
            final int to, final int x, int time) {
        // An empty range moves nothing and returns the incoming time unchanged.
        if (to < from)
            return time;

        // Make sure that the cell has been cleared before.
        int destY = -1;
        // destY ends as the largest empty row in from..to, or -1 if there is none, which skips the
        // next loop.
        for (int y = from; y <= to; y++) {
            if (field.getCell(x, y) == null) {
                destY = y;
            }
        }

        // Cells above the gap are packed downwards, keeping their order. Each move starts
        // delayStep later: from time 0 the moves start at 300, 400, 500…, and the returned time is
        // then 300.
        for (int y = destY; y >= 0; y--) {
            if (field.getCell(x, y) == null) {
                continue;
            }

            // We found a cell which needs to move into a gap.
            field.moveCell(x, y, x, destY, time + delayBase);
            time += delayStep;
            destY--;
        }

        return time;
    }

    /**
     * Mirror of compactColumnDown. destY ends as the smallest empty row in from..to, or
     * field.height if there is none, and cells below it are packed upwards.
     */
    public static int compactColumnUp(final Playfield field, final int from,
            final int to, final int x, int time) {
        if (to < from)
            return time;

        // Make sure that the cell has been cleared before.
        int destY = field.height;
        for (int y = to; y >= from; y--) {
            if (field.getCell(x, y) == null) {
                destY = y;
            }
        }

        for (int y = destY; y < field.height; y++) {
            if (field.getCell(x, y) == null) {
                continue;
            }

            // We found a cell which needs to move into a gap.
            field.moveCell(x, y, x, destY, time + delayBase);
            time += delayStep;
            destY++;
        }

        return time;
    }

    /**
     * Row version of compactColumnDown: fills the rightmost gap in from..to from the cells to its
     * left, packing them rightwards.
     */
    public static int compactRowRight(final Playfield field, final int from,
            final int to, final int y, int time) {
        if (to < from)
            return time;

        // Make sure that the cell has been cleared before.
        int destX = -1;
        for (int x = from; x <= to; x++) {
            if (field.getCell(x, y) == null) {
                destX = x;
            }
        }

        for (int x = destX; x >= 0; x--) {
            if (field.getCell(x, y) == null) {
                continue;
            }

            // We found a cell which needs to move into a gap.
            field.moveCell(x, y, destX, y, time + delayBase);
            time += delayStep;
            destX--;
        }

        return time;
    }

    /**
     * Row version of compactColumnUp: fills the leftmost gap in from..to from the cells to its
     * right, packing them leftwards.
     */
    public static int compactRowLeft(final Playfield field, final int from,
            final int to, final int y, int time) {
        if (to < from)
            return time;

        // Make sure that the cell has been cleared before.
        int destX = field.width;
        for (int x = to; x >= from; x--) {
            if (field.getCell(x, y) == null) {
                destX = x;
            }
        }

        for (int x = destX; x < field.width; x++) {
            if (field.getCell(x, y) == null) {
                continue;
            }

            // We found a cell which needs to move into a gap.
            field.moveCell(x, y, destX, y, time + delayBase);
            time += delayStep;
            destX++;
        }

        return time;
    }
}

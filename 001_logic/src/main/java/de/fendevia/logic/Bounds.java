package de.fendevia.logic;

/**
 * The cells a selection covers on the playfield, as inclusive column and row
 * indices.
 */
public final class Bounds {

    /**
     * All four are inclusive, so a single cell has min equal to max.
     */
    public int minCol, minRow, maxCol, maxRow;

    public Bounds(int minCol, int minRow, int maxCol, int maxRow) {
        this.minCol = minCol;
        this.minRow = minRow;
        this.maxCol = maxCol;
        this.maxRow = maxRow;
    }
}

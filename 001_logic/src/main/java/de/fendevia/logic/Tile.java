package de.fendevia.logic;

public interface Tile
    extends Ticker, KeyFilter, Dimensioned, Drawable
{
    /** The tile type, i.e. the frame of the tile set. */
    int getType();

    /**
     * Tested on the flag bits of this tile.
     */
    boolean hasFlag(int flag);

    /** Selects the tile: it blinks. */
    void select();

    /** Deselects the tile. */
    void deselect();

    /** Lets the tile explode after the given delay. */
    void explode(int delay);

    /** Moves the tile to the given pixel position after the given delay. */
    void moveTo(int x, int y, int delay);

    /**
     * Grid column and row, separate from the pixel position that moveTo sets.
     */
    void setCell(int column, int row);

    int getCellX();

    int getCellY();

    int getX();

    int getY();
}

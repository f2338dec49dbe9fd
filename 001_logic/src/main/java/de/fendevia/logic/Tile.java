package de.fendevia.logic;

public interface Tile
    extends Ticker, KeyFilter, Dimensioned, Drawable
{
    /** The tile type, i.e. the frame of the tile set. */
    int getType();

    boolean hasFlag(int flag);

    /** Selects the tile: it blinks. */
    void start();

    /** Deselects the tile. */
    void pause();

    /** Lets the tile explode after the given delay. */
    void scheduleIn(int delay);

    /** Moves the tile to the given pixel position after the given delay. */
    void moveTo(int x, int y, int delay);

    void setCell(int column, int row);

    int getCellX();

    int getCellY();

    int getX();

    int getY();
}

package de.fendevia.logic;

import java.util.Vector;

public final class ShifterMove
    extends BlockCompactor
    implements Rule
{
    public final void apply(Playfield grid, Vector tiles)
    {
	Bounds bounds = grid.getBounds(tiles);

	// Let the tiles fall down into the gaps.
	int startTime = 0;
	// startTime keeps only the value returned for the last column.
	for (int i = bounds.minCol; i <= bounds.maxCol; i++)
	    startTime = BlockCompactor.compactColumnDown
		(grid, bounds.minRow, bounds.maxRow, i, 0);

	// Shift the rows to the right, from bottom to top.
	for (int i = bounds.maxRow; i >= 0; i--)
	    BlockCompactor.compactRowRight(grid, 0, grid.width - 1, i, startTime);
    }
}

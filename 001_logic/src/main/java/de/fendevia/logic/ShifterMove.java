package de.fendevia.logic;

import java.util.Vector;

public final class ShifterMove
    extends BlockCompactor
    implements Rule
{
    public final void apply(Playfield grid, Vector tiles)
    {
	Bounds bounds = grid.getBounds(tiles);

	// Column shift from left to right.
	int emptyCols = 0;
	for (int i = bounds.minCol; i <= bounds.maxCol; i++)
	    emptyCols = BlockCompactor.compactRowLeft
		(grid, bounds.minRow, bounds.maxRow, i, 0);

	// Row shift from bottom to top.
	for (int i = bounds.maxRow; i >= 0; i--)
	    BlockCompactor.compactColumnUp(grid, 0, grid.width - 1, i, emptyCols);
    }
}

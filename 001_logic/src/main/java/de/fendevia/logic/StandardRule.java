package de.fendevia.logic;

import java.util.Vector;

public final class StandardRule
    extends BlockCompactor
    implements Rule
{
    public final void apply(Playfield grid, Vector tiles)
    {
	Bounds bounds = grid.getBounds(tiles);

	// Column shift from left to right.
	int lastEmptyCol = -1;
	for (int i = bounds.minCol; i <= bounds.maxCol; i++)
	{
	    BlockCompactor.compactRowLeft
		(grid, bounds.minRow, bounds.maxRow, i, 0);

	    if (grid.isColumnEmpty(i))
		lastEmptyCol = i;
	}

	// Showers from the top.
	if (lastEmptyCol >= 0)
	    BlockCompactor.settleBlocks(grid, lastEmptyCol);
    }
}

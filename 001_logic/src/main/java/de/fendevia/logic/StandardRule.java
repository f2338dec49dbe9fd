package de.fendevia.logic;

import java.util.Vector;

public final class StandardRule
    extends BlockCompactor
    implements Rule
{
    public final void apply(Playfield grid, Vector tiles)
    {
	Bounds bounds = grid.getBounds(tiles);

	// Let the tiles fall down into the gaps.
	int lastEmptyCol = -1;
	for (int i = bounds.minCol; i <= bounds.maxCol; i++)
	{
	    BlockCompactor.compactColumnDown
		(grid, bounds.minRow, bounds.maxRow, i, 0);

	    // Only the rightmost empty column in the bounds is kept; with none, no settling happens.
	    if (grid.isColumnEmpty(i))
		lastEmptyCol = i;
	}

	// Close up the columns towards the last empty one.
	if (lastEmptyCol >= 0)
	    BlockCompactor.settleBlocks(grid, lastEmptyCol);
    }
}

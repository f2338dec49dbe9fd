package de.fendevia.logic;

import java.util.Vector;

public final class BlockSettler extends BlockCompactor implements Rule {

	public final void apply(final Playfield field, final Vector toPop) {
		final Bounds b = field.getBounds(toPop);
		// The halves split after the middle index. Width 7 gives midX 3: columns 0..3 pack right
		// towards the centre and columns 4..6 pack left.
		final int midX = field.width >> 1, midY = field.height >> 1;
		final int endX = field.width, endY = field.height;

		// Row compaction starts at the latest time any column move reached, so vertical settling
		// is scheduled first.
		int startTime = 0;
		for (int x = b.minCol; x <= b.maxCol; x++) {
			// Compact the upper part of the column towards the center.
			startTime = Math.max(startTime,
					BlockCompactor.compactColumnDown(field, b.minRow, midY, x, 0));

			// Compact the lower part of the column towards the center.
			startTime = Math.max(startTime, BlockCompactor.compactColumnUp(
					field, midY + 1, b.maxRow, x, 0));
		}

		for (int y = 0; y < endY; y++) {
			BlockCompactor.compactRowRight(field, 0, midX, y, startTime);

			// Again, we compact the right half.
			BlockCompactor.compactRowLeft(field, midX + 1, endX - 1, y,
					startTime);
		}
	}
}

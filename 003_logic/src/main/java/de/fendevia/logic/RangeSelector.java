/*
 * Refills the area of a changed selection by sliding tiles column by column, then collapses one
 * empty column.
 */
package de.fendevia.logic;

import java.util.Vector;

public final class RangeSelector extends GameSettings implements LevelListener {

	public RangeSelector() {
		super(0, 0, 0, 0, 0, 0);
	}
	
	public final void onLevelChanged(Playfield p, Vector selection) {
		
		GameSettings area = p.getBounds(selection);
		int emptyColumn = -1;

		// now fill empty space
		for (int col = area.originX; col <= area.width; col++) {
			slideTiles(p, area.originY, area.height, col, 0);

			// Later hits overwrite earlier ones, so only the highest-numbered empty column checked
			// is collapsed.
			if (p.isColumnEmpty(col)) {
				emptyColumn = col;
			}
		}

		// collapse the last empty column found
		if (emptyColumn >= 0) {
			collapseColumns(p, emptyColumn);
		}
	}
	
}

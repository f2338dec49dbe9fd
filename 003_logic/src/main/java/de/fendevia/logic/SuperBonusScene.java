package de.fendevia.logic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

// LevelListener — after each removal, checks that no two neighbouring tiles
// in any column or row share a type. If so, the game phase is switched,
// every remaining tile gets a staggered state and a bonus message is shown.

public final class SuperBonusScene extends Scene implements LevelListener  {

	// Bonus points awarded per tile below five remaining tiles
	public static int bonusPerTile = 1000;
	public static int bonusMessageTime   = 3000;

	public SuperBonusScene(GameScene g) {
		super(g);
	}

	/**
	 * Scan all columns and rows.
	 * If no two adjacent tiles in a column or row have the same type → perfect grid.
	 * Empty cells never count as a match.
	 *
	 * Uses Cell.getTypeID() to compare tile identity.
	 */
	public final void onLevelChanged(Playfield pf, Vector selection) {
		boolean perfect = true;

		// Scan columns
		for (int c = 0; c < pf.getColumns() && perfect; c++) {
			// An empty cell resets prev to -1, so tiles separated by a gap never count as
			// neighbours.
			int prev = -1;
			for (int r = 0; r < pf.getRows(); r++) {
				Cell tile = pf.getCell(c, r);
				int t;
				if (tile == null) {
					t = -1;
				} else {
					// The break ends this line; perfect = false also stops the outer loop.
					if (tile.getTypeID() == prev) { perfect = false; break; }
					t = tile.getTypeID();
				}
				prev = t;
			}
		}

		// Scan rows
		for (int r = 0; r < pf.getRows() && perfect; r++) {
			int prev = -1;
			for (int c = 0; c < pf.getColumns(); c++) {
				Cell tile = pf.getCell(c, r);
				int t;
				if (tile == null) {
					t = -1;
				} else {
					if (tile.getTypeID() == prev) { perfect = false; break; }
					t = tile.getTypeID();
				}
				prev = t;
			}
		}

		if (perfect) {
			// Phase 2 if the share of empty cells reaches the threshold, else phase 3
			if (game.board.getHiddenCount() * 100 /(game.board.getTotalCount()) >= GameScene.crushThreshold) {	
				game.setPhase(2);
			}else {
				game.setPhase(3);
			}

			// Stagger tile states in steps of 150
			int accTime = 0;
			for (int r = 0; r < pf.getRows(); r++) {
				for (int c = 0; c < pf.getColumns(); c++) {		
					Cell tile = pf.getCell(c, r);
					if (tile != null) {
						tile.setState(accTime);
						accTime += 150;
					}
				}
			}
			// Three tiles left gives 1000 × 2 = 2000 pts; this only shows the message and adds no
			// score here.
			if (pf.getRevealedCount() < 5) game.showMessage(bonusMessageTime, bonusPerTile * (5 - pf.getRevealedCount()) + "pts SUPER BONUS!");
		}
	}

	public String getTitle() { return null; }

	public int getPieceTypeCount() { return 0; }

	public int tileWidth() { return 0; }

	public int tileHeight() { return 0; }

	public Cell createTile(int type, int col, int row, int state) { return null; }

	public void drawEffect(Graphics g, int x, int y, int accTime) {
	}

	public void onLeave() {
	}

	public void update() {
	}

	public void draw(Graphics g) {
	}

}

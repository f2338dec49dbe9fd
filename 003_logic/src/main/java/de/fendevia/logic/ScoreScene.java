package de.fendevia.logic;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * LevelListener that adds a score to GameScene for each removed group.
 *
 * Scoring formula:
 *   score  = selectionSize² × multiplier + offset
 */
public final class ScoreScene extends Scene implements LevelListener, Updatable {

	// Scoring constants
	private static       int  multiplier = 1;
	public static int offset = -2;

	public ScoreScene(GameScene g) {
		super(g);
	}

	/**
	 * Group of 3 gives 9 − 2 = 7; group of 2 gives 2. Groups reach here with at least two cells.
	 */
	private static int scoreFor(int selectionSize) {
		return (selectionSize * selectionSize) * multiplier + offset;
	}

	/**
	 * Called by Playfield.notifyListeners() after a selection was removed.
	 */
	public final void onLevelChanged(Playfield pf, Vector selection) {
		// The selection still holds the removed cells when this is called.
		int sel     = selection.size();
		int score   = scoreFor(sel);
		game.addScore(score);
	}

	public final void update(int dt) {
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

/*
 * Holds the board as a grid of Cell objects, or reveals an Image piece by piece. The mode field
 * picks the behaviour: the grid constructor sets it to -1, so draw and update go to drawBoard and
 * tickAnimations. The picture constructor leaves it at 0, so they go to drawRevealed and reveal.
 * In grid mode, selectAt flood-fills the same-type group at the center into selection, and
 * removeSelection moves that group to removed and notifies the LevelListeners. setCell, removeCell
 * and removeSelection keep revealed, rowCounts and columnCounts matched to the non-null cells.
 */
package de.fendevia.logic;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Playfield — 2D grid of Cell objects.
 *
 * Coordinate convention: cells[col][row].
 * When built from an Image, it instead shows that picture piece by piece
 * in a shuffled 10×10 order.
 */
public final class Playfield implements Drawable, Updatable, Listable {

	public Scene    scene;
	public int      cols, rows;
	public Cell[][]   cells;
	public int      centerX, centerY;

	// Level change listeners (typically a ScoreScene)
	public Vector listeners;

	// Selection and removal
	public Vector selection;
	public Vector removed;

	// Cell counts, kept up to date by setCell/removeCell/removeSelection.
	public int revealed;	
	public int[] rowCounts;
	public int[] columnCounts;
	public int mode;	
	
	/**
	 * Grid mode: every count starts at zero and grows only as setCell places cells, and the center
	 * starts at the middle cell (for example 7,5 on a 15×11 board).
	 */
	public Playfield(int cols, int rows, Scene scene, int dummy) {
		mode          = -1;
		this.scene    = scene;
		this.cols     = cols;
		this.rows     = rows;
		cells     = new Cell[cols][rows];
		listeners = new Vector();
		selection = new Vector();
		removed   = new Vector();
		centerX   = cols >> 1;
		centerY   = rows >> 1;
		revealed = 0;
		rowCounts = new int[rows];
		columnCounts = new int[cols];
	}
	
	public static int maxPieceTypes = 16;

	public Image image; public int[] seq; public int offsetX, offsetY;

	// Picture mode: rows counts the pieces shown so far, revealed the pieces to show.
	public Playfield(Image image) {
		// mode is not assigned here, so it keeps its default 0 and this instance stays in picture
		// mode.
		rows = 0;
		Random rnd = new Random();
		seq = new int[10*10];
		for(int i=0;i<seq.length;i++) this.seq[i] = i;
		// Swaps each position with a randomly chosen one, so seq stays a permutation of 0..99 that
		// gives the order in which pieces appear.
		for (int i=0;i<seq.length;i++) {
			int x = seq[i], j = Math.abs(rnd.nextInt()) % seq.length;
			seq[i] = seq[j]; seq[j] = x;
		}
		revealed = 0; setImage(image);
	}

	public final void setImage(Image image) {
		revealed = 0;
		this.image = image; System.gc();
	}

	public final void setRevealed(int revealed) {
		if (revealed < 0) 							revealed = 0;
		// Any value at or above GameScene.bonusThreshold shows the whole picture (100 pieces).
		if (revealed >= GameScene.bonusThreshold) revealed = (10 * 10);
		// rows is reset so that the reveal animation starts again from the first piece.
		rows = 0; this.revealed = revealed;
	}

	public final void setCenterCell(int cols, int rows) {
		this.cols = cols; this.centerX = rows;
	}

	public int getCols() { return cols; }
	public int getCenterX() { return centerX; }

	public final int getWidth() { return image.getWidth(); }
	public final int getHeight() { return image.getHeight(); }

	public void draw(Graphics g) {
		if (mode != -1) drawRevealed(g);
		else drawBoard(g);
	}

	public void drawRevealed(Graphics g) {
		if (revealed == 0) return;
		final int w = image.getWidth(), h = image.getHeight();
		// Draws only pieces that are both allowed (revealed) and already reached by the animation
		// (rows).
		for (int i = 0; i < revealed && i < rows; i++) {
			int x = seq[i] % 10, y = seq[i] / 10;
			// Piece edges come from scaled products, so pieces tile without gaps even when the
			// size is not a multiple of 10. For example, w=105 and x=3 gives sx=31 and ex=42, and
			// the next piece starts at 42.
			final int sx = (x * w) / 10, sy = (y * h) / 10;
			final int ex = ((x + 1) * w) / 10, ey = ((y + 1) * h) / 10;
			GameSettings.drawImageRegion(g, image, sx, sy, ex - sx, ey - sy, sx, sy, Graphics.TOP | Graphics.LEFT);
		}
		// Pieces not yet drawn get a grey outline, and a frame is drawn around the whole picture.
		g.setColor(0xcccccc); for (int i = Math.min(rows, revealed); i < (10 * 10); i++) {
			int x = seq[i] % 10, y = seq[i] / 10;
			final int sx = (x * w) / 10, sy = (y * h) / 10;
			final int ex = ((x + 1) * w) / 10, ey = ((y + 1) * h) / 10;
			g.drawRect(sx, sy, ex - sx, ey - sy);
		} g.drawRect(0, 0, w - 1, h - 1);
	}

	public void reveal(int delta) {
		// Adds exactly one piece per call, whatever the delta is, and stops at 100.
		rows = Math.min(rows + 1, (10 * 10));
	}

	public void setOffset(int x, int y) {
		offsetX = x; offsetY = y;
	}

	/**
	 * In picture mode the offsets are read from cols and centerX, which setCenterCell writes.
	 * Otherwise they come from setOffset.
	 */
	public int getOffsetX() { if (mode != -1) return getCols(); else return offsetX; }
	public int getOffsetY()     { if (mode != -1) return getCenterX(); else return offsetY; }
	// =================================================================
	// Static arithmetic
	// =================================================================

	public static int totalCellCount() { return 10 * 10; }

	// =================================================================
	// LevelListener API
	// =================================================================

	public void addListener(LevelListener l) {
		if (l == null) return;
		// Adding the same listener twice has no effect, so it is notified once per event.
		if (!listeners.contains(l)) listeners.addElement(l);
	}

	public void clearListeners() { listeners.removeAllElements(); }

	public void processSelection(Vector s) {
		for (int i=0; i<listeners.size(); i++) {
			listeners.elementAt(i);
		}
	}

	public void notifyListeners(Vector selection) {
		for (int i=0; i<listeners.size(); i++)
			((LevelListener)listeners.elementAt(i)).onLevelChanged(this, selection);
	}

	public void notifyCell(int x, int y) {
		for (int i=0; i<listeners.size(); i++) {
			listeners.elementAt(i);
		}
	}
	
	// =================================================================
	// Accessors
	// =================================================================

	public Scene getScene()    { return scene; }
	public int       getColumns()  { return cols; }
	public int       getRows()     { return rows; }

	/** Returns null for out-of-bounds or empty cells. */
	public Cell getCell(int x, int y) {
		// Coordinates outside the board give null instead of throwing.
		if (x < 0 || x >= cols || y < 0 || y >= rows) return null;
		return cells[x][y];
	}

	public void removeCell(int x, int y, int col, int row, int time) {
		Cell currentTile;
		if ((currentTile = getCell(x, y)) != null) {
			currentTile.animateTo(
					col * scene.tileWidth(),
					row * scene.tileHeight(), time);
			// The source is cleared before setCell runs. If destination and source are the same,
			// setCell then sees an empty slot and counts the cell back, so the net change is zero.
			cells[x][y] = null;
			// setCell counts the cell at the destination, and the decrements below remove it from
			// the source. Moving a cell from (2,5) to an empty (2,7) leaves revealed and
			// columnCounts[2] unchanged. If the destination is off the board, the cell is dropped
			// and all counts fall. If the destination is occupied, it is overwritten and revealed
			// falls by one.
			setCell(col, row, currentTile);
			rowCounts[y]--;
			columnCounts[x]--;
			revealed--;
		}
	}

	/**
	 * Places a Cell at grid (x,y). Keeps the cell counts up to date.
	 */
	public void setCell(int x, int y, Cell cell) {
		// Out-of-range positions are ignored, so nothing is stored or counted.
		if (x < 0 || x >= cols || y < 0 || y >= rows) return;
		// Update the counts before overwriting.
		if (cells[x][y] == null && cell != null) {
			revealed++; rowCounts[y]++; columnCounts[x]++;
		} else if (cells[x][y] != null && cell == null) {
			revealed--; rowCounts[y]--; columnCounts[x]--;
		}
		cells[x][y] = cell;
		// The cell receives grid coordinates, not pixels. removeSelection later indexes cells
		// through getColumn and getRow.
		if (cell != null) cell.setPosition(x, y);
	}

	public void recenter(int x, int y) {
		// Releases the cells of the old group before the center moves.
		clearSelection();
		centerX = x;
		centerY = y;
		notifyCell(centerX, centerY);
	}

	// Aliases
	public int getPivotX()     { return centerX; }
	public int getPivotY()     { return centerY; }

	/** Enables the scene effect drawn at the center cell. */
	public void setLocked(boolean l) { locked = l; }

	/** Recursive flood fill — only cells of the target type without flag 2 are collected. */
	public void collectGroup(int targetType, int x, int y, Vector ret, int returnAll) {
		if (x < 0 || x >= cols || y < 0 || y >= rows) return;
		if (cells[x][y] == null) return;
		Cell currentTile = cells[x][y];
		if (currentTile.getTypeID() != targetType) return;
		if (currentTile.hasFlag(2)) return;
		// Only returnAll 1 adds matching cells to ret and selects them. With other values the walk
		// visits cells without collecting them.
		switch (returnAll) {
		case 1:
			ret.addElement(currentTile);
			currentTile.select();
			break;
		}
		// Spreads in the four orthogonal directions. Diagonal neighbours never join a group.
		collectGroup(targetType, x+1, y, ret, returnAll);
		collectGroup(targetType, x-1, y, ret, returnAll);
		collectGroup(targetType, x, y+1, ret, returnAll);
		collectGroup(targetType, x, y-1, ret, returnAll);
	}

	// =================================================================
	// Selection
	// =================================================================

	public void selectAt() {
		Cell anchor;
		if ((anchor = getCell(centerX, centerY)) == null) return;
		// The anchor is rejected when hasFlag(77) is true or flag 32 is absent.
		if (anchor.hasFlag(77)) return;
		if (!anchor.hasFlag(32)) return;
		selection.removeAllElements();
		collectGroup(anchor.getTypeID(), centerX, centerY, selection, 1);
		// A lone tile cannot form a group, so a result of size 1 is released at once.
		if (selection.size() > 1) processSelection(selection);
		else clearSelection();
	}

	public void clearSelection() {
		for (int i=0; i<selection.size(); i++)
			((Cell)selection.elementAt(i)).release();
		selection.removeAllElements();
	}

	public void removeSelection() {
		// Needs at least two cells, matching the size rule in selectAt.
		if (selection.size() > 1) {
			for (int i=0; i<selection.size(); i++) {
				Cell currentTile = (Cell)selection.elementAt(i);
				int x = currentTile.getColumn(), y = currentTile.getRow();
				// The slot is cleared directly rather than through setCell, so the counts are
				// reduced by hand on the next lines.
				cells[x][y] = null;
				currentTile.setState(0);
				revealed--;
				columnCounts[x]--; rowCounts[y]--;
				// Moved to removed, where tickAnimations and drawBoard keep animating and painting
				// it until it reports flag 64.
				removed.addElement(currentTile);
			}
			// Listeners run before the vector is emptied because they read it. For example,
			// ScoreScene scores 4 tiles as 4*4*1-2 = 14.
			notifyListeners(selection);
			selection.removeAllElements();
		}
	}

	public Vector getSelection() { return selection; }

	// =================================================================
	// Cell-Iteration
	// =================================================================

	/**
	 * Calculates the min/max grid boundaries.
	 */
	public GameSettings getBounds(Vector v) {
		// Minimums start at the board size and maximums at 0, so an empty vector yields min above
		// max.
		int minCol = getColumns(), maxCol = 0;
		int minRow = getRows(),    maxRow = 0;
		for (int i=0; i<v.size(); i++) {
			Cell cell = (Cell)v.elementAt(i);
			int x = cell.getColumn(), y = cell.getRow();
			if (x < minCol) minCol = x;
			if (x > maxCol) maxCol = x;
			if (y < minRow) minRow = y;
			if (y > maxRow) maxRow = y;
		}
		return new GameSettings(minCol, minRow, maxCol, maxRow);
	}

	// =================================================================
	// Column emptiness query
	// =================================================================

	public boolean isColumnEmpty(int x) {
		// Columns outside the board count as empty.
		if (x < 0 || x >= cols) return true;
		return columnCounts[x] == 0;
	}

	// =================================================================
	// Tile counting
	// =================================================================

	public int getRevealedCount()	{ return revealed; }
	/**
	 * Counts empty slots. SuperBonusScene turns this into a percentage of the total.
	 */
	public int getHiddenCount()		{ return (cols * rows) - revealed;	 }
	public int getTotalCount()		{ return cols * rows; 				 }

	// =================================================================
	// Animation update tick
	// =================================================================

	public boolean locked;

	public final void tickAnimations(int dt) {
		// Animate cells
		if (cells != null) {
			for (int y=0; y<rows; y++)
				for (int x=0; x<cols; x++) {
					Updatable cell;
					if ((cell = cells[x][y]) != null)
						cell.update(dt);
				}
		}
		// Animate removing pieces; finished ones (flag 64) are dropped
		if (removed != null) {
			int i = 0;
			while (i < removed.size()) {
				Cell cell = (Cell)removed.elementAt(i);
				// Finished cells are removed without advancing i, so the element that shifts into
				// slot i is not skipped.
				if (cell.hasFlag(64)) {
					removed.removeElementAt(i);
					continue;
				}
				cell.update(dt);
				i++;
			}
		}
	}

	public void update(int dt) {
		switch (mode) {
		case -1:
			tickAnimations(dt);
			break;
		default:
			reveal(dt);
		}
	}

	// =================================================================
	// Setup and drawing
	// =================================================================

	public void randomize() {
		// With no cells or scene, only the counters and the center are reset.
		if (cells == null || scene == null) { revealed = 0; centerX = cols>>1; centerY = rows>>1; return; }
		Random rnd = new Random();
		rnd.setSeed(System.currentTimeMillis());
		// One piece type is held back from the scene's count, and at most maxPieceTypes are used.
		int types  = scene.getPieceTypeCount() - 1;
						if (types > maxPieceTypes) types = maxPieceTypes;
		// Boards smaller than 16x16 get one type less.
		int bounds = Integer.parseInt(GameSettings.config.getString("playfield_cols")) * Integer.parseInt(GameSettings.config.getString("playfield_rows"));
		// Example: 6 types gives 5. The configured 10×10 board is 100 cells, which is below 256,
		// so the count becomes 4. The modulo below then needs types of at least 1.
		if (bounds < 256) types--;

		for (int y=0; y<rows; y++)
			for (int x=0; x<cols; x++) {
				// Gives a type from 1 to types inclusive. The tile gets pixel positions and state
				// 32, the flag that selectAt requires.
				int type = (int)(Math.abs(rnd.nextInt()) % types) + 1;
				setCell(x, y, scene.createTile(type, x*scene.tileWidth(), y*scene.tileHeight(), 32));
			}
		// Set directly, so revealed equals the full cell count whatever the board held before.
		revealed = cols * rows;
		centerX = cols >> 1;
		centerY = rows >> 1;
	}

	/**
	 * Scene effect drawn at the center cell while locked.
	 */
	public void drawOverlayEffect(Graphics g, int x, int y) {
		if (scene == null || !locked) return;
		// Masking to 31 bits keeps the int cast non-negative.
		long accTime = System.currentTimeMillis() & 0x7fffffff;
		scene.drawEffect(g, x, y, (int)accTime);
	}

	public final void drawBoard(Graphics g) {
		if (scene == null || cells == null) return;
		int cellW = scene.tileWidth();
		int cellH = scene.tileHeight();
		// Rows are painted from the bottom up, so where tiles overlap, a higher row covers the row
		// below.
		for (int y=rows-1; y>=0; y--) { // bottom row first
			for (int x=0; x<cols; x++) {
				Cell cell;
				if ((cell = cells[x][y]) != null) {
					int l = cell.getX(),
						t = cell.getY();
					// Each cell draws in its own local coordinates, and the origin is restored
					// after it.
					g.translate(l, t); cell.draw(g);
					g.translate(-l, -t);
				}
			}
		}
		// Removed cells are painted after the board, so their animations appear on top of it.
		if (removed != null) {
			for (int i=0; i<removed.size(); i++) {
				Cell cell;
					if ((cell = (Cell)removed.elementAt(i)) != null) {
						int l = cell.getX(),
							t = cell.getY();
						g.translate(l, t); cell.draw(g);
						g.translate(-l, -t);
					}					
			}
		}
		// Converts the center cell to pixels using the tile size.
		drawOverlayEffect(g, centerX*cellW, centerY*cellH);
	}
}

package de.fendevia.logic;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 *  This class represents a playfield for a puzzle game.
 * A playfield can consist of multiple rows and columns of cells, which
 * can be either empty or filled with one of a maximum <em>maxTypes</em>
 * possible tile types.
 *
 * @see Tile
 */
public final class Playfield
    implements Ticker, Drawable, Dimensioned {

    //______________________________________________________________________________
    //
    //  Attributes
    //______________________________________________________________________________

    /** The width in cells of the playfield. */
    public int width;

    /** The height in cells of the playfield. */
    public int height;

    // 2-Dimensional array of cells in playfield, can be null when cell is empty.
    private Tile[][] cells;

    /** The renderer that is used to render this Playfield's Sprites. */
    public SpriteSet renderer;

    // List of Objects, implementing the Rule interface.
    private Vector listeners;

    /** The current number of filled (not <em>null</em>) cells in the playfield. */
    public int cellCount;

    /** The number of filled cells in each column. */
    private int[] columnCounts;

    /** The number of filled cells in each row. */
    private int[] rowCounts;

    /** The current X-Position of the cursor. */
    public int cursorX;

    /** The current Y-Position of the cursor. */
    public int cursorY;

    /** Whether the cursor is drawn at the moment. */
    public boolean cursorVisible;

    /**
     *  The maximum number of possible tiles in the playfield.
     * All tile types must be in the range 1..<em>maxTypes</em>
     */
    public static int maxTypes = 16;

    /**
     *  A list of Tile instances, that are currently selected.
     */
    public Vector selection;

    // List of Tile instances that have been removed but not
    // finished exploding.
    private Vector removed;

    // The origin of the playfield.
    private int offsetX;
    public int offsetY;

    //______________________________________________________________________________
    //
    //  Class methods
    //______________________________________________________________________________

    /**
     * Create a new Playfield with specified dimensions and cell size.
     *
     * @param w The playfields width in cells
     * @param h The playfields height in cells
     * @param renderer The sprite set renderer, that is used for drawing
     *        the playfield tiles.
     */
    public Playfield(int w, int h, SpriteSet renderer) {
        this.renderer = renderer;
        this.width = w;
        this.height = h;
        // Cells are indexed [x][y] and all start empty, matching the zeroed counters.
        this.cells = new Tile[width][height];
        this.listeners = new Vector();
        this.selection = new Vector();
        this.removed = new Vector();
        // The cursor starts at the center. For example, width 7 gives column 3.
        this.cursorX = width >> 1;
        this.cursorY = height >> 1;
        this.cellCount = 0;
        this.rowCounts = new int[height];
        this.columnCounts = new int[width];
    }

    //______________________________________________________________________________
    //
    //  Event handling
    //______________________________________________________________________________

    /**
     * Adds the specified Rule to the list of observers that are notified
     * of changes in the Playfield.
     */
    public final void addListener(Rule listener) {
        // Null and duplicate rules are ignored, so each rule is applied once per event.
        if (listener == null) return;
        if (!listeners.contains(listener))
            listeners.addElement(listener);
    }

    /**
     * Clear the complete list of listeners.
     */
    public final void clearListeners() {
        listeners.removeAllElements();
    }

    // Walks the listeners when a possible selection exists; no listener
    // is called here.
    private final void prepareNotify(Vector selection) {
        int i = 0;
        while (i < listeners.size()) {
            listeners.elementAt(i);
            i++;
        }
    }

    // This is the main event that pops up whenever something interesting
    // happens. This dispatches calls to all active listeners and informs
    // them about the Playfield's change.
    private final void notifyListeners(Vector selection) {
        int i = 0;
        while (i < listeners.size()) {
            ((Rule)listeners.elementAt(i)).apply(this, selection);
            i++;
        }
    }

    // Walks the listeners for a new cursor position; no listener is called here.
    private final void scanListeners(int x, int y) {
        int i = 0;
        while (i < listeners.size()) {
            listeners.elementAt(i);
            i++;
        }
    }

    //______________________________________________________________________________
    //
    //  Cell access
    //______________________________________________________________________________

    /**
     * Gets a reference to a Tile instance, which represents the contents of
     * the specified playfield coordinates. This returns <em>null</em> if
     * either the specified coordinates are out of range or the queried cell
     * is actually empty.
     */
    public final Tile getCell(int x, int y) {
        // Out-of-range coordinates return null just like an empty cell, so callers cannot tell the
        // two apart.
        if (x >= 0 && x < width && y >= 0 && y < height)
            return cells[x][y];
        else
            return null;
    }

    /**
     * Moves the cell at the specified coordinates to another cell, after
     * the given delay.
     */
    public final void moveCell(int x, int y, int toX, int toY, int delay) {
        // The source is unlinked and its counters decremented here, and setCell() then counts the
        // target. Moving onto an occupied cell drops that tile, and the counters still end up
        // correct.
        final Tile c = getCell(x, y);
        if (c != null) {
            // Pixel target is cell times frame size. For example, a frame width of 16 and toX 3
            // give x 48.
            c.moveTo(toX * renderer.getFrameWidth(), toY * renderer.getFrameHeight(), delay);
            cells[x][y] = null;
            rowCounts[y] -= 1;
            columnCounts[x] -= 1;
            cellCount -= 1;
            setCell(toX, toY, c);
        }
    }

    /**
     * Sets the contents of a cell to a tile instance. Removes any Tile instance
     * previously residing in the cell.
     */
    private void setCell(int x, int y, Tile tile) {
        if (x >= 0 && x < width && y >= 0 && y < height) {

            // Counters change only when a cell goes between empty and filled. Replacing one tile
            // with another leaves them unchanged.
            if (cells[x][y] == null && tile != null) {
                cellCount += 1;
                rowCounts[y] += 1;
                columnCounts[x] += 1;
            } else if (cells[x][y] != null && tile == null) {
                cellCount -= 1;
                rowCounts[y] -= 1;
                columnCounts[x] -= 1;
            }

            cells[x][y] = tile;

            // remember position
            if (tile != null) tile.setCell(x, y);
        }
    }

    /**
     * Moves the cursor to the given coordinates
     * and clears the current selection.
     */
    public final void setCursor(int x, int y) {
        // Clearing first ensures a highlighted group never belongs to an old cursor position.
        clearSelection();
        this.cursorX = x;
        this.cursorY = y;
        scanListeners(cursorX, cursorY);
    }

    // Collect a group of cells with the same type as the given one adjacent to
    // the specified position.
    //
    // This invokes itself recursively for each adjacent cell, until no more
    // cells with the same type are there.
    private final void collectGroup(int grpType, int x, int y, Vector collection, int style) {
        // Each call recurses into all four neighbours, so the walk ends only if a collected cell
        // fails the check below on a second visit. Recursion depth grows with group size.
        if (x < 0 || x >= width || y < 0 || y >= height || cells[x][y] == null)
            return;

        Tile cell;
        if ((cell = cells[x][y]).getType() == grpType && !cell.hasFlag(2)) {
            switch (style) {
                case 1:
                    collection.addElement(cell);
                    cell.select();
                    break;
            }

            collectGroup(grpType, x+1, y, collection, style);
            collectGroup(grpType, x-1, y, collection, style);
            collectGroup(grpType, x, y+1, collection, style);
            collectGroup(grpType, x, y-1, collection, style);
        }
    }

    /**
     * Select all cells with same tile type as the one at current cursor position.
     * If all cells adjacent to this one are empty, then nothing is selected.
     */
    public final void selectGroup() {
        Tile cell;
        // A group starts only on a tile with flag 32, which fillRandom() gives every tile, and
        // with none of flags 1, 4, 8 or 64 set (77).
        if ((cell = getCell(cursorX, cursorY)) == null  || cell.hasFlag(77) || !cell.hasFlag(32))
            return;

        selection.removeAllElements();
        collectGroup(cell.getType(), cursorX, cursorY, selection, 1);

        // A single matching tile does not count as a group and is deselected again.
        if (selection.size() > 1) prepareNotify(selection);
        else clearSelection();
    }

    /**
     * Clears any selected tiles. This also resets the selection state
     * of each single tile to unselected.
     */
    private void clearSelection() {
        int i = 0;
        while (i < selection.size()) {
            ((Tile)selection.elementAt(i)).deselect();
            i++;
        }
        selection.removeAllElements();
    }

    /**
     * Removes all tiles of the current selection, notifies the listeners
     * and clears the selection.
     */
    public final void removeSelection() {
        // This requires at least two tiles, matching the rule in selectGroup().
        if (selection.size() <= 1) return;

        // unlink from cells, back up into removed list
        int i = 0;
        while (i < selection.size()) {
            Tile tile = (Tile)selection.elementAt(i);
            final int x = tile.getCellX(), y = tile.getCellY();
            // Counters are updated by hand here instead of through setCell(). The tile moves to
            // the removed list so it keeps animating and painting until it reports flag 64.
            cells[x][y] = null;
            tile.explode(0);
            cellCount -= 1;
            columnCounts[x] -= 1;
            rowCounts[y] -= 1;
            removed.addElement(tile);
            i++;
        }

        // emit event
        notifyListeners(selection);

        // clear selection
        selection.removeAllElements();
    }

    /**
     * Retrieves the boundary of a list of Tiles, that may have been
     * returned by a selection.
     */
    public final Bounds getBounds(Vector selection) {
        // An empty vector returns the inverted box (width, height, 0, 0).
        int minX = width, maxX = 0, minY = height, maxY = 0;

        int i = 0;
        while (i < selection.size()) {
            Tile tile = (Tile)selection.elementAt(i);
            final int x = tile.getCellX(), y = tile.getCellY();
            if (x < minX) minX = x;
            if (x > maxX) maxX = x;
            if (y < minY) minY = y;
            if (y > maxY) maxY = y;
            i++;
        }

        return new Bounds(minX, minY, maxX, maxY);
    }

    /**
     * Checks whether a specified column of the tile array is empty.
     */
    public final boolean isColumnEmpty(int x) {
        if (x >= 0 && x < width) {
            return (columnCounts[x]==0);
        } else return true;
    }

    /**
     * Returns the number of empty cells in the tile array.
     */
    public final int getEmptyCount() {
        // This relies on cellCount being kept in step by every cell change.
        return (width * height - cellCount);
    }

    /**
     * Returns the number of cells in the tile array.
     */
    public final int getCellCount() {
        return (width * height);
    }

    //______________________________________________________________________________
    //
    //  Rendering
    //______________________________________________________________________________

    // #####################
    // Interface Ticker
    // #####################

    public final void update(int delta) {
        if (cells != null) {
            for (int y = 0; y < height; y += 1)
                for (int x = 0; x < width; x += 1) {
                    Ticker cell;
                    if ((cell = cells[x][y]) != null) cell.update(delta);
                }
        }
        if (removed != null) {
            int i = 0;
            while (i < removed.size()) {
                Tile cell = (Tile)removed.elementAt(i);
                // The index advances only when no element was taken out, so no tile is skipped
                // after a removal.
                if (cell.hasFlag(64)) {
                    removed.removeElementAt(i);
                }
                else {
                    cell.update(delta);
                    i++;
                }
            }
        }
    }

    // #####################
    // Interface Drawable
    // #####################

    /**
     * This method paints the Playfield onto the given graphics context.
     *
     * @param g The graphics instance, that is used for drawing
     */
    public final void paint(Graphics g) {
        // don't paint anything before renderer has been set up, and
        // array of cells has been constructed
        if (renderer == null || cells == null) return;

        // The frame size is used only for the cursor, because tiles carry their own pixel
        // positions.
        final int tw = renderer.getFrameWidth(), th = renderer.getFrameHeight();

        // draw tiles first - do so bottom up, because last rows of cells may
        // spill gfx onto lines before
        for (int y = height - 1; y >= 0; y -= 1)
            for (int x = 0; x < width; x += 1) {
                Tile cell;
                if ((cell = cells[x][y]) != null) {
                    // cell parameters
                    final int cx = cell.getX(), cy = cell.getY();

                    // draw that cell
                    g.translate(cx, cy);
                    // Tiles paint at their own origin. Translating back keeps the next tile
                    // relative to the playfield origin.
                    cell.paint(g);
                    g.translate(-cx, -cy);
                }
            }

        if (removed != null) {
            for (int i = 0; i < removed.size(); i+=1) {
                Tile cell;
                if ((cell = (Tile)removed.elementAt(i)) != null) {
                    // cell parameters
                    final int cx = cell.getX(), cy = cell.getY();

                    // draw that cell
                    g.translate(cx, cy);
                    // Removed tiles are drawn after the grid so their explosion covers settled
                    // tiles, and the cursor is drawn last over everything.
                    cell.paint(g);
                    g.translate(-cx, -cy);
                }
            }
        }

        // draw cursor at translated coordinates
        paintCursor(g, cursorX * tw, cursorY * th);
	}

    // painting the current cursor effect (that is not part of the sprite set)
    private void paintCursor(Graphics g, int x, int y) {
        // is there a renderer at all?
        if (renderer == null || !cursorVisible) return;
        // The mask keeps the time value a non-negative int for the cursor animation.
        renderer.drawCursor(g, x, y, (int) (System.currentTimeMillis() & 0x7fffffff));
    }

    // #####################
    // Interface Dimensioned
    // #####################

    /**
     * Sets the origin of the playfield.
     */
    public final void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX; this.offsetY = offsetY;
    }

    /**
     * @see Dimensioned.getOffsetX()
     */
    public final int getOffsetX() {
        return offsetX;
    }

    /**
     * @see Dimensioned.getOffsetY()
     */
    public final int getOffsetY() {
        return offsetY;
    }

    //______________________________________________________________________________
    //
    //  Level setup
    //______________________________________________________________________________

    /**
     * Sets all elements of playfield to a random tile type.
     * Requires a renderer to be set.
     */
    public final void fillRandom() {
        // requires a valid array to be allocated and a renderer present
        if (cells == null || renderer == null) {
            // Without cells or a renderer nothing is placed. Only the count is reset.
            cellCount = 0;
        } else {
            Random rand = new java.util.Random();
            rand.setSeed(System.currentTimeMillis());

            // Tile types run from 1 up, so frame 0 is never used as a type. The count is also
            // capped at maxTypes.
            final int frameCount = Math.min(renderer.getFrameCount() - 1, maxTypes);

            // The area comes from the configuration, not from width and height. A missing key
            // makes parseInt throw.
            int areaSize = Integer.parseInt(Handset.config.getProperty("playfield_cols")) * Integer.parseInt(Handset.config.getProperty("playfield_rows"));

            // smaller playfields use one tile type less
            int frameToUse;
            if (areaSize >= 256) {
                frameToUse = frameCount;
            } else {
                // For example, 9 frames give 8. A 16 x 16 area then uses types 1..8, and 10 x 10
                // uses 1..7.
                frameToUse = frameCount - 1;
            }
            // filling cell by cell
            for(int y = 0; y < height; y += 1)
                for(int x = 0; x < width; x += 1) {
                    // create random instance of type and place into cell
                    int type = Math.abs(rand.nextInt()) % frameToUse + 1;
                    // Every tile starts with flag 32, which selectGroup() requires.
                    setCell(x, y, renderer.createTile(type, x * renderer.getFrameWidth(), y * renderer.getFrameHeight(), 32));
                }
            // setCell() already reaches this count on an empty field and leaves it unchanged when
            // replacing tiles.
            cellCount = width * height;
        }

        // reset cursor to center
        cursorX = width >> 1; cursorY = height >> 1;
    }

}

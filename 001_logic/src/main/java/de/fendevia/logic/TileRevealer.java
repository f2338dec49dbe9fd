package de.fendevia.logic;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the given image tile by tile in a random order. It can be used to
 * animate the image until it fully opens up.
 */
public final class TileRevealer implements Drawable, Ticker, Dimensioned {

    /**
     * The displayed image.
     */
    public Image image;

    /**
     * The number of tiles allowed to show. paint draws at most min(revealCount, shown) tiles.
     */
    public int revealCount;

    /**
     * The position of this revealer.
     */
    public int offsetX, offsetY;

    /**
     * The shuffled order in which the tiles of the 10x10 grid are revealed.
     */
    public int[] order;

    /**
     * How many tiles the animation has revealed so far. It grows by one per update.
     */
    public int shown = 0;

    public TileRevealer(final Image image) {
        final int count = 10;
        final Random r = new Random();

        // We need a table for all coordinates.
        order = new int[count * count];
        // Each entry is a tile index in 0..99.
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }

        // Swap every element with the element at a random position.
        for (int i = 0; i < order.length; i++) {
            final int temp = order[i];
            final int newPosition = Math.abs(r.nextInt()) % order.length;

            order[i] = order[newPosition];
            order[newPosition] = temp;
        }

        this.revealCount = 0;
        setImage(image);
    }

    /**
     * Sets a new image.
     * 
     * @param image
     *            The new image.
     */
    public final void setImage(final Image image) {
        this.revealCount = 0;
        this.image = image;

        // Requests a collection so that memory of the previous image can be reclaimed.
        System.gc();
    }

    /**
     * Sets the amount of tiles to show.
     * 
     * @param count
     *            The amount of tiles.
     */
    public final void setRevealCount(int count) {
        if (count < 0) {
            count = 0;
        }

        // Counts at or above GameScene.crushThreshold reveal all 100 tiles.
        if (count >= GameScene.crushThreshold) {
            count = tileCount();
        }

        // The animation restarts from the first tile.
        this.shown = 0; // we will reveal the block upwards again.
        this.revealCount = count;
    }

    /**
     * Returns the amount of tiles, which is 10x10.
     * 
     * @return The count of draw-able tiles.
     */
    public static int tileCount() {
        return 10 * 10;
    }

    public final void paint(final Graphics g) {
        // With nothing to reveal, not even the frames are drawn.
        if (this.revealCount == 0) {
            return;
        }

        final int width = this.image.getWidth(), height = this.image.getHeight();

        // Draws the revealed tiles of the image.
        for (int i = 0; i < this.revealCount && i < this.shown; i++) {
            // A tile index maps to column i % 10 and row i / 10; 37 gives x 7, y 3. Edges scale by
            // the image size, so adjacent tiles share edges: a width of 95 gives 0..9, 9..19 and
            // so on.
            final int x = order[i] % 10;
            final int y = order[i] / 10;
            final int fromX = (x * width) / 10;
            final int fromY = (y * height) / 10;
            final int toX = ((x + 1) * width) / 10;
            final int toY = ((y + 1) * height) / 10;

            GraphicsUtil.drawRegion(g, this.image, fromX, fromY, toX - fromX,
                    toY - fromY, 0, fromX, fromY, Graphics.TOP | Graphics.LEFT);
        }

        // Draws the frames of the hidden tiles in a light gray color.
        g.setColor(0xCCCCCC);
        // Hidden tiles are outlined from where the image drawing stopped.
        for (int i = Math.min(shown, revealCount); i < tileCount(); i++) {
            final int x = order[i] % 10;
            final int y = order[i] / 10;
            final int fromX = (x * width) / 10;
            final int fromY = (y * height) / 10;
            final int toX = ((x + 1) * width) / 10;
            final int toY = ((y + 1) * height) / 10;

            g.drawRect(fromX, fromY, toX - fromX, toY - fromY);
        }

        // Draws a frame around the whole image.
        g.drawRect(0, 0, width - 1, height - 1);
    }

    public final void update(final int dt) {
        // Reveal one tile per update if needed.
        this.shown = Math.min(this.shown + 1, tileCount());
    }

    public final void setOffset(final int x, final int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public final int getOffsetX() {
        return this.offsetX;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }

    /**
     * Requires an image to be set.
     */
    public final int getWidth() {
        return this.image.getWidth();
    }

    public final int getHeight() {
        return this.image.getHeight();
    }

}

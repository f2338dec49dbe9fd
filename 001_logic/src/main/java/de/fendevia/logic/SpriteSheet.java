package de.fendevia.logic;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One image holds frameCount equal-width columns. The column index is the tile type.
 */
public final class SpriteSheet extends SpriteSet {

    public String name;

    public int frameWidth;

    public int frameHeight;

    public Image image;

    public int frameCount;

    public Image overlayImage;

    public int overlayFrames;

    public Image cursorImage;

    public int cursorFrames;


    public SpriteSheet (String name, int frameCount, Image image, int overlayFrames, Image overlayImage, int cursorFrames, Image cursorImage) {
        this.name = name;

        this.frameCount = frameCount;
        this.image = image;
        // Integer division drops leftover pixels: a 160 px image with 5 frames gives 32. A
        // frameCount of 0 throws.
        this.frameWidth = image.getWidth() / frameCount;
        this.frameHeight = image.getHeight();

        this.overlayImage = overlayImage;
        this.overlayFrames = overlayFrames;

        this.cursorImage = cursorImage;
        this.cursorFrames = cursorFrames;
    }


    public final String getName () {
        return name;
    }


    public final int getFrameCount () {
        return frameCount;
    }


    public final int getFrameWidth () {
        return frameWidth;
    }


    public final int getFrameHeight () {
        return frameHeight;
    }


    /**
     * Flag bits: 1 is the grow-in clip, 2 is blinking, 4 is the explosion overlay, 8 is a move, 32
     * is visibility. 0x40 is set once the overlay is done. All animations share one elapsed timer.
     */
    public final Tile createTile (int startColumn, int startX, int startY, int startFlags) {

        return new Tile() {

            private final SpriteSheet parent = SpriteSheet.this;

            /** Frame column in the sprite image. */
            public int                column;

            /** Animation flags bit mask. */
            public int                flags;

            /** X coordinate. */
            public int                x;

            /** Y coordinate. */
            public int                y;

            /** X position in playing field. */
            public int                cellX;

            /** Y position in playing field. */
            public int                cellY;

            public int                targetX;

            public int                targetY;

            /** Elapsed animation time; negative while delayed. */
            public int                elapsed;

            /** Initial delay. */
            public int                delay;

            /** Animation frame counter. */
            public int                frame;


            {
                // Set attributes
                this.flags = startFlags;
                this.column = startColumn;
                this.x = startX;
                this.y = startY;

                // The cell comes from the pixel position; for example, x = 64 with frameWidth 32
                // gives cellX 2.
                cellX = this.x / parent.frameWidth;
                cellY = this.y / parent.frameHeight;

                // Movement
                this.targetX = 0;
                this.targetY = 0;

                // Times
                this.delay = 0;
                this.elapsed = 0;
            }


            /** Returns the frame column, which is the tile type. */
            public final int getType () {
                return column;
            }


            /** Selects the tile: it starts to blink. */
            public final void select () {
                // Reset
                elapsed = 0;
                frame = 0;

                // Set flags
                flags |= 2;
            }


            /** Deselects the tile: it stops blinking. */
            public final void deselect () {
                elapsed = 0;
                flags &= ~2;
            }


            /**
             * Schedules the explosion animation.
             * @param offset initial delay
             */
            public final void explode (int offset) {
                // The timer starts at -offset, so the overlay waits offset ms. Until then the tile
                // itself is still drawn.
                elapsed = -offset;
                flags |= 4;
                flags &= ~2;
                this.delay = offset;
            }


            /**
             * Moves the tile to the specified position.
             * @param targetX target X position
             * @param targetY target Y position
             * @param offset initial delay
             */
            public final void moveTo (int targetX, int targetY, int offset) {
                // The cell is not changed here; callers use setCell.
                this.targetX = targetX;
                this.targetY = targetY;
                this.flags |= 8;
                this.delay = offset;

                // Reset the timer
                elapsed = 0;
            }


            /**
             * Updates the animation.
             * @param elapsed elapsed time
             */
            public final void update (int elapsed) {
                // One more step?
                if (hasFlag (15))
                    this.elapsed += elapsed;

                // Next frame?
                if (hasFlag (2))
                    if (this.elapsed > 25)
                        frame = (frame + 1) % 32;

                // Overlay animation
                if (hasFlag (4)) {
                    // The overlay spans 500 ms. With 5 frames, elapsed 250 gives 1249 / 500 = 2,
                    // and elapsed 501 gives 5, which ends it. The mask clears bits 4 and 32, which
                    // hides the tile.
                    int cidx = (this.elapsed * parent.overlayFrames - 1) / 500;
                    if (cidx >= parent.overlayFrames) {
                        flags &= ~0x24;
                        flags |= 0x40;
                    }
                }

                // Update landing animation?
                if (hasFlag (1)) {
                    // Resetting the shared timer here also restarts any other running animation.
                    if (this.elapsed > 500 + this.delay) {
                        this.elapsed = 0;
                        flags &= ~1;
                    }
                }

                // Update falling animation
                if (hasFlag (8)) {
                    int distX = targetX - x;
                    int distY = targetY - y;
                    // Movement waits for the delay. Each update adds distance * drop / 500 to the
                    // current position, so steps grow with time rather than following a fixed
                    // path.
                    int drop = this.elapsed - delay;
                    if (drop < 0)
                        drop = 0;

                    // Finished?
                    if (this.elapsed > 500 + this.delay || (Math.abs (distX) + Math.abs (distY) < 2)) {
                        // The tile snaps to the target when time is up or when it is within 1 px
                        // in total.
                        flags &= ~8;
                        this.x = targetX;
                        this.y = targetY;
                    } else {
                        this.x += distX * drop / 500;
                        this.y += distY * drop / 500;
                    }
                }
            }


            /** Tests if flag values are set. */
            public final boolean hasFlag (int flag) {
                if ((flags & flag) != 0)
                    return true;
                else
                    return false;
            }


            /** Returns X coordinate. */
            public final int getX () {
                return x;
            }


            /** Returns Y coordinate. */
            public final int getY () {
                return y;
            }


            /** A tile accepts the flags it has set. */
            public final boolean accepts (int flag) {
                return hasFlag (flag);
            }


            /** The tile's offset is its position. */
            public final int getOffsetX () {
                return x;
            }


            public final int getOffsetY () {
                return y;
            }


            /**
             * Paints the tile.
             * @param graphics target graphics
             */
            public final void paint (Graphics graphics) {
                // The tile is drawn at 0,0, so callers translate to its position first. The clip
                // is saved because the grow-in clip replaces it.
                int                clipX = graphics.getClipX();
                int                clipY = graphics.getClipY();
                int                clipWidth = graphics.getClipWidth();
                int                clipHeight = graphics.getClipHeight();

                // Object visible?
                if (hasFlag (32)) {

                // Clip
                if (hasFlag (1)) {
                        // The clip grows from the centre. For example, at 50 % with frameWidth 32,
                        // the clip is 16 px wide at x 8. Above 100 % the clip is larger than the
                        // frame.
                        int                perc = (elapsed - delay) * 100 / 500;
                        if (perc < 0)
                            perc = 0;
                        int                cXw = perc * parent.frameWidth / 100;
                        int                cXh = perc * parent.frameHeight / 100;
                        graphics.setClip ((parent.frameWidth - cXw) >> 1, (parent.frameHeight - cXh) >> 1, cXw, cXh);
                }

                // Draw tile; blinks while cycling
                if ((!hasFlag (4) || elapsed < 0) && (!hasFlag (2) || ((frame >> 1) & 1) == 0)) {
                    // The tile is hidden once its explosion starts, and while blinking it is
                    // hidden when bit 1 of frame is set.
                    GraphicsUtil.drawRegion (graphics, parent.image, 
                                             column * parent.frameWidth,
                                             0,
                                             parent.frameWidth,
                                             parent.frameHeight,
                                             0,
                                             0,
                                             0,
                                             Graphics.TOP | Graphics.LEFT);
                }

                // Initial placement?
                if (hasFlag (4) && elapsed >= 0) {
                    int cidx = (elapsed * parent.overlayFrames - 1) / 500;
                    // Animation running?
                    if (cidx < parent.overlayFrames) {
                        // The overlay sheet has its own frame width.
                        int ofw = parent.overlayImage.getWidth() / parent.overlayFrames;
                        int ofh = parent.overlayImage.getHeight();
                        GraphicsUtil.drawRegion (graphics, parent.overlayImage, cidx * ofw, 0, ofw, ofh, 0, 0, 0, Graphics.TOP | Graphics.LEFT);
                    }
                }

                // Restore clip
                if (hasFlag (1))
                    graphics.setClip (clipX, clipY, clipWidth, clipHeight);
                }
            }


            /**
             * Sets the entity's playfield cell.
             * @param cellX X position in playfield
             * @param cellY Y position in playfield
             */
            public final void setCell (int cellX, int cellY) {
                this.cellX = cellX;
                this.cellY = cellY;
            }


            /** Returns the entity's X position in playfield. */
            public final int getCellX () {
                return cellX;
            }


            /** Returns the entity's Y position in playfield. */
            public final int getCellY () {
                return cellY;
            }

        };
    }


    /**
     * The cursor frame advances every 150 ms of time. The cursor is centred on the tile; for
     * example, a 40 px icon over a 32 px frame is drawn 4 px up and left.
     */
    public final void drawCursor (Graphics graphics, int x, int y, int time) {
        // Compute frame
        int                iconWidth = cursorImage.getWidth() / cursorFrames;
        int                iconHeight = cursorImage.getHeight();
        int                iconFrameIndex = (time / 150) % cursorFrames;

        iconFrameIndex = iconFrameIndex * iconWidth;
        int                ofsX = (iconWidth - frameWidth) >> 1;
        int                ofsY = (iconHeight - frameHeight) >> 1;
        GraphicsUtil.drawRegion (graphics, cursorImage, iconFrameIndex, 0, iconWidth, iconHeight, 0, x - ofsX, y - ofsY, Graphics.TOP | Graphics.LEFT);
    }

}

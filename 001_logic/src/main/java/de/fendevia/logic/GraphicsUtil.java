package de.fendevia.logic;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *  Provides graphic specific functionality, e.g. on-the-fly generation of
 * gradient images, outlined text and drawing of image frames.
 */
public final class GraphicsUtil {

    /**
     * Creates an image from a resource at a given path or <em>null</em>
     * if the resource could not be loaded.
     *
     * @param path The pathname of the resource
     * @return Either an image instance which has contents or <em>null</em>
     */
    public static Image loadImage(String path) {
        // Only IOException becomes null; any other exception from createImage passes through to
        // the caller.
        Image img;
        try {
                img = Image.createImage(path);
        } catch (IOException e) {
                img = null;
        }
        return img;
    }

    /**
     * Draws a string that is filled with a given color. Bit 0 of the options
     * draws an outline in the outline color, bit 1 draws a drop shadow in the
     * shadow color (offset by two pixels and outlined when bit 0 is set too).
     *
     * Outlines and shadows slow down string drawing quite a lot, so use this method with care.
     *
     * @param g The game graphics context to draw the string into
     * @param text The string that is to be drawn.
     * @param color The foreground color to fill the text with
     * @param outlColor The outline color
     * @param shadowColor A color for the text's drop shadow
     * @param options Bit flags for outline (1) and shadow (2)
     * @param x The x coordinate of the string's anchor, depending on the value of anchor
     * @param y The y coordinate of the string's anchor, depending on the value of anchor
     * @param anchor The horizontal and vertical anchor
     */
    public static void drawOutlinedText(Graphics g, String text, int color,
                                        int outlColor, int shadowColor, int options, int x, int y, int anchor) {

        // The shadow sits 1 pixel down-right, or 2 when the outline is on too, so it clears the
        // one-pixel outline. For example, options 2 gives offset 1, options 3 gives 2 and options
        // 1 gives 0.
        final int offset = (options & (1 << 1)) != 0 ? ((options & 1) != 0 ? 2 : 1) : 0;
        final int outl = (options & 1) != 0 ? 1 : 0;

        // draw shadow
        if ((options & (1 << 1)) != 0) {
            // Layers are drawn back to front: shadow, then outline, then fill, so each later layer
            // covers the earlier one.
            g.setColor(shadowColor);
            g.drawString(text, x + offset, y + offset, anchor);
            // An outlined shadow adds four copies one pixel around the offset position, matching
            // the outline's own shape.
            if (outl > 0) {
                g.drawString(text, x - outl + offset, y +offset, anchor);
                g.drawString(text, x + outl + offset, y +offset, anchor);
                g.drawString(text, x +offset, y - outl +offset, anchor);
                g.drawString(text, x +offset, y + outl  + offset, anchor);
            }
        }

        // draw outline
        if ((options & (1 << 0)) != 0) {
            g.setColor(outlColor);
            g.drawString(text, x - 1, y, anchor);
            g.drawString(text, x + 1, y, anchor);
            g.drawString(text, x, y - 1, anchor);
            g.drawString(text, x, y + 1, anchor);
        }

        // draw string itself
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Blends two RGB color values over a range.
     *
     * @param first The first color in format 0xAARRGGBB
     * @param second The second color in format 0xAARRGGBB
     * @param frac Fraction of the second color in first one [0 .. 255]
     *
     * @return The resulting blended color
     */
    public static int blendColor(int first, int second, int frac) {
        // color components
        int a1  = (first  & 0xff000000) >>> 24;
        // The unsigned shift keeps alpha in 0..255 even when bit 31 of the color is set.
        int r1  = (first  & 0x00ff0000) >>> 16;
        int g1  = (first  & 0x0000ff00) >>> 8;
        int b1  = (first  & 0x000000ff) >>> 0;
        int a2  = (second & 0xff000000) >>> 24;
        int r2  = (second & 0x00ff0000) >>> 16;
        int g2  = (second & 0x0000ff00) >>> 8;
        int b2  = (second & 0x000000ff) >>> 0;

        // blend
        a1 = a1 + (((a2 - a1) * frac) >> 8);
        r1 = r1 + (((r2 - r1) * frac) >> 8);
        g1 = g1 + (((g2 - g1) * frac) >> 8);
        b1 = b1 + (((b2 - b1) * frac) >> 8);

        // return blended value
        return (a1 << 24) | (r1 << 16) | (g1 << 8) | b1;
    }

    /**
     * Repeats a value within a range.
     *
     * @param value The value in absolute world space
     * @param totalSize The total size of the range value is in
     * @param size The size of the repetition
     *
     * @return Value recalculated to fall within [0, size]
     */
    public static int pingPong(int value, int totalSize, int size) {
        // This forms a triangle wave. With totalSize 10 and size 5, values 0, 5, 10, 15 and 20
        // give 0, 2, 5, 2 and 0. The result stays in [0, size] only for value >= -totalSize,
        // because % keeps the sign of a negative dividend. totalSize 0 divides by zero.
        int p = ((value + totalSize) % (totalSize << 1)) - totalSize;
        return Math.abs((size * p) / totalSize);
    }

    /**
     * Creates an image that is filled with a vertical color gradient.
     *
     * @param width The image's width
     * @param height The image's height
     * @param colorStr Comma separated list of hexadecimal color values in format AARRGGBB.
     * @param posStr Comma separated list of positions (in 1/1024 of the height)
     * for the corresponding colors. These must be increasing, the last entry
     * being at 1024.
     *
     * @return An image instance that contains the desired gradient
     */
    public static Image createGradient(int width, int height, String colorStr, String posStr) {

      // split into entities ////////////////////////////////////

      Vector colorsSplit = StringUtil.split(colorStr, ',', true);
      Vector positionsSplit = StringUtil.split(posStr, ',', true);
      // The loop runs over the color count, so posStr needs at least as many entries as colorStr.
      // parseInt with radix 16 accepts only values up to 7FFFFFFF, so a color with alpha 80 or
      // more throws NumberFormatException.
      int[] colors = new int[colorsSplit.size()];
      int[] positions = new int[positionsSplit.size()];
      for (int i = 0; i < colors.length; i += 1) {
          colors[i] = Integer.parseInt((String)colorsSplit.elementAt(i), 16);
          positions[i] = Integer.parseInt((String)positionsSplit.elementAt(i));
      }

      return buildGradient(width, height, colors, positions);
    }

    // Builds gradient already split up as array of ints and arrays of ints
    private static Image buildGradient(int width, int height, int[] colors, int[] positions) {
	// create image
        Image img = Image.createImage(width, height);
        Graphics g = img.getGraphics();

	int c = 0;
	while (c < colors.length - 1) {

            final int c0 = colors[c];
            final int c1 = colors[c+1];
            // This scales a position in 1/1024 to a pixel row. For example, height 200 and
            // position 512 give row 100.
            final int s = height * positions[c] >> 10;
            final int e = height * positions[c+1] >> 10;
            final int l = e - s;

	    int t = s;
	    while (t < e) {
		// Within each band the fraction runs from 0 up to just under 256. Equal neighbouring
		// positions give l = 0, but the inner loop then never runs, so nothing divides by zero.
		g.setColor(blendColor(c0, c1, ((t-s) << 8)/l));
		g.fillRect(0, t, width, 1);
		t++;
	    }

	    c++;
	}

	// return final result
	return img;
    }

    /**
     * Draws a region of an image, taking into account any transformations
     * (rotations and stuff...).
     */
    public static void drawRegion(Graphics g, Image img, int srcX, int srcY, int width, int height,
				  int transform, int x, int y, int anchor) {
	g.drawRegion(img, srcX, srcY, width, height, transform, x, y, anchor);
    }

    /**
     * Draws a frame of an image. Draws a square piece of the specified source image, using
     * the source image's height as the piece's dimensions.
     *
     * @param g The graphics context to draw the image to
     * @param img The source image, a frame of which is to be drawn
     * @param i Number of the frame to draw, depending on the height of the source image
     * @param x The x coordinate of the frames center point
     * @param y The y coordinate of the frames center point
     */
    public static void drawFrame(Graphics g, Image img, int i, int x, int y) {
	final int size = img.getHeight();
	// Frames lie side by side as squares of the image height. For example, height 16 and frame 3
	// read from x = 48, and the frame is drawn centered on (x, y).
	drawRegion(g, img, size * i, 0, size, size, 0, x, y, Graphics.VCENTER + Graphics.HCENTER);
    }

}

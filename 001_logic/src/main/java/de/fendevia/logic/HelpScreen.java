/*
 * Scrollable help page. update sizes the content area from the canvas, then buildLines wraps a
 * fixed sequence of localized blocks into display lines, marking heading rows with a leading '#'
 * and summing row heights into contentHeight. render draws the title, clips and translates to the
 * content area, and lets paintLines draw the rows that meet the clip, then adds a scrollbar and a
 * back label. handleKey keeps scrollY between 0 and contentHeight - visibleHeight, and leaves for
 * the main menu on the right soft key.
 */
package de.fendevia.logic;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HelpScreen extends BaseScreen implements KeyHandler {

    /** Marks a line as a heading. */
    private static final char LINE_PREFIX = '#';

    private Font titleFont = Handset.fontLarge;
    private Font highlightFont = Handset.fontSmallBold;
    private Font bodyFont = Handset.fontSmall;
    private Font footerFont = Handset.fontSmall;

    /**
     * Wrapped display rows built by buildLines, in which heading rows keep the '#' marker; onLeave
     * sets it to null and the next update rebuilds it.
     */
    private Vector lines;

    /**
     * Pixels of content scrolled off the top; update resets it to 0 and handleKey clamps it.
     */
    private int scrollY;
    /**
     * Total pixel height of all rows, each counted with the font paintLines draws it in.
     */
    private int contentHeight;
    /**
     * Content area width: canvas width minus a 4-pixel margin on each side.
     */
    private int width;
    private int height;
    private int textWidth;
    /**
     * Height of the clipped content area: canvas height less the title and footer font heights and
     * 12 pixels of spacing; it is also the scrollbar track length.
     */
    private int visibleHeight;       


    public HelpScreen () {
        // Wrapping width and row heights in addWrapped and paintLines depend on these two fonts,
        // so changing them changes contentHeight and the scroll range.
        highlightFont = Handset.fontBold;
        bodyFont = Handset.fontPlain;
    }


    /**
     * Screen.switchTo calls this before making the screen current, so layout and rows exist before
     * the first render.
     */
    public final void update () {
        width = Screen.canvas.getWidth() - 8;
        textWidth = width;
        height = Screen.canvas.getHeight() - titleFont.getHeight() - footerFont.getHeight() - 4 - 8;
        visibleHeight = height;
        scrollY = 0;
        // Text wraps narrower than the area by twice the arrow image height to leave a column for
        // the scrollbar: width 168 with 8-pixel arrows wraps at 152.
        buildLines (textWidth - Screen.arrowImage.getHeight() * 2);
        Screen.lastTickTime = System.currentTimeMillis();
    }


    private static boolean isHeading (String line) {
        return line.startsWith ("" + LINE_PREFIX);
    }


    /**
     * Drops everything up to and including the first marker; for a line without one, indexOf gives
     * -1 and the whole line comes back.
     */
    private static String stripMarker (String line) {
        int    idx = line.indexOf (LINE_PREFIX);
        return line.substring (idx + 1);
    }


    /**
     * Wraps one block in the font its kind is drawn with, appends the rows to out and adds their
     * height to contentHeight; the heading decision is made once per block.
     */
    private void addWrapped (String text, int width, Vector out) {
        boolean        isHeading = isHeading (text);
        if (isHeading)
            text = stripMarker (text);

        // The marker is stripped before wrapping so it takes no width; it is re-added to each row
        // below.
        Vector         wrappedLines = TextResources.wrapText (text, isHeading ? highlightFont : bodyFont, width);

        if (isHeading) {
            // Every wrapped line of a heading keeps the marker
            for (int i = 0; i < wrappedLines.size(); i++)
                out.addElement (LINE_PREFIX + "" + wrappedLines.elementAt (i));

            // Using the same per-font height as paintLines keeps contentHeight equal to the drawn
            // height, so the scroll limit in handleKey is exact.
            contentHeight += highlightFont.getHeight() * wrappedLines.size();
        } else {
            for (int i = 0; i < wrappedLines.size(); i++)
                out.addElement (wrappedLines.elementAt (i));

            contentHeight += bodyFont.getHeight() * wrappedLines.size();
        }
    }



    /**
     * Starts from an empty list and zero height so that repeated update calls do not append twice.
     * Blocks alternate between a heading, which is prefixed with the marker so that addWrapped
     * treats it as one, and its body text, in display order.
     */
    private void buildLines (int width) {
        lines = new Vector();
        contentHeight = 0;

        String blockStr = "";

            blockStr = Strings.introText + "\n\n";
            addWrapped (blockStr, width, lines);

            blockStr = LINE_PREFIX + Strings.crushHeading + "\n";
            addWrapped (blockStr, width, lines);

            // The crush text holds the placeholder XXX%, replaced with the current
            // GameScene.crushPercent: 30 gives 30%.
            blockStr = StringUtil.replaceAll (Strings.crushText + "\n\n", "XXX%", GameScene.crushPercent + "%");
            addWrapped (blockStr, width, lines);

            blockStr = LINE_PREFIX + Strings.movementHeading + "\n";
            addWrapped (blockStr, width, lines);

            blockStr = Strings.movementText + "\n\n";
            addWrapped (blockStr, width, lines);

            blockStr = LINE_PREFIX + Strings.shiftHeading + "\n";
            addWrapped (blockStr, width, lines);

            blockStr = Strings.shiftText + "\n\n";
            addWrapped (blockStr, width, lines);

            blockStr = LINE_PREFIX + Strings.patternHeading + " 'STANDARD':\n";
            addWrapped (blockStr, width, lines);

            blockStr = Strings.standardPatternText + "\n\n";
            addWrapped (blockStr, width, lines);

            blockStr = LINE_PREFIX + Strings.patternHeading + " 'SHIFTER':\n";
            addWrapped (blockStr, width, lines);

            blockStr = Strings.shifterPatternText + "\n\n";
            addWrapped (blockStr, width, lines);

            blockStr = LINE_PREFIX + Strings.patternHeading + " 'GRAVITY':\n";
            addWrapped (blockStr, width, lines);

            blockStr = Strings.gravityPatternText + "\n\n";
            addWrapped (blockStr, width, lines);

            blockStr = LINE_PREFIX + Strings.bombHeading + "\n";
            addWrapped (blockStr, width, lines);

            blockStr = Strings.bombText + "\n\n";
            addWrapped (blockStr, width, lines);

            blockStr = LINE_PREFIX + Strings.timeHeading + "\n";
            addWrapped (blockStr, width, lines);

            blockStr = Strings.timeText + "\n\n";
            addWrapped (blockStr, width, lines);

            blockStr = LINE_PREFIX + Strings.musicHeading + "\n";
            addWrapped (blockStr, width, lines);

            blockStr = Strings.musicText + "\n\n";
            addWrapped (blockStr, width, lines);

            // The closing note has no marker, so it is wrapped as body text.
            blockStr = Strings.languageNote;
            addWrapped (blockStr, width, lines);
    }


    private static void openMainMenu () {
        Screen.showById ("main_menu");
    }


    public final void onLeave () {
        lines = null;
    }


    public final void render (Graphics graphics) {
        // Returns without drawing unless this is the current screen, which also keeps paintLines
        // away from lines after onLeave has cleared it.
        if (Screen.getCurrent() != this)
            return;

        BaseScreen.drawBackground (graphics);

        // Title
        graphics.setFont (titleFont);
        GraphicsUtil.drawOutlinedText (graphics, Strings.helpTitle, 0xffff00, 0, 0, 2, Screen.canvas.getWidth() >> 1, 4, Graphics.TOP | Graphics.HCENTER);

        // Content
        int                x = 0, y = 0;
        int                w = textWidth;
        int                h = visibleHeight;

        // Centres the area horizontally: canvas width 176 and width 168 give x = 4, and y starts
        // below the title and its 4-pixel gap.
        x += (Screen.canvas.getWidth() - width) >> 1;
        y += titleFont.getHeight() + 4;

        int                clipX = graphics.getClipX();
        int                clipY = graphics.getClipY();
        int                clipWidth = graphics.getClipWidth();
        int                clipHeight = graphics.getClipHeight();

        // clipRect intersects the caller's clip, and translate moves the origin so paintLines and
        // the scrollbar work from (0,0).
        graphics.clipRect (x, y, w, h);
        graphics.translate (x, y);

        paintLines (graphics);

        // Scrollbar
        int                arrowHeight = Screen.arrowImage.getHeight() + 4;
        int                arrowOffset = Screen.arrowImage.getHeight() >> 1;
        int                usableHeight = visibleHeight - arrowHeight;
        int                scrollLeft = textWidth - Screen.arrowImage.getHeight() / 2 - 1;
        // The thumb follows scrollY scaled into the track: visibleHeight 200 with 8-pixel arrows
        // (usableHeight 188), contentHeight 600 and scrollY 200 give 188*200/400 = 94. When the
        // content fits, the thumb stays at 0 and no division takes place.
        int                scrollTop = contentHeight > visibleHeight ? usableHeight * scrollY / (contentHeight - visibleHeight) : 0;

        GraphicsUtil.drawFrame (graphics, Screen.arrowImage, 0, scrollLeft, scrollTop + arrowOffset);
        graphics.setColor (0x808080);
        graphics.drawLine (scrollLeft, 0, scrollLeft, Math.max (0, scrollTop - 2));
        GraphicsUtil.drawFrame (graphics, Screen.arrowImage, 2, scrollLeft, scrollTop + (arrowHeight - arrowOffset));
        graphics.setColor (0x808080);
        graphics.drawLine (scrollLeft, Math.min (visibleHeight, scrollTop + arrowHeight + 2), scrollLeft, visibleHeight);

        // Translate back
        graphics.translate (-x, -y);
        // Translation is undone first because the saved clip is in the original coordinates.
        graphics.setClip (clipX, clipY, clipWidth, clipHeight);

        // Footer
        graphics.setFont (footerFont);
        // Anchored to the bottom-right with a 4-pixel inset, in the strip that update reserved
        // using the footer font height.
        GraphicsUtil.drawOutlinedText (graphics,
                                       Strings.backLabel, 
                                       0xffffff, 
                                       0, 0, 2, 
                                       Screen.canvas.getWidth() - 4, 
                                       Screen.canvas.getHeight() - 4,
                                       Graphics.BOTTOM | Graphics.RIGHT);

    }


    /**
     * Draws rows downward from y = -scrollY in area-local coordinates, skipping rows above the
     * clip and stopping at the first row below it.
     */
    private void paintLines (Graphics graphics) {
        int                color;
        int                x = 0, y = -scrollY;

        int                clipY = graphics.getClipY();
        int                clipBottom = graphics.getClipY() + graphics.getClipHeight();

        int                firstLine = 0;

        // Seek initial line
        for (int i = 0; i < lines.size(); i++) {
            String             str = (String) lines.elementAt (i);
            boolean            isHeading = isHeading (str);
            int                lineHeight = (isHeading ? highlightFont : bodyFont).getHeight();
            // A row is visible when [y, y+lineHeight) overlaps the clip span: with clip top 0,
            // scrollY 30 and 14-pixel rows, the rows at -30 and -16 end at or above 0 and are
            // skipped, so the row at -2 becomes firstLine.
            int                clippedTop = Math.max (clipY, y);
            int                clippedBottom = Math.min (clipBottom, y + lineHeight);
            if (clippedBottom > clippedTop) {
                firstLine = i;
                break;
            }
            // y advances only for skipped rows, so after the break it holds the top of firstLine.
            y += lineHeight;
        }

        // Paint lines
        for (int i = firstLine; i < lines.size(); i++) {
            String             str = (String) lines.elementAt (i);
            boolean            isHeading = isHeading (str);
            int                lineHeight = (isHeading ? highlightFont.getHeight() : bodyFont.getHeight());
            int                clippedTop = Math.max (clipY, y);
            int                clippedBottom = Math.min (clipBottom, y + lineHeight);
            // Rows run top to bottom, so the first one past the clip bottom ends the loop.
            if (clippedBottom <= clippedTop)
                break;

            // Heading rows lose their marker and are drawn yellow in the highlight font; body rows
            // are drawn white.
            if (isHeading) {
                str = stripMarker (str);
                color = 0xffff00;
                graphics.setFont (highlightFont);

                // Drop shadow only for headings
                graphics.setColor (0x000000);
                graphics.drawString (str, x + 1, y + 1, Graphics.TOP | Graphics.LEFT);
            } else {
                color = 0xffffff;
                graphics.setFont (bodyFont);
            }

            graphics.setColor (color);
            graphics.drawString (str, x, y, Graphics.TOP | Graphics.LEFT);
            y += lineHeight;
        }
    }


    public final void handleKey (int code) {

        // Up or 2 scrolls up and down or 8 scrolls down, by one body-font line per press.
        int gameAction = code == Handset.keyUp || code == Handset.keyNum2 ?
                       Canvas.UP :
                        code == Handset.keyDown || code == Handset.keyNum8 ?
                       Canvas.DOWN :
                       0;

        if (gameAction != 0) {
            switch (gameAction) {
                case Canvas.UP:
                    scrollY -= bodyFont.getHeight();
                    if (scrollY < 0)
                        scrollY = 0;
                    Screen.repaintCanvas();
                    break;
                case Canvas.DOWN:
                    scrollY += bodyFont.getHeight();
                    // Keeps the last content pixel at the bottom: contentHeight 600, visibleHeight
                    // 200, a 14-pixel font and scrollY 392 give 406, reset to 400. Content shorter
                    // than the area keeps scrollY at 0.
                    if (scrollY + visibleHeight > contentHeight)
                        scrollY = Math.max (0, contentHeight - visibleHeight);
                    Screen.repaintCanvas();
                    break;
            }
        }

        // Checked for every key code, independently of the scroll mapping.
        if (code == Handset.keySoftRight || code == -412052) {
            openMainMenu();
        }

    }


    /**
     * When a scroll key starts being held, calls handleKey twice, moving two lines at once.
     */
    public final void startHold (int code) {
        int        gameAction = (code == Handset.keyUp || code == Handset.keyNum2 ?
                               Canvas.UP :
                                code == Handset.keyDown || code == Handset.keyNum8 ?
                               Canvas.DOWN :
                               0);
        if (gameAction != 0) {
            handleKey (code);
            handleKey (code);
        }
    }


    public final void stopHold () {
    }

}

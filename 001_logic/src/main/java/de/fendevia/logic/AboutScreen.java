package de.fendevia.logic;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The about screen of the game. It cycles through three text pages every two
 * seconds and goes to the main menu on the right soft key.
 */
public final class AboutScreen extends BaseScreen implements Runnable,
        Ticker, KeyHandler {

    /**
     * All four fonts are the same small handset font; footerFont's height is also reserved at the
     * bottom when update() lays out the text.
     */
    private Font bodyFont = Handset.fontSmall,
            highlightFont = Handset.fontSmall, headerFont = Handset.fontSmall,
            footerFont = Handset.fontSmall;

    /**
     * The intro text we paint.
     */
    private Vector titleLines, redLines, headerLines, footerLines;

    /**
     * The image for the logo we show. We also cache the second logo.
     */
    private Image logoImage, brandLogo;

    /**
     * The destination Y-coordinate for text.
     */
    public int textY;

    public int elapsed, phase;

    public AboutScreen() {

    }

    /**
     * Called when you arrive at this screen; loads the images and lays out
     * the text.
     */
    public final void update() {
        // Load the logo beforehand.
        logoImage = GraphicsUtil.loadImage("/logo.png");

        // Also load the second logo beforehand.
        brandLogo = GraphicsUtil.loadImage("/mef_logo.png");

        // We pre-layout the lines.
        final int titleWidth = Screen.canvas.getWidth() - 8;
        this.titleLines = TextResources.wrapText(Strings.introLines, bodyFont,
                titleWidth);
        this.redLines = TextResources.wrapText(Strings.alertLines,
                highlightFont, titleWidth);

        headerLines = new Vector();
        headerLines.addElement(Strings.headerText);

        this.footerLines = TextResources.wrapText(Strings.footerLines,
                bodyFont, titleWidth);

        // Calculate the positions.
        {
            final int spaceAbove = 0;
            final int spaceBelow = 4;
            final int textSpaceBelow = 4;
            // The height left for text once the logo, two 4-pixel gaps, the footer line and a
            // 4-pixel bottom margin are taken off. For example, a canvas 208 high with a 60-pixel
            // logo and a 14-pixel font leaves 208 - 60 - 4 - 4 - 14 - 4 = 122.
            final int spaceAvailable = Screen.canvas.getHeight() - spaceAbove
                    - logoImage.getHeight() - spaceBelow - textSpaceBelow
                    - footerFont.getHeight() - 4;

            // textY sits in the middle of the free space under the logo. With the numbers above it
            // is 60 + 4 + 61 = 125. render() ends each page's first block 2 pixels above it.
            this.textY = spaceAbove + logoImage.getHeight() + spaceBelow
                    + (spaceAvailable >> 1);
        }

        // Start.
        this.phase = this.elapsed = 0;
        // Resets the tick clock so the first run() measures from arrival. Time spent on other
        // screens would otherwise count as elapsed and turn the page at once.
        Screen.lastTickTime = System.currentTimeMillis();
    }

    /*
     * Destroy all remaining data.
     */
    public final void onLeave() {
        // After this, render() needs update() again before it can draw.
        this.logoImage = this.brandLogo = null;
        this.titleLines = this.redLines = this.footerLines = null;
    }

    public final void render(final Graphics g) {
        final int x = Screen.canvas.getWidth() >> 1;

        BaseScreen.drawBackground(g);

        // Draw the image first.
        g.drawImage(this.logoImage, x, 0, Graphics.HCENTER | Graphics.TOP);

        int y; // used after the switch for the info text.
        // update(int) only ever produces phases 0 to 2. Pages 0 and 1 share the title block and
        // differ only in what follows it.
        switch (this.phase) {
        case 0:
            // Draw the title text.
            y = drawLines(g, x, this.textY - (titleLines.size())
                    * bodyFont.getHeight() - 2, 0x00FFFFFF, 0x00000000,
                    bodyFont, titleLines);
            y += 4;
            g.drawImage(this.brandLogo, x, y, Graphics.HCENTER | Graphics.TOP);
            break;
        case 1:
            // Draw the title text.
            y = drawLines(g, x, this.textY - (titleLines.size())
                    * bodyFont.getHeight() - 2, 0x00FFFFFF, 0x00000000,
                    bodyFont, titleLines);
            y += 4;
            drawLines(g, x, y, 0x00FF0000, 0x00000000, highlightFont, redLines);
            break;
        case 2:
            y = drawLines(g, x, this.textY - headerLines.size()
                    * headerFont.getHeight() - 2, 0x00FFFF00, 0x00000000,
                    headerFont, headerLines);
            y += 4;
            drawLines(g, x, y, 0x00FFFFFF, 0, bodyFont, footerLines);
            break;
        }

        // Draw the hint text at the bottom right of the screen.
        g.setFont(this.footerFont);
        GraphicsUtil.drawOutlinedText(g, Strings.hintText, 0xFFFFFF, 0, 0, 2,
                Screen.canvas.getWidth() - 4,
                Screen.canvas.getHeight() - 4, Graphics.BOTTOM | Graphics.RIGHT);
    }

    private static int drawLines(final Graphics g, int x, int y,
            final int mainColor, final int backColor, final Font f,
            final Vector v) {
        g.setFont(f);

        // Each line is centred on x. The returned y lies just below the last line, and an empty
        // vector returns y unchanged.
        for (int i = 0; i < v.size(); i++) {
            GraphicsUtil.drawOutlinedText(g, (String) v.elementAt(i),
                    mainColor, 0, backColor, 2, x, y,
                    Graphics.TOP | Graphics.HCENTER);
            y += f.getHeight();
        }

        return y;
    }

    public final void update(final int dt) {
        this.elapsed += dt;

        // Switch the page every two seconds.
        if (this.elapsed > 2 * 1000) {
            // We switch to the next phase.
            phase = (phase + 1) % 3;

            elapsed = 0;
        }
    }

    /**
     * Our thread to advance and repaint the screen.
     */
    public final void run() {
        // A tick that arrives after another screen took over neither advances the pages nor
        // repaints.
        if (Screen.getCurrent() != this) {
            return;
        }

        long now;
        // now is read once, so the stored tick time is exactly the one measured against.
        update((int) ((now = System.currentTimeMillis()) - Screen.lastTickTime));

        // Repaint the screen.
        Screen.refresh();
        Screen.lastTickTime = now;
    }

    public final void handleKey(final int keyCode) {
        // Either key code leaves for the main menu; all other keys are ignored.
        if (keyCode == Handset.keySoftRight || keyCode == -412052) {
            Screen.showById("main_menu");
        }
    }

    public final void startHold(final int keyCode) {
        // We don't really process hold actions to do with our splash screen.
    }

    public final void stopHold() {
        // We don't really process hold actions to do with our splash screen.
    }

}

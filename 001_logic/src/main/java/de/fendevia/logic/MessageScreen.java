package de.fendevia.logic;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MessageScreen extends BaseScreen implements KeyHandler {
    // Fonts for the message text and the softkey labels.
    public Font textFont = Handset.fontPlain;
    public Font softkeyFont = Handset.fontSmall;
    
    // Cached word-wrap result and block height, computed in update().
    private Vector lines;
    public int textBlockHeight;

    // ======================================================================
    // Lifecycle
    // ======================================================================

    public final void update() {
        // Centered text wraps within 4px side margins.
        lines = TextResources.wrapText(Strings.messageText, textFont, Screen.canvas.getWidth() - 8);
        // All lines share one font height, e.g. 3 lines at 20px give 60.
        textBlockHeight = lines.size() * textFont.getHeight();
    }

    public final void render(Graphics g) {
        // Drawing is skipped unless this screen is current.
        if (Screen.getCurrent() != this) { return; }
        
        /* Clear screen */
        drawBackground(g);

        // Centered message text, vertically balanced.
        g.setFont(textFont);
        int cx = Screen.canvas.getWidth() >> 1;
        // Top of the text block that centers it vertically, e.g. height 320 with three 20px lines
        // gives 130.
        int ty = ((Screen.canvas.getHeight() - textBlockHeight) >> 1);
        // Requires update() to have filled lines since the last onLeave().
        for (int i = 0; i < lines.size(); i++) {
            GraphicsUtil.drawOutlinedText(g, (String) lines.elementAt(i), 0xFFFF00, 0xFF0000, 0, 1, cx, ty, Graphics.HCENTER | Graphics.TOP);
            ty += textFont.getHeight();
        }

        g.setFont(softkeyFont);
        // Softkey labels sit 4px in from the bottom corners.
        GraphicsUtil.drawOutlinedText(g, Strings.softKeyLeft, 0xFFFFFF, 0x808080, 0, 1, 4, Screen.canvas.getHeight() - 4, Graphics.LEFT | Graphics.BOTTOM);
        GraphicsUtil.drawOutlinedText(g, Strings.softKeyRight, 0xFFFFFF, 0x808080, 0, 1, Screen.canvas.getWidth() - 4, Screen.canvas.getHeight() - 4, Graphics.RIGHT | Graphics.BOTTOM);
    }

    public final void onLeave() {
        lines = null;       // Free the wrapped-text Vector.
    }

    // ======================================================================
    // Key handling — either softkey proceeds to splash.
    // ======================================================================

    public final void handleKey(int key) {
        int music;
        // Right softkey selects music index 0 and left selects 1; one further fixed key code is
        // accepted for each. Any other key is ignored.
        if (key == Handset.keySoftRight || key == -412052) {
            music = 0;
        } else if (key == Handset.keySoftLeft || key == -145124) {
            music = 1;
        } else {
            return;
        }
        GameOptions.setMusicIndex(music);
        Screen.showById("splash");
    }

    public final void startHold(int key) {
        // Nothing to do on this screen.
    }

    public final void stopHold() {
        // Nothing to do on this screen.
    }
}

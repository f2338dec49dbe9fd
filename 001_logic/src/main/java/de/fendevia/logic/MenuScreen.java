package de.fendevia.logic;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * This screen lets the user choose the display language.
 */
public final class MenuScreen extends BaseScreen implements KeyHandler {

    //______________________________________________________________________
    //
    //  Attributes
    //______________________________________________________________________

    /** Font used to display the individual menu items */
    public Font itemFont;

    /**
     * Font for the "OK" label drawn in the bottom left corner.
     */
    public Font okFont;

    /** Currently selected menu item */
    public int selected;

    //______________________________________________________________________
    //
    //  Class methods
    //______________________________________________________________________

    /**
     * Create a new menu screen with the current language preselected.
     */
    public MenuScreen() {

        itemFont = Handset.fontPlain;
        okFont = Handset.fontSmall;
        // The menu opens with the stored language already highlighted.
        selected = GameOptions.getLanguageIndex();
    }

    //______________________________________________________________________
    //
    //  Base class Screen overrides
    //______________________________________________________________________

    //##################
    // SCREEN HANDLER
    //##################

    public final void update() {
    }

    public final void onLeave() {
    }

    //##################
    // DRAWABLE HANDLER
    //##################

    public final void render(Graphics g) {

        // this screen can only be drawn when it actually is the current one
        if (Screen.getCurrent() != this) return;

        drawBackground(g);

        g.setFont(itemFont);
        final int x = Screen.canvas.getWidth() >> 1;
        // The list is centered by starting half the item count above the middle. For example, 5
        // names, item height 20 and canvas height 160 give y = 80 - 2 * 20 = 40.
        int y = (Screen.canvas.getHeight() >> 1) - (GameOptions.getLanguageNames().length >> 1) * itemFont.getHeight();

        for (int i = 0; i < GameOptions.getLanguageNames().length; i++) {
            // The selected entry uses the highlight and accent colors. Options 1 means outline
            // only, so shadow color 0 is never drawn.
            GraphicsUtil.drawOutlinedText(g, GameOptions.getLanguageNames()[i], selected == i ? highlightColor : textColor, selected == i ? accentColor : borderColor, 0, 1, x, y, Graphics.HCENTER + Graphics.TOP);
            y += itemFont.getHeight();
        }

        g.setFont(okFont);
        // The label sits 4 pixels from the bottom left, next to the soft left key that confirms.
        GraphicsUtil.drawOutlinedText(g, "OK", 0xFFFFFF, 0x808080, 0, 1, 4, Screen.canvas.getHeight() - 4, Graphics.BOTTOM + Graphics.LEFT);
    }

    //##################
    // KEY HANDLER
    //##################
    //-- Implementation of "KeyHandler" interface method handleKey() --//
    public final void handleKey(int keyCode)
    {
        // Soft left, fire and the 5 key all confirm the choice.
        if (keyCode == Handset.keySoftLeft || keyCode == -145124 || keyCode == Handset.keyFire || keyCode == Handset.keyNum5) {
            // The language is written only when it changed, but the screen always moves on to
            // MessageScreen.
            if (selected != GameOptions.getLanguageIndex()) {
                GameOptions.setLanguageIndex(selected);
            }
            Screen.switchTo(new MessageScreen());
        } else if (keyCode == Handset.keyUp || keyCode == Handset.keyNum2) {
            // Up and down wrap around at both ends of the list.
            selected = selected == 0 ? GameOptions.getLanguageNames().length - 1 : selected - 1;
            Screen.repaintCanvas();
        } else if (keyCode == Handset.keyDown || keyCode == Handset.keyNum8) {
            selected = selected == GameOptions.getLanguageNames().length - 1 ? 0 : selected + 1;
            Screen.repaintCanvas();
        }
    }

    //-- Implementation of "KeyHandler" interface method startHold() --//
    public final void startHold(int keyCode) {
    }

    //-- Implementation of "KeyHandler" interface method stopHold() --//
    public final void stopHold() {
    }
}

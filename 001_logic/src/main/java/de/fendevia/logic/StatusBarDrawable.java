package de.fendevia.logic;

import javax.microedition.lcdui.Graphics;

/**
 * An object which paints itself into the game's status bars.
 */
public interface StatusBarDrawable {

    /**
     * Draws the object into a status bar: spot 0 is the upper bar, 1 the
     * lower one.
     */
    void paint(Graphics g, int spot, int width, int height, int margin);
}

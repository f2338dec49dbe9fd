package de.fendevia.logic;

import javax.microedition.lcdui.Graphics;

/**
 * An object which can paint itself into a given area.
 */
public interface Drawable2 {

    /**
     * Draws the object into the given area.
     */
    void paint(Graphics g, int x, int y, int width, int height);
}

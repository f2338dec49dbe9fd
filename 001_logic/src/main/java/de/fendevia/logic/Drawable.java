package de.fendevia.logic;

import javax.microedition.lcdui.Graphics;

/**
 * This is the interface, that registers a method paint(), which is called
 * for drawing a Drawable.
 */
public interface Drawable {
    /**
     * This is the paint hook, called for drawing onto the given
     * graphics context.
     *
     * @param g The graphics context to draw into
     */
    public void paint(Graphics g);
}

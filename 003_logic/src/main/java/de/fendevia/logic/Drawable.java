/*
 * Declares one operation for rendering an object onto a Graphics context.
 */
package de.fendevia.logic;

import javax.microedition.lcdui.Graphics;

public interface Drawable {
	void draw(Graphics g);
	
}

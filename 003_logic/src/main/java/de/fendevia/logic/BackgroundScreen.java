/*
 * Keeps one background image shared by all screens and paints it repeated edge to edge over the
 * canvas.
 */
package de.fendevia.logic;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BackgroundScreen extends Scene {
	private static Image tiledBackground = null;
	
	public BackgroundScreen(){
		// Each construction replaces the shared image, so the most recently built screen decides
		// what paintTiled draws.
		tiledBackground =  background;
	}
	
	public static void paintTiled(Graphics g) {
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		
		if (tiledBackground != null) {
			
			// paint background tiled
			int tileWidth = tiledBackground.getWidth();
			int tileHeight = tiledBackground.getHeight();
			for (int y = 0; y < h; y += tileHeight) {
				for (int x = 0; x < w; x += tileWidth) {
					g.drawImage(tiledBackground, x, y, Graphics.TOP
							| Graphics.LEFT);
				}
			}
		}
	}
	
	
}

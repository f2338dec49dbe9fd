/*
 * Keeps one background image shared by every screen that extends this class and tiles it over the
 * canvas. The image is static, so each new instance (which copies Screen's backgroundImage) and
 * each setBackground call replace it for all such screens.
 */
package de.fendevia.logic;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseScreen extends Screen {

	private static Image tiledBackground = null;

	public BaseScreen() {
		tiledBackground = backgroundImage;
	}

	public static void setBackground(Image background) {
		tiledBackground = background;
	}

	// Tiles the background image over the whole canvas
	public static void drawBackground(Graphics g) {
		int width = Screen.canvas.getWidth();
		int height = Screen.canvas.getHeight();
		// Without an image nothing is drawn.
		if (tiledBackground != null) {
			int imageWidth = tiledBackground.getWidth();
			int imageHeight = tiledBackground.getHeight();
			int y = 0;
			while (y < height) {
				int x = 0;
				while (x < width) {
					g.drawImage(tiledBackground, x, y, Graphics.TOP | Graphics.LEFT);
					x += imageWidth;
				}
				y += imageHeight;
			}
		}
	}

}

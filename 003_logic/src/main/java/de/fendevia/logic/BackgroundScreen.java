package de.fendevia.logic;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BackgroundScreen extends Scene {
	private static Image background2 = null;
	
	public BackgroundScreen(){
		background2 =  background;
	}
	
	public static void paintTiled(Graphics g) {
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		
		if (background2 != null) {
			
			// paint background tiled
			int tileWidth = background2.getWidth();
			int tileHeight = background2.getHeight();
			for (int y = 0; y < h; y += tileHeight) {
				for (int x = 0; x < w; x += tileWidth) {
					g.drawImage(background2, x, y, Graphics.TOP
							| Graphics.LEFT);
				}
			}
		}
	}
	
	
}

/*
 * Starts the game with a splash screen. Entering it loads the splash and footer images and starts
 * menu music when music is on. It paints them on white and moves to the main menu on any key.
 */
package de.fendevia.logic;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen
       extends BaseScreen
       implements KeyHandler
{
    private Image splashImage;

    private Image footerImage;

    public final void update()
    {
	splashImage = GraphicsUtil.loadImage("/splash.png");
	// Falls back to a JPEG version when the PNG load returns null.
	if (splashImage == null)
	    splashImage = GraphicsUtil.loadImage("/splash.jpg");
	footerImage = GraphicsUtil.loadImage("/footer.png");
	if (GameOptions.getMusicIndex() != 0)
	    SoundPlayer.play("/menu.mid", 0, -1);
    }

    public final void onLeave()
    {
	// Drops the images when leaving the screen.
	splashImage = null;
	footerImage = null;
    }

    public final void render(Graphics g)
    {
	int w = Screen.canvas.getWidth();
	int h = Screen.canvas.getHeight();

	g.setColor(0x00FFFFFF);

	g.fillRect(0, 0, w, h);

	if (splashImage != null)
	    g.drawImage(splashImage, w / 2, 0, Graphics.TOP | Graphics.HCENTER);

	if (footerImage != null)
	{
	    // A footer wider than the screen is right-aligned at w + 1 instead of centered, so its
	    // left part is cut off.
	    if (w >= footerImage.getWidth())
		g.drawImage(footerImage, w / 2, h, Graphics.BOTTOM | Graphics.HCENTER);
	    else
		g.drawImage(footerImage, w + 1, h, Graphics.BOTTOM | Graphics.RIGHT);
	}
    }

    public final void startHold(int keyCode)
    {
    }

    public final void stopHold()
    {
    }

    public final void handleKey(int keyCode)
    {
	Screen.showById("main_menu");
    }
}

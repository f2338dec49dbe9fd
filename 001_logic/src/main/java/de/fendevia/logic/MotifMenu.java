/*
 * Shows one motif at a time as a gallery screen, between a title, the motif name flanked by two
 * arrows, and a back label. Left and right keys step through the motifs cyclically and start a
 * one-second slide: the previous image moves out and the new one moves in. Disabled motifs draw a
 * locked placeholder that names the crush threshold. run measures the time since
 * Screen.lastTickTime, feeds it to update(dt) and repaints. update() prepares the first motif
 * whenever the screen is entered.
 */
package de.fendevia.logic;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MotifMenu
       extends BaseScreen
       implements Runnable, Ticker, KeyHandler
{
    private Font titleFont;

    private Font labelFont;

    private Font percentFont;

    private Font nameFont;

    private Image currentImage;

    /**
     * Image being slid out; drawn only while a slide runs.
     */
    private Image previousImage;

    private int index;

    /**
     * Milliseconds cycling through 0..767; render widens the arrow span by arrowPhase >>> 7, 0 to
     * 5 pixels, so the arrows pulse.
     */
    public int arrowPhase;

    private static final int STATE_INTRO = 0;

    private static final int STATE_NEXTOUT = 1;

    private static final int STATE_PREVOUT = 2;

    private int state;

    /**
     * Elapsed slide time in ms, from 0 to 1000.
     */
    private int progress;

    public MotifMenu()
    {
	titleFont = Handset.fontLarge;
	labelFont = Handset.fontBold;
        percentFont = Handset.fontSmall;
        nameFont = Handset.fontSmall;
    }

    public final void update()
    {
	index = 0;
	currentImage = loadMotifImage(index);
        // Restarts the tick clock so the time spent loading is not counted as one large dt in run.
        Screen.lastTickTime = System.currentTimeMillis();

	arrowPhase = 0;
	state = STATE_INTRO;
	progress = 0;
    }

    private static Image loadMotifImage(int motifIndex)
    {
	Image img;
	// Disabled motifs are not loaded; null makes drawMotif show the locked placeholder.
	if (GameOptions.isMotifEnabled(motifIndex))
	{
	    img = GraphicsUtil.loadImage(GameOptions.getMotifFiles()[motifIndex]);
            Screen.lastTickTime = System.currentTimeMillis();
	}
	else
	    img = null;
	return img;
    }

    public final void onLeave()
    {
	// Releases both images when leaving the screen.
	currentImage = previousImage = null;
    }

    public final void render(Graphics g)
    {
	if (Screen.getCurrent() != this)
	    return;

	int sw = Screen.canvas.getWidth();
	BaseScreen.drawBackground(g);

	// Title
	g.setFont(titleFont);
	GraphicsUtil.drawOutlinedText
	    (g, Strings.galleryTitle, 0xFFFF00, 0x00000000, 0, 2, Screen.canvas.getWidth() >> 1, 4, Graphics.TOP | Graphics.HCENTER);

	switch (state)
	{
	    case STATE_INTRO:
	    {
		drawMotif(g, currentImage);
	    }
	    break;

	    case STATE_NEXTOUT:
	    {
	        // At sw 240 and progress 250, dx0 is -60 and dx1 is 180: the old motif leaves to the
	        // left while the new one enters from the right.
	        int dx0 = -(sw * progress) / 1000;
	        int dx1 = sw - sw * progress / 1000;
	        g.translate(dx0, 0);
	        drawMotif(g, previousImage);
	        g.translate(-dx0, 0);

	        g.translate(dx1, 0);
	        drawMotif(g, currentImage);
	        g.translate(-dx1, 0);
	    }
	    break;

	    case STATE_PREVOUT:
	    {
	        // Mirror of the case above: the old motif leaves to the right and the new one enters
	        // from the left.
	        int dx0 = (sw * progress) / 1000;
	        int dx1 = -sw + sw * progress / 1000;
	        g.translate(dx0, 0);
	        drawMotif(g, previousImage);
	        g.translate(-dx0, 0);

	        g.translate(dx1, 0);
	        drawMotif(g, currentImage);
	        g.translate(-dx1, 0);
	    }
	    break;
	}

	// Label
	g.setFont(nameFont);
	String name = GameOptions.getMotifNames()[index];
	GraphicsUtil.drawOutlinedText
	    (g, name, 0xFFFFFF, 0x00000000, 0, 1, sw >> 1, Screen.canvas.getHeight() - 4 - nameFont.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);

	// Arrows
	int nw = (arrowPhase >>> 7) + g.getFont().stringWidth(name);
	nw += 8;
	// Ends of a centered span of the name width plus 8 and the pulse; the two arrow frames are
	// drawn there.
	int x1 = (sw - nw) >> 1;
	int x2 = (sw + nw) >> 1;
	int y = Screen.canvas.getHeight() - 4 - (g.getFont().getHeight() >> 1)
	    - nameFont.getHeight();
	GraphicsUtil.drawFrame(g,
	    Screen.arrowImage, 3, x1, y);
	GraphicsUtil.drawFrame(g,
	    Screen.arrowImage, 1, x2, y);

	// Menu bar
	g.setFont(nameFont);
	GraphicsUtil.drawOutlinedText
	    (g, Strings.backLabel, 0x00FFFFFF, 0x00000000, 0, 2,
	    Screen.canvas.getWidth() - 4, Screen.canvas.getHeight() - 4,
	    Graphics.BOTTOM | Graphics.RIGHT);
    }

    private void drawMotif(Graphics g, Image img)
    {
	// The motif area fills the space between title and name minus margins; images are centered in
	// it at their own size.
	int mh = Screen.canvas.getHeight() - titleFont.getHeight() - nameFont.getHeight() - 16;
	int mw = Screen.canvas.getWidth() - 16;
	int mx = (Screen.canvas.getWidth() >> 1);
	int my = 4 + titleFont.getHeight() + 4 + (mh >> 1);
	if (img != null)
	{
	    g.drawImage(img, mx, my, Graphics.VCENTER | Graphics.HCENTER);
	}
	else
	{
	    g.setColor(0x000000);
	    g.fillRect(mx - (mw >> 1), my - (mh >> 1), mw, mh);
	    g.setColor(0x808080);
	    g.drawRect(mx - (mw >> 1), my - (mh >> 1), mw, mh);
	   
	    g.setFont(labelFont);
	    GraphicsUtil.drawOutlinedText
		(g, Strings.lockedLabel, 0x000000, 0x808080, 0, 1,
	        mx, my - (g.getFont().getHeight() >> 1),
	        Graphics.TOP | Graphics.HCENTER);
	    g.setFont(percentFont);
	    // Shows the crush threshold, e.g. ">85%".
	    GraphicsUtil.drawOutlinedText
		(g, ">" + GameScene.crushThreshold + "%", 0x808080, 0x808080, 0, 0,
	        mx, my + 4 + (g.getFont().getHeight() >> 1),
	        Graphics.TOP | Graphics.HCENTER);
	}
    }

    public final void update(int dt)
    {
	arrowPhase = (arrowPhase + dt) % 768;
	if (state != STATE_INTRO)
	{
	    progress += dt;
	    // Clamps at 1000 ms and ends the slide, so a large dt cannot overshoot the offsets.
	    if (progress > 1000)
	    {
		progress = 1000;
		state = STATE_INTRO;
	    }
	}
    }

    public final void run()
    {
	if (Screen.getCurrent() != this)
	    return;
	long time = System.currentTimeMillis();
	// dt is the time since the last tick, and lastTickTime advances only after the repaint
	// request.
	update((int)(time - Screen.lastTickTime));
        Screen.refresh();
        Screen.lastTickTime = time;
    }

    public final void handleKey(int keyCode)
    {
	if (keyCode == Handset.keyRight
	    || keyCode == Handset.keyNum6)
	{
	    // Keys are ignored during a slide, so a new slide starts only from STATE_INTRO.
	    if (state == STATE_INTRO)
	    {
		previousImage = currentImage;
		index++;
		// Wraps past the last motif back to the first.
		if (index >= GameOptions.getMotifFiles().length)
		    index = 0;
		currentImage = loadMotifImage(index);
		// The image that previousImage held has just become unreachable, and a collection is
		// requested.
		System.gc();
		progress = 0;
		state = STATE_NEXTOUT;
	    }
	}
	if (keyCode == Handset.keyLeft
	    || keyCode == Handset.keyNum4)
	{
	    if (state == STATE_INTRO)
	    {
		previousImage = currentImage;
		index--;
		if (index < 0)
		    index = GameOptions.getMotifFiles().length - 1;
		currentImage = loadMotifImage(index);
		System.gc();
		progress = 0;
		state = STATE_PREVOUT;
	    }
	}
        // Soft right or the other listed key code returns to the main menu at any time, even
        // during a slide.
        if (keyCode == Handset.keySoftRight || keyCode == -412052)
	{
    	    Screen.showById("main_menu");
	}
    }
    public final void startHold(int keyCode)
    {
    }
    public final void stopHold()
    {
    }
}

package de.fendevia.logic;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Scrollable help screen made of headings and body text. When created with
 * the int constructor it shows the splash screen instead.
 */
public final class HelpScreen extends BackgroundScreen implements InputListener {

	// --- fonts ----------------------------------------------------------
	private Font titleFont;
	private Font headingFont;
	private Font bodyFont;
	private Font footerFont;

	// --- layout state ---------------------------------------------------
	private Vector lines; // wrapped lines (headings prefixed with '#')
	private int viewWidth; // usable width of the text viewport
	private int viewHeight; // usable height of the text viewport
	private int textWidth; // width of the clipped text area
	private int textViewHeight; // height of the clipped text area
	private int scrollOffset; // vertical scroll position
	private int contentHeight; // total height of all wrapped lines

	private static final String HEADING_PREFIX = "#";

	public HelpScreen() {
		titleFont = GameSettings.fontLarge;
		headingFont = GameSettings.fontBoldMedium;
		bodyFont = GameSettings.fontMedium;
		footerFont = GameSettings.fontMedium;
	}

	/**
	 * (Re)wrap all text for the current screen size and scroll to the top.
	 */
	public void layout() {
		// Leaves a 4 px margin on each side.
		viewWidth = Scene.canvas.getWidth() - 8;
		textWidth = viewWidth;

		// text viewport = area between title and footer
		viewHeight = Scene.canvas.getHeight() - titleFont.getHeight() - footerFont.getHeight() - 4 - 8;
		textViewHeight = viewHeight;

		scrollOffset = 0;
		// leave room for the scroll arrows
		int textWidth = this.textWidth - 2 * Scene.arrowsImage.getHeight();

		buildLines(textWidth);
		// Resets the frame timer so the time spent wrapping is not counted as elapsed game time.
		Scene.lastTickTime = System.currentTimeMillis();
	}

	private static boolean isHeading(String line) {
		return line.startsWith(HEADING_PREFIX);
	}

	private static String stripHeading(String line) {
		// Drops everything up to and including the first '#'. A line without '#' comes back whole,
		// since indexOf returns -1.
		return line.substring(line.indexOf('#') + 1);
	}

	/**
	 * Wrap {@code text} to {@code width} and append the lines to {@code out}.
	 */
	private void appendWrapped(String text, int width, Vector out) {
		boolean heading = isHeading(text);
		// Every wrapped heading line gets the prefix again so drawLines picks the heading font.
		// contentHeight must use the same font heights that drawLines uses.
		String s = heading ? stripHeading(text) : text;
		Font font = heading ? this.headingFont : this.bodyFont;
		Vector wrapped = GameSettings.wrapText(s, font, width);
		if (heading) {
			for (int i = 0; i < wrapped.size(); i++) {
				String line = (String) wrapped.elementAt(i);
				out.addElement(HEADING_PREFIX + line);
			}
			contentHeight += this.headingFont.getHeight() * wrapped.size();
		} else {
			for (int i = 0; i < wrapped.size(); i++) {
				out.addElement(wrapped.elementAt(i));
			}
			contentHeight += this.bodyFont.getHeight() * wrapped.size();
		}
	}

	private void buildLines(int textWidth) {
		lines = new Vector();
		contentHeight = 0;

		// Call order sets the on-screen order. contentHeight is reset first so re-wrapping does
		// not add up.
		appendWrapped(GameSettings.welcomeText + "\n\n", textWidth, lines);
		appendWrapped(HEADING_PREFIX + GameSettings.rulesHeading + "\n", textWidth, lines);
		// The XXX% placeholder is replaced with the current crushThreshold.
		appendWrapped(GameSettings.replaceAll(GameSettings.rulesText + "\n\n", "XXX%", "" + GameScene.crushThreshold + "%"), textWidth, lines);
		appendWrapped(HEADING_PREFIX + GameSettings.controlsHeading + "\n", textWidth, lines);
		appendWrapped(GameSettings.controlsText + "\n\n", textWidth, lines);
		appendWrapped(HEADING_PREFIX + GameSettings.galleryHeading + "\n", textWidth, lines);
		appendWrapped(GameSettings.galleryText + "\n\n", textWidth, lines);
		appendWrapped(GameSettings.funText, textWidth, lines);
	}

	private static void openMainMenu() {
		Scene.switchToById("main_menu");
	}

	public void releaseLines() {
		lines = null;
	}

	public void paintScreen(Graphics g) {
		if (Scene.getCurrent() != this) {
			return;
		}

		paintTiled(g);

		g.setFont(titleFont);
		GameSettings.drawStyledText(g, GameSettings.helpLabel,
				0xFFFF00, 0x000000, 0,
				2, Scene.canvas.getWidth() >> 1, 4,
				Graphics.TOP | Graphics.HCENTER);

		int y = 0;
		int th = textViewHeight;
		if (th > textViewHeight) {
			th = textViewHeight;
		}

		int textX = (Scene.canvas.getWidth() - viewWidth) >> 1;
		int textY = titleFont.getHeight() + 4;

		int oldClipX = g.getClipX();
		int oldClipY = g.getClipY();
		int oldClipWidth = g.getClipWidth();
		int oldClipHeight = g.getClipHeight();

		// clipRect intersects with the existing clip, so text cannot spill into the title or
		// footer. drawLines relies on this clip to skip lines.
		g.clipRect(textX + 0, textY + y, textWidth, th);
		g.translate(textX + 0, textY + y);
		drawLines(g);

		int top = Scene.arrowsImage.getHeight() + 4;
		int total = textViewHeight - top;
		int d = Scene.arrowsImage.getHeight() >> 1;
		int x = textWidth - d - 1;

		// Scales scrollOffset to a thumb position from 0 to total; total 100, content 600, view
		// 200 and offset 200 give 50. It is 0 when everything fits, which avoids dividing by zero.
		int sBefore = contentHeight > textViewHeight ? total * scrollOffset / (contentHeight - textViewHeight) : 0;

		// scroll up arrow
		GameSettings.drawImageFrame(g, Scene.arrowsImage, 0, x, sBefore + d);
		g.setColor(0x808080);
		g.drawLine(x, 0, x, Math.max(0, sBefore - 2));

		// scroll down arrow
		GameSettings.drawImageFrame(g, Scene.arrowsImage, 2, x, sBefore + top - d);
		g.setColor(0x808080);
		g.drawLine(x, Math.min(textViewHeight, sBefore + top + 2), x, textViewHeight);

		// The translation is undone before the clip is restored, because the clip values are in
		// untranslated coordinates.
		g.translate(-textX - 0, -textY - y);
		g.setClip(oldClipX, oldClipY, oldClipWidth, oldClipHeight);

		g.setFont(footerFont);
		GameSettings.drawStyledText(g, GameSettings.backOptionLabel,
				0xFFFFFF, 0x000000, 0,
				2, Scene.canvas.getWidth() - 4, Scene.canvas
						.getHeight()
						- 4, Graphics.BOTTOM
						| Graphics.RIGHT);

	}

	/**
	 * Draw only the lines that intersect the current clip.
	 */
	private void drawLines(Graphics g) {
		// Lines are laid out in translated space and shifted up by the scroll offset.
		int y = -scrollOffset;
		int clipTop = g.getClipY();
		int clipBottom = g.getClipY() + g.getClipHeight();

		// Find the first line inside the clip, only accumulating heights.
		int first = 0;
		int i = 0;
		// On break, y holds the top of line first, and the second loop continues from there. If no
		// line is inside the clip, y is past the clip and drawing stops at once.
		while (i < lines.size()) {
			String line = (String) lines.elementAt(i);
			Font font = isHeading(line) ? this.headingFont : this.bodyFont;
			int h = font.getHeight();
			int intersectTop = Math.max(clipTop, y);
			int intersectBottom = Math.min(clipBottom, y + h);
			if (intersectBottom > intersectTop) {
				first = i;
				break;
			}
			y += h;
			i++;
		}

		// Draw from there until a line falls outside the clip.
		i = first;
		while (i < lines.size()) {
			boolean isHeading = false;
			String line = (String) lines.elementAt(i);
			int color = 0xFFFFFF;
			int h;
			if (isHeading(line)) {
				h = headingFont.getHeight();
				line = stripHeading(line);
				color = 0xFFFF00;
				g.setFont(headingFont);
				isHeading = true;
			} else {
				h = bodyFont.getHeight();
				g.setFont(bodyFont);
			}

			int intersectTop = Math.max(clipTop, y);
			int intersectBottom = Math.min(clipBottom, y + h);
			if (intersectBottom <= intersectTop) {
				return;
			}

			if (isHeading) {
				g.setColor(0x000000);
				// Headings get a 1 px black drop shadow under the yellow text.
				g.drawString(line, 1, y + 1, Graphics.TOP
						| Graphics.LEFT);
			}
			g.setColor(color);
			g.drawString(line, 0, y, Graphics.TOP | Graphics.LEFT);
			y += h;
			i++;
		}
	}

	// SPLASH SCREEN -------------------------------

	public int mode;

	// images
	public Image splashImage;
	public Image footerImage;

	public HelpScreen(int mode) {
		// this constructor always creates the splash screen
		this.mode = -1;
	}

	/**
	 * loads the images
	 */
	public final void loadImages() {
		// try PNG first, then JPEG
		splashImage = GameSettings.loadImage("/splash.png");
		// Falls back to the JPEG when loading the PNG gives null.
		if (splashImage == null) splashImage = GameSettings.loadImage("/splash.jpg");

		footerImage = GameSettings.loadImage("/footer.png");
	}

	/**
	 * Releases the splash images.
	 */
	public final void releaseImages() {
		splashImage = null;
		footerImage = null;
	}

	public void onLeave() {
		if(mode!=-1) releaseLines();
		else		
			releaseImages();
	}

	public void update() {
		if (mode != -1)
			layout();
		else
			loadImages();
	}

	/**
	 * paints the splash screen
	 * 
	 * @param g
	 *            the current graphics context
	 */
	public final void paintBackground(Graphics g) {
		int w = Scene.canvas.getWidth();
		int h = Scene.canvas.getHeight();
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, w, h);

		if (splashImage != null) g.drawImage(splashImage, w / 2, 0, Graphics.TOP | Graphics.HCENTER);

		if (footerImage != null) {
			// The footer is centred when it fits; otherwise it is right-aligned 1 px past the
			// edge, so its left side is cut off.
			if (w >= footerImage.getWidth())
				g.drawImage(footerImage, w / 2, h, Graphics.BOTTOM | Graphics.HCENTER);
			else
				g.drawImage(footerImage, w + 1, h, Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	public void draw(Graphics g) {
		if (mode != -1)
			paintScreen(g);
		else
			paintBackground(g);
	}

	/** Any key on the splash screen opens the main menu. */
	public final void onSelect(int keyCode) {
		Scene.switchToById("main_menu");
	}

	public void onKeyPressed(int keyCode) {
		if (mode != -1)
			handleKey(keyCode);
		else
			onSelect(keyCode);
	}

	public final void onKeyHeld(int keyCode) {
	}

	public void onKeyRepeated(int keyCode) {
		if (mode != -1)
			handleKeyRepeat(keyCode);
		else
			onKeyHeld(keyCode);
	}

	public final void updateIdle() {
		// no changes needed

	}

	public void onUpdate() {
		if (mode != -1)
			updateScreen();
		else
			updateIdle();
	}

	// LOGIC ----------------------------------------------------

	public void updateScreen() {
	}

	/**
	 * Scrolls the help text with the up/down keys and returns to the main
	 * menu on the back keys.
	 */
	public void handleKey(int keyCode) {
		if (keyCode == GameSettings.keyUp || keyCode == GameSettings.key2) {
			// Scrolls one body line at a time and clamps at the top.
			scrollOffset -= bodyFont.getHeight();
			if (scrollOffset < 0) {
				scrollOffset = 0;
			}
			Scene.repaintCanvas();
		}
		if (keyCode == GameSettings.keyDown || keyCode == GameSettings.key8) {
			scrollOffset += bodyFont.getHeight();
			// Clamped so the last line ends at the bottom. Content shorter than the view keeps the
			// offset at 0.
			if (scrollOffset + textViewHeight > contentHeight) {
				scrollOffset = Math.max(0, contentHeight - textViewHeight);
			}
			Scene.repaintCanvas();
		}

		if (keyCode == GameSettings.softKeyRight || keyCode == -412052) {
			openMainMenu();
		}
	}

	/**
	 * Scroll keys passed here scroll two steps at once.
	 */
	public void handleKeyRepeat(int keyCode) {
		if (keyCode == GameSettings.keyUp || keyCode == GameSettings.key2 || keyCode == GameSettings.keyDown
				|| keyCode == GameSettings.key8) {
			// Two calls scroll two body lines.
			onKeyPressed(keyCode);
			onKeyPressed(keyCode);
		}

	}

}

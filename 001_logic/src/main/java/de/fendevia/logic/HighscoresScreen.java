/*
 * Shows one high score table at a time, chosen by slot, and lets the player cycle tables, reset
 * one after a confirmation, or return to the main menu. update resets the layout, slot and
 * highlight, so select must be called after it to mark a freshly entered row. render clips and
 * translates the graphics context so drawTable can draw from its own origin, and run advances the
 * arrow animation and requests repaints.
 */
package de.fendevia.logic;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HighscoresScreen extends BaseScreen implements Runnable, Ticker, KeyHandler {
    
	private Font titleFont = Handset.fontPlain;
	private Font promptFont = Handset.fontPlain;
	private Font headerFont = Handset.fontSmall;
	private Font rowFont = Handset.fontSmall;
	private Font labelFont = Handset.fontSmall;

	public int viewWidth;
	public int contentHeight;
	public int clipWidth;
	public int viewHeight;
	public int arrowPhase;
	public int slot;
	public int highlightRow;
	public int highlightSlot;
	public boolean confirming;

	public HighscoresScreen() {
	}

	public final void update() {
		viewWidth = Screen.canvas.getWidth() - 8;
		clipWidth = viewWidth;
		// Height of the header, the rows, a 4 px gap and the rule label, sized from the first
		// table; every table is drawn in this same box.
		contentHeight = headerFont.getHeight() + rowFont.getHeight() * GameOptions.getHighScores()[0].size + 4 + labelFont.getHeight();
		viewHeight = contentHeight;
		slot = 0;
		highlightRow = -1;
		highlightSlot = -1;
		Screen.lastTickTime = System.currentTimeMillis();
		arrowPhase = 0;
		confirming = false;
	}

	public final void select(int slotIndex, int rowIndex) {
		// A row is marked only while its own table is shown; -1 in either field means no
		// highlight.
		highlightRow = rowIndex;
		highlightSlot = slotIndex;
	}

	private static void returnToMenu() {
		Screen.showById("main_menu");
	}

	public final void onLeave() {
	}

	public final void render(Graphics g) {
		if (Screen.getCurrent() != this) {
			return;
		}
		drawBackground(g);
		g.setFont(titleFont);
		GraphicsUtil.drawOutlinedText(g, Strings.TITLE_HIGHSCORES, 0xFFFF00, 0, 0, 2, Screen.canvas.getWidth() >> 1, 4, Graphics.TOP | Graphics.HCENTER);
		int contentX = 0;
		int contentY = 0;
		// contentW holds the content height and is used below to centre the box vertically.
		int contentW = contentHeight;
		int contentH = viewHeight;
		if (contentW > contentHeight) {
			contentW = contentHeight;
		}
		if (contentH > viewHeight) {
			contentH = viewHeight;
		}
		int offsetX = Screen.canvas.getWidth() - viewWidth >> 1;
		// Height left after the title, the label line and two 8 px gaps.
		int availableHeight = Screen.canvas.getHeight() - titleFont.getHeight() - 8 - 8 - labelFont.getHeight();
		// Centres the table box in that space, starting 8 px below the title.
		int offsetY = titleFont.getHeight() + 4 + 4 + (availableHeight - contentW >> 1);
		// The clip is saved so the prompt and hints drawn after the table are not cut off by the
		// table's clip.
		int clipXSave = g.getClipX();
		int clipYSave = g.getClipY();
		int clipWSave = g.getClipWidth();
		int clipHSave = g.getClipHeight();
		g.clipRect(offsetX + contentX, offsetY + contentY, clipWidth, contentH);
		g.translate(offsetX + contentX, offsetY + contentY);
		drawTable(g);
		// Undoes the translation before restoring the clip, leaving the context as render received
		// it.
		g.translate(-offsetX - contentX, -offsetY - contentY);
		g.setClip(clipXSave, clipYSave, clipWSave, clipHSave);
		if (confirming) {
			g.setFont(promptFont);
			int centerX = Screen.canvas.getWidth() >> 1;
			int centerY = Screen.canvas.getHeight() - g.getFont().getHeight() >> 1;
			// The reset prompt blinks, visible for 256 ms out of every 512.
			if ((System.currentTimeMillis() >> 8 & 1L) != 0L) {
				GraphicsUtil.drawOutlinedText(g, Strings.MSG_CONFIRM_RESET, 0xFF0000, 0, 0, 1, centerX, centerY, Graphics.TOP | Graphics.HCENTER);
			}
		}
		g.setFont(labelFont);
		if (!confirming) {
			GraphicsUtil.drawOutlinedText(g, Strings.HINT_BACK, 0xFFFFFF, 0, 0, 2, Screen.canvas.getWidth() - 4, Screen.canvas.getHeight() - 4, Graphics.BOTTOM | Graphics.RIGHT);
			GraphicsUtil.drawOutlinedText(g, Strings.HINT_RESET, 0xFFFFFF, 0, 0, 2, 4, Screen.canvas.getHeight() - 4, Graphics.BOTTOM | Graphics.LEFT);
		} else {
			GraphicsUtil.drawOutlinedText(g, Strings.HINT_YES, 0xFFFFFF, 0, 0, 2, Screen.canvas.getWidth() - 4, Screen.canvas.getHeight() - 4, Graphics.BOTTOM | Graphics.RIGHT);
			GraphicsUtil.drawOutlinedText(g, Strings.HINT_NO, 0xFFFFFF, 0, 0, 2, 4, Screen.canvas.getHeight() - 4, Graphics.BOTTOM | Graphics.LEFT);
		}
	}

	private void drawTable(Graphics g) {
		HighscoreTable table = GameOptions.getHighScores()[slot];
		int rightX = clipWidth - 4;
		int y = 0;
		g.setFont(headerFont);
		GraphicsUtil.drawOutlinedText(g, Strings.HEADER_RANK, 0xFFFFFF, 0, 0, 2, 0, 0, Graphics.TOP | Graphics.LEFT);
		GraphicsUtil.drawOutlinedText(g, Strings.HEADER_SCORE, 0xFFFFFF, 0, 0, 2, rightX, 0, Graphics.TOP | Graphics.RIGHT);
		y += headerFont.getHeight() + 2;
		g.setFont(rowFont);
		for (int i = 0; i < table.size; i++) {
			// The row must match both highlightSlot and highlightRow, so switching tables hides
			// the mark.
			if (slot == highlightSlot && i == highlightRow) {
				// Draw a shadow, then the blinking highlighted row on top
				g.setColor(0);
				g.drawString(String.valueOf(i + 1) + ". " + table.getName(i), 1, y + 1, Graphics.TOP | Graphics.LEFT);
				g.drawString(String.valueOf(table.getScore(i)), rightX + 1, y + 1, Graphics.TOP | Graphics.RIGHT);
				// Alternates every 256 ms between red and a blend of red and white.
				boolean blink = (System.currentTimeMillis() >> 8 & 1L) != 0;
				g.setColor(blink ? 0xFF0000 : GraphicsUtil.blendColor(0xFF0000, 0xFFFFFF, 128));
				g.drawString(String.valueOf(i + 1) + ". " + table.getName(i), 0, y, Graphics.TOP | Graphics.LEFT);
				g.drawString(String.valueOf(table.getScore(i)), rightX, y, Graphics.TOP | Graphics.RIGHT);
			} else {
				g.setColor(0xFFFFFF);
				g.drawString(String.valueOf(i + 1) + ". " + table.getName(i), 0, y, Graphics.TOP | Graphics.LEFT);
				g.drawString(String.valueOf(table.getScore(i)), rightX, y, Graphics.TOP | Graphics.RIGHT);
			}
			y += rowFont.getHeight();
		}
		g.setFont(labelFont);
		String ruleName = GameOptions.getRuleNames()[slot];
		GraphicsUtil.drawOutlinedText(g, ruleName, 0xFFFF, 0, 0, 1, clipWidth >> 1, viewHeight - 1, Graphics.BOTTOM | Graphics.HCENTER);
		int stringWidth = g.getFont().stringWidth(ruleName) + 6;
		// arrowPhase stays below 768, so the arrows sit 2 to 7 px away from the padded rule name.
		int arrowOffset = (arrowPhase >>> 7) + 2;
		// Subtraction and addition bind before the shift, so the arrows sit half the padded label
		// width either side of the centre.
		int arrowLeftX = (clipWidth - stringWidth >> 1) - arrowOffset;
		int arrowRightX = (clipWidth + stringWidth >> 1) + arrowOffset;
		int arrowY = viewHeight - 1 - (g.getFont().getHeight() >> 1);
		GraphicsUtil.drawFrame(g, Screen.arrowImage, 3, arrowLeftX, arrowY);
		GraphicsUtil.drawFrame(g, Screen.arrowImage, 1, arrowRightX, arrowY);
	}

	public final void update(int deltaTime) {
		arrowPhase = (arrowPhase + deltaTime) % 768;
	}

	public final void run() {
		if (Screen.getCurrent() != this) {
			return;
		}
		long now = System.currentTimeMillis();
		update((int)(now - Screen.lastTickTime));
		Screen.refresh();
		Screen.lastTickTime = now;
	}

	public final void handleKey(int key) {
		if (key == Handset.keyLeft || key == Handset.keyNum4) {
			// Left and right wrap around the list of tables, and still work while the reset prompt
			// is shown.
			if (--slot < 0) {
				slot = GameOptions.getHighScores().length - 1;
			}
		}
		if (key == Handset.keyRight || key == Handset.keyNum6) {
			if (++slot >= GameOptions.getHighScores().length) {
				slot = 0;
			}
		}
		if (key == Handset.keySoftRight || key == -412052) {
			// Outside the prompt soft-right leaves; inside it, it resets the table currently
			// shown.
			if (!confirming) {
				returnToMenu();
			} else {
				GameOptions.resetScores(slot);
				// A highlight in the reset table would point at a removed entry, so it is cleared.
				if (highlightSlot == slot) {
					highlightRow = -1;
					highlightSlot = -1;
				}
				confirming = false;
			}
		}
		if (key == Handset.keySoftLeft || key == -145124) {
			// Toggling means a second press cancels the prompt without resetting.
			confirming = !confirming;
		}
	}

	/**
	 * Holding a key does not repeat on this screen.
	 */
	public final void startHold(int key) {
	}
	public final void stopHold() {
	}

}

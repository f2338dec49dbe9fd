/*
 * Lets the player type a name of up to three characters for a new high score and stores it.
 * setEntry must come first to fix the score, the table slot and the rank, and update then resets
 * the name, picker and intro text. Keys move a seven-character picker over a fixed alphabet,
 * append or delete characters, and confirm. run drives the animation clock and the key repeat
 * between startHold and stopHold, and confirming inserts the entry, saves, and returns to
 * previousScreen or opens the high score list.
 */
package de.fendevia.logic;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HighscoreEntryScreen extends BaseScreen implements Runnable, KeyHandler, Ticker {

	public Vector lines;
	private String name;
	private int cursor;

	private Font titleFont = Handset.fontPlain;
	private Font textFont = Handset.fontSmall;

	private Font hintFont = Handset.fontSmall;
	private Font pickerFont = Handset.fontSmall;
	private Font nameFont = Handset.fontPlain;

	private int scoreValue;
	private int slot;
	/**
	 * 1-based position of the score in its table, or 0 when findRank reports -1.
	 */
	private int rank;
	/**
	 * Milliseconds into a 512 ms cycle that pushes the picker arrows outward.
	 */
	public int arrowPhase;
	public int elapsed;
	public boolean keyHeld;
	public int pressedKey;
	public Screen previousScreen;

	public HighscoreEntryScreen() {
		previousScreen = null;
	}

	public final void setEntry(int score, int slotIndex) {
		scoreValue = score;
		slot = slotIndex;
		// Taken from the same findRank that insert uses later, so rank - 1 is the row the name
		// lands in as long as the table does not change in between.
		rank = GameOptions.getHighScores()[slot].findRank(scoreValue) + 1;
	}

	public final void update() {
		name = GameOptions.getPlayerName();
		cursor = 0;
		buildLines();
		if (GameOptions.getMusicIndex() != 0) {
			SoundPlayer.play("/highscore.mid", 0, -1);
		}
		// Resets the tick clock so the first run does not treat time spent on other screens as one
		// large delta.
		Screen.lastTickTime = System.currentTimeMillis();
		elapsed = 0;
		arrowPhase = 0;
		keyHeld = false;
	}

	private void buildLines() {
		String text = Strings.ENTRY_TEXT;
		text = StringUtil.replaceAll(text, "#GAME_MODE#", GameOptions.getRuleNames()[slot].toUpperCase());
		text = StringUtil.replaceAll(text, "#POSITION#", "#" + String.valueOf(rank));
		lines = TextResources.wrapText(text, textFont, Screen.canvas.getWidth() - 8);
	}

	public final void onLeave() {
		lines = null;
	}

	public final void render(Graphics g) {
		if (Screen.getCurrent() != this) {
			return;
		}
		int screenWidth = Screen.canvas.getWidth();
		int screenHeight = Screen.canvas.getHeight();
		drawBackground(g);
		g.setFont(titleFont);
		GraphicsUtil.drawOutlinedText(g, Strings.ENTRY_TITLE, 0xFFFF00, 0, 0, 2, Screen.canvas.getWidth() >> 1, 4, Graphics.TOP | Graphics.HCENTER);
		int y = titleFont.getHeight() + 8;
		int centerX = screenWidth >> 1;
		g.setFont(textFont);
		for (int i = 0; i < lines.size(); i++) {
			GraphicsUtil.drawOutlinedText(g, (String)lines.elementAt(i), 0xFFFFFF, 0, 0, 2, centerX, y, Graphics.TOP | Graphics.HCENTER);
			y += textFont.getHeight();
		}
		g.setFont(nameFont);
		int nameHeight = g.getFont().getHeight() + 4;
		int nameWidth = g.getFont().stringWidth(name);
		// Subtraction binds tighter than the shift, so this centres the name: (width - nameWidth)
		// / 2.
		int nameX = screenWidth - nameWidth >> 1;
		// Stacks the name above the picker row and the hint line, counting up from the bottom
		// edge.
		int nameY = (screenHeight - 16 - hintFont.getHeight()) - pickerFont.getHeight() - nameFont.getHeight();
		GraphicsUtil.drawOutlinedText(g, name, 0xFFFFFF, 0, 0, 2, nameX + 2, nameY + 2, Graphics.TOP | Graphics.LEFT);
		// Bit 8 of the millisecond clock flips every 256 ms, so the text cursor blinks at that
		// rate.
		if ((System.currentTimeMillis() >> 8 & 1L) != 0L) {
			g.setColor(0xFFFFFF);
			g.drawLine(nameX + nameWidth + 2, nameY + 2, nameX + nameWidth + 2, (nameY + nameHeight) - 4);
		}
		g.setFont(pickerFont);
		int charWidth = g.getFont().charWidth('W');
		// The picker shows seven characters with the selected one in the middle
		int start;
		// Example with the 46-character alphabet: cursor 1 ('A') gives start -2, wrapped to 44, so
		// the row reads '#', '~', ' ', 'A', 'B', 'C', 'D'.
		if ((start = cursor - 3) < 0) {
			start += " ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,!-+*$#~".length();
		}
		int pickerY = (screenHeight - 4 - hintFont.getHeight()) - 2;
		int charX = (screenWidth >> 1) - 3 * (charWidth + 4);
		for (int i = 0; i < 7; i++) {
			GraphicsUtil.drawOutlinedText(g, " ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,!-+*$#~".substring(start, start + 1), 
                start == cursor ? 0xFFFF00 : 0xA0A0A0, start == cursor ? 0xFF8000 : 0, 0, 2, charX, pickerY, Graphics.BOTTOM | Graphics.HCENTER);
			start = (start + 1) % " ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,!-+*$#~".length();
			charX += charWidth + 4;
		}
		int cycle = (int)(System.currentTimeMillis() % 1024L);
		int pulse = GraphicsUtil.pingPong(cycle, 512, 256);
		g.setColor(GraphicsUtil.blendColor(0xA0A0A0, 0xFFFF00, pulse));
		g.drawRect((screenWidth - charWidth >> 1) - 3, (pickerY - g.getFont().getHeight()) - 3, charWidth + 5, g.getFont().getHeight() + 5);
		g.setColor(GraphicsUtil.blendColor(0, 0xFF8000, pulse));
		g.drawRect((screenWidth - charWidth >> 1) - 4, (pickerY - g.getFont().getHeight()) - 4, charWidth + 7, g.getFont().getHeight() + 7);
		// arrowPhase stays below 512, so arrowPhase >>> 7 adds 0 to 3 px of outward drift.
		int offset = (arrowPhase >>> 7) + charWidth;
		int arrowX = (screenWidth >> 1) - 3 * (charWidth + 4) - offset;
		int arrowRightX = (screenWidth >> 1) + 3 * (charWidth + 4) + offset;
		int arrowY = pickerY - (g.getFont().getHeight() >> 1);
		GraphicsUtil.drawFrame(g, Screen.arrowImage, 3, arrowX, arrowY);
		GraphicsUtil.drawFrame(g, Screen.arrowImage, 1, arrowRightX, arrowY);
		g.setFont(hintFont);
		if (name.length() > 0) {
			GraphicsUtil.drawOutlinedText(g, Strings.HINT_CONFIRM, 0xFFFFFF, 0, 0, 2, 4, screenHeight - 4, Graphics.BOTTOM | Graphics.LEFT);
			GraphicsUtil.drawOutlinedText(g, Strings.HINT_DELETE, 0xFFFFFF, 0, 0, 2, screenWidth - 4, screenHeight - 4, Graphics.BOTTOM | Graphics.RIGHT);
		}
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

	public final void update(int deltaTime) {
		arrowPhase = (arrowPhase + deltaTime) % 512;
		// While a key is held, repeat it every 100 ms
		if (keyHeld) {
			elapsed += deltaTime;
			if (elapsed > 100) {
				elapsed = 0;
				handleKey(pressedKey);
			}
		}
	}

	public final void handleKey(int key) {
		// Left and right wrap the cursor around both ends of the alphabet.
		if (key == Handset.keyLeft || key == Handset.keyNum4) {
			if (--cursor < 0) {
				cursor = " ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,!-+*$#~".length() - 1;
			}
		}
		if (key == Handset.keyRight || key == Handset.keyNum6) {
			if (++cursor >= " ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,!-+*$#~".length()) {
				cursor = 0;
			}
		}
		// Names are capped at three characters; further fire presses do nothing.
		if ((key == Handset.keyFire || key == Handset.keyNum5) && name.length() < 3) {
			name = name + " ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789.,!-+*$#~".substring(cursor, cursor + 1);
		}
		if ((key == Handset.keySoftRight || key == -412052) && name.length() > 0) {
			name = name.substring(0, name.length() - 1);
		}
		// Confirming needs a non-empty name; the entry is inserted, the name kept as the player
		// name, and the tables saved before leaving.
		if ((key == Handset.keySoftLeft || key == -145124) && name.length() > 0) {
			GameOptions.getHighScores()[slot].insert(name, scoreValue);
			GameOptions.setPlayerName(name);
			GameOptions.saveHighScores();
			if (previousScreen != null) {
				Screen.switchTo(previousScreen);
				previousScreen = null;
			} else {
				Screen.showById("highscores");
				HighscoresScreen screen = (HighscoresScreen)Screen.getCurrent();
				// The highlight uses the rank fixed in setEntry, and setting slot makes the list
				// open on this entry's table.
				screen.select(slot, rank - 1);
				screen.slot = slot;
			}
		}
	}

	public final void startHold(int key) {
		// Only the first press acts here; while the key stays down, update repeats it.
		if (!keyHeld) {
			keyHeld = true;
			pressedKey = key;
			elapsed = 0;
			handleKey(key);
		}
	}

	public final void stopHold() {
		keyHeld = false;
		elapsed = 0;
	}

}

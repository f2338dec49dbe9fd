/*
 * Runs the main menu on top of ScrollMenu: update fills the labels and layout before calling the
 * base update, onActivate opens the screen for the chosen item, and soft-right resumes a paused
 * game. The logo and labels are loaded in update and released in onLeave.
 */
package de.fendevia.logic;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen extends ScrollMenu {

	private static int itemCount = 0;
	/**
	 * Static initialisers run in textual order, so the items get indices 0 (play) to 6 (exit) and
	 * itemCount ends at 7.
	 */
	private static int itemPlay = itemCount++;
	private static int itemSettings = itemCount++;
	private static int itemHighscores = itemCount++;
	private static int itemGallery = itemCount++;
	private static int itemHelp = itemCount++;
	private static int itemAbout = itemCount++;
	private static int itemExit = itemCount++;
	private static String[] labels;
	public Image logo;
	private int logoBottom;
	private Font labelFont = Handset.fontSmall;

	public MainMenuScreen() {
	}

	public final void update() {
		logo = GraphicsUtil.loadImage("/logo.png");
		logoBottom = logo.getHeight() + 2;
		itemFont = Handset.fontPlain;
		selectedFont = Handset.fontSmall;
		spacing = 8;
		itemHeight = itemFont.getHeight();
		// The list starts 8 px below the logo and ends above the hint line.
		scrollOffset = logoBottom + 8;
		viewHeight = Screen.canvas.getHeight() - scrollOffset - 4 - labelFont.getHeight();
		labels = new String[itemCount];
		labels[itemPlay] = Strings.MENU_PLAY;
		labels[itemSettings] = Strings.MENU_SETTINGS;
		labels[itemHighscores] = Strings.MENU_HIGHSCORES;
		labels[itemGallery] = Strings.MENU_GALLERY;
		labels[itemHelp] = Strings.MENU_HELP;
		labels[itemAbout] = Strings.MENU_ABOUT;
		labels[itemExit] = Strings.MENU_EXIT;
		int width = 0;
		for (int i = 0; i < labels.length; i++) {
			width = Math.max(itemFont.stringWidth(labels[i]), width);
		}
		// Centres the widest label, then clamps the margin to 4..8; for example a 176 px canvas
		// and a 100 px label give 38, clamped to 8.
		margin = Screen.canvas.getWidth() - width >> 1;
		margin = Math.max(margin, 4);
		margin = Math.min(margin, 8);
		setLabels(labels);
		setMode(1);
		if (GameOptions.getMusicIndex() != 0) {
			// Starts the menu tune only when it is not already playing, so coming back from
			// another screen does not restart it.
			if (!SoundPlayer.isPlaying() || !SoundPlayer.isPlaying("/menu.mid")) {
				SoundPlayer.play("/menu.mid", 0, -1);
			}
		}
		// The base update runs after the labels, mode and layout fields are set.
		super.update();
	}

	public final void onLeave() {
		clear();
		labels = null;
		logo = null;
	}

	public final void handleKey(int key) {
		// Soft-right is consumed here even when no game is paused, so the base menu never sees it.
		if (key == Handset.keySoftRight || key == -412052) {
			GameScene game = (GameScene)Screen.find("game");
			if (game.paused) {
				Screen.switchTo(game);
			}
			return;
		}
		super.handleKey(key);
	}

	public final void update(int deltaTime) {
		super.update(deltaTime);
	}

	public final void render(Graphics g) {
		if (Screen.getCurrent() != this) {
			return;
		}
		int centerX = Screen.canvas.getWidth() >> 1;
		drawBackground(g);
		g.drawImage(logo, centerX, 0, Graphics.TOP | Graphics.HCENTER);
		drawList(g);
		GameScene game = (GameScene)Screen.find("game");
		if (game.paused) {
			g.setFont(labelFont);
			GraphicsUtil.drawOutlinedText(g, Strings.HINT_RESUME, 0xFFFFFF, 0, 0, 2, Screen.canvas.getWidth() - 4, Screen.canvas.getHeight() - 4, Graphics.BOTTOM | Graphics.RIGHT);
		}
		g.setFont(labelFont);
		GraphicsUtil.drawOutlinedText(g, Strings.HINT_SELECT, 0xFFFFFF, 0, 0, 2, 4, Screen.canvas.getHeight() - 4, Graphics.BOTTOM | Graphics.LEFT);
	}

	public final void onActivate() {
		if (cursor == itemPlay) {
			((GameScene)Screen.find("game")).discardPausedGame();
			Screen.showById("game");
		}
		if (cursor == itemHelp) {
			Screen.showById("help");
		}
		if (cursor == itemAbout) {
			Screen.showById("about");
		}
		if (cursor == itemHighscores) {
			Screen.showById("highscores");
		}
		if (cursor == itemGallery) {
			Screen.showById("gallery");
		}
		if (cursor == itemSettings) {
			Screen.showById("settings");
		}
		if (cursor == itemExit) {
			Screen.switchTo(null);
		}
	}

}

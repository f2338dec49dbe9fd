/*
 * Edits the game options in a ScrollMenu where each row cycles through value names. update builds
 * the rows from GameOptions, selects the current values and records whether music was on. In mode
 * 0 a soft key marks save or discard and switches to mode 2. onActivate then stores the values
 * when saving, starts or stops the menu tune to match, and returns to the main menu.
 */
package de.fendevia.logic;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SettingsScreen extends ScrollMenu {

	private static int optionCount = 0;
	/**
	 * Indices 0 (rules) to 5 (language) come from post-increment in declaration order; optionCount
	 * ends at 6.
	 */
	private static int optionRules = optionCount++;
	private static int optionTime = optionCount++;
	private static int optionBomb = optionCount++;
	private static int optionMotif = optionCount++;
	private static int optionMusic = optionCount++;
	private static int optionLanguage = optionCount++;
	private static String[] labels;

	private Font titleFont = Handset.fontLarge;
	private Font labelFont;

	public int selected;
	public boolean musicEnabled;

	public SettingsScreen() {
		labelFont = Handset.fontSmall;
	}

	public final void update() {
		itemFont = Handset.fontPlain;
		selectedFont = Handset.fontSmall;
		spacing = 8;
		// Each row holds an itemFont line, a selectedFont line and 8 px.
		itemHeight = itemFont.getHeight() + selectedFont.getHeight() + 8;
		scrollOffset = Handset.fontLarge.getHeight() + 4;
		viewHeight = (Screen.canvas.getHeight() - scrollOffset) - 4 - labelFont.getHeight();
		labels = new String[optionCount];
		labels[optionRules] = Strings.SETTING_RULES;
		labels[optionTime] = Strings.SETTING_TIME;
		labels[optionBomb] = Strings.SETTING_BOMB;
		labels[optionMotif] = Strings.SETTING_MOTIF;
		labels[optionMusic] = Strings.SETTING_MUSIC;
		labels[optionLanguage] = Strings.SETTING_LANGUAGE;
		int width = 0;
		for (int i = 0; i < labels.length; i++) {
			// Reserves room for two arrow images, measured by the arrow image's height, beside the
			// widest label.
			width = Math.max(itemFont.stringWidth(labels[i]) + Screen.arrowImage.getHeight() * 2, width);
		}
		margin = Screen.canvas.getWidth() - width >> 1;
		margin = Math.max(margin, 4);
		margin = Math.min(margin, 8);
		setLabels(labels);
		setOptions(optionRules, GameOptions.getRuleNames());
		setOptions(optionLanguage, GameOptions.getLanguageNames());
		setOptions(optionMotif, GameOptions.getMotifNames());
		String[] time = new String[GameOptions.getTimeLimits().length];
		for (int i = 0; i < GameOptions.getTimeLimits().length; i++) {
			int value = GameOptions.getTimeLimits()[i];
			// A limit of 0 shows the off label; any other value gets the unit appended, for
			// example 60 becomes "60" + TIME_UNIT.
			if (value == 0) {
				time[i] = Strings.TIME_OFF;
			} else {
				time[i] = value + Strings.TIME_UNIT;
			}
		}
		setOptions(optionTime, time);
		String[] bomb = new String[GameOptions.getBombLimits().length];
		for (int i = 0; i < GameOptions.getBombLimits().length; i++) {
			int value = GameOptions.getBombLimits()[i];
			if (value == 0) {
				bomb[i] = Strings.BOMB_OFF;
			} else {
				bomb[i] = value + Strings.BOMB_UNIT;
			}
		}
		setOptions(optionBomb, bomb);
		String[] music = new String[GameOptions.getZeroOne().length];
		for (int i = 0; i < GameOptions.getZeroOne().length; i++) {
			// Maps each entry 0 to the off label and 1 to the on label.
			switch (GameOptions.getZeroOne()[i]) {
				case 0:
					music[i] = Strings.MUSIC_OFF;
					break;
				case 1:
					music[i] = Strings.MUSIC_ON;
					break;
			}
		}
		setOptions(optionMusic, music);
		setOptionIndex(optionRules, GameOptions.getRuleIndex());
		setOptionIndex(optionTime, GameOptions.getTimeIndex());
		setOptionIndex(optionBomb, GameOptions.getBombIndex());
		setOptionIndex(optionMotif, GameOptions.getLevelIndex());
		setOptionIndex(optionMusic, GameOptions.getMusicIndex());
		setOptionIndex(optionLanguage, GameOptions.getLanguageIndex());
		// selected restarts at 0, so options are stored only if a soft key later sets it to 1.
		selected = 0;
		cursor = 0;
		setMode(1);
		super.update();
		// Snapshot of the music setting before editing, compared in onActivate.
		musicEnabled = GameOptions.getMusicIndex() != 0;
	}

	public final void onLeave() {
		clear();
	}

	public final void render(Graphics g) {
		if (Screen.getCurrent() != this) {
			return;
		}
		drawBackground(g);
		g.setFont(titleFont);
		GraphicsUtil.drawOutlinedText(g, Strings.TITLE_SETTINGS, 0xFFFF00, 0, 0, 2, Screen.canvas.getWidth() >> 1, 4, Graphics.TOP | Graphics.HCENTER);
		drawList(g);
		g.setFont(labelFont);
		GraphicsUtil.drawOutlinedText(g, Strings.HINT_RETURN, 0xFFFFFF, 0, 0, 2, 4, Screen.canvas.getHeight() - 4, Graphics.BOTTOM | Graphics.LEFT);
		GraphicsUtil.drawOutlinedText(g, Strings.HINT_EDIT, 0xFFFFFF, 0, 0, 2, Screen.canvas.getWidth() - 4, Screen.canvas.getHeight() - 4, Graphics.BOTTOM | Graphics.RIGHT);
	}

	public final void handleKey(int key) {
		super.handleKey(key);
		// The base menu handles the key first; the soft keys are then checked only if the mode is
		// 0.
		if (mode != 0) {
			return;
		}
		if (key == Handset.keySoftLeft || key == -145124) {
			// 1 marks save and 2 marks discard; both set mode 2.
			selected = 1;
			setMode(2);
		}
		if (key == Handset.keySoftRight || key == -412052) {
			selected = 2;
			setMode(2);
		}
	}

	public final void update(int deltaTime) {
		super.update(deltaTime);
	}

	public final void onActivate() {
		// Only store the options when the screen was left with the save key
		if (selected == 1) {
			GameOptions.setRuleIndex(getOptionIndex(optionRules));
			GameOptions.setTimeIndex(getOptionIndex(optionTime));
			GameOptions.setBombIndex(getOptionIndex(optionBomb));
			GameOptions.setMusicIndex(getOptionIndex(optionMusic));
			GameOptions.setLanguageIndex(getOptionIndex(optionLanguage));
			GameOptions.setLevelIndex(getOptionIndex(optionMotif));
			GameOptions.saveOptions();
		}
		// Compares the snapshot with the setting now in force: off to on starts the menu tune, on
		// to off stops playback, and an unchanged setting leaves playback alone.
		if (!musicEnabled) {
			if (GameOptions.getMusicIndex() != 0) {
				SoundPlayer.play("/menu.mid", 0, -1);
			}
		} else if (GameOptions.getMusicIndex() == 0) {
			SoundPlayer.stop();
		}
		Screen.showById("main_menu");
	}

}

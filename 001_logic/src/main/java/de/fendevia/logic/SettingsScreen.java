package de.fendevia.logic;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SettingsScreen extends ScrollMenu {

	private static int optionCount = 0;
	private static int optionFirst = optionCount++;
	private static int optionSecond = optionCount++;
	private static int optionThird = optionCount++;
	private static int optionFourth = optionCount++;
	private static int optionFifth = optionCount++;
	private static int optionSixth = optionCount++;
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
		itemHeight = itemFont.getHeight() + selectedFont.getHeight() + 8;
		scrollOffset = Handset.fontLarge.getHeight() + 4;
		viewHeight = (Screen.canvas.getHeight() - scrollOffset) - 4 - labelFont.getHeight();
		labels = new String[optionCount];
		labels[optionFirst] = Strings.SETTING_RULES;
		labels[optionSecond] = Strings.SETTING_TIME;
		labels[optionThird] = Strings.SETTING_BONUS;
		labels[optionFourth] = Strings.SETTING_MOTIF;
		labels[optionFifth] = Strings.SETTING_SPEED;
		labels[optionSixth] = Strings.SETTING_LANGUAGE;
		int width = 0;
		for (int i = 0; i < labels.length; i++) {
			width = Math.max(itemFont.stringWidth(labels[i]) + Screen.arrowImage.getHeight() * 2, width);
		}
		margin = Screen.canvas.getWidth() - width >> 1;
		margin = Math.max(margin, 4);
		margin = Math.min(margin, 8);
		setLabels(labels);
		setOptions(optionFirst, GameOptions.getRuleNames());
		setOptions(optionSixth, GameOptions.getLanguageNames());
		setOptions(optionFourth, GameOptions.getMotifNames());
		String[] time = new String[GameOptions.getTimeLimits().length];
		for (int i = 0; i < GameOptions.getTimeLimits().length; i++) {
			int value = GameOptions.getTimeLimits()[i];
			if (value == 0) {
				time[i] = Strings.TIME_OFF;
			} else {
				time[i] = value + Strings.TIME_UNIT;
			}
		}
		setOptions(optionSecond, time);
		String[] bonus = new String[GameOptions.getBonusLimits().length];
		for (int i = 0; i < GameOptions.getBonusLimits().length; i++) {
			int value = GameOptions.getBonusLimits()[i];
			if (value == 0) {
				bonus[i] = Strings.BONUS_OFF;
			} else {
				bonus[i] = value + Strings.BONUS_UNIT;
			}
		}
		setOptions(optionThird, bonus);
		String[] speed = new String[GameOptions.getZeroOne().length];
		for (int i = 0; i < GameOptions.getZeroOne().length; i++) {
			switch (GameOptions.getZeroOne()[i]) {
				case 0:
					speed[i] = Strings.OPTION_ZERO;
					break;
				case 1:
					speed[i] = Strings.OPTION_ONE;
					break;
			}
		}
		setOptions(optionFifth, speed);
		setOptionIndex(optionFirst, GameOptions.getRuleIndex());
		setOptionIndex(optionSecond, GameOptions.getTimeIndex());
		setOptionIndex(optionThird, GameOptions.getBonusIndex());
		setOptionIndex(optionFourth, GameOptions.getLevelIndex());
		setOptionIndex(optionFifth, GameOptions.getSpeedIndex());
		setOptionIndex(optionSixth, GameOptions.getLanguageIndex());
		selected = 0;
		cursor = 0;
		setMode(1);
		super.update();
		musicEnabled = GameOptions.getSpeedIndex() != 0;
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
		GraphicsUtil.drawOutlinedText(g, Strings.TITLE_SETTINGS, 0xFFFF00, 0, 0, 2, Screen.canvas.getWidth() >> 1, 4, 17);
		drawList(g);
		g.setFont(labelFont);
		GraphicsUtil.drawOutlinedText(g, Strings.HINT_RETURN, 0xFFFFFF, 0, 0, 2, 4, Screen.canvas.getHeight() - 4, 36);
		GraphicsUtil.drawOutlinedText(g, Strings.HINT_EDIT, 0xFFFFFF, 0, 0, 2, Screen.canvas.getWidth() - 4, Screen.canvas.getHeight() - 4, 40);
	}

	public final void handleKey(int key) {
		super.handleKey(key);
		if (mode != 0) {
			return;
		}
		if (key == Handset.keySoftLeft || key == -145124) {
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

	public final void layout() {
		// Only store the options when the screen was left with the save key
		if (selected == 1) {
			GameOptions.setRuleIndex(getOptionIndex(optionFirst));
			GameOptions.setTimeIndex(getOptionIndex(optionSecond));
			GameOptions.setBonusIndex(getOptionIndex(optionThird));
			GameOptions.setSpeedIndex(getOptionIndex(optionFifth));
			GameOptions.setLanguageIndex(getOptionIndex(optionSixth));
			GameOptions.setLevelIndex(getOptionIndex(optionFourth));
			GameOptions.saveOptions();
		}
		if (!musicEnabled) {
			if (GameOptions.getSpeedIndex() != 0) {
				SoundPlayer.play("/menu.mid", 0, -1);
			}
		} else if (GameOptions.getSpeedIndex() == 0) {
			SoundPlayer.stop();
		}
		Screen.showById("main_menu");
	}

}

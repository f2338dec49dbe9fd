/*
 * One class serves two menu screens, chosen by constructor: MainMenu() leaves activeMode at 0 and
 * builds the settings screen with a motif row and a language row, while MainMenu(int) sets
 * activeMode to -1 and builds the main menu with its logo and seven entries. Each lifecycle, key,
 * draw and activate method dispatches on activeMode to the matching helper. Settings are saved
 * only when the left soft key confirmed them, and either way the screen returns to main_menu. The
 * main menu maps the chosen entry to a screen id and checks the game scene's paused flag for
 * resuming.
 */
package de.fendevia.logic;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu extends MenuScreen
{

	private static String[] optionLabels;

	private static int optionCount = 0;
	/**
	 * Row indices assigned by post-increment: optionYes 0 (motif row), optionNo 1 (language row),
	 * optionCount 2.
	 */
	private static int optionYes = optionCount++, optionNo = optionCount++;
	public static int itemCount = 0;
	/**
	 * The same scheme for the main menu: itemPlay 0 through itemQuit 6, and itemCount 7 as the
	 * array size.
	 */
	public static int itemPlay = itemCount++;
	public static int itemSettings = itemCount++;
	public static int itemHighscores = itemCount++;
	public static int itemGallery = itemCount++;
	public static int itemHelp = itemCount++;
	public static int itemAbout = itemCount++;
	public static int itemQuit = itemCount++;
	public static String[] menuItems;

	/**
	 * Mode set by either soft key on the settings screen; keyPressed handles soft keys only in
	 * mode 0.
	 */
	private final static int MODE_CONFIRM = 0x02;

	/**
	 * -1 selects main menu behaviour in every dispatching method; any other value selects the
	 * settings screen.
	 */
	public int activeMode;
	/**
	 * On the settings screen, 1 means save and 2 means discard; on the main menu, initMenu reuses
	 * this field for the logo height plus 2.
	 */
	public int selection;
	public Font labelFont;
	public Font titleFont;
	public Image logo;

	public MainMenu()
	{
		titleFont = GameSettings.fontLarge;
		labelFont = GameSettings.fontMedium;
	}

	/**
	 * Configuration Menu
	 */
	public void layoutConfirm()
	{
		itemFont = GameSettings.fontSmall;
		captionFont = GameSettings.fontMedium;
		itemGap = 8;
		// Each settings row is tall enough for a caption line and an item line plus 8 px.
		itemHeight = itemFont.getHeight() + captionFont.getHeight()
				+ 8;
		scrollY = GameSettings.fontLarge.getHeight() + 4;
		viewHeight = Scene.canvas.getHeight() - scrollY
				- 4
				- labelFont.getHeight();
		optionLabels = new String[optionCount];
		optionLabels[optionYes] = GameSettings.motifLabel;
		optionLabels[optionNo] = GameSettings.languageLabel;
		int wMax = 0;
		for (int i = 0; i < optionLabels.length; i++)
		{
			// Widest label plus room for arrows on both sides, using the arrow image height as
			// their width.
			wMax = Math.max(itemFont.stringWidth(optionLabels[i])
					+ Scene.arrowsImage.getHeight() * 2, wMax);
		}
		// The margin centres the widest row but is kept between 4 and 8: width 240 and wMax 100
		// give 70, capped to 8; width 100 and wMax 120 give -10, raised to 4.
		sideMargin = Math.max((Scene.canvas.getWidth() - wMax) >> 1,
				4);
		sideMargin = Math.min(sideMargin, 8);

		setItems(optionLabels);
		setOptions(optionNo, GameSettings.getLanguageNames());
		setOptions(optionYes, GameSettings.getMotifNames());

		// The rows start at the current level and language.
		setOptionIndex(optionYes, GameSettings.getLevel());
		setOptionIndex(optionNo, GameSettings.getLanguageIndex());
		selection = 0;
		selected = 0;
		setMode(1);
		super.update();
	}

	public void onExit()
	{
		clearItems();
	}

	public void paintConfirm(Graphics g)
	{
		if (Scene.getCurrent() != this)
			return;
		paintTiled(g);
		g.setFont(titleFont);
		GameSettings.drawStyledText(g, GameSettings.settingsTitle,
				16776960, 0, 0, 2,
				Scene.canvas.getWidth() >> 1, 4, Graphics.TOP
						| Graphics.HCENTER);
		drawItems(g);
		g.setFont(labelFont);
		GameSettings.drawStyledText(g, GameSettings.acceptLabel,
				16777215, 0, 0, 2, 4,
				Scene.canvas.getHeight() - 4, Graphics.LEFT
						| Graphics.BOTTOM);
		GameSettings.drawStyledText(g, GameSettings.backSettingsLabel,
				16777215, 0, 0, 2,
				Scene.canvas.getWidth() - 4,
				Scene.canvas.getHeight() - 4, Graphics.RIGHT
						| Graphics.BOTTOM);
	}

	public void keyPressed(int key)
	{
		super.onKeyPressed(key);
		// Soft keys act only in mode 0, after the base menu has handled the key.
		if (mode != 0)
			return;
		if (key == GameSettings.softKeyLeft || key == -145124)
		{
			selection = 1;
			setMode(MODE_CONFIRM);
		}
		if (key == GameSettings.softKeyRight || key == -412052)
		{
			selection = 2;
			setMode(MODE_CONFIRM);
		}
	}

	public void keyReleased(int key)
	{
		super.update(key);
	}

	public void confirmChoice()
	{
		// Only selection 1 (left soft key) saves; selection 2 returns to the main menu without
		// saving.
		if (selection == 1)
		{
			GameSettings.setLanguageIndex(getOptionIndex(optionNo));
			GameSettings.setLevel(getOptionIndex(optionYes));
			GameSettings.saveOptions();
		}
		Scene.switchToById("main_menu");
	}

	/**
	 * Main Menu
	 */
	public MainMenu(int n)
	{
		activeMode = -1;
		titleFont = GameSettings.fontMedium;
	}

	public final void initMenu()
	{
		logo = GameSettings.loadImage("/logo.png");
		// Items start below the logo: selection holds the logo height plus 2, and scrollY adds 8
		// more.
		selection = logo.getHeight() + 2;
		itemFont = GameSettings.fontSmall;
		captionFont = GameSettings.fontMedium;
		itemGap = 8;
		itemHeight = itemFont.getHeight();
		scrollY = selection + 8;
		viewHeight = Scene.canvas.getHeight() - scrollY
				- 4
				- titleFont.getHeight();
		menuItems = new String[itemCount];
		menuItems[itemPlay] = GameSettings.newGameLabel;
		menuItems[itemSettings] = GameSettings.settingsLabel;
		menuItems[itemHighscores] = GameSettings.highscoresMenuLabel;
		menuItems[itemGallery] = GameSettings.galleryMenuLabel;
		menuItems[itemHelp] = GameSettings.helpMenuLabel;
		menuItems[itemAbout] = GameSettings.infoLabel;
		menuItems[itemQuit] = GameSettings.exitLabel;
		int wMax = 0;
		for (int i = 0; i < menuItems.length; i++)
		{
			wMax = Math.max(itemFont.stringWidth(menuItems[i]), wMax);
		}

		sideMargin = Math.max((Scene.canvas.getWidth() - wMax) >> 1,
				4);
		sideMargin = Math.min(sideMargin, 8);

		setItems(menuItems);
		setMode(1);
		super.update();
	}

	public final void hideMenu()
	{
		clearItems();
		menuItems = null;
		logo = null;
	}

	public void update()
	{
		if (activeMode != -1)
			layoutConfirm();
		else
			initMenu();
	}

	public void onLeave()
	{
		if (activeMode != -1)
			onExit();
		else
			hideMenu();
	}

	public final void handleConfirmKey(int key)
	{
		if (key == GameSettings.softKeyRight || key == -412052)
		{
			// The right soft key returns to a paused game; with no paused game the key is
			// swallowed.
			GameScene game = (GameScene) Scene.lookup("game");
			if (game.paused)
				Scene.switchTo(game);
			return;
		}
		super.onKeyPressed(key);
	}

	public void onKeyPressed(int key)
	{
		if (activeMode != -1)
			keyPressed(key);
		else
			handleConfirmKey(key);
	}

	public final void releaseKey(int key)
	{
		super.update(key);
	}

	public void update(int key)
	{
		if (activeMode != -1)
			keyReleased(key);
		else
			releaseKey(key);
	}

	public void draw(Graphics g)
	{
		if (activeMode != -1)
			paintConfirm(g);
		else
			paintMenu(g);
	}

	public final void activateItem()
	{
		if (pendingIndex == itemPlay)
		{
			GameScene game = (GameScene) Scene.lookup("game");
			// Play first drops any paused round, so the game scene is not resumed.
			game.resumeIfPaused();

			Scene.switchToById("game");
		}
		if (pendingIndex == itemHelp)
		{
			Scene.switchToById("help");
		}
		if (pendingIndex == itemAbout)
		{
			Scene.switchToById("about");
		}
		if (pendingIndex == itemHighscores)
		{
			Scene.switchToById("highscores");
		}
		if (pendingIndex == itemGallery)
		{
			Scene.switchToById("gallery");
		}
		if (pendingIndex == itemSettings)
		{
			Scene.switchToById("settings");
		}
		if (pendingIndex == itemQuit)
			Scene.switchTo(null);
	}

	public void onActivate()
	{
		if (activeMode != -1)
			confirmChoice();
		else
			activateItem();
	}

	public final void paintMenu(Graphics g)
	{
		if (Scene.getCurrent() != this)
			return;
		int cx = Scene.canvas.getWidth() >> 1;
		paintTiled(g);
		g.drawImage(logo, cx, 0, Graphics.HCENTER | Graphics.TOP);
		drawItems(g);
		GameScene game = (GameScene) Scene.lookup("game");
		// The resume hint shows only while the game is paused.
		if (game.paused)
		{
			g.setFont(titleFont);
			GameSettings.drawStyledText(g, GameSettings.resumeLabel,
					16777215, 0, 0, 2,
					Scene.canvas.getWidth() - 4,
					Scene.canvas.getHeight() - 4, Graphics.RIGHT
							| Graphics.BOTTOM);
		}
		g.setFont(titleFont);
		GameSettings.drawStyledText(g, GameSettings.selectLabel,
				16777215, 0, 0, 2, 4,
				Scene.canvas.getHeight() - 4, Graphics.LEFT
						| Graphics.BOTTOM);
	}

}

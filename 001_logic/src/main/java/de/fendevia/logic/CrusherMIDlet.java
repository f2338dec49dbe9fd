/*
 * Sets up the concrete game. Its start hook prepares sound and options, loads the background and
 * registers every screen under an id that showById uses, then opens a MenuScreen. The canvas is a
 * GameView, and stop releases the sound player.
 */
package de.fendevia.logic;

import javax.microedition.lcdui.Canvas;

public class CrusherMIDlet
       extends BaseMIDlet
{
    public final void start()
    {
	SoundPlayer.init(1);
	// Needs Handset.config, which BaseMIDlet loads before calling start.
	GameOptions.init(this);
	registerScreens();
    }

    private static void registerScreens()
    {
	Screen.loadBackground();
	Screen.register("splash", new SplashScreen());
	Screen.register("main_menu", new MainMenuScreen());
	Screen.register("settings", new SettingsScreen());
	Screen.register("game", new GameScene());
	Screen.register("help", new HelpScreen());
	Screen.register("about", new AboutScreen());
	Screen.register("highscores", new HighscoresScreen());
	Screen.register("highscore_input", new HighscoreEntryScreen());
	Screen.register("gallery", new MotifMenu());

	Screen.switchTo(new MenuScreen());
    }

    public final Canvas createCanvas()
    {
	return new GameView();
    }

    public final void stop()
    {
	SoundPlayer.release();
    }
}

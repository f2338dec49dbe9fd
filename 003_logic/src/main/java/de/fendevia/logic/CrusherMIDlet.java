/*
 * Boots the game: start() sets up GameSettings with this MIDlet, then prepares the shared
 * background, registers nine screens under string ids and switches to "splash". createCanvas
 * returns a new GameCanvas each time it is called.
 */
package de.fendevia.logic;

import javax.microedition.lcdui.Canvas;

public class CrusherMIDlet extends GameMidlet {
   public final void start() {
      GameSettings.start(this);
      registerScreens();
   }

   private static void registerScreens() {
      Scene.initBackground();
      Scene.register("splash", new HelpScreen(0));
      Scene.register("main_menu", new MainMenu(0));
      Scene.register("settings", new MainMenu());
      Scene.register("game", new GameScene());
      Scene.register("help", new HelpScreen());
      Scene.register("about", new ScreenView(0, 0));
      Scene.register("highscores", new ScreenView(0));
      Scene.register("highscore_input", new ScreenView(0, 0, 0));
      Scene.register("gallery", new ScreenView());
      Scene.switchToById("splash");
   }

   public final Canvas createCanvas() {
      return new GameCanvas();
   }
}

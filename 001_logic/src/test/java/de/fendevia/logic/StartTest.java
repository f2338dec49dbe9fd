package de.fendevia.logic;

import static de.fendevia.logic.Phone.*;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void startsWithTheLanguageChooserAndReachesTheMainMenu() {
        start();
        press(FIRE);
        waitFor("the sound question", () -> Screen.getCurrent() instanceof MessageScreen);
        press(SOFT_RIGHT);
        waitFor("the splash", () -> Screen.getCurrent() instanceof SplashScreen);
        press(UP);
        MainMenuScreen menu = menuReady(MainMenuScreen.class);
        assertTrue(call(() -> menu.logo != null));
    }
}

/*
 * Counts down a play time limit, moves the screen to phase 4 when it runs out, and draws an icon
 * and the time as mm:ss in the top status bar. tick only advances during phase 1, and phase 0
 * always shows the full limit.
 */
package de.fendevia.logic;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CountdownClock extends BoardElement implements Tickable, Drawable {
    public int elapsed = 0;
    public int limit = 0;
    public boolean warned;
    private static Image clockIcon = null;

    public CountdownClock(GameScreen parent, int durationMs) {
        super(parent);
        limit = durationMs;
        if (clockIcon == null) {
            clockIcon = Resources.loadImage("/clock.png");
        }
    }

    /**
     * Clamped at zero, so the display and the timeout test never see negative time.
     */
    private int remainingTime() {
        if (screen.phase == 0) {
            return limit;
        }
        int remains = limit - elapsed;
        return remains > 0 ? remains : 0;
    }

    public final void tick(int delta) {
        if (screen.phase != 1) {
            return;
        }
        elapsed += delta;
        if (remainingTime() <= 0 && screen.phase != 3) {
            screen.setPhase(4);
        }
        // warned is set once, on the first tick below four seconds, and is cleared only by bind.
        if (remainingTime() < 4000 && !warned) {
            warned = true;
        }
    }

    public final void paint(Graphics g, int pass, int width, int height, int padding) {
        int iconX = Math.min(6, padding) + 2;
        if (pass != 0) {
            return;
        }

        int remaining = remainingTime();
        // Once time is up the icon jitters by an offset computed from elapsed.
        int shake = (remaining == 0)
                ? Resources.randomOffset(elapsed, 2, 2) - 1
                : 0;
        iconX += shake;
        int iconY = height >> 1;
        g.drawImage(clockIcon, iconX, iconY, Graphics.VCENTER | Graphics.LEFT);

        // blink the time during the last five seconds of play
        boolean hidden = remaining < 5000 && (remaining >= 5000 || (elapsed >>> 8 & 1) == 0) && screen.phase == 1;
        // The condition reduces to remaining under 5000 with bit 8 of elapsed clear during play,
        // so the text hides and shows in 256 ms halves.
        if (hidden) {
            return;
        }
        // E.g. 65432 ms gives 65 seconds, shown as 01:05.
        int seconds = remaining / 1000;
        int minutes = seconds / 60;
        int secsRem = seconds % 60;
        String text = StringUtils.padLeft(String.valueOf(minutes), '0', 2) + ":"
                + StringUtils.padLeft(String.valueOf(secsRem), '0', 2);
        Resources.drawText(g, text, 0, 0, 0xffffff, 2,
                iconX + clockIcon.getWidth() + 2,
                (height - g.getFont().getHeight() >> 1) + 1,
                Graphics.TOP | Graphics.LEFT);
    }

    public final void bind(Board board) {
        elapsed = 0;
        warned = false;
    }
}

/*
 * Time limit display for a GameScene. update(int) adds frame time only while the scene is in phase
 * 1 and switches it to phase 4 when no time remains, unless it is in phase 3. paint draws a clock
 * icon and the remaining minutes and seconds in status spot 0, and update(Playfield) restarts the
 * count.
 */
package de.fendevia.logic;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Displays the remaining time.
 */
public final class TimerHud extends Behavior implements Ticker, StatusBarDrawable {

    /** Elapsed time and time limit in milliseconds. */
    public int                    elapsed, limit;

    /**
     * Set once fewer than 4000 ms remain; update(Playfield) clears it.
     */
    public boolean                warning;

    /**
     * Shared by all instances and loaded by the first constructor call.
     */
    private static Image          clockIcon = null;


    public TimerHud (GameScene scene, int limit) {
        super (scene);

        // Init values
        this.elapsed = 0;
        this.limit = limit;

        // Load icon
        if (clockIcon == null)
            clockIcon = GraphicsUtil.loadImage ("/clock.png");
    }


    /**
     * Determines the number of milliseconds left in this level.
     * @return remaining time
     */
    private int remaining () {
        // Do not tick before level has started
        if (scene.phase == 0)
            return limit;

        // Clamped so that an overrun never gives a negative time: limit 60000 with elapsed 60040
        // yields 0.
        int        remain = limit - elapsed;
        if (remain > 0) {
            return remain;
        } else {
            return 0;
        }
    }


    public final void update (int delta) {
        if (scene.phase != 1)
            return;

        // Any time left?
        elapsed += delta;
        // Checked after delta is added, so the frame that crosses the limit already switches the
        // phase.
        if (remaining() <= 0 && scene.phase != 3)
            scene.setPhase (4);

        // Low on time?
        if (remaining() < 4000 && !warning)
            warning = true;
    }


    public final void paint (Graphics graphics, int spot, int width, int height, int margin) {
        // Is padding available?
        int                padding = Math.min (6, margin);

        if (spot == 0) {
            // At zero, the icon is shifted horizontally by pingPong(elapsed, 2, 2) - 1.
            int remaining = this.remaining(), shake = 0;
            if (remaining == 0) {
                // Shake
                shake = GraphicsUtil.pingPong (this.elapsed, 2, 2) - 1;
            }
            int        iconWidth = clockIcon.getWidth();
            int        iconX = padding + 2 + shake;
            graphics.drawImage (clockIcon, iconX, height >> 1, Graphics.VCENTER | Graphics.LEFT);

            // Blink during the last seconds
            boolean shouldPaintText = false;
            // Below 5000 ms the text shows only while bit 8 of elapsed is set, alternating every
            // 256 ms; outside phase 1, when elapsed no longer advances, it is always shown.
            if (remaining >= 5000 || remaining < 5000 && ((this.elapsed >>> 8) & 1) != 0)
                shouldPaintText = true;
            if (scene.phase != 1)
                shouldPaintText = true;

            if (shouldPaintText) {
                int        seconds, minutes;
                // 125000 ms remaining gives minutes 2 and seconds 5, shown as 02:05 after padding
                // each to two digits.
                minutes = (remaining / 1000) / 60;
                seconds = (remaining / 1000) % 60;
                String str = StringUtil.padLeft ("" + minutes, '0', 2) + ":" + StringUtil.padLeft ("" + seconds, '0', 2);
                GraphicsUtil.drawOutlinedText (graphics,
                                               str, 0,
                                               0,
                                               0xffffff, 2,
                                               iconX + iconWidth + 2,
                                               ((height - graphics.getFont().getHeight()) >> 1) + 1,
                                               Graphics.TOP | Graphics.LEFT);
            }
        }
    }


    /**
     * Restarts the time counter.
     */
    public final void update (Playfield playfield) {
        // Count from the beginning
        elapsed = 0;
        warning = false;
    }

}

package de.fendevia.logic;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A menu of labels, some of them with selectable options, which slide in and
 * out of the screen and scroll when they don't fit.
 */
public abstract class ScrollMenu extends BaseScreen implements Runnable,
        Ticker, KeyHandler {

    /**
     * Vertical translation applied to the whole list while drawing.
     */
    public int scrollOffset;

    public int viewHeight, itemHeight, margin, spacing;

    public Font itemFont, selectedFont;

    /**
     * Colours are 0xRRGGBB. The focus and pulse pairs are blended for the focused item.
     */
    public int focusLight = 0x00FFFFFF, focusShadow = 0x00808080,
            pulseLight = 0x00FFFF00, pulseShadow = 0x00FF8000,
            textColor = 0x00FFFFFF, shadowColor = 0x00808080;

    /**
     * Must run before setMode, update or drawList, since they use the per-item arrays created
     * here. Labels are copied; later changes to the caller's array have no effect.
     */
    public final void setLabels(final String[] labels) {
        this.labels = new String[labels.length];
        System.arraycopy(labels, 0, this.labels, 0, labels.length);
        this.options = new String[labels.length][];
        this.optionIndices = new int[labels.length];
        this.offsets = new int[labels.length];
        this.motion = new MotionBank(labels.length);

        // Check if we need to scroll.
        if (this.labels.length * (this.itemHeight + this.spacing)
                - this.spacing > this.viewHeight) {
            // We will need to scroll. But how many rows do we show
            // at one moment?
            this.visibleCount = (this.viewHeight - Screen.arrowImage.getHeight())
                    / (this.itemHeight + this.spacing);
        } else {
            // We can show the entire thing.
            this.visibleCount = this.labels.length;
        }

        this.firstVisible = 0;
        this.cursor = 0;
    }

    /**
     * Resets the frame timer. Subclasses may extend this.
     */
    public void update() {
        Screen.lastTickTime = System.currentTimeMillis();
    }

    /**
     * Releases the menu data.
     */
    public final void clear() {
        // After this, setLabels is needed again before drawing or updating.
        this.labels = null;
        this.options = null;
        this.optionIndices = null;
        this.offsets = null;
        this.motion = null;
    }

    /**
     * Sets the options for the given index.
     */
    public final void setOptions(final int index, final String[] options) {
        // A null options array makes the item a plain label. The array is kept by reference and
        // its index resets to 0.
        this.options[index] = options;
        this.optionIndices[index] = 0;
    }

    public final void setOptionIndex(final int index, final int option) {
        // Not range-checked; drawList reads options[index][option].
        this.optionIndices[index] = option;
    }

    public final int getOptionIndex(final int index) {
        return this.optionIndices[index];
    }

    private MotionBank motion;

    /**
     * 0 idle, 1 sliding in, 2 sliding out, 3 activated, 4 option scrolling out, 5 option scrolling
     * back in.
     */
    public int mode;

    /**
     * +1 or -1: the step applied to the option index and the sign of the horizontal option offset.
     */
    private int direction;

    /**
     * Per-item animation counters that drive the arrow stretch.
     */
    private int[] offsets;

    private String[] labels;

    private String[][] options;

    private int[] optionIndices;

    private int visibleCount, firstVisible;

    public int cursor;

    /**
     * Accumulated time; divided by 4 it gives the option's pixel offset. It is negative while mode
     * 5 brings the option back.
     */
    private int scrollProgress;

    /**
     * The item chosen with fire or soft-left, kept for onActivate.
     */
    public int pendingIndex;

    /**
     * Sets the mode to the given state.
     */
    public final void setMode(final int newMode) {
        // Assigned before the switch so that onActivate, reached in case 3, already sees mode 3.
        mode = newMode;

        switch (newMode) {
        case 0:
        case 2:
            for (int i = 0; i < this.motion.getCount(); i++) {
                this.motion.setPosition(i, Screen.canvas.getWidth() >> 1);
                if (mode == 2) {
                    this.motion.setVelocity(i, 0);
                    this.motion.setAcceleration(i, 2);
                    // The last item leaves first. With 4 labels the delays are 384, 256, 128 and
                    // 0.
                    this.motion.setDelay(i, (labels.length - 1 - i) << 7);
                } else {
                    this.motion.setVelocity(i, 0);
                    this.motion.setAcceleration(i, 0);
                }
            }

            break;
        case 1:
            // The accelerate state; they should shoot in from the left.
            for (int i = 0; i < this.motion.getCount(); i++) {
                // Items start one canvas width left of the screen. Each starts 128 units after the
                // one above it, at 1 << 10 sub-units, a quarter pixel, per time unit.
                this.motion.setPosition(i, -Screen.canvas.getWidth());
                this.motion.setVelocity(i, 1 << 10);
                this.motion.setDelay(i, (i << 7));
            }

            break;
        case 3:
            onActivate();
            break;
        case 4:
            // Scroll state. We initialize the offset to zero.
            this.scrollProgress = 0;
            break;
        }
    }

    /**
     * Draws a single item from the menu, if it does not have any options.
     * <p>
     * x/y/width/height give the area of the item.
     */
    public final void drawItem(Graphics g, int mode, String text, int x, int y,
            int width, int height) {
        g.translate(x, y);
        g.setFont(this.itemFont);

        // Mode 0 draws fixed white on gray; otherwise the colours pulse with a weight that repeats
        // every 1024 ms.
        if (mode == 0) {
            GraphicsUtil.drawOutlinedText(g, text, 0xFFFFFF, 0x808080, 0, 2,
                    width >> 1, (height - g.getFont().getHeight()) >> 1,
                    Graphics.TOP | Graphics.HCENTER);
        } else {
            // Blinking.
            final int a = GraphicsUtil.pingPong((int) Math
                    .abs(System.currentTimeMillis() % 1024), 512, 256);
            final int color = GraphicsUtil.blendColor(this.focusLight, this.pulseLight, a);
            final int shadow = GraphicsUtil.blendColor(this.focusShadow,
                    this.pulseShadow, a);

            GraphicsUtil.drawOutlinedText(g, text, color, shadow, 0, 3,
                    width >> 1, (height - g.getFont().getHeight()) >> 1,
                    Graphics.TOP | Graphics.HCENTER);
        }

        g.translate(-x, -y);
    }

    /**
     * Draw an entry from an options menu.
     */
    public final void drawItemCentered(Graphics g, int mode, String text,
            int x, int y, int width, int height) {
        // The label sits one font height above the vertical centre, leaving room for the option
        // box drawn below it.
        g.translate(x, y);
        g.setFont(this.itemFont);

        if (mode == 0) {
            GraphicsUtil
                    .drawOutlinedText(g, text, 0xFFFFFF, 0x808080, 0, 2,
                            width >> 1,
                            (height >> 1) - g.getFont().getHeight(),
                            Graphics.TOP | Graphics.HCENTER);
        } else {
            // Blinking.
            final int a = GraphicsUtil.pingPong((int) Math
                    .abs(System.currentTimeMillis() % 1024), 512, 256);
            final int color = GraphicsUtil.blendColor(focusLight, pulseLight, a);
            final int shadow = GraphicsUtil.blendColor(focusShadow,
                    pulseShadow, a);

            GraphicsUtil
                    .drawOutlinedText(g, text, color, shadow, 0, 3,
                            width >> 1,
                            (height >> 1) - g.getFont().getHeight(),
                            Graphics.TOP | Graphics.HCENTER);
        }

        g.translate(-x, -y);
    }

    public final void drawBox(Graphics g, int mode, String text, int x, int y,
            int width, int height, final int stretch, final int offset) {
        // The caller's clip is saved and restored at the end, since clipRect only narrows it.
        int sx = g.getClipX(), sy = g.getClipY(), sw = g.getClipWidth(), sh = g
                .getClipHeight();

        // The clip uses the unshifted item area, so text moved by offset is cut at the item's
        // edges.
        g.clipRect(x, y, width, height);
        g.translate(x + offset, y);

        // Just draw the text.
        g.setFont(this.selectedFont);
        GraphicsUtil.drawOutlinedText(g, text, textColor, shadowColor, 0, 2,
                width >> 1, (height >> 1) + 4, Graphics.TOP | Graphics.HCENTER);

        if (mode == 1) {
            // Draw the arrows next the box.
            final int stringWidth = g.getFont().stringWidth(text) + 6;
            final int arrowX1 = ((width - stringWidth) >> 1) - stretch;
            final int arrowX2 = ((width + stringWidth) >> 1) + stretch;
            final int drawY = (height >> 1) + 4 + (g.getFont().getHeight() >> 1);

            GraphicsUtil.drawFrame(g, Screen.arrowImage, 3, arrowX1, drawY);
            GraphicsUtil.drawFrame(g, Screen.arrowImage, 1, arrowX2, drawY);
        }

        g.translate(-x - offset, -y);
        g.setClip(sx, sy, sw, sh);
    }

    public final void drawLabel(Graphics g, int mode, String text, int x,
            int y, int width, int height) {
        drawItem(g, mode, text, x, y, width, height);
    }

    public final void drawEntry(Graphics g, int mode, String text,
            String option, int x, int y, int width, int height, final int stretch,
            final int offset) {
        // Draw the item, but no arrows.
        drawItemCentered(g, mode, text, x, y, width, height);

        // While an option is scrolling, its box is drawn without arrows.
        if (this.mode == 4 || this.mode == 5) {
            mode = 0;
        }

        // Now draw a box next to the option, with the text.
        drawBox(g, mode, option, x, y, width, height, stretch, offset);
    }

    public final void drawList(Graphics g) {
        // In case we scroll, we will translate the graphics.
        g.translate(0, this.scrollOffset);

        // Now let's draw ourselves.
        int top = (this.viewHeight
                - (this.visibleCount * (this.itemHeight + this.spacing) - this.spacing) + this.itemHeight) >> 1;
        for (int i = this.firstVisible; i < this.firstVisible
                + this.visibleCount; i++) {

            // Motion positions are item centres, so half the width is subtracted.
            final int width = Screen.canvas.getWidth() - (this.margin << 1), height = this.itemHeight, x = this.motion
                    .getPosition(i)
                    - (width >> 1);

            if (this.options[i] == null) {
                // We show this label with no option connected to it.
                drawLabel(g, i == this.cursor ? 1 : 0, labels[i], x, top
                        - (height >> 1), width, height);
            } else {
                // Draw it with the option inside. The selected item shifts its
                // option while in an option state.
                int stretch = 0, offset = 0;
                if ((this.mode == 4 || this.mode == 5) && i == this.cursor) {
                    stretch = 0;
                    // In mode 5 scrollProgress is negative, so the new option enters from the
                    // opposite side.
                    offset = (this.scrollProgress >> 2) * this.direction;
                } else {
                    // The arrows will slowly stretch left and right.
                    stretch = (offsets[i] >> 7) % 5;
                }

                drawEntry(g, i == this.cursor ? 1 : 0, labels[i],
                        options[i][optionIndices[i]], x, top - (height >> 1),
                        width, height, stretch, offset);
            }

            // Increment our vertical position.
            top += this.itemHeight + this.spacing;
        }

        // Finally, if we scroll, we draw two little arrows.
        if ((this.mode == 0 || this.mode == 4 || this.mode == 5)
                && this.visibleCount < this.labels.length) {
            // Arrows are centred horizontally, half an arrow height in from the top and bottom.
            final int width = Screen.canvas.getWidth() >> 1,
                    height = Screen.arrowImage.getHeight() >> 1;

            // We can scroll up if we can paint something above ourselves.
            if (this.firstVisible > 0) {
                GraphicsUtil.drawFrame(g, Screen.arrowImage, 0, width, height);
            }

            // If we can draw something below the bottom, we can scroll down.
            final int itemsBelow = this.labels.length - this.firstVisible
                    - this.visibleCount;
            if (itemsBelow > 0) {
                GraphicsUtil.drawFrame(g, Screen.arrowImage, 2, width,
                        this.viewHeight - height);
            }
        }

        // Reset the translation.
        g.translate(0, -this.scrollOffset);
    }

    /**
     * Acts on the chosen item, once all items have slid out.
     */
    public abstract void onActivate();

    /**
     * Updates the state of the menu.
     */
    public void update(final int dt) {
        switch (this.mode) {
        case 0:
            // Advance the arrow animation counters.
            for (int i = 0; i < offsets.length; i++) {
                // Only take positive bits
                offsets[i] = (offsets[i] + dt) & 0x0FFFFFFF;
            }

            break;
        case 1:
            // Motion the buttons in from the left.
            motion.update(dt);

            // We sweep the buttons onto the view from the left.
            final int right = Screen.canvas.getWidth() >> 1,
            // Buttons past this point are close to their target.
            almostDone = right - 128;
            int arrived = 0;

            for (int i = 0; i < motion.getCount(); i++) {
                // A negative acceleration marks a button that has come close
                // to its target; it gets a new acceleration here.
                if (motion.getAcceleration(i) < 0) {
                    // An item marked -1 on the previous update moves with -1 once, then gets
                    // 0x1000. While still short, it is marked again, so the two values alternate
                    // until it arrives.
                    motion.setAcceleration(i, 0x1000);
                }

                final int position = motion.getPosition(i);
                // Past the centre, an item is snapped to it and stopped. It stays there, so it is
                // counted again on every later update.
                if (position >= right) {
                    // This button has arrived.
                    motion.setPosition(i, right);
                    motion.setAcceleration(i, 0);
                    motion.setVelocity(i, 0);

                    arrived++;
                } else if (position > almostDone) {
                    // Mark the button as close to its target.
                    motion.setAcceleration(i, -1);
                }
            }

            if (arrived == labels.length) {
                // All buttons are in place.
                setMode(0);
            }
            break;
        case 2:
            // Sweep the buttons out of the view.
            motion.update(dt);

            // We sweep the buttons off the view to the right.
            final int clipX = Screen.canvas.getWidth();
            final int width = Screen.canvas.getWidth() - (this.margin << 1);
            int done = 0;

            for (int i = 0; i < motion.getCount(); i++) {
                final int position = this.motion.getPosition(i);
                // An item is out once its left edge is more than 8 pixels past the canvas width.
                if (position > clipX + (width >> 1) + 8) {
                    this.motion.setAcceleration(i, 0);
                    this.motion.setVelocity(i, 0);

                    done++;
                }
            }

            // If all are out, we go on to onActivate().
            if (done == this.labels.length) {
                // setMode(3) calls onActivate. Mode then stays 3, which update ignores.
                setMode(3);
            }
            break;
        case 4:
        case 5:
            // Option state. Here we increment a value.
            for (int i = 0; i < labels.length; i++) {
                offsets[i] += dt;
            }

            // Use this for an horizontal offset.
            scrollProgress += dt;

            // Once the option has scrolled out, we switch to the next one.
            final int shiftWidth = Screen.canvas.getWidth() - (this.margin << 1);
            // The option switches once it has moved a full item width. For example, with
            // shiftWidth 200 this happens once scrollProgress reaches 804.
            if ((scrollProgress >> 2) > shiftWidth
                    && this.mode == 4) {
                // We have shifted until the width was at the end of the canvas.
                // This means that we have to swap out this item.
                optionIndices[cursor] += direction;
                // The option index wraps in both directions.
                if (optionIndices[cursor] < 0) {
                    optionIndices[cursor] = options[cursor].length - 1;
                }

                if (optionIndices[cursor] >= options[cursor].length) {
                    // We only have 0-n options.
                    optionIndices[cursor] = 0;
                }

                // We set the scroll progress into the negative so we
                // have to do it in reverse.
                scrollProgress = (-shiftWidth << 2);

                // Once the progress is back at zero, we return to the
                // normal state.
                this.mode = 5;
            } else if ((scrollProgress) >= 0 && this.mode == 5) {
                scrollProgress = 0;
                this.mode = 0;
            }
            break;
        }
    }

    public void handleKey(final int keyCode) {
        // We only handle key events in the normal state. Otherwise, we are
        // sweeping in/out.
        if (mode != 0) {
            // Keys are ignored while sliding, activated or scrolling an option.
            return;
        }

        // Handle the keys.
        if (keyCode == Handset.keyUp || keyCode == Handset.keyNum2) {
            // Up.
            this.cursor--;
            if (this.cursor < 0) {
                this.cursor = this.labels.length - 1;
            }
        }

        if (keyCode == Handset.keyDown || keyCode == Handset.keyNum8) {
            // Down.
            this.cursor++;
            if (this.cursor >= this.labels.length) {
                this.cursor = 0;
            }
        }

        // This keeps the cursor inside the visible window. For example, with 0 first and 3
        // visible, a cursor of 3 moves firstVisible to 1. Wrapping to the last item jumps to the
        // end.
        if (cursor >= firstVisible + visibleCount) {
            // Scroll down.
            firstVisible += cursor - (firstVisible + visibleCount) + 1;
        } else if (cursor < firstVisible) {
            // Scroll up.
            this.firstVisible = this.cursor;
        }

        // We hit something with the fire key, so we do something.
        if (keyCode == Handset.keyFire || keyCode == Handset.keyNum5) {
            // Fire on a plain label chooses it and slides out. On an option item it scrolls
            // forward.
            if (options[cursor] == null) {
                // Exit the menu
                this.pendingIndex = this.cursor;
                setMode(2);

            } else {
                // Scroll option state.
                // Note: the scrolling happens in the update.
                this.setMode(4);
                direction = 1;
            }
        }

        // Allow for exit left.
        if (keyCode == Handset.keySoftLeft || keyCode == -145124) {
            if (options[cursor] == null) {
                // Exit the menu
                this.pendingIndex = this.cursor;
                setMode(2);
            }
        }

        // If we are on an option, we allow to scroll to the right.
        if ((keyCode == Handset.keyRight || keyCode == Handset.keyNum6)
                && this.cursor != -1 && this.options[this.cursor] != null) {
            setMode(4);
            direction = 1;
        }

        if ((keyCode == Handset.keyLeft || keyCode == Handset.keyNum4)
                && this.cursor != -1 && this.options[this.cursor] != null) {
            setMode(4);
            direction = -1;
        }
    }

    /**
     * Repeats act like presses, so holding a direction keeps scrolling.
     */
    public final void startHold(final int keyCode) {
        // Repeated keys act like key presses.
        handleKey(keyCode);
    }

    public final void stopHold() {
        // There is no hold-release.
    }

    public void run() {
        // Only the current screen advances its animation.
        if (Screen.getCurrent() != this) {
            return;
        }

        long now;
        // dt is the time since the previous tick. If this update switches screens, lastTickTime is
        // left for the new screen.
        update((int) ((now = System.currentTimeMillis()) - Screen.lastTickTime));

        // Repaint the screen.
        Screen.refresh();
        if (Screen.getCurrent() == this) {
            // A screen this update switched to has set its own start time.
            Screen.lastTickTime = now;
        }
    }
}

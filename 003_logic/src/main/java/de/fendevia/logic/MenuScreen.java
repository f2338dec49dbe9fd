package de.fendevia.logic;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Vertical list menu. Entries with attached options cycle through them with left and right. mode
 * drives transitions: 1 goes to 0, 2 goes to 3 (which calls onActivate), and 4 or 5 step the
 * option.
 */
public abstract class MenuScreen extends BackgroundScreen implements Runnable, Updatable, InputListener {
	// colors of text
	public int textColor = 0xFFFFFF;
	public int shadowColor = 0x808080;
	public int highlightColor = 0xFFFF00;
	public int highlightShadow = 0xFF8000;
	public int captionColor = 0xFFFFFF;
	public int captionShadow = 0x808080;

	// Menu content
	private String[] items; // Menu entries
	private String[][] options; // Options per entry
	private int[] optionIndex; // selected option per entry
	private int[] scrollPhases; // animation timer per entry
	
	
	// Fonts
	public Font itemFont;
	public Font captionFont;

	// Screen mode
	public int mode;
	private int optionStep; // direction of the option change
	private int animTick;

	// Scrolling
	public int scrollY; // vertical offset of the menu
	public int viewHeight; // height of the menu area
	public int itemHeight;
	public int sideMargin;
	public int itemGap;
	private int visibleCount; // number of items shown at once
	private int firstVisible; // first item shown
	public int selected; // selected menu entry 
	public int pendingIndex; // entry chosen to be shown

	public abstract void onActivate ();

	
	/**
	 * itemHeight, itemGap, viewHeight and the arrows image must be set first, because visibleCount
	 * is computed from them. All options and the selection are reset.
	 */
	public final void setItems(String[] items) {
		// Copy array content to the object's array.
		this.items = new String[items.length];
		System.arraycopy(items, 0, this.items, 0, items.length);

		this.options = new String[items.length][];

		this.optionIndex = new int[items.length];
		this.scrollPhases = new int[items.length];

		// Example: viewHeight 200 with items 30 high and a 10 px gap. Six items need 230 px, so
		// with 16 px arrows (200 - 16) / 40 = 4 are shown.
		if (this.items.length * (this.itemHeight + this.itemGap) - this.itemGap > this.viewHeight) {
			this.visibleCount = (this.viewHeight - Scene.arrowsImage.getHeight())
					/ (this.itemHeight + this.itemGap);
		} else {
			this.visibleCount = this.items.length;
		}

		this.firstVisible = 0;
		this.selected = 0;
	}
	
	/**
	 * Called to refresh the screen.
	 */
	public void update() {
		// restart the frame timing
		Scene.lastTickTime = System.currentTimeMillis();
	}
	
	public final void clearItems() {
		this.items = null;
		this.options = null;
		this.optionIndex = null;
		this.scrollPhases = null;
	}	
	
	/**
	 * Pass a list of item captions for a specific menu item. This "attaches" the
	 * given list of options to an existing menu item.
	 * 
	 * @param index
	 *            The number of the item.
	 * @param itemOptions
	 *            The new options that the caption shall display.
	 */
	public final void setOptions(int index, String[] itemOptions) {
		// index must be an existing item. The selection moves back to the first option.
		this.options[index] = itemOptions;
		this.optionIndex[index] = 0;
	}
	
	/**
	 * Sets the active option as index.
	 * 
	 * @param possition
	 * @param index
	 */
	public final void setOptionIndex(int possition, int index) {
		this.optionIndex[possition] = index;
	}
	
	/**
	 * Returns the index of the current option of an item.
	 * 
	 * @param itemNumber
	 * @return
	 */
	public final int getOptionIndex(int itemNumber) {
		return this.optionIndex[itemNumber];
	}
	
	/**
	 * Sets the menus current mode.
	 * 
	 * @param mode
	 *            The new mode of operation
	 */
	public final void setMode(int mode) {
		this.mode = mode;
		// Only 3 and 4 act here; 1, 2 and 5 are handled by update.
		switch (mode) {
		
		case 0:break;
		case 1: break;
		case 2: break;
		case 5: break;

		case 3:
			onActivate(); 
			break;
		case 4: // slide 
			this.animTick = 0;
			break;
		}
	}

	public final void drawItemLabel(Graphics g, int mode, String label, int x, int y, int width, int height) {
		g.translate(x, y);

		g.setFont(itemFont);

		if (mode == 0) {
			GameSettings.drawStyledText(g, label, 0xFFFFFF, 0x808080, 0,
					2, width >> 1, height - g.getFont().getHeight() >> 1,
					Graphics.TOP | Graphics.HCENTER);
		} else {
			// The highlight blend follows the position within a 1024 ms cycle.
			long t = System.currentTimeMillis() % 1024;
			int c = GameSettings.triangleWave((int) Math.abs(t), 512, 256);
			int defColor = GameSettings.blendColor(textColor, highlightColor, c);
			int dropColor = GameSettings.blendColor(shadowColor, highlightShadow, c);

			GameSettings.drawStyledText(g, label, defColor, dropColor, 0,
					3, width >> 1, height - g.getFont().getHeight() >> 1,
					Graphics.TOP | Graphics.HCENTER);
		}

		g.translate(-x, -y);
	}
	
	public final void drawItemLabelCentered(Graphics g, int mode, String label, int x, int y, int width, int height) {
		g.translate(x, y);

		g.setFont(itemFont);

		if (mode == 0) {
			GameSettings.drawStyledText(g, label, 0xFFFFFF, 0x808080, 0,
					2, width >> 1, (height >> 1) - g.getFont().getHeight(),
					Graphics.TOP | Graphics.HCENTER);
		} else {
			long t = System.currentTimeMillis() % 1024;
			int c = GameSettings.triangleWave((int) Math.abs(t), 512, 256);
			int defColor = GameSettings.blendColor(textColor, highlightColor, c);
			int dropColor = GameSettings.blendColor(shadowColor, highlightShadow, c);

			GameSettings.drawStyledText(g, label, defColor, dropColor, 0,
					3, width >> 1, (height >> 1) - g.getFont().getHeight(),
					Graphics.TOP | Graphics.HCENTER);

		}

		g.translate(-x, -y);
	}

	/**
	 * Draws a button at the specified position.
	 * 
	 * @param g
	 *            The canvas to draw onto.
	 * @param mode
	 *            The mode for the caption and button.
	 * @param label
	 *            The title of the button.
	 * @param x
	 *            The top-left x coordinate
	 * @param y
	 *            The top-left y coordinate.
	 * @param width
	 *            Available width.
	 * @param height
	 *            Available height.
	 */
	public final void drawButton(Graphics g, int mode, String label, int x,
			int y, int width, int height, int shift, int optionOffset) {
		final int oldViewX = g.getClipX();
		final int oldViewY = g.getClipY();
		final int oldViewWidth = g.getClipWidth();
		final int oldViewHeight = g.getClipHeight();

		// clip away the buttonspace
		g.clipRect(x, y, width, height);
		g.translate(x + optionOffset, y);

		g.setFont(captionFont);
		GameSettings.drawStyledText(g, label, captionColor, captionShadow, 0, 2,
				width >> 1, (height >> 1) + 4, Graphics.HCENTER | Graphics.TOP);
		if (mode == 1) {
			int sw = g.getFont().stringWidth(label) + 6;
			// The arrows sit outside the caption with 3 px of padding on each side, pushed further
			// out by shift.
			int left = ((width - sw) >> 1) - shift;
			int right = ((width + sw) >> 1) + shift;

			int y0 = (height >> 1) + 4 + (g.getFont().getHeight() >> 1);

			GameSettings.drawImageFrame(g, Scene.arrowsImage, 3, left, y0);
			GameSettings.drawImageFrame(g, Scene.arrowsImage, 1, right, y0);
		}
		g.translate(-x - optionOffset, -y);

		// restore clip
		g.setClip(oldViewX, oldViewY, oldViewWidth, oldViewHeight);
	}

	/**
	 * Draws a menu item now with two captions. The first item is the caption,
	 * the other caption displays the current choosen option.
	 * 
	 * @param mode
	 *            The mode for title and caption (if menu not sliding)
	 * @param title
	 *            The menu item title to display.
	 * @param caption
	 *            The menu item current option title to display.
	 * @param x
	 *            Top-left x coordinate
	 * @param y
	 *            Top-left y coordinate
	 * @param width
	 *            Maximum width to use.
	 * @param height
	 *            Maximum height to use.
	 */
	public final void drawItemRow(Graphics g, int mode, String title, String caption, int x,
			int y, int width, int height, int shift, int optionOffset) {
		// already paints the top line
		drawItemLabelCentered(g, mode, title, x, y, width, height);

		if (this.mode == 4 || this.mode == 5) {
			// This overrides the parameter, so the arrows are hidden while sliding; the title
			// already drew highlighted.
			mode = 0; // disable button mode when sliding
		}
		drawButton(g, mode, caption, x, y, width, height, shift, optionOffset);
	}
	
	/**
	 * Draws the caption of a single menu item.
	 * 
	 * @param g
	 *            The graphics context to draw into.
	 * @param mode
	 *            The current display mode of the item.
	 * @param item
	 *            The item's caption to show.
	 * @param x
	 *            Top-Left x coordinate.
	 * @param y
	 *            Top-Left y coordinate.
	 * @param width
	 *            Maximium width to use.
	 * @param height
	 *            Maximum height to use.
	 */
	public final void drawItem(Graphics g, int mode, String item, int x, int y,
			int width, int height) {
		// Only draw caption
		drawItemLabel(g, mode, item, x, y, width, height);
	}

	public final void drawItems(Graphics g) {
		g.translate(0, this.scrollY);

		// y is the centre of the first visible item, and the block is centred in viewHeight. With
		// 4 items of 30 px, a 10 px gap and viewHeight 200, the block is 150 and y = (200 - 150 +
		// 30) / 2 = 40.
		int y = (this.viewHeight - (this.visibleCount * (this.itemHeight + this.itemGap) - this.itemGap) + this.itemHeight) >> 1;

		for (int i = this.firstVisible; i < this.firstVisible + this.visibleCount; i++) {
			int w = canvas.getWidth() - (2 * sideMargin);
			int h = itemHeight;
			int x = (canvas.getWidth() - w) >> 1;

			if (options[i] == null ) {
				drawItem(g, //
						i == selected ? 1 : 0, items[i], x, //
						y - (h >> 1), w, h);
			} else {
				// draw a "sliding"-item

				
				if ((mode==4||mode==5) && (i == selected)) {
					drawItemRow(g, //
							i == selected ? 1 : 0, items[i],options[i][optionIndex[i]], x, //
							y - (h >> 1), w, h, 0, (animTick >> 2) * optionStep);
				} else {
					drawItemRow(g, //
							i == selected ? 1 : 0, items[i], options[i][optionIndex[i]], x, //
							y - (h >> 1), w, h, //
							(scrollPhases[i] >> 7) % 5, 0);					
				}
			}
			

			y += this.itemHeight + this.itemGap;
		}
		
		// Scrollers
		if( (mode==0 || mode==4 || mode==5) && visibleCount<items.length)
     	{
			int midX=Scene.canvas.getWidth()>>1;
			int scrollerHeight=Scene.arrowsImage.getHeight()>>1;
			// test if we need to paint top scroller
			if(firstVisible>0 ){
				
		    	GameSettings.drawImageFrame(g,Scene.arrowsImage,0,midX,scrollerHeight);
			}
			if( (items.length-firstVisible-visibleCount)>0 ){
				GameSettings.drawImageFrame(g,Scene.arrowsImage,2,midX,this.viewHeight-scrollerHeight);		
			 }
     	}
		
		// Restore translation
		g.translate(0, -this.scrollY);
	}

	public void update (int elapsed) {
		switch (this.mode) {
		case 0: // items: advance the item animations
			for (int i = 0; i < this.scrollPhases.length; i++) {
				// The mask keeps the phase non-negative and below 2^28, so adding never overflows.
				this.scrollPhases[i] = (this.scrollPhases[i] + elapsed)
						& 0xfffffff;
			}
			break;

		case 1:
			setMode(0);
			
			break;

		case 2:
			setMode(3);
			break;
			
		case 4:
		// A slide ends in a single update. The option moves one step, wraps at both ends, and mode
		// goes back to 0.
		case 5: // sliding: step to the next option
			this.optionIndex[this.selected] += this.optionStep;
			if (this.optionIndex[this.selected] < 0) {
				this.optionIndex[this.selected] = this.options[this.selected]
						.length - 1;
			}

			if (this.optionIndex[this.selected] >= this.options[this.selected].length) {
				this.optionIndex[this.selected] = 0;
			}
			this.mode = 0;
			break;	
		}
		
	}
	
	public void onKeyPressed (int keyCode) {
		// Keys are ignored during any transition.
		if (this.mode!=0)
			return;
		
		// Move up
		if (keyCode == GameSettings.keyUp || keyCode == GameSettings.key2) {
			this.selected -= 1;

			if (this.selected < 0) {
				this.selected = this.items.length - 1;
			}
		}

		// Move down
		if (keyCode == GameSettings.keyDown || keyCode == GameSettings.key8) {
			this.selected += 1;

			if (this.selected >= this.items.length) {
				this.selected = 0;
			}
		}

		// Scrolls just enough to keep the selection visible. Wrapping to the first item goes
		// through the else branch.
		if (this.selected >= this.firstVisible + this.visibleCount) {
			this.firstVisible += this.selected
					- (this.firstVisible + this.visibleCount) + 1;
		} else if (this.selected < this.firstVisible) {
			this.firstVisible = this.selected;
		}

		// Select currently highlighted item
		if (keyCode == GameSettings.keyFire || keyCode == GameSettings.key5) {
			// Plain entries record pendingIndex and go to mode 2, which calls onActivate on the
			// next update. Entries with options step forward instead.
			if (this.options[this.selected] == null) {
				this.pendingIndex = this.selected;
				setMode(2);
			} else {
				setMode(4);
				this.optionStep = 1;
			}
		}

		// This key only activates plain entries.
		if (keyCode == GameSettings.softKeyLeft || keyCode == -145124) {
			if (this.options[this.selected] == null) {
				this.pendingIndex = this.selected;
				setMode(2);
			} 
		}

		if (keyCode == GameSettings.keyRight || keyCode == GameSettings.key6) {
			if (this.selected!=-1 && this.options[this.selected] != null) {
				setMode(4);
				this.optionStep = 1;
			} 
		}

		if (keyCode == GameSettings.keyLeft || keyCode == GameSettings.key4) {
			if (this.selected!=-1 && this.options[this.selected] != null) {
				setMode(4);
				this.optionStep = -1;
			} 
		}
	}
	
	public final void onKeyRepeated(int keyCode) {
		onKeyPressed(keyCode);
	}
	
	public final void onUpdate() {
		// no change needed...
	}

	/**
	 * Menu is runnable, so it can update it's own.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Only the current scene advances.
		if (Scene.getCurrent() != this) {
			return;
		}

		long now = System.currentTimeMillis();
		int elapsedTime = (int) (now - Scene.lastTickTime);

		// continue with logic
		update(elapsedTime);

		Scene.runCurrent();

		// re-record previous state
		Scene.lastTickTime = System.currentTimeMillis();
	}

	
	

	
}

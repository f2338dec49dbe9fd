package de.fendevia.logic;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A sprite sheet split into frames. Creates tiles that draw these frames and
 * draws the sweep effect animation.
 */
public final class AnimatedSprite extends Scene {

	// state
	public String name;

	public int frameWidth;
	public int frameHeight;

	public Image[] frames;
	public int frameCount;

	public Image gaugeImage;
	public int gaugeFrames;

	public Image animStrip;
	public int animFrames;

	/**
	 * Create a new animated sprite. The caller must ensure that the sheet has a frameCount number of frames.
	 * 
	 * @param pieceSheet
	 *            The sheet to use, each column represents one frame.
	 * @param frameCount
	 *            Number of frames in the sheet.
	 * @param gaugeImage
	 *            The sheet to use for the countdown gauge.
	 * @param gaugeFrames
	 *            Number of different gauge images.
	 */
	public AnimatedSprite(String name, int frameCount, Image pieceSheet,
			int gaugeFrames, Image gaugeImage, int animFrames,
			Image animStrip) {
		super(0);
		this.name = name;

		this.frameCount = frameCount;
		// Integer division, so each frame is sheet width / frameCount; a 240 px sheet with 8
		// frames gives 30 px frames. Leftover columns are ignored, and a frameCount of 0 throws
		// ArithmeticException.
		this.frameWidth = pieceSheet.getWidth() / this.frameCount;
		this.frameHeight = pieceSheet.getHeight();

		this.frames = new Image[this.frameCount];
		for (int i = 0; i < this.frameCount; i++) {
			// Each frame is copied into its own image so a tile can draw it whole at 0,0 without a
			// clip.
			this.frames[i] = Image.createImage(this.frameWidth,
					this.frameHeight);
			Graphics fg = this.frames[i].getGraphics();
			GameSettings.drawImageRegion(fg, pieceSheet, i * this.frameWidth,	0,
					this.frameWidth, this.frameHeight, 0, 0, Graphics.LEFT
							| Graphics.TOP);
		}


		this.gaugeImage = gaugeImage;
		this.gaugeFrames = gaugeFrames;

		this.animStrip = animStrip;
		this.animFrames = animFrames;
	}

	public final String getTitle() {
		return this.name;
	}

	public final int getPieceTypeCount() {
		return this.frameCount;
	}

	public final int tileWidth() {
		return this.frameWidth;
	}

	public final int tileHeight() {
		return this.frameHeight;
	}

	
	/**
	 * Create a tile with the specified initial properties.
	 * 
	 * @param tileType The tile type (frame index)
	 * @param startX the initial x position
	 * @param startY the initial y position
	 * @param startFlags the initial flags
	 * @return Returns the Tile created.
	 */		
	public final GameScreen createTile(final int tileType,
			final int startX, final int startY, final int startFlags) {

		GameScreen tile = new GameScreen() {			
			public int type;
			public int flags;
			public int x;
			public int y;
			public int col;
			public int row;

			public int targetX;
			public int targetY;
			public int elapsed;
			public int delay;

			public int blinkCounter;

			{
				this.flags = startFlags;
				this.type = tileType;
				this.x = startX;
				this.y = startY;
				// Grid cell is taken from the pixel start position by integer division; x = 65
				// with 30 px frames gives column 2.
				this.col = this.x / frameWidth;
				this.row = this.y / frameHeight;

				this.targetX = 0;
				this.targetY = 0;
				this.delay = 0;
				this.elapsed = 0;
			}

			public final void startBlink() {
				this.elapsed = 0;
				this.blinkCounter = 0;

				this.flags |= 2; // blinking
			}

			public final void stopBlink() {
				this.elapsed = 0;
				this.flags &= ~2;
			}

			public final void startGauge(final int duration) {
				// The timer starts at -duration, so the gauge only begins once the duration has
				// passed. Until then draw still shows the piece.
				this.elapsed = -duration;
				this.flags |= 4; // gauge
				this.flags &= ~2;

				this.delay = duration;
			}

			public final void moveTo(final int targetX, final int targetY, final int delay) {
				this.targetX = targetX;
				this.targetY = targetY;

				this.flags |= 8; // wandering
				this.delay = delay;
				this.elapsed = 0;
			}

			public final void update(final int td) {
				// appearing, blinking, gauge or wandering: advance the timer
				if (hasFlag(15)) {
					this.elapsed += td;
				}

				// blinking
				if (hasFlag(2)) {
					if (this.elapsed > 25) {
						// The counter steps on every update once 25 ms have passed. Draw tests its
						// bit 1, so the piece is shown for two steps and hidden for two.
						this.blinkCounter = (this.blinkCounter + 1) % 32;
					}
				}

				// gauge
				if (hasFlag(4)) {
					// Example: with 10 gauge frames and elapsed 250, the index is 2499 / 500 = 4.
					// It reaches gaugeFrames once elapsed passes 500.
					int imageIndex = (this.elapsed * gaugeFrames - 1) / 500;
					if (imageIndex >= gaugeFrames) {
						// gauge ran out: clear gauge and visible flags
						this.flags &= ~0x24;

						// now the tile shall disappear
						this.flags |= 0x40;
					}
				}

				// appearing ends 500ms after the delay
				if (hasFlag(1)) {

					if (this.elapsed > this.delay + 500) {

						this.elapsed = 0;
						this.flags &= ~1;
					}
				}

				// wandering: move towards the target within 500ms after the delay
				if (hasFlag(8)) {

					int dx = this.targetX - this.x;
					int dy = this.targetY - this.y;
					int delayed = (this.elapsed - this.delay);
					if (delayed < 0) {
						delayed = 0;
					}

					// The tile snaps to its target after 500 ms past the delay, or when it is
					// within 1 px. This stops integer rounding from leaving it short of the
					// target.
					if (this.elapsed > this.delay + 500 || Math.abs(dx) + Math.abs(dy) < 2) {
						this.flags &= ~8;

						this.x = this.targetX;
						this.y = this.targetY;
					} else {
						// Each update covers a fraction of the remaining distance, scaled by the
						// time past the delay. It is not a linear path from the start.
						this.x = this.x + dx * delayed / 500;
						this.y = this.y + dy * delayed / 500;
					}
				}
			}

			public final boolean hasFlag(final int fl) {
				boolean result = false;

				if ((this.flags & fl) != 0) {
					result = true;
				}
				return result;
			}

			public final int getX() {
				return this.x;
			}

			public final int getY() {
				return this.y;
			}

			public final void draw(final Graphics g) {
				// save the clip
				int cx = g.getClipX();
				int cy = g.getClipY();
				int cw = g.getClipWidth();
				int ch = g.getClipHeight();

				// visible
				if (hasFlag(32)) {
					int imageIndex;

					if (hasFlag(1)) {
						// appearing: grow the clip from the centre after the delay
						int percent = (this.elapsed - this.delay);

						// Progress is measured over 500 ms after the delay. Before the delay it is
						// negative and clamped to 0, so the clip is empty and nothing shows.
						percent = (percent * 100) / 500;
						if (percent < 0) {
							percent = 0;
						}
						int w = (percent * frameWidth) / 100;
						int h = (percent * frameHeight) / 100;

						// setClip replaces the caller's clip. The clip is centred on the tile in
						// the current translated space, where the tile is drawn at 0,0.
						g.setClip((frameWidth - w) >> 1,
								(frameHeight - h) >> 1, w, h);
					}

					// draw piece backgrounds
					if (!hasFlag(4) || this.elapsed < 0) {
						// While blinking, the piece is drawn only when bit 1 of blinkCounter is 0.
						if ((hasFlag(2) && (this.blinkCounter >> 1 & 1) == 0)
								|| !hasFlag(2)) {
							g.drawImage(frames[this.type], 0, 0, Graphics.TOP
									| Graphics.LEFT);
						}
					}

					// Once the gauge countdown reaches 0, the gauge frame replaces the piece
					// image.
					if (hasFlag(4) && this.elapsed >= 0) {
						imageIndex = (this.elapsed * gaugeFrames - 1) / 500;
						if (imageIndex < gaugeFrames) {
							int width = gaugeImage.getWidth() / gaugeFrames;
							int height = gaugeImage.getHeight();

							GameSettings.drawImageRegion(g, gaugeImage, imageIndex
									* width, 0, width, height, 0, 0,
									Graphics.TOP | Graphics.LEFT);
						}
					}

					// The clip was only changed while appearing, so it only needs restoring then.
					if (hasFlag(1)) {
						// restore clip - when done
						g.setClip(cx, cy, cw, ch);
					}
				}
			}

			public final void setGridPosition(int col, int row) {
				this.col = col;
				this.row = row;
			}
		};

		return tile;

	}

	/** Draws a tile sweep animation at the specified position. */
	public final void drawEffect(Graphics g, int x, int y, int elapsed) {
		int width = animStrip.getWidth() / animFrames;
		int height = animStrip.getHeight();
		int f;

		// The effect frame changes every 150 ms and loops; elapsed 700 with 4 frames gives 700 /
		// 150 = 4, so 4 % 4 = frame 0.
		f = (elapsed / 150) % animFrames;

		int sx = width * f;
		// These offsets centre the effect frame over the tile; a 40 px frame over a 30 px tile is
		// shifted 5 px left.
		int cx = (width - frameWidth) >> 1;
		int cy = (height - frameHeight) >> 1;

		GameSettings.drawImageRegion(g, animStrip, sx, 0, width, height, x - cx, y - cy, Graphics.LEFT
				| Graphics.TOP);
	}

}

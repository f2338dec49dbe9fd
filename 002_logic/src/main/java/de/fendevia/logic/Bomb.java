/*
 * Shows a bomb with a burning fuse in the bottom status bar, then an explosion that ends play.
 * While the screen is in phase 1, tick adds elapsed milliseconds, and paint shortens the fuse line
 * in proportion to fuseTicks. Once the fuse is spent, each paint steps the flame along OFFSETS and
 * trims the bomb image. After the last pair, paint seeds the particles, launches every non-null
 * board cell outward and sets exploded, and the next tick moves the screen to phase 3. bind or
 * reset must run before reuse, since they zero elapsed, offsetIndex and exploded.
 */
package de.fendevia.logic;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Bomb extends BoardElement implements Tickable, Drawable, Placeable {
    public Image bombImage;
    public Image fireImage;
    public Image explosionImage;
    /**
     * Milliseconds of play counted by tick; it does not grow outside phase 1.
     */
    public int elapsed;
    /**
     * Index into OFFSETS, advanced by two per paint after the fuse runs out; reaching
     * OFFSETS.length triggers the explosion.
     */
    public int offsetIndex;
    public boolean exploded;
    // x/y pairs the flame follows once the fuse has burnt down
    private static int[] OFFSETS = null;
    public Board board;
    /**
     * Fuse length in the same units as elapsed; paint divides by it, so it must not be zero.
     */
    public int fuseTicks;
    // four ints per particle: x, y, frame, delay
    public int[] particles;
    /**
     * Number of particles restarted since the explosion began; once it reaches four, finished
     * particles are parked instead.
     */
    public int reseedCount;

    public Bomb(GameScreen parent, int fuse) {
        super(parent);
        particles = null;
        fuseTicks = fuse;
        bombImage = Resources.loadImage("/bomb.png");
        fireImage = Resources.loadImage("/fire.png");
        explosionImage = Resources.loadImage("/explosion.png");
        particles = new int[32];
        // The table is static and filled once, from the first bomb's image height, so later bombs
        // share those offsets. Its seven x/y pairs give seven burn-down frames.
        if (OFFSETS == null) {
            OFFSETS = new int[14];
            OFFSETS[0] = 0;
            OFFSETS[1] = -2;
            OFFSETS[2] = 1;
            OFFSETS[3] = -2;
            OFFSETS[4] = 2;
            OFFSETS[5] = -3;
            OFFSETS[6] = 2;
            OFFSETS[7] = -(bombImage.getHeight() >> 1);
            OFFSETS[8] = 2;
            OFFSETS[9] = -(bombImage.getHeight() - 2);
            OFFSETS[10] = 3;
            OFFSETS[11] = -(bombImage.getHeight() - 1);
            OFFSETS[12] = 3;
            OFFSETS[13] = -(bombImage.getHeight() - 1);
        }
    }

    public final void bind(Board board) {
        elapsed = 0;
        exploded = false;
        offsetIndex = 0;
        this.board = board;
    }

    public final void tick(int delta) {
        if (screen.phase != 1) {
            return;
        }
        elapsed += delta;
        if (exploded) {
            screen.setPhase(3);
        }
    }

    public final void paint(Graphics g, int pass, int width, int height, int padding) {
        int inset = Math.min(6, padding);
        if (pass != 1) {
            return;
        }
        int cx = width >> 1;
        int cy = height >> 1;
        if (!exploded) {
            int sx = cx - (bombImage.getWidth() >> 1);
            int bx = cx + (bombImage.getWidth() >> 1);
            int by = cy + (bombImage.getHeight() >> 1);
            // Percentage of fuse left, e.g. fuseTicks 10000 and elapsed 2500 give 75. Integer
            // division truncates toward zero, so this only turns negative once elapsed passes
            // fuseTicks by at least a hundredth of it.
            int remainingPercent = (fuseTicks - elapsed) * 100 / fuseTicks;
            // The fuse end slides from inset+4 at 100% to sx at 0%; e.g. sx 50, inset 6 and 50%
            // left give 50 - 40*50/100 = 30.
            int burnEnd = sx - (sx - inset - 4) * remainingPercent / 100;
            int flameY = by - 1;
            int inlineX = 0;
            if (remainingPercent < 0) {
                // After the fuse is spent the flame hops through the OFFSETS pairs relative to the
                // bomb's lower left corner, and inlineX crops that many pixels off the bomb's left
                // side, from 0 up to 6.
                burnEnd = OFFSETS[offsetIndex] + sx;
                flameY = OFFSETS[offsetIndex + 1] + by;
                inlineX = offsetIndex >> 1;
                offsetIndex += 2;
            } else {
                g.setColor(52001);
                g.drawLine(sx, by - 1, burnEnd, by - 1);
                g.setColor(5592405);
                g.drawLine(sx, by, burnEnd, by);
            }
            // Anchored on the right at bx, so cropping left columns keeps the bomb's right edge
            // fixed.
            Resources.drawImage(g, bombImage, inlineX, 0, bombImage.getWidth() - inlineX, bombImage.getHeight(), 0, bx, cy, Graphics.VCENTER | Graphics.RIGHT);
            int flameFrames = 3;
            int frameW = fireImage.getWidth() / flameFrames;
            int frameH = fireImage.getHeight();
            // fire.png holds three side-by-side frames; the frame is picked from the wall clock,
            // not from elapsed.
            int flameIndex = (int) (System.currentTimeMillis() % flameFrames);
            Resources.drawImage(g, fireImage, flameIndex * frameW, 0, frameW, frameH, 0, burnEnd, flameY, Graphics.HCENTER | Graphics.VCENTER);
        } else {
            // Each of the eight particles waits out its delay, then plays explosion frames 0 to 7,
            // one per paint. At frame 7 it restarts at a new spot while reseedCount is below four;
            // otherwise its delay becomes Integer.MAX_VALUE so it stays hidden.
            for (int p = 0; p < 8; p++) {
                if (particles[p * 4 + 3] < 0) {
                    if (particles[p * 4 + 2] < 9) {
                        int canvasX = particles[p * 4 + 0];
                        int canvasY = particles[p * 4 + 1];
                        int boardX = cx;
                        int boardY = cy;
                        int fxFrames = 9;
                        int fxFrameW = explosionImage.getWidth() / fxFrames;
                        int fxFrameH = explosionImage.getHeight();
                        canvasX += boardX;
                        canvasY += boardY;
                        Resources.drawImage(g, explosionImage, particles[p * 4 + 2] * fxFrameW, 0, fxFrameW, fxFrameH, 0, canvasX, canvasY, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    if (particles[p * 4 + 2] == 7) {
                        if (reseedCount < 4) {
                            Random reseedRng = new Random(System.currentTimeMillis());
                            initParticle(reseedRng, p);
                            reseedCount++;
                        } else {
                            particles[p * 4 + 3] = Integer.MAX_VALUE;
                        }
                    } else {
                        particles[p * 4 + 2]++;
                    }
                } else {
                    particles[p * 4 + 3]--;
                }
            }
        }
        // This check follows the offsetIndex increment in the same paint, so the explosion starts
        // before a later paint could index past the end of OFFSETS.
        if (offsetIndex == OFFSETS.length && !exploded) {
            Random rng = new Random(System.currentTimeMillis());
            reseedCount = 0;
            for (int p = 0; p < 8; p++) {
                initParticle(rng, p);
                scatterDebris();
            }
            exploded = true;
        }
    }

    /**
     * Sends each non-null cell to a target chosen by a random side: y at half the board height
     * minus or plus 512 with x random below twice the board width, or x at half the width minus or
     * plus 512 with y random below twice the height. The third launch value is random in 0 to 199.
     */
    private void scatterDebris() {
        int boardPixelWidth = board.columns * board.metrics.cellWidth();
        int boardPixelHeight = board.rows * board.metrics.cellHeight();
        int halfW = boardPixelWidth >> 1;
        int halfH = boardPixelHeight >> 1;
        Random fling = new Random(System.currentTimeMillis());
        for (int r = 0; r < board.rows; r++) {
            for (int c = 0; c < board.columns; c++) {
                Cell cell = board.cellAt(c, r);
                if (cell != null) {
                    int tx = 0;
                    int ty = 0;
                    int edge = fling.nextInt() & 3;
                    switch (edge) {
                        case 0:
                            tx = Math.abs(fling.nextInt()) % (boardPixelWidth << 1);
                            ty = halfH - 512;
                            break;
                        case 1:
                            tx = Math.abs(fling.nextInt()) % (boardPixelWidth << 1);
                            ty = halfH + 512;
                            break;
                        case 2:
                            tx = halfW - 512;
                            ty = Math.abs(fling.nextInt()) % (boardPixelHeight << 1);
                            break;
                        case 3:
                            tx = halfW + 512;
                            ty = Math.abs(fling.nextInt()) % (boardPixelHeight << 1);
                            break;
                    }
                    cell.launch(tx, ty, Math.abs(fling.nextInt()) % 200);
                }
            }
        }
    }

    /**
     * Places the particle at x and y offsets from -4 to 3 around the centre, at frame 0, with a
     * delay of index*4 paints, so particle 7 starts 28 paints after particle 0.
     */
    private void initParticle(Random rng, int index) {
        particles[index * 4 + 0] = Math.abs(rng.nextInt()) % 8 - 4;
        particles[index * 4 + 1] = Math.abs(rng.nextInt()) % 8 - 4;
        particles[index * 4 + 2] = 0;
        particles[index * 4 + 3] = index * 4;
    }

    /**
     * Unlike bind, this leaves board unchanged, and the Vector argument is not read.
     */
    public final void reset(Board board, Vector placeables) {
        elapsed = 0;
        offsetIndex = 0;
        exploded = false;
    }
}

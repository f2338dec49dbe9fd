package de.fendevia.logic;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bomb with a burning fuse; once it has exploded the game is failed.
 */
public final class Bomb extends Behavior implements Ticker, StatusBarDrawable, Rule {

    /**
     * Path of the bomb while it drops after the fuse has burnt down,
     * as x/y pairs.
     */
    private static int[] OFFSETS  = null;

    public Playfield  grid;
    public int                    fuseTicks;
    public int                  elapsed;
    public int                  offsetIndex;
    public int                   explosionCount;
    public Image         bombImage;
    public Image         fireImage;
    public Image                  explosionImage;
    public boolean              exploded;

    /**
     * Particle state, four values per particle:
     * <ul>
     *  <li>0 = x offset</li>
     *  <li>1 = y offset</li>
     *  <li>2 = animation frame</li>
     *  <li>3 = delay before the particle shows</li>
     * </ul>
     */
    public int                  []         particles = null;

    public Bomb(GameScene owner, int fuseTicks) {
        super(owner);
        this.fuseTicks = fuseTicks;
        bombImage      = GraphicsUtil.loadImage("/bomb.png");
        fireImage      = GraphicsUtil.loadImage("/fire.png");
        explosionImage = GraphicsUtil.loadImage("/explosion.png");
        particles      = new int[32];
        // The path is static and built only by the first Bomb, so its y values follow that
        // instance's bomb image height; later bombs reuse it.
        if (OFFSETS == null) {
            OFFSETS = new int[14];
            OFFSETS[0] =    0; OFFSETS[1] = -2;
            OFFSETS[2] =    1; OFFSETS[3] = -2;
            OFFSETS[4] =    2; OFFSETS[5] = -3;
            // Adding this to buttY puts the flame at the bomb's vertical center; with a 16 pixel
            // image the pair is (2, -8).
            OFFSETS[6] =    2; OFFSETS[7] = -(bombImage.getHeight() >> 1);
            OFFSETS[8] =    2; OFFSETS[9] = -(bombImage.getHeight() - 2);
            OFFSETS[10] =   3; OFFSETS[11] = -(bombImage.getHeight() - 1);
            OFFSETS[12] =   3; OFFSETS[13] = -(bombImage.getHeight() - 1);
        }
    }

    /**
     * Initializes the bomb.
     */
    public final void update(Playfield grid) {
        // Full reset against a new grid; explodeAll later reads this grid.
        elapsed      = 0;
        exploded     = false;
        this.offsetIndex = 0;
        this.grid    = grid;
    }

    /**
     * Burns the fuse during play; an exploded bomb fails the game.
     */
    public final void update(int delta) {
        // The fuse burns only during play. exploded is set in paint, so the failed phase follows
        // on the next tick while play lasts.
        if (scene.phase == 1) {
            elapsed += delta;
            if (exploded) scene.setPhase(3);
        }
    }

    /**
     * Resets the fuse.
     */
    public final void apply(Playfield grid, Vector listeners) {
        elapsed      = 0;
        offsetIndex  = 0;
        exploded     = false;
    }

    /**
     * Draws the bomb with its fuse, or the explosion.
     */
    public final void paint(Graphics g, int spot, int w, int h, int margin) {
        int inset = Math.min(6, margin);
        // bombs only render at the lower spot
        if (spot != 1) return;
        // calculate center
        int centerX = w >> 1;
        int centerY = h >> 1;

        if (!exploded) {
            // prepare positioning
            int startX = centerX - (bombImage.getWidth() >> 1);
            int buttX  = centerX + (bombImage.getWidth() >> 1);
            int buttY  = centerY + (bombImage.getHeight() >> 1);

            // fuse length
            int percent   = (fuseTicks - elapsed) * 100 / fuseTicks;
            // A full fuse ends at inset + 4 and an empty one at startX; with startX 80 and inset
            // 2, 50% gives 80 - 74 * 50 / 100 = 43.
            int fuseX    = (startX - (startX - inset - 4) * percent / 100);
            int fuseY    = buttY - 1;
            int clipX     = 0;
            if (percent < 0) {
                // fuse burnt down: the bomb drops along its path
                fuseX     = OFFSETS[offsetIndex] + startX;
                fuseY      = OFFSETS[offsetIndex + 1] + buttY;
                clipX  = offsetIndex >> 1;
                offsetIndex += 2;
            } else {
                g.setColor(0x00cb21);
                g.drawLine(startX, buttY - 1, fuseX, buttY - 1);
                g.setColor(0x555555);
                g.drawLine(startX, buttY, fuseX, buttY);
            }

            // bomb body, cut from the left while it drops
            GraphicsUtil.drawRegion(g, bombImage,           clipX, 0, bombImage.getWidth() - clipX, bombImage.getHeight(), 0, buttX, centerY, Graphics.RIGHT|Graphics.VCENTER);
            // flame at the end of the fuse
            int flamePartWidth = fireImage.getWidth() / 3;
            int flamePartHeight = fireImage.getHeight();
            // The flame frame follows the wall clock, not elapsed, so it flickers regardless of
            // game time.
            int flameFrameX = (int)(System.currentTimeMillis() % 3L) * (flamePartWidth);
            GraphicsUtil.drawRegion(g, fireImage, flameFrameX, 0, flamePartWidth, flamePartHeight, 0, fuseX, fuseY, Graphics.HCENTER|Graphics.VCENTER);
        } else {
            // handle explosion with particles
            for (int i=0; i<8; i++) {
                // A negative delay means the particle is active. Otherwise the delay counts down
                // once per paint.
                if (particles[i * 4 + 3] < 0) {
                    // The explosion strip holds nine frames side by side.
                    if (particles[i * 4 + 2] < 9) {
                        int sizeX = explosionImage.getWidth() / 9,
                           sizeY = explosionImage.getHeight();
                        int x     = particles[i * 4 + 2] * sizeX,
                            y     = 0,
                            destX = particles[i * 4 + 0] + centerX,
                            destY = particles[i * 4 + 1] + centerY;
                        GraphicsUtil.drawRegion(g, explosionImage, x, y, sizeX, sizeY, 0, destX, destY, Graphics.HCENTER|Graphics.VCENTER);
                    }

                    // restart a few particles after frame 7, then park them
                    if (particles[i * 4 + 2] == 7) {
                        // At most four restarts in total across all particles. A restarted
                        // particle waits out its new delay before it shows again.
                        if (explosionCount < 4) {
                            initParticle(new Random(System.currentTimeMillis()), i);
                            ++explosionCount;
                            continue;
                        }
                        // An Integer.MAX_VALUE delay keeps the particle hidden, because it only
                        // drops by one per paint.
                        particles[i * 4 + 3] = Integer.MAX_VALUE;
                    } else {
                        ++particles[i * 4 + 2];
                    }
                } else {
                    particles[i * 4 + 3]--;
                }
            }
        }

        // the bomb has reached the end of its path
        if (offsetIndex == OFFSETS.length && !exploded) {
            Random random = new Random(System.currentTimeMillis());
            // Resets the restart budget checked during the particle loop.
            explosionCount = 0;
            for (int i=0; i<8; i++) {
                initParticle(random, i);
                explodeAll();
            }
            exploded = true;
        }
    }

    /**
     * Launches every tile of the grid towards a random far-off point.
     */
    private void explodeAll() {
        int       gridWidth     = (grid.width    * (grid.renderer.getFrameWidth())),
                 gridHeight    = (grid.height   * (grid.renderer.getFrameHeight())),
                 explosionPntX = gridWidth >> 1, explosionPntY = gridHeight >> 1, pntX, pntY;
        Random   rnd          = new Random(System.currentTimeMillis());
        for (int y=0; y<grid.height; y++)
            for (int x=0; x<grid.width; x++) {
                Tile  tile = grid.getCell(x, y);
                if (tile == null) continue;
                // pick one of four directions at random
                int side = rnd.nextInt() & 3;
                pntX = 0; pntY = 0;
                switch(side) {
                    case 0: {
                        // x falls between 0 and twice the grid width, and y lies 512 pixels above
                        // the grid center.
                        pntX = Math.abs(rnd.nextInt()) % (gridWidth << 1);
                        pntY = explosionPntY - 512; break;
                    }
                    case 1: {
                        pntX = Math.abs(rnd.nextInt()) % (gridWidth << 1);
                        pntY = explosionPntY + 512; break;
                    }
                    case 2: {
                        pntY = Math.abs(rnd.nextInt()) % (gridHeight << 1);
                        pntX = explosionPntX - 512; break;
                    }
                    case 3: {
                        pntY = Math.abs(rnd.nextInt()) % (gridHeight << 1);
                        pntX = explosionPntX + 512; break;
                    }
                }
                // The third argument is drawn from 0 to 199.
                tile.moveTo(pntX, pntY, Math.abs(rnd.nextInt()) % 200);
            }
    }

    // places a particle near the center with a start delay
    private void initParticle(Random rand, int i) {
        // Offsets range from -4 to 3 around the center.
        particles[i * 4 + 0] = (Math.abs(rand.nextInt()) % 8) - 4;
        particles[i * 4 + 1] = (Math.abs(rand.nextInt()) % 8) - 4;
        particles[i * 4 + 2] = 0;
        // Start delays are staggered: particle i waits i * 4 paints, so particle 7 waits 28.
        particles[i * 4 + 3] = i * 4;
    }
}

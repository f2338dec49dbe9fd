/*
 * Draws and steps several screens on the tiled background, and each screen uses only some of the
 * shared fields and fonts. loadResources, paintSplash and advanceCounter show two logos and
 * wrapped credit text, moving to the next of three text pages every 2000 ms. releaseResources
 * drops those images and lines. resetSlideshow, advanceSlide, paintSlideshow and handleSlideKey
 * run a looping gallery: each left or right key slides the new motif in over one second while the
 * old one slides out. initLayout sizes the highscore list from the first highscore table. The tick
 * methods measure the milliseconds since Scene.lastTickTime, pass them to update, run the current
 * scene and then restart that clock.
 */
package de.fendevia.logic;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One class for four screens; mode selects which: 0 gallery, -1 highscore list,
 * 1 about, 2 highscore name entry.
 */
public final class ScreenView extends BackgroundScreen implements Runnable, Updatable, InputListener {
   public int mode;

   public Vector footerLines;
   /**
    * Gallery clock that wraps every 768 ms; shifted right by 7 it gives 0 to 5 px of arrow pulse.
    * initLayout stores the list height here.
    */
   public int scrollOffset;
   public Vector highlightLines;
   /**
    * Gallery slide progress in ms, capped at 1000; initLayout stores the inner width here.
    */
   public int slideOffset;
   public String playerName;
   public boolean inputActive;
   public Image previousImage;
   public Image currentImage;
   /**
    * Holds different things per screen: the centre line of the credit text, the current motif
    * index in the gallery, and the inner width in initLayout.
    */
   public int selectedIndex;
   public Vector menuLines;
   /**
    * Credit page 0 to 2 on the credits screen; in the gallery 0 is idle, 1 slides to the next
    * motif and 2 to the previous one; initLayout stores the list height here.
    */
   public int animState;
   /**
    * Milliseconds collected since the last credit page change.
    */
   public int counter;
   public Scene callback;
   public int pendingKey;
   public int cursorIndex;
   public Vector headingLines;
   public Font labelFont;
   public Font smallFont;
   public Font footerFont;
   public Font headerFont;
   public Font bodyFont;

   // Gallery.
   public ScreenView() {
      this.headerFont = GameSettings.fontLarge;
      this.labelFont = GameSettings.fontMedium;
      this.smallFont = GameSettings.fontMedium;
      this.bodyFont = GameSettings.fontBoldSmall;
      this.footerFont = GameSettings.fontMedium;
   }

   public final void loadResources() {
      this.previousImage = GameSettings.loadImage("/logo.png");
      this.currentImage = GameSettings.loadImage("/mef_logo.png");
      // Text is wrapped to the canvas width less 8 px.
      int maxWidth = Scene.canvas.getWidth() - 8;
      this.menuLines = GameSettings.wrapText(GameSettings.creditsIntro, this.smallFont, maxWidth);
      this.highlightLines = GameSettings.wrapText(GameSettings.companyName, this.headerFont, maxWidth);
      this.headingLines = new Vector();
      this.headingLines.addElement(GameSettings.websiteUrl);
      this.footerLines = GameSettings.wrapText(GameSettings.copyrightYear, this.smallFont, maxWidth);
      int spacing = 4;
      int brandHeight = this.previousImage.getHeight();
      int footerHeight = this.footerFont.getHeight();
      // This is the height between the top logo block and the back label; selectedIndex becomes
      // its middle line. For example, height 320, logo 60 and footer font 16 give 320-60-4-4-16-4
      // = 232, so selectedIndex = 64 + 116 = 180.
      int availableHeight = Scene.canvas.getHeight() - 0 - brandHeight - 4 - spacing - footerHeight - 4;
      int headerHeight = 0 + brandHeight + 4;
      this.selectedIndex = headerHeight + (availableHeight >> 1);
      this.animState = 0;
      this.counter = 0;
      // The clock is restarted so the first tick does not count the loading time.
      Scene.lastTickTime = System.currentTimeMillis();
   }

   public final void releaseResources() {
      this.previousImage = null;
      this.currentImage = null;
      this.menuLines = null;
      this.highlightLines = null;
      this.footerLines = null;
   }

   public final void paintSplash(Graphics g) {
      int centerX = Scene.canvas.getWidth() >> 1;
      byte currentY = 0;
      BackgroundScreen.paintTiled(g);
      g.drawImage(this.previousImage, centerX, currentY, Graphics.TOP | Graphics.HCENTER);
      switch(this.animState) {
      case 0:
         // The text block is placed so that it ends 2 px above selectedIndex; the +4 below then
         // starts the next block at selectedIndex + 2.
         int credY = this.selectedIndex - this.menuLines.size() * this.smallFont.getHeight() - 2;
         credY = drawLines(g, centerX, credY, 0xffffff, 0, this.smallFont, this.menuLines);
         credY += 4;
         g.drawImage(this.currentImage, centerX, credY, Graphics.TOP | Graphics.HCENTER);
         break;
      case 1:
         credY = this.selectedIndex - this.menuLines.size() * this.smallFont.getHeight() - 2;
         credY = drawLines(g, centerX, credY, 0xffffff, 0, this.smallFont, this.menuLines);
         credY += 4;
         drawLines(g, centerX, credY, 0xff0000, 0, this.headerFont, this.highlightLines);
         break;
      case 2:
         // Page 2 shows the yellow heading line above the wrapped footer text.
         credY = this.selectedIndex - this.headingLines.size() * this.bodyFont.getHeight() - 2;
         credY = drawLines(g, centerX, credY, 0xffff00, 0, this.bodyFont, this.headingLines);
         credY += 4;
         drawLines(g, centerX, credY, 0xffffff, 0, this.smallFont, this.footerLines);
      }

      g.setFont(this.footerFont);
      // The back label sits 4 px in from the bottom-right corner.
      GameSettings.drawStyledText(g, GameSettings.backLabel, 0xffffff, 0, 0, 2, Scene.canvas.getWidth() - 4, Scene.canvas.getHeight() - 4, Graphics.BOTTOM | Graphics.RIGHT);
   }

   /**
    * Draws each string centred on centerX, one font height apart. It returns the y just below the
    * last line so callers can stack blocks; an empty vector returns currentY unchanged.
    */
   public static int drawLines(Graphics g, int centerX, int currentY, int color, int shadowColor, Font font, Vector lines) {
      g.setFont(font);

      for (int idx = 0; idx < lines.size(); ++idx) {
         String line = (String)lines.elementAt(idx);
         GameSettings.drawStyledText(g, line, color, 0, shadowColor, 2, centerX, currentY, Graphics.TOP | Graphics.HCENTER);
         currentY += font.getHeight();
      }

      return currentY;
   }

   /**
    * Adds dt, and once more than 2000 ms have built up, moves to the next of three pages and
    * resets the count to 0. Time beyond 2000 ms is dropped, so one large dt moves at most one
    * page.
    */
   public final void advanceCounter(int dt) {
      this.counter += dt;
      if (this.counter > 2000) {
         this.animState = (this.animState + 1) % 3;
         this.counter = 0;
      }
   }

   public final void tickSplash() {
      // Reading the clock again after runCurrent keeps the time spent in that call out of the next
      // dt.
      long now = System.currentTimeMillis();
      update((int)(now - Scene.lastTickTime));
      Scene.runCurrent();
      Scene.lastTickTime = System.currentTimeMillis();
   }

   public final void handleBackKey(int key) {
      // Either the right soft key or the fixed code -412052 goes back to the main menu; all other
      // keys do nothing.
      if (key == GameSettings.softKeyRight || key == -412052) {
         Scene.switchToById("main_menu");
      }
   }

   public final void onLeave2() {
   }

   /**
    * Starts the gallery idle at motif 0 with both timers at zero; the image is null if that motif
    * is not enabled.
    */
   public void resetSlideshow() {
      this.selectedIndex = 0;
      this.currentImage = loadSlideImage(this.selectedIndex);
      long now = System.currentTimeMillis();
      Scene.lastTickTime = now;
      this.scrollOffset = 0;
      this.animState = 0;
      this.slideOffset = 0;
   }

   /**
    * Returns null for a motif that is not enabled, and drawSlide shows null as a locked
    * placeholder. Otherwise it loads the file and resets Scene.lastTickTime so the load time is
    * not passed to the next update.
    */
   private static Image loadSlideImage(int index) {
      Image img = null;
      if (!GameSettings.isMotifEnabled(index)) {
         return img;
      } else {
         img = GameSettings.loadImage(GameSettings.getMotifFiles()[index]);
         long now = System.currentTimeMillis();
         Scene.lastTickTime = now;
         return img;
      }
   }

   /**
    * scrollOffset loops in every state. While sliding, slideOffset grows by dt; at 1000 ms it is
    * clamped and the state goes back to 0, which lets the arrow keys work again.
    */
   public void advanceSlide(int dt) {
      this.scrollOffset = (this.scrollOffset + dt) % 768;
      if (this.animState != 0) {
         this.slideOffset += dt;
         if (this.slideOffset > 1000) {
            this.slideOffset = 1000;
            this.animState = 0;
         }
      }

   }

   public void clearImages() {
      this.previousImage = null;
      this.currentImage = null;
   }

   public void paintSlideshow(Graphics g) {
      // Paints nothing unless this screen is the current scene.
      if (Scene.getCurrent() != this) {
         return;
      }
      int sceneWidth = Scene.canvas.getWidth();
      BackgroundScreen.paintTiled(g);
      g.setFont(this.headerFont);
      GameSettings.drawStyledText(g, GameSettings.galleryLabel, 0, 0, 0, 2, Scene.canvas.getWidth() >> 1, 0, Graphics.TOP | Graphics.HCENTER);
      int offset;
      int offsetPrev;
      switch(this.animState) {
      case 0:
         drawSlide(g, this.currentImage);
         break;
      case 1:
         // Next slide: the old image moves from 0 to -width while the new one comes in from +width
         // to 0. For example, width 240 at 250 ms gives -60 and 180.
         offset = -(sceneWidth * this.slideOffset) / 1000;
         offsetPrev = sceneWidth - sceneWidth * this.slideOffset / 1000;
         // Each translate is undone right after its draw, so the label and arrows below use the
         // original origin.
         g.translate(offset, 0);
         drawSlide(g, this.previousImage);
         g.translate(-offset, 0);
         g.translate(offsetPrev, 0);
         drawSlide(g, this.currentImage);
         g.translate(-offsetPrev, 0);
         break;
      case 2:
         // Previous slide mirrors case 1: the old image moves right and the new one comes in from
         // -width.
         offset = sceneWidth * this.slideOffset / 1000;
         offsetPrev = -sceneWidth + sceneWidth * this.slideOffset / 1000;
         g.translate(offset, 0);
         drawSlide(g, this.previousImage);
         g.translate(-offset, 0);
         g.translate(offsetPrev, 0);
         drawSlide(g, this.currentImage);
         g.translate(-offsetPrev, 0);
      }

      g.setFont(this.labelFont);
      String motifName = GameSettings.getMotifNames()[this.selectedIndex];
      GameSettings.drawStyledText(g, motifName, 0xffffff, 0, 0, 1, sceneWidth >> 1, Scene.canvas.getHeight() - 4 - this.labelFont.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
      // The arrow gap is the name width plus 8 plus a 0 to 5 px pulse. Because subtraction binds
      // before the shift, the arrows sit at (width - gap) / 2 and (width + gap) / 2. For example,
      // a 60 px name and scrollOffset 300 give 60 + 2 + 8 = 70.
      int arrowWidth = (this.scrollOffset >>> 7) + g.getFont().stringWidth(motifName);
      arrowWidth += 8;
      offsetPrev = sceneWidth - arrowWidth >> 1;
      int offsetNext = sceneWidth + arrowWidth >> 1;
      int arrowY = Scene.canvas.getHeight() - 4 - (g.getFont().getHeight() >> 1) - this.labelFont.getHeight();
      GameSettings.drawImageFrame(g, Scene.arrowsImage, 3, offsetPrev, arrowY);
      GameSettings.drawImageFrame(g, Scene.arrowsImage, 1, offsetNext, arrowY);
      g.setFont(this.labelFont);
      // Anchor 8 | 32 is Graphics.RIGHT | Graphics.BOTTOM, the same corner the back label uses on
      // the credits screen.
      GameSettings.drawStyledText(g, GameSettings.returnLabel, 0xffffff, 0, 0, 2, Scene.canvas.getWidth() - 4, Scene.canvas.getHeight() - 4, 8 | 32);
   }

   /**
    * Centres the image in the area between the heading and the motif name. With no image, it draws
    * a black box with a grey outline in that area, with the locked label and a ">N%" line taken
    * from GameScene.bonusThreshold.
    */
   private void drawSlide(Graphics g, Image img) {
      int slideHeight = Scene.canvas.getHeight() - this.headerFont.getHeight() - this.labelFont.getHeight() - 16;
      int slideWidth = Scene.canvas.getWidth() - 16;
      int cx = Scene.canvas.getWidth() >> 1;
      int cy = 4 + this.headerFont.getHeight() + 4 + (slideHeight >> 1);
      if (img != null) {
         g.drawImage(img, cx, cy, Graphics.VCENTER | Graphics.HCENTER);
      } else {
         g.setColor(0);
         g.fillRect(cx - (slideWidth >> 1), cy - (slideHeight >> 1), slideWidth, slideHeight);
         g.setColor(0x808080);
         g.drawRect(cx - (slideWidth >> 1), cy - (slideHeight >> 1), slideWidth, slideHeight);
         g.setFont(this.bodyFont);
         GameSettings.drawStyledText(g, GameSettings.lockedLabel, 0, 0x808080, 0, 1, cx, cy - (g.getFont().getHeight() >> 1), Graphics.TOP | Graphics.HCENTER);
         g.setFont(this.smallFont);
         int bonusThreshold = GameScene.bonusThreshold;
         String l2 = ">" + bonusThreshold + "%";
         int line2Y = cy + (g.getFont().getHeight() >> 1);
         GameSettings.drawStyledText(g, l2, 0x808080, 0x808080, 0, 0, cx, line2Y, Graphics.TOP | Graphics.HCENTER);
      }

   }

   public void tickSlideshow() {
      // Same timing as tickSplash, but it only runs while this screen is current.
      if (Scene.getCurrent() != this) {
         return;
      }
      long now = System.currentTimeMillis();
      update((int)(now - Scene.lastTickTime));
      Scene.runCurrent();
      Scene.lastTickTime = System.currentTimeMillis();
   }

   public void handleSlideKey(int key) {
      // A key only starts a slide when animState is 0, so presses during a slide are ignored. The
      // index wraps at both ends of the motif list, and the outgoing image is kept as
      // previousImage for the slide.
      if ((key == GameSettings.keyRight || key == GameSettings.keyNum6) && this.animState == 0) {
         this.previousImage = this.currentImage;
         ++this.selectedIndex;
         if (this.selectedIndex >= GameSettings.getMotifFiles().length) {
            this.selectedIndex = 0;
         }

         this.currentImage = loadSlideImage(this.selectedIndex);
         // The image that was previousImage before this press is no longer referenced, so
         // collection is requested right after the new load.
         System.gc();
         this.slideOffset = 0;
         this.animState = 1;
      }

      if ((key == GameSettings.keyLeft || key == GameSettings.keyNum4) && this.animState == 0) {
         this.previousImage = this.currentImage;
         --this.selectedIndex;
         if (this.selectedIndex < 0) {
            this.selectedIndex = GameSettings.getMotifFiles().length - 1;
         }

         this.currentImage = loadSlideImage(this.selectedIndex);
         System.gc();
         this.slideOffset = 0;
         this.animState = 2;
      }

      if (key == GameSettings.softKeyRight || key == -412052) {
         Scene.switchToById("main_menu");
      }
   }

   public void ignoreKey(int key) {
   }

   public void onHide() {
   }

   // Highscore list.
   public ScreenView(int mode) {
      this.mode = -1;
      this.labelFont = GameSettings.fontSmall;
      this.smallFont = GameSettings.fontSmall;
      this.headerFont = GameSettings.fontMedium;
      this.bodyFont = GameSettings.fontMedium;
      this.footerFont = GameSettings.fontMedium;
   }

   /**
    * Stores the inner width (canvas width less 8) in selectedIndex and slideOffset. It stores the
    * list height in animState and scrollOffset: the heading, plus one body line per entry of the
    * first table, plus 4. For example, 16 px fonts and 5 entries give 16 + 80 + 4 = 100.
    * cursorIndex and counter start at -1.
    */
   public final void initLayout() {
      this.selectedIndex = Scene.canvas.getWidth() - 8;
      this.slideOffset = this.selectedIndex;
      int accentHeight = this.headerFont.getHeight() + this.bodyFont.getHeight() * GameSettings.getHighscoreTables()[0].getCount() + 4;
      this.animState = accentHeight;
      this.scrollOffset = this.animState;
      this.cursorIndex = -1;
      this.counter = -1;
      long now = System.currentTimeMillis();
      Scene.lastTickTime = now;
      this.inputActive = false;
   }

   public void paintDetails(Graphics g) {
   }

   public final void paintHighscores(Graphics g) {
   }
}

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Boxes, translucent fills, wrapped text and the images under /bin/. */
public final class Dialog {
   /** Fills a rectangle in argb, the alpha in the top byte. */
   public static final void fillTranslucentRect(Graphics graphics, int x, int y, int w, int h, int argb) {
      // One row of w pixels is built once and drawn h times; drawRGB with processAlpha true blends
      // each pixel by its own alpha byte.
      int[] line = new int[w];
      for(int i = 0; i < w; ++i) {
         line[i] = argb;
      }

      for(int j = 0; j < h; ++j) {
         graphics.drawRGB(line, 0, w, x, y + j, w, 1, true);
      }
   }

   /** A message box in the middle of the screen with its right soft key's label; the menus give no left one. */
   public static final void drawDialog(Graphics graphics, String message, String left, String right, int colour, int n) {
      fillTranslucentRect(graphics, 60, 80, 200, 80, -872415232);
      graphics.setColor(13148240);
      // drawRect covers width + 1 pixels, so 199 by 79 puts the gold outline on the fill's last
      // column and row (60 to 259, 80 to 159).
      graphics.drawRect(60, 80, 199, 79);
      graphics.setColor(colour);
      drawWrappedText(graphics, message, 70, 90, 180, 44);
      // Anchor 40 is RIGHT | BOTTOM, so the label ends at the box's lower right corner; left is
      // not drawn.
      TextRenderer.drawText(graphics, right, 256, 157, 40, colour);
   }

   /** Draws text in the current colour, broken into lines of width w, cut off below height h. */
   public static final void drawWrappedText(Graphics graphics, String text, int x, int y, int w, int h) {
      drawScrollingText(graphics, text, 0, new int[]{0, x, y, w, h}, Fonts.font.getHeight());
   }

   /**
    * Draws text broken into lines of the box's width, starting offset pixels below the box's top
    * and shown only inside the box {_, x, y, w, h}; a falling offset makes the text rise.
    */
   public static final void drawScrollingText(Graphics graphics, String text, int offset, int[] box, int lineHeight) {
      // The old clip is kept because clipRect only narrows it; it is put back at the end so later
      // drawing is not cut to the box.
      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipW = graphics.getClipWidth();
      int clipH = graphics.getClipHeight();
      graphics.clipRect(box[1], box[2], box[3], box[4]);
      graphics.setFont(Fonts.font);
      int y = box[2] + offset;
      int start = 0;
      for(int end = 1; end <= text.length(); ++end) {
         // The end test comes first, so the width is never asked for a range past the text. A line
         // ends before the character that would make it wider than box[3], so every line holds at
         // least one character. Empty text draws nothing.
         if(end == text.length() || Fonts.font.substringWidth(text, start, end + 1 - start) > box[3]) {
            graphics.drawString(text.substring(start, end), box[1], y, 20);
            y += lineHeight;
            start = end;
         }
      }

      graphics.setClip(clipX, clipY, clipW, clipH);
   }

   /** Loads /bin/name.png; null when it is missing. */
   public static final Image loadImage(String name, boolean flag) {
      try {
         // createImage throws IOException for a missing resource, which becomes null here.
         return Image.createImage("/bin/" + name + ".png");
      } catch (IOException e) {
         return null;
      }
   }
}

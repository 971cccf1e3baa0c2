/*
 * Draws one string in the menus' font and the given colour, leaving both set on the graphics
 * afterwards.
 */
import javax.microedition.lcdui.Graphics;

public final class TextRenderer {
   public static final void drawText(Graphics graphics, String text, int x, int y, int anchor, int colour) {
      graphics.setFont(Fonts.font);
      graphics.setColor(colour);
      graphics.drawString(text, x, y, anchor);
   }
}

import javax.microedition.lcdui.Font;

/** The font that the menus draw with. */
public final class Fonts {
   /**
    * Wrapping, centring and drawing all measure with this one font, so text drawn in another font
    * would be misplaced.
    */
   public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
}

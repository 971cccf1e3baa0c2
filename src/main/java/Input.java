import javax.microedition.lcdui.Canvas;

/**
 * The key buffer. The canvas's key events collect bits in pending; each frame the engine moves
 * them into keys, so a press is seen in exactly one frame. consume() empties the frame's keys so
 * that one press acts once even when a handler hands over to another in the same frame.
 */
public final class Input {
   public static int keys;
   private static int pending;

   public static final boolean isPressed(int mask) {
      return (keys & mask) != 0;
   }

   public static final void consume() {
      keys = 0;
   }

   public static final void clearKeys() {
      consume();
   }

   /** Starts a frame: the presses since the last frame become its keys. */
   public static final synchronized void nextFrame() {
      keys = pending;
      pending = 0;
   }

   /** Adds the bit of a key press: digits by their key, the rest by their game action. */
   public static final synchronized void keyPressed(int keyCode, int gameAction) {
      switch(keyCode) {
      case Canvas.KEY_NUM2:
         pending |= 1;
         return;
      case Canvas.KEY_NUM8:
         pending |= 2;
         return;
      case Canvas.KEY_NUM4:
         pending |= 4;
         return;
      case Canvas.KEY_NUM6:
         pending |= 8;
         return;
      case Canvas.KEY_NUM5:
         pending |= 512;
         return;
      case Canvas.KEY_POUND:
         pending |= 32768;
         return;
      case -6:
         pending |= 65536;
         return;
      case -7:
         pending |= 131072;
         return;
      case Canvas.KEY_STAR:
         pending |= 524288;
         return;
      }

      switch(gameAction) {
      case Canvas.UP:
         pending |= 1;
         break;
      case Canvas.DOWN:
         pending |= 2;
         break;
      case Canvas.LEFT:
         pending |= 4;
         break;
      case Canvas.RIGHT:
         pending |= 8;
         break;
      case Canvas.FIRE:
         pending |= 262144;
      }
   }
}

import javax.microedition.lcdui.Canvas;

/**
 * The key buffer. The canvas's key events collect bits in pending; each frame the engine moves
 * them into keys, so a press is seen in exactly one frame. consume() empties the frame's keys so
 * that one press acts once even when a handler hands over to another in the same frame.
 */
public final class Input {
   public static int keys;
   private static int pending;
   // 2, 8, 4 and 6 move like the arrows; -6 and -7 are the left and right soft keys
   private static final int[] KEY_CODES = new int[]{Canvas.KEY_NUM2, Canvas.KEY_NUM8, Canvas.KEY_NUM4, Canvas.KEY_NUM6, Canvas.KEY_NUM5, Canvas.KEY_POUND, -6, -7, Canvas.KEY_STAR};
   /**
    * Each bit belongs to the KEY_CODES entry at the same index; the two arrays must stay the same
    * length.
    */
   private static final int[] KEY_BITS = new int[]{1, 2, 4, 8, 512, 32768, 65536, 131072, 524288};
   private static final int[] ACTIONS = new int[]{Canvas.UP, Canvas.DOWN, Canvas.LEFT, Canvas.RIGHT, Canvas.FIRE};
   /**
    * FIRE has its own bit, 262144, apart from key 5's 512.
    */
   private static final int[] ACTION_BITS = new int[]{1, 2, 4, 8, 262144};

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
      // Synchronized with keyPressed, so a press that arrives between the copy and the clear is
      // not lost.
      keys = pending;
      pending = 0;
   }

   /** Adds the bit of a key press: digits by their key, the rest by their game action. */
   public static final synchronized void keyPressed(int keyCode, int gameAction) {
      // A listed code returns at once, so its game action is not added too; key 2 sets only bit 1.
      for(int i = 0; i < KEY_CODES.length; ++i) {
         if(keyCode == KEY_CODES[i]) {
            pending |= KEY_BITS[i];
            return;
         }
      }

      // Any other key counts by its game action; a key with no listed action sets no bit.
      for(int i = 0; i < ACTIONS.length; ++i) {
         if(gameAction == ACTIONS[i]) {
            pending |= ACTION_BITS[i];
         }
      }
   }
}

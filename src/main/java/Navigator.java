public final class Navigator {
   /** Creates the menus' cursor sprite for the screen the game starts on. */
   public static final void init(int screen) {
      // screen is not read; each call replaces the cursor with a new one at 0, 0, frame 0.
      GameMenu.cursorSprite = new Sprite();
   }
}

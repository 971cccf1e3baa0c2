/*
 * Checks that the soft keys move the game between the field (state 4), the main menu (state 8,
 * menu state 0) and the item menu (state 51), and that a press acts in one frame.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FieldTest extends GameHarness {
   @Test
   public void softKeysOpenBothMenusAndBackReturnsToTheField() {
      assertEquals(4, GameEngine.gameState);
      key(LEFT_SOFT);
      assertEquals(8, GameEngine.gameState);
      assertEquals(0, GameMenu.menuState);
      key(RIGHT_SOFT);
      assertEquals(4, GameEngine.gameState);
      key(RIGHT_SOFT);
      assertEquals(51, GameEngine.gameState);
      frames(8);
      key(RIGHT_SOFT);
      assertEquals(4, GameEngine.gameState);
   }

   @Test
   public void onePressActsInOneFrameOnly() {
      key(LEFT_SOFT);
      // A frame with no new press must leave the menu where the press put it.
      frame();
      assertEquals(8, GameEngine.gameState);
      assertEquals(0, GameMenu.menuState);
   }
}

/*
 * Drives a new game through the screens of the main menu and the item menu, checking that each one
 * draws its caption, then paints the scroll bar on the harness's 320 x 240 image and reads its
 * pixels back. Each key press runs one frame, so the order of presses is the path through the
 * menus. texts() redraws the current screen into a Graphics that only records strings.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class DrawingTest extends GameHarness {
   /** Runs frames until the screen's panel has grown open, and checks that it shows the caption. */
   private static void shows(String caption) {
      frames(12);
      // The caption is also the failure message, so a failing step names the screen it expected.
      assertTrue(caption, texts().indexOf(caption) >= 0);
   }

   @Test
   public void everyScreenOfBothMenusDraws() {
      // The extra item gives the list opened below a second row for the DOWN move to reach.
      hero().giveItem(new Item(2101));
      key(LEFT_SOFT);
      shows("强化武器");
      key(LEFT_SOFT);
      shows("点数");
      key(RIGHT_SOFT);
      move(Canvas.DOWN);
      key(LEFT_SOFT);
      shows("未装备");
      key(LEFT_SOFT);
      move(Canvas.DOWN);
      shows("装备布甲");
      key(RIGHT_SOFT);
      key(Canvas.KEY_POUND);
      shows("金钱");
      key(LEFT_SOFT);
      shows("左右键调整");
      // enterState jumps straight to a menu state, with no key path.
      GameMenu.enterState(3);
      shows("材料");
      key(LEFT_SOFT);
      shows("出售");
      move(Canvas.DOWN);
      key(LEFT_SOFT);
      shows("数量");
      GameMenu.enterState(4);
      shows("御神剑0级");
      GameMenu.enterState(6);
      shows("主线任务：");
      // State 4 is the field, where FieldTest shows a new game starts, so the right soft key next
      // opens the item menu.
      GameEngine.changeState((byte)4);
      shows("菜单");
      // Index i holds the caption of category i's screen and of the popup that FIRE then RIGHT
      // opens from it.
      String[] itemScreens = new String[]{"13", "装备列表", "物品列表", "剑气"};
      String[] itemPopups = new String[]{"13", "Hp   :", "丢弃", "1/5"};
      // Each pass starts on the field and goes back to it, so every pass moves DOWN from the same
      // top row.
      for(int category = 0; category < 4; ++category) {
         key(RIGHT_SOFT);
         shows("修行");
         for(int i = 0; i < category; ++i) {
            move(Canvas.DOWN);
         }

         fire();
         shows(itemScreens[category]);
         fire();
         move(Canvas.RIGHT);
         shows(itemPopups[category]);
         GameEngine.changeState((byte)4);
      }
   }

   @Test
   public void scrollThumbTakesItsShareAndMovesFromTopToBottom() {
      // the equipment panel's track, cell 36: x 204, y 48, 6 x 118
      graphics.setColor(0);
      graphics.fillRect(0, 0, 320, 240);
      // With 10 rows, 3 shown and the top at row 0, the thumb covers y 48 to 82, 35 of the track's
      // 118 pixels.
      GameMenu.drawScrollBar(graphics, 2, 36, 10, 3, 0, 16711680);
      assertEquals(16711680, pixel(205, 48));
      assertEquals(16711680, pixel(205, 82));
      assertEquals(0, pixel(205, 83));
      // With offset 9 the thumb sits at the bottom, y 131 to 165, ending at 48 + 118 - 1.
      GameMenu.drawScrollBar(graphics, 2, 36, 10, 3, 9, 255);
      assertEquals(0, pixel(205, 130));
      assertEquals(255, pixel(205, 131));
      assertEquals(255, pixel(205, 165));
      assertEquals(0, pixel(205, 166));
      // When all 3 rows fit, the thumb fills the whole track.
      GameMenu.drawScrollBar(graphics, 2, 36, 3, 3, 2, 65280);
      assertEquals(65280, pixel(205, 48));
      assertEquals(65280, pixel(205, 165));
   }
}

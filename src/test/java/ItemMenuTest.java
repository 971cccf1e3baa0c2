/*
 * Drives the item menu, opened from the field with the right soft key as game state 51, through
 * its four categories, each a game state of its own, and checks the hero's stats, equipment,
 * inventory and slots after FIRE, arrow and soft-key presses. toCategory waits eight frames for
 * the menu before moving DOWN; openCategory adds eleven frames after FIRE so the panel is open
 * before keys are read. Right soft leaves a category for state 51, and 51 for the field; a list
 * that empties also returns to 51.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ItemMenuTest extends GameHarness {
   /** From the field, opens the item menu, waits for its panel and moves to the category. */
   private static void toCategory(int category) {
      key(RIGHT_SOFT);
      frames(8);
      for(int i = 0; i < category; ++i) {
         move(Canvas.DOWN);
      }
   }

   /** Opens a category and waits for its panel to grow open. */
   private static void openCategory(int category) {
      toCategory(category);
      fire();
      frames(11);
   }

   @Test
   public void categoryMenuMovesWithItsHighlightOpensAndGoesBack() {
      toCategory(4);
      // Four DOWN moves stop on the last category, index 3, rather than wrapping.
      assertEquals(3, ItemMenu.categoryIndex);
      move(Canvas.UP);
      // Rows are 28 pixels apart from y 60; after UP the green highlight is on row 2, not row 3.
      assertEquals(65280, pixel(270, 60 + 2 * 28));
      assertFalse(pixel(270, 60 + 3 * 28) == 65280);
      key(RIGHT_SOFT);
      assertEquals(4, GameEngine.gameState);
      // Game state entered by FIRE on categories 0 to 3.
      int[] states = new int[]{52, 53, 54, 56};
      for(int category = 0; category < 4; ++category) {
         toCategory(category);
         fire();
         assertEquals(states[category], GameEngine.gameState);
         GameEngine.changeState((byte)4);
      }
   }

   @Test
   public void statsPopupSpendsPointsUntilNoneAreLeft() {
      openCategory(0);
      // Five FIRE presses on five rows spend all five starting points.
      fire();
      for(int i = 0; i < 4; ++i) {
         move(Canvas.DOWN);
         fire();
      }

      int[] stats = hero().stats;
      assertEquals(230, stats[4]);
      assertEquals(230, stats[5]);
      assertEquals(120, stats[6]);
      assertEquals(120, stats[7]);
      assertEquals(37, stats[8]);
      assertEquals(26, stats[9]);
      assertEquals(0, stats[14]);
      fire();
      // With no point left, FIRE leaves for state 51 and clears promoImage.
      assertEquals(51, GameEngine.gameState);
      assertNull(ItemMenu.promoImage);
      frames(8);
      fire();
      key(RIGHT_SOFT);
      assertEquals(4, GameEngine.gameState);
   }

   @Test
   public void equippingAPieceMovesTheStatsAsPreviewed() {
      openCategory(1);
      move(Canvas.DOWN);
      fire();
      assertEquals(1, ItemMenu.equipCount);
      String texts = texts();
      // The four numbers drawn after the "Def  :" label are the preview, compared below with the
      // stats FIRE produces.
      int preview = texts.indexOf('|', texts.indexOf("Def  :")) + 1;
      String[] shown = texts.substring(preview).split("\\|");
      fire();
      int[] stats = hero().stats;
      assertEquals(shown[0], String.valueOf(stats[5]));
      assertEquals(shown[1], String.valueOf(stats[7]));
      assertEquals(shown[2], String.valueOf(stats[8]));
      assertEquals(shown[3], String.valueOf(stats[9]));
      // Max HP 220 + 20 = 240 and stats[9] 24 + 3 = 27.
      assertEquals(240, stats[5]);
      assertEquals(27, stats[9]);
      assertTrue(((EquipEntry)hero().equipment.items.elementAt(3)).equipped);
      assertFalse(((EquipEntry)hero().equipment.items.elementAt(2)).equipped);
      // back to the smaller bonus at full HP: the current HP follows the maximum down
      stats[4] = 240;
      // Two FIRE presses wear the other piece again; current HP 240 is cut to its maximum 220.
      fire();
      fire();
      assertEquals(220, stats[5]);
      assertEquals(220, stats[4]);
      key(RIGHT_SOFT);
      assertEquals(51, GameEngine.gameState);
   }

   @Test
   public void itemsAreUsedAndDropped() {
      hero().stats[4] = 100;
      openCategory(2);
      // The inventory starts with seven entries.
      assertEquals(7, hero().inventory.items.size());
      fire();
      fire();
      // Using the first entry heals 20 and removes it.
      assertEquals(120, hero().stats[4]);
      assertEquals(6, hero().inventory.items.size());
      fire();
      // RIGHT picks dropping: the entry goes without healing.
      move(Canvas.RIGHT);
      fire();
      assertEquals(5, hero().inventory.items.size());
      assertEquals(120, hero().stats[4]);
      key(RIGHT_SOFT);
      assertEquals(4, GameEngine.gameState);
      // a later visit adds no copies
      openCategory(2);
      assertEquals(5, hero().inventory.items.size());
   }

   @Test
   public void usingTheLastRowPullsTheCursorUpAndAnEmptyListLeaves() {
      openCategory(2);
      for(int i = 0; i < 6; ++i) {
         move(Canvas.DOWN);
      }

      fire();
      fire();
      // Using the last of seven entries moves the cursor up to index 5, the new last row.
      assertEquals(5, ItemMenu.itemIndex);
      // Six more uses empty the list, which returns to state 51.
      for(int i = 0; i < 6; ++i) {
         fire();
         fire();
      }

      assertEquals(0, hero().inventory.items.size());
      assertEquals(51, GameEngine.gameState);
   }

   @Test
   public void healingStopsAtTheMaximum() {
      hero().stats[4] = 215;
      hero().stats[6] = 100;
      openCategory(2);
      move(Canvas.DOWN);
      move(Canvas.DOWN);
      fire();
      fire();
      // HP stops at 220, while stats[6] takes its full gain of 10.
      assertEquals(220, hero().stats[4]);
      assertEquals(110, hero().stats[6]);
   }

   @Test
   public void experienceAtTheMarkLevelsUpOncePerUse() {
      hero().stats[12] = 279;
      openCategory(2);
      for(int i = 0; i < 6; ++i) {
         move(Canvas.DOWN);
      }

      fire();
      // Each use adds 65: 279 to 344 keeps level 12, 344 to 409 reaches 13.
      fire();
      assertEquals(12, hero().stats[0]);
      fire();
      fire();
      assertEquals(409, hero().stats[12]);
      assertEquals(13, hero().stats[0]);
      assertEquals(10, hero().stats[14]);
   }

   @Test
   public void slotsRiseToTheirMax() {
      openCategory(3);
      fire();
      // KEY_NUM5 raises slot 0 to 2; four more FIRE presses stop at its maximum of 5.
      key(Canvas.KEY_NUM5);
      assertEquals(2, ItemMenu.slots[0].value);
      for(int i = 0; i < 4; ++i) {
         fire();
      }

      assertEquals(5, ItemMenu.slots[0].value);
      move(Canvas.DOWN);
      move(Canvas.RIGHT);
      move(Canvas.RIGHT);
      move(Canvas.DOWN);
      assertEquals(4, ItemMenu.selectedSlot);
      key(RIGHT_SOFT);
      assertEquals(51, GameEngine.gameState);
   }

   @Test
   public void slotMovesOutsideTheLayoutAreRefused() {
      openCategory(3);
      // Each refused move leaves selectedSlot in place, so later positions count only the moves
      // the layout allows.
      move(Canvas.UP);
      move(Canvas.LEFT);
      assertEquals(0, ItemMenu.selectedSlot);
      move(Canvas.DOWN);
      move(Canvas.DOWN);
      move(Canvas.DOWN);
      assertEquals(2, ItemMenu.selectedSlot);
      move(Canvas.RIGHT);
      move(Canvas.UP);
      move(Canvas.DOWN);
      assertEquals(6, ItemMenu.selectedSlot);
      move(Canvas.RIGHT);
      move(Canvas.RIGHT);
      move(Canvas.UP);
      assertEquals(3, ItemMenu.selectedSlot);
   }
}

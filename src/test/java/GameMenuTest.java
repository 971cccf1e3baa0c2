/*
 * Drives the main menu (game state 8) through its five tabs and their screens by key presses, each
 * followed by one frame, and checks the hero's stats, item maps, money and the menu's flags and
 * texts. openTab goes from the field to a tab by moving DOWN from tab 0 and confirming with the
 * left soft key. The harness resets the tab and slot statics and starts a new game, so each test
 * begins on the field with the same hero. Some steps call enterState or computeStatDelta directly
 * to reach a state or read a value without a key path.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GameMenuTest extends GameHarness {
   /** From the field, opens the main menu and confirms its tab. */
   private static void openTab(int tab) {
      key(LEFT_SOFT);
      for(int i = 0; i < tab; ++i) {
         move(Canvas.DOWN);
      }

      key(LEFT_SOFT);
   }

   @Test
   public void tabsWrapOpenTheirScreenAndGoBack() {
      key(LEFT_SOFT);
      // Tabs wrap: UP from tab 0 lands on tab 4, and DOWN from 4 back on 0.
      move(Canvas.UP);
      assertEquals(4, GameMenu.selectedTab);
      move(Canvas.DOWN);
      assertEquals(0, GameMenu.selectedTab);
      move(Canvas.UP);
      key(LEFT_SOFT);
      assertEquals(6, GameMenu.menuState);
      // The right soft key goes back one level: screen to tab list, then tab list to the field.
      key(RIGHT_SOFT);
      assertEquals(0, GameMenu.menuState);
      key(RIGHT_SOFT);
      assertEquals(4, GameEngine.gameState);
   }

   @Test
   public void freePointsGoToTheRowUnderTheCursor() {
      openTab(0);
      assertEquals(1, GameMenu.menuState);
      // The cursor goes up three rows before the first point, then each DOWN moves one row on, so
      // four points land on four rows.
      for(int i = 0; i < 3; ++i) {
         move(Canvas.UP);
      }

      key(LEFT_SOFT);
      for(int i = 0; i < 3; ++i) {
         move(Canvas.DOWN);
         key(LEFT_SOFT);
      }

      int[] stats = hero().stats;
      assertEquals(240, stats[4]);
      assertEquals(240, stats[5]);
      assertEquals(120, stats[6]);
      assertEquals(120, stats[7]);
      assertEquals(37, stats[8]);
      assertEquals(25, stats[9]);
      // Five starting points minus the four spent leave 1, as ItemMenuTest's five presses leave 0.
      assertEquals(1, stats[14]);
      // With no point left, the left soft key returns to menu state 0.
      stats[14] = 0;
      key(LEFT_SOFT);
      assertEquals(0, GameMenu.menuState);
   }

   @Test
   public void equippingWearsThePieceAsPreviewed() {
      hero().giveItem(new Item(2102));
      openTab(1);
      key(LEFT_SOFT);
      move(Canvas.DOWN);
      // statDelta is offset by three from stats: delta[2] = 60 lands on stats[5] (220 to 280) and
      // delta[6] = 10 on stats[9] (24 to 34).
      assertEquals(60, GameMenu.statDelta[2]);
      assertEquals(10, GameMenu.statDelta[6]);
      assertTrue(texts().indexOf("280|") >= 0);
      key(LEFT_SOFT);
      int[] stats = hero().stats;
      // stats[28] holds the id worn in this slot, -1 when empty.
      assertEquals(2102, stats[28]);
      assertEquals(280, stats[5]);
      assertEquals(34, stats[9]);
      assertTrue(texts().indexOf("锁子甲|护甲|") >= 0);
      // back to a smaller bonus at full HP: the current HP follows the maximum down
      stats[4] = 280;
      hero().giveItem(new Item(2101));
      key(RIGHT_SOFT);
      key(LEFT_SOFT);
      key(LEFT_SOFT);
      move(Canvas.DOWN);
      key(LEFT_SOFT);
      // Current HP, set to the old maximum 280, is cut to the new maximum 250.
      assertEquals(2101, stats[28]);
      assertEquals(250, stats[5]);
      assertEquals(250, stats[4]);
   }

   @Test
   public void aPieceAboveTheHerosLevelIsRefused() {
      // Item 2103 needs a higher level than the starting hero has.
      hero().giveItem(new Item(2103));
      openTab(1);
      key(LEFT_SOFT);
      move(Canvas.DOWN);
      key(LEFT_SOFT);
      assertTrue(texts().indexOf("等级不够，无法装备") >= 0);
      // Nothing worn and the base maximum of 220 show the refusal changed no stats.
      assertEquals(-1, hero().stats[28]);
      assertEquals(220, hero().stats[5]);
      key(RIGHT_SOFT);
      assertFalse(GameMenu.showMessage);
      key(RIGHT_SOFT);
   }

   @Test
   public void statDeltaCountsAnEmptySlotAsNothingWorn() {
      hero().giveItem(new Item(2402));
      key(LEFT_SOFT);
      // Old id -1 is an empty slot, so the delta is just the new piece's bonuses.
      short[] delta = GameMenu.computeStatDelta(-1, 2402);
      assertEquals(40, delta[4]);
      assertEquals(5, delta[5]);
      // Index 4 is 40 for 2402 alone but 20 against 2401, so 2401 itself gives 20 there.
      delta = GameMenu.computeStatDelta(2401, 2402);
      assertEquals(-20, delta[2]);
      assertEquals(20, delta[4]);
      // Taking a piece off, new id -1, still yields the full 42-entry array.
      assertEquals(42, GameMenu.computeStatDelta(2401, -1).length);
   }

   @Test
   public void consumablesAreUsedAndSoldAtHalfPrice() {
      // Starting below the maximum lets the first consumable heal: 100 + 80 = 180.
      hero().stats[4] = 100;
      openTab(2);
      key(LEFT_SOFT);
      key(LEFT_SOFT);
      assertEquals(180, hero().stats[4]);
      // Three copies at the start, one used, leaves two.
      assertEquals(2, count(hero().consumableMap, 4001));
      key(LEFT_SOFT);
      move(Canvas.DOWN);
      key(LEFT_SOFT);
      move(Canvas.RIGHT);
      key(LEFT_SOFT);
      assertEquals(0, count(hero().consumableMap, 4001));
      // Two copies at half the shop's price of 30 bring 30: 1500 to 1530.
      assertEquals(1530, hero().stats[13]);
      move(Canvas.RIGHT);
      key(LEFT_SOFT);
      assertTrue(texts().indexOf("无法出售！") >= 0);
      // Item 2401 is refused and stays in itemMap.
      assertEquals(1, count(hero().itemMap, 2401));
      key(RIGHT_SOFT);
   }

   @Test
   public void aConsumableThatWouldChangeNothingIsNotUsed() {
      // At full HP the consumable would change nothing, so an info box opens and all 3 copies
      // remain.
      openTab(2);
      key(LEFT_SOFT);
      key(LEFT_SOFT);
      assertTrue(GameMenu.infoOpen);
      assertTrue(texts().indexOf(GameMenu.infoText) >= 0);
      assertEquals(3, count(hero().consumableMap, 4001));
      key(RIGHT_SOFT);
      assertFalse(GameMenu.infoOpen);
   }

   @Test
   public void sellingTheLastCopyOfTheLastRowMovesTheCursorUp() {
      // Three copies of 4002 add a second consumable row.
      for(int i = 0; i < 3; ++i) {
         hero().giveConsumable(new Item(4002));
      }

      openTab(2);
      move(Canvas.DOWN);
      key(LEFT_SOFT);
      move(Canvas.DOWN);
      key(LEFT_SOFT);
      move(Canvas.LEFT);
      key(LEFT_SOFT);
      // After the first sale three copies are left; the next sale, of one copy, must reach a row
      // that still exists once the last one has emptied.
      assertEquals(3, count(hero().consumableMap, 4001) + count(hero().consumableMap, 4002));
      key(LEFT_SOFT);
      move(Canvas.DOWN);
      key(LEFT_SOFT);
      key(LEFT_SOFT);
      assertEquals(2, count(hero().consumableMap, 4001) + count(hero().consumableMap, 4002));
   }

   @Test
   public void enhancingSpendsTalismansAndTakesTheTierStep() {
      openTab(3);
      frame();
      assertTrue(texts().indexOf("现有2个") >= 0);
      key(LEFT_SOFT);
      int[] stats = hero().stats;
      // One step spends one talisman and adds 2 to stats[8], 37 to 39.
      assertEquals(1, stats[32]);
      assertEquals(39, stats[8]);
      assertEquals(1, hero().countTalismans(0));
      assertTrue(GameMenu.successOpen);
      key(RIGHT_SOFT);
      // Setting stats[32] directly leaves stats[8] at 39, so the 42 below is 39 + 3.
      stats[32] = 9;
      frame();
      key(LEFT_SOFT);
      // Reaching level 10 switches to game state 58 with anim[1] at 1; right soft returns to menu
      // state 4 with the success box open.
      assertEquals(58, GameEngine.gameState);
      assertEquals(10, stats[32]);
      assertEquals(42, stats[8]);
      assertEquals(0, hero().countTalismans(0));
      assertEquals(1, hero().anim[1]);
      key(RIGHT_SOFT);
      assertEquals(8, GameEngine.gameState);
      assertEquals(4, GameMenu.menuState);
      assertTrue(GameMenu.successOpen);
      assertTrue(texts().indexOf("需要2级仙符2个") >= 0);
      key(RIGHT_SOFT);
   }

   @Test
   public void enhanceChecksTalismansThenTheHerosLevelThenTheTop() {
      openTab(3);
      int[] stats = hero().stats;
      // At level 12 the hero lacks the talismans, so that shortage is reported first.
      stats[32] = 12;
      frame();
      key(LEFT_SOFT);
      assertTrue(GameMenu.fairyShortOpen);
      key(RIGHT_SOFT);
      // Two of item 4106 cover the cost, leaving the hero's level as the next check.
      hero().giveConsumable(new Item(4106));
      hero().giveConsumable(new Item(4106));
      frame();
      key(LEFT_SOFT);
      assertTrue(GameMenu.levelShort);
      key(RIGHT_SOFT);
      // After one levelUp the same step succeeds, 12 to 13.
      hero().levelUp();
      frame();
      key(LEFT_SOFT);
      assertTrue(GameMenu.successOpen);
      assertEquals(13, stats[32]);
      key(RIGHT_SOFT);
      // At 40 the step is refused and stats[32] stays unchanged.
      stats[32] = 40;
      frame();
      key(LEFT_SOFT);
      assertTrue(GameMenu.maxLevelOpen);
      assertEquals(40, stats[32]);
      key(RIGHT_SOFT);
   }

   @Test
   public void questShowsTheMainQuest() {
      openTab(4);
      String texts = texts();
      assertTrue(texts.indexOf(GameEngine.questTexts[0] + "|") >= 0);
      // The first text must be drawn whole; only the first four characters of the second are
      // looked for.
      assertTrue(texts.indexOf(GameEngine.questTexts[1].substring(0, 4)) >= 0);
   }

   @Test
   public void theShopSellsFromBothTabs() {
      openTab(1);
      // The pound key on tab 1 opens the shop, menu state 11.
      key(Canvas.KEY_POUND);
      assertEquals(11, GameMenu.menuState);
      key(LEFT_SOFT);
      move(Canvas.RIGHT);
      key(LEFT_SOFT);
      assertTrue(texts().indexOf("购买成功") >= 0);
      // Two copies of 2101 for 200: 1500 to 1300.
      assertEquals(1300, hero().stats[13]);
      assertEquals(2, count(hero().itemMap, 2101));
      key(RIGHT_SOFT);
      move(Canvas.RIGHT);
      key(LEFT_SOFT);
      key(LEFT_SOFT);
      // On the other shop tab one copy of 4001 costs 30 and the count goes 3 to 4.
      assertEquals(1270, hero().stats[13]);
      assertEquals(4, count(hero().consumableMap, 4001));
      key(RIGHT_SOFT);
      key(RIGHT_SOFT);
      assertEquals(0, GameMenu.menuState);
   }

   @Test
   public void theShopRefusesWhatTheMoneyDoesNotCover() {
      // One short of the 200 the same purchase costs in the test above.
      hero().stats[13] = 199;
      openTab(1);
      key(Canvas.KEY_POUND);
      key(LEFT_SOFT);
      move(Canvas.RIGHT);
      key(LEFT_SOFT);
      assertTrue(texts().indexOf("金钱不足") >= 0);
      assertEquals(199, hero().stats[13]);
      assertEquals(0, count(hero().itemMap, 2101));
   }

   @Test
   public void poundLeavesTheCandidateListClosedSoALaterSaleShrinksItSafely() {
      openTab(1);
      // The shop opens with pound while the candidate list is closed; a later sale removes a row
      // from that list.
      key(Canvas.KEY_POUND);
      for(int i = 0; i < 5; ++i) {
         move(Canvas.DOWN);
      }

      key(LEFT_SOFT);
      key(LEFT_SOFT);
      key(RIGHT_SOFT);
      key(RIGHT_SOFT);
      key(LEFT_SOFT);
      move(Canvas.DOWN);
      move(Canvas.DOWN);
      key(LEFT_SOFT);
      assertTrue(texts().indexOf("装备灵犀坠|装备护身玉佩|") >= 0);
      move(Canvas.DOWN);
      move(Canvas.DOWN);
      key(Canvas.KEY_POUND);
      key(RIGHT_SOFT);
      move(Canvas.DOWN);
      key(LEFT_SOFT);
      move(Canvas.RIGHT);
      key(LEFT_SOFT);
      move(Canvas.DOWN);
      key(LEFT_SOFT);
      assertEquals(0, count(hero().itemMap, 2402));
      // The purchases and the sale net 1250 from the starting 1500.
      assertEquals(1250, hero().stats[13]);
   }

   @Test
   public void enterStateDropsTheStatesAboveOneAlreadyOpen() {
      key(LEFT_SOFT);
      // Entering a state already open drops every state above it, so twenty rounds stack nothing.
      for(int i = 0; i < 20; ++i) {
         GameMenu.enterState(2);
         GameMenu.enterState(11);
      }

      GameMenu.enterState(2);
      assertEquals(2, GameMenu.menuState);
      assertTrue(texts().indexOf("装备切换") >= 0);
      // Entering 0 unwinds to the tab list, so one right soft key reaches the field.
      GameMenu.enterState(0);
      key(RIGHT_SOFT);
      assertEquals(4, GameEngine.gameState);
   }
}

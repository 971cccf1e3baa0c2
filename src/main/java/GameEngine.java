import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The canvas with the game loop. Each frame takes the key presses into Input, updates the current
 * game state and draws it. State 4 is the field, 8 hosts GameMenu, 51 to 56 ItemMenu's screens,
 * and 58 the weapon's step into its next tier.
 */
public final class GameEngine extends Canvas implements Runnable {
   public static Player[] players;
   public static byte gameState;
   public static boolean returnToGame;
   public static boolean discounted;
   public static String[] questTexts = new String[]{"初入江湖", "到城东铁匠铺打听御神剑的来历，收集仙符把御神剑强化到顶级。"};
   public static int questIndex = 0;
   public static int startScreen = 0;
   public static Image buyIcon;
   public static Image sellIcon;

   public GameEngine() {
      newGame();
      // The loop thread starts only after newGame, so the first frame finds the players and state
      // 4 already set.
      new Thread(this).start();
   }

   /** The new game: the hero, the seven skill slots, the shop's tab images, and the field. */
   public static final void newGame() {
      players = new Player[]{new Player()};
      String[] names = new String[]{"剑气", "御剑", "疾风", "火咒", "冰咒", "雷咒", "心法"};
      short[] xs = new short[]{100, 100, 100, 204, 204, 204, 152};
      short[] ys = new short[]{70, 100, 130, 70, 100, 130, 100};
      Image icon = Dialog.loadImage("slot", false);
      for(int i = 0; i < 7; ++i) {
         // Every slot starts at 0 and shares one icon, which is null when slot.png is missing;
         // slot 6 goes up to 10, the rest to 5.
         ItemMenu.slots[i] = new SlotItem(names[i], icon, xs[i], ys[i], 0, i == 6 ? 10 : 5);
      }

      buyIcon = Dialog.loadImage("buy", false);
      sellIcon = Dialog.loadImage("sell", false);
      changeState((byte)4);
   }

   public static final void setState(byte state) {
      changeState(state);
   }

   /** Enters a state and runs its set-up. */
   public static final void changeState(byte state) {
      // The test runs before gameState changes, so leaving 52 frees its images; going from 52 to
      // 52 unloads them and then loads them again.
      if(gameState == 52) {
         ItemMenu.unloadImages();
      }

      gameState = state;
      switch(state) {
      case 8:
         GameMenu.enterState(0);
         break;
      case 51:
         ItemMenu.resetSlotPanel();
         break;
      case 52:
         ItemMenu.loadImages();
         break;
      case 53:
         ItemMenu.resetEquip();
         break;
      case 54:
         ItemMenu.resetInventory();
         break;
      case 58:
         // The step from levels 9, 19, 29 and 39, paid and applied as the enhance screen does
         // for the tier below it.
         Player hero = players[0];
         // Level 9 gives tier 0: one 4105 talisman is spent and attack rises by 3. Level 39 gives
         // tier 3: four 4108 are spent, attack rises by 6, and the level becomes 40.
         int tier = hero.stats[32] / 10;
         hero.takeConsumable(4105 + tier, tier + 1);
         hero.stats[8] += 3 + tier;
         ++hero.stats[32];
         hero.setAnim(2, tier + 1, 0);
      }
   }

   public static final void update() {
      switch(gameState) {
      case 4:
         // By Input's table, 65536 is the left soft key (menu) and 131072 the right one (items).
         if(Input.isPressed(65536)) {
            changeState((byte)8);
         } else if(Input.isPressed(131072)) {
            changeState((byte)51);
         }
         break;
      case 8:
         GameMenu.update();
         break;
      case 51:
         ItemMenu.handleMenuInput();
         break;
      case 52:
         ItemMenu.handleStatAllocation();
         break;
      case 53:
         ItemMenu.handleEquipInput();
         break;
      case 54:
         ItemMenu.handleItemInput();
         break;
      case 56:
         ItemMenu.updateSlots();
         break;
      case 58:
         // Back to the enhance screen, still on GameMenu's stack, with its success box open.
         if(Input.isPressed(655360)) {
            Input.consume();
            gameState = 8;
            GameMenu.successOpen = true;
         }
      }
   }

   public static final void draw(Graphics graphics) {
      graphics.setFont(Fonts.font);
      // In state 58 the menu is drawn first, so the dialog lies over the enhance screen.
      if(gameState == 8 || gameState == 58) {
         GameMenu.draw(graphics);
      } else {
         drawBackground(graphics, 0);
      }

      switch(gameState) {
      case 4:
         drawSoftKeys(graphics, null, "菜单", "物品", 16777215);
         break;
      case 51:
         ItemMenu.drawSlotPanel(graphics);
         ItemMenu.drawCategoryTabs(graphics);
         break;
      case 52:
         ItemMenu.drawStatsPopup(graphics);
         break;
      case 53:
         ItemMenu.drawEquipPanel(graphics);
         break;
      case 54:
         ItemMenu.drawItemList(graphics);
         break;
      case 56:
         ItemMenu.drawSlotPanel(graphics);
         break;
      case 58:
         // changeState has already raised stats[32], so the dialog shows the new level.
         Dialog.drawDialog(graphics, "御神剑突破至" + players[0].stats[32] + "级！", null, "返回", 16777215, 0);
      }
   }

   public static final void drawBackground(Graphics graphics, int n) {
      graphics.setColor(1845828);
      graphics.fillRect(0, 0, 320, 240);
   }

   public static final void drawBorder(Graphics graphics) {
      graphics.setColor(13148240);
      graphics.drawRect(0, 0, 319, 239);
      graphics.drawRect(2, 2, 315, 235);
   }

   /** The labels of the left and right soft keys at the bottom corners; the menus give no title. */
   public static final void drawSoftKeys(Graphics graphics, String title, String left, String right, int colour) {
      // Anchor 36 is LEFT | BOTTOM and 40 is RIGHT | BOTTOM, which pins the labels to the lower
      // corners; title is not drawn.
      TextRenderer.drawText(graphics, left, 6, 236, 36, colour);
      TextRenderer.drawText(graphics, right, 314, 236, 40, colour);
   }

   protected void paint(Graphics graphics) {
      draw(graphics);
   }

   protected void keyPressed(int keyCode) {
      Input.keyPressed(keyCode, getGameAction(keyCode));
   }

   /**
    * serviceRepaints waits for paint, so update and draw never overlap. The 50 ms sleep gives at
    * most 20 frames a second, and an interrupt ends the loop.
    */
   public void run() {
      while(true) {
         Input.nextFrame();
         update();
         repaint();
         serviceRepaints();
         try {
            Thread.sleep(50);
         } catch (InterruptedException e) {
            return;
         }
      }
   }
}

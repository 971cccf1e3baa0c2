/*
 * Runs player 0's in-game menu screens: a panel of seven counter slots with a category chooser, an
 * inventory list with a use/drop popup, an equipment picker that previews stat changes, and a
 * stats popup where unspent points are allocated. Each screen pairs an input handler with a draw
 * method, and the two share the static fields below, so a cursor or mode change made in a handler
 * shows on the next draw. The slot, item and stats panels grow a little on every draw call and
 * show their contents only once they are full. handleMenuInput and handleItemInput ignore keys
 * until their draw method has set the open flag. The reset and load methods zero the cursors and
 * animation sizes these methods rely on, and every screen change goes through GameEngine.setState.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All state is held in static fields and shared across calls, so nothing here is per instance.
 */
public final class ItemMenu {
   /**
    * Index 0 is half the drawn width, so the panel spans 2 * 80 = 160 pixels starting at x 80.
    * Index 1 is the final height.
    */
   public static int[] slotPanelSize = new int[]{80, 150};
   /**
    * drawSlotPanel sets this once the panel reaches full height. handleMenuInput reads keys only
    * while it is true.
    */
   public static boolean slotPanelOpen = false;
   /**
    * Grows by 20 on each drawSlotPanel call: 0, 20, ... 140, then 160, which is clamped to 150.
    * The eighth call is therefore the first to draw the contents.
    */
   public static int slotPanelHeight = 0;
   /**
    * Kept in 0..categoryNames.length - 1 by handleMenuInput. drawCategoryTabs uses it to place the
    * highlight row.
    */
   public static int categoryIndex = 0;
   public static String[] categoryNames = new String[]{"属性", "装备", "物品", "技能"};
   /**
    * The array starts with null elements, so every entry must be assigned before drawSlotPanel or
    * incrementSlot reads it.
    */
   public static SlotItem[] slots = new SlotItem[7];
   /**
    * Kept in 0..6 by moveSlotCursor and used to index slots.
    */
   public static int selectedSlot;
   public static String[] menuTabs = new String[]{"人物", "装备", "道具", "修行", "任务"};
   public static int tabIndex;
   public static boolean itemPanelOpen = false;
   public static int itemPanelHeight = 0;
   /**
    * 0 shows the list, 1 shows the use/drop popup for the entry at itemIndex.
    */
   public static int itemMode;
   /**
    * An absolute index into the inventory items, not a row on screen.
    */
   public static int itemIndex = 0;
   /**
    * 0 means use and 1 means drop. It selects both the highlight box and the action taken on
    * confirm.
    */
   public static int itemAction = 0;
   /**
    * Unlike slotPanelSize, both values are full sizes, and the draw code halves them to centre the
    * panel on (160, 120).
    */
   public static int[] itemPanelSize = new int[]{176, 208};
   /**
    * First visible inventory row. The list shows five rows, itemScroll to itemScroll + 4.
    */
   public static int itemScroll = 0;
   public static int equipCategory = 0;
   /**
    * Indexes the filtered list in equipListIdx, not the equipment items directly.
    */
   public static int equipIndex = 0;
   /**
    * 0 chooses a category, 1 chooses a piece from the filtered list.
    */
   public static int equipMode = 0;
   public static int[] equipPanelSize = new int[]{176, 208};
   /**
    * First visible row of the filtered list, which shows three rows at a time.
    */
   public static int equipScroll = 0;
   public static String[] equipCategoryNames = new String[]{"武器", "护甲", "饰品"};
   /**
    * Maps each row of the filtered list to its index in the equipment items. It is sized for 20
    * rows.
    */
   public static int[] equipListIdx = new int[20];
   public static int equipCount = 0;
   /**
    * Y position handed to the scrolling description text. It falls by one per draw and jumps back
    * to 60 once it drops below -200.
    */
   public static int infoY = 60;
   /**
    * Stat row chosen in the stats popup, kept in 0..3: HP, MP, attack and defence, in the same
    * order as the allocation switch.
    */
   public static int useChoice = 0;
   /**
    * Half-height of the stats popup frame, raised by 10 on each drawStatsPopup call.
    */
   public static int animHeight = 0;
   public static Image promoImage;
   public static Image plusImage;

   /**
    * Restarts the slot panel's opening animation. Clearing the open flag makes handleMenuInput
    * ignore keys until the panel has grown again. selectedSlot is left as it was.
    */
   public static final void resetSlotPanel() {
      slotPanelHeight = 0;
      categoryIndex = 0;
      slotPanelOpen = false;
   }

   /**
    * Key mask 131072 leaves for state 4. Masks 1 and 2 step the category, and 262144 opens the
    * screen for the current category. None of these branches returns, so several keys pressed in
    * one call are all handled.
    */
   public static final void handleMenuInput() {
      if(slotPanelOpen) {
         if(Input.isPressed(131072)) {
            GameEngine.setState((byte)4);
         }

         if(Input.isPressed(1)) {
            // Clamped at both ends rather than wrapping.
            categoryIndex = categoryIndex > 0?categoryIndex - 1:0;
         }

         if(Input.isPressed(2)) {
            categoryIndex = categoryIndex < categoryNames.length - 1?categoryIndex + 1:categoryNames.length - 1;
         }

         if(Input.isPressed(262144)) {
            // Category 0 goes to state 52, 1 to 53, 2 to 54 and 3 to 56. For example,
            // categoryIndex 3 with mask 262144 calls setState(56).
            switch(categoryIndex) {
            case 0:
               GameEngine.setState((byte)52);
               break;
            case 1:
               GameEngine.setState((byte)53);
               break;
            case 2:
               GameEngine.setState((byte)54);
               break;
            case 3:
               GameEngine.setState((byte)56);
            }

         }
      }
   }

   /**
    * The cursor moves first, so an increment pressed in the same call applies to the newly
    * selected slot.
    */
   public static final void updateSlots() {
      moveSlotCursor();
      incrementSlot(selectedSlot);
   }

   /**
    * A fixed layout: slots 0-2 form one row and 3-5 another, each walked with masks 1 and 2. Mask
    * 8 from the first row and mask 4 from the second row jump to slot 6. From slot 6, mask 4 goes
    * to slot 0 and mask 8 to slot 3. Each case returns on its first match, so at most one move
    * happens per call.
    */
   public static final void moveSlotCursor() {
      switch(selectedSlot) {
      case 0:
         if(Input.isPressed(2)) {
            selectedSlot = 1;
            return;
         }

         if(Input.isPressed(8)) {
            selectedSlot = 6;
            return;
         }
         break;
      case 1:
         if(Input.isPressed(1)) {
            selectedSlot = 0;
            return;
         }

         if(Input.isPressed(2)) {
            selectedSlot = 2;
            return;
         }

         if(Input.isPressed(8)) {
            selectedSlot = 6;
            return;
         }
         break;
      case 2:
         if(Input.isPressed(1)) {
            selectedSlot = 1;
            return;
         }

         if(Input.isPressed(8)) {
            selectedSlot = 6;
            return;
         }
         break;
      case 3:
         if(Input.isPressed(2)) {
            selectedSlot = 4;
            return;
         }

         if(Input.isPressed(4)) {
            selectedSlot = 6;
            return;
         }
         break;
      case 4:
         if(Input.isPressed(1)) {
            selectedSlot = 3;
            return;
         }

         if(Input.isPressed(2)) {
            selectedSlot = 5;
            return;
         }

         if(Input.isPressed(4)) {
            selectedSlot = 6;
            return;
         }
         break;
      case 5:
         if(Input.isPressed(1)) {
            selectedSlot = 4;
            return;
         }

         if(Input.isPressed(4)) {
            selectedSlot = 6;
         }
         break;
      // Slot 6 reaches both rows: it returns to the first slot of each row.
      case 6:
         if(Input.isPressed(4)) {
            selectedSlot = 0;
            return;
         }

         if(Input.isPressed(8)) {
            selectedSlot = 3;
            return;
         }
      }

   }

   /**
    * Mask 262656 adds one to the slot's value but never past max. For example, value 2 with max 3
    * becomes 3, and later presses leave it at 3. Mask 131072 then switches to state 51.
    */
   public static final void incrementSlot(int slotIndex) {
      if(Input.isPressed(262656) && slots[slotIndex].value < slots[slotIndex].max) {
         ++slots[slotIndex].value;
      }

      if(Input.isPressed(131072)) {
         GameEngine.setState((byte)51);
      }

   }

   public static final void drawSlotPanel(Graphics graphics) {
      // Centred vertically on y 120 at the current animated height. Because it is drawn before the
      // height grows, the eighth call still fills 140 pixels.
      Dialog.fillTranslucentRect(graphics, 160 - slotPanelSize[0], 120 - slotPanelHeight / 2, 2 * slotPanelSize[0], slotPanelHeight, -2147418368);
      slotPanelHeight += 20;
      // Slot contents are drawn only from the call that clamps the height onward. Earlier calls
      // draw just the growing background.
      if(slotPanelHeight > slotPanelSize[1]) {
         slotPanelHeight = slotPanelSize[1];
         slotPanelOpen = true;
         graphics.setColor(16711680);

         for(int i = 0; i < 7; ++i) {
            graphics.drawImage(slots[i].icon, slots[i].x, slots[i].y, 0);
            // Shows value/max 16 pixels below each slot's icon anchor.
            graphics.drawString(slots[i].value + "/" + slots[i].max, slots[i].x - 2, slots[i].y + 16, 0);
         }

         graphics.setColor(16776960);
         graphics.drawString(slots[selectedSlot].name, 160, 160, 17);
         // Outlines the selected slot with a 17x17 box that starts one pixel above and to the left
         // of its icon anchor.
         graphics.drawRect(slots[selectedSlot].x - 1, slots[selectedSlot].y - 1, 17, 17);
      }

   }

   /**
    * Draws a tab column at x 263 with rows 28 pixels apart starting at y 55. The highlight sits at
    * 55 + 28 * categoryIndex, for example y 111 for index 2. Labels come from menuTabs, while the
    * highlight index is bounded by categoryNames in handleMenuInput.
    */
   public static final void drawCategoryTabs(Graphics graphics) {
      int i;
      graphics.setColor(3397119);
      Dialog.fillTranslucentRect(graphics, 263, 50, 54, 150, -2144086529);
      graphics.setColor(65280);
      graphics.drawRect(266, 55 + categoryIndex * 28, 48, 28);
      Dialog.fillTranslucentRect(graphics, 266, 55 + categoryIndex * 28, 48, 28, 1879113472);
      graphics.setColor(255, 219, 19);

      for(i = 0; i < menuTabs.length; ++i) {
         graphics.drawString(menuTabs[i], 290, 55 + i * 28, 17);
      }

   }

   /**
    * Zeroes every item-screen cursor and the opening animation so the list starts closed at its
    * top.
    */
   public static final void resetInventory() {
      itemPanelOpen = false;
      itemPanelHeight = 0;
      itemMode = 0;
      itemIndex = 0;
      itemAction = 0;
      itemScroll = 0;
      // Adds the ids 0 to 6 to the inventory the first time the item screen is reset.
      if(GameEngine.players[0].inventory.stocked) {
         return;
      }

      // The flag is set before the adds, so every later reset returns at the check above.
      GameEngine.players[0].inventory.stocked = true;
      GameEngine.players[0].inventory.addItem(0);
      GameEngine.players[0].inventory.addItem(1);
      GameEngine.players[0].inventory.addItem(2);
      GameEngine.players[0].inventory.addItem(3);
      GameEngine.players[0].inventory.addItem(4);
      GameEngine.players[0].inventory.addItem(5);
      GameEngine.players[0].inventory.addItem(6);
   }

   /**
    * Runs only after drawItemList has opened the panel. In mode 0 it moves through the list and
    * opens the popup; in mode 1 it picks use or drop and applies it to the entry at itemIndex.
    */
   public static final void handleItemInput() {
      if(itemPanelOpen) {
         if(itemMode == 0) {
            if(Input.isPressed(1)) {
               --itemIndex;
               if(itemIndex < 0) {
                  itemIndex = 0;
               }

               // Keeps the cursor inside the visible window when it moves above the first shown
               // row.
               if(itemIndex < itemScroll) {
                  itemScroll = itemIndex;
               }
            }

            if(Input.isPressed(2)) {
               ++itemIndex;
               // Moving down past the last entry is undone, so itemIndex stays at or below size -
               // 1. With an empty list it goes to 1 and straight back to 0.
               if(itemIndex >= GameEngine.players[0].inventory.items.size()) {
                  --itemIndex;
               }

               // The window is five rows, so with itemScroll 0, moving to index 5 sets itemScroll
               // to 1 and rows 1-5 are shown.
               if(itemIndex > itemScroll + 4) {
                  ++itemScroll;
               }
            }

            if(Input.isPressed(262144)) {
               // Confirm stays in the list when the inventory is empty or the selected entry has a
               // count of 0.
               if(GameEngine.players[0].inventory.items.size() == 0) {
                  return;
               }

               InvEntry x = (InvEntry)GameEngine.players[0].inventory.items.elementAt(itemIndex);
               if(x.count == 0) {
                  return;
               }

               itemMode = 1;
            }

            if(Input.isPressed(131072)) {
               GameEngine.setState((byte)4);
               return;
            }
         } else if(itemMode == 1) {
            // No return follows, so a confirm read in the same call still acts on the entry.
            if(Input.isPressed(131072)) {
               itemMode = 0;
            }

            if(Input.isPressed(4)) {
               itemAction = 0;
            }

            if(Input.isPressed(8)) {
               itemAction = 1;
            }

            if(Input.isPressed(262144)) {
               InvEntry x;
               if(itemAction == 0) {
                  x = (InvEntry)GameEngine.players[0].inventory.items.elementAt(itemIndex);
                  itemMode = 0;
                  // After useItem, each entry of the inventory's useEffect is added to the
                  // matching stat. useEffect must have at least as many entries as stats.
                  GameEngine.players[0].inventory.useItem(x.id);

                  for(int i = 0; i < GameEngine.players[0].stats.length; ++i) {
                     GameEngine.players[0].stats[i] += GameEngine.players[0].inventory.useEffect[i];
                  }

                  // Caps stat 4 at stat 5 and stat 6 at stat 7. The stats popup shows these pairs
                  // as current/max.
                  if(GameEngine.players[0].stats[4] > GameEngine.players[0].stats[5]) {
                     GameEngine.players[0].stats[4] = GameEngine.players[0].stats[5];
                  }

                  if(GameEngine.players[0].stats[6] > GameEngine.players[0].stats[7]) {
                     GameEngine.players[0].stats[6] = GameEngine.players[0].stats[7];
                  }

                  // The level-up threshold is (stats[0] + 1) * 30 - 10. For example, stats[0] = 0
                  // needs 20 and stats[0] = 2 needs 80.
                  if(GameEngine.players[0].stats[12] >= (GameEngine.players[0].stats[0] + 1) * 30 - 10) {
                     GameEngine.players[0].levelUp();
                  }

                  // If the entry's count is 0 and itemIndex now equals the list size, the cursor
                  // is past the end and steps back one. For example, with 3 entries, index 2 and
                  // the last one used up, the size becomes 2 and the index becomes 1.
                  if(x.count == 0 && itemIndex == GameEngine.players[0].inventory.items.size()) {
                     itemIndex = itemIndex == 0?0:itemIndex - 1;
                  }

                  // An emptied inventory leaves the item screen for state 51.
                  if(GameEngine.players[0].inventory.items.size() == 0) {
                     GameEngine.setState((byte)51);
                  }
               }

               if(itemAction == 1) {
                  x = (InvEntry)GameEngine.players[0].inventory.items.elementAt(itemIndex);
                  itemMode = 0;
                  // Uses the same cursor correction and empty-list exit as the use branch.
                  GameEngine.players[0].inventory.dropItem(x.id);
                  if(x.count == 0 && itemIndex == GameEngine.players[0].inventory.items.size()) {
                     itemIndex = itemIndex == 0?0:itemIndex - 1;
                  }

                  if(GameEngine.players[0].inventory.items.size() == 0) {
                     GameEngine.setState((byte)51);
                  }
               }
            }
         }

      }
   }

   /**
    * Grows by 20 per call up to 208: 200 is still drawn partly grown, and the eleventh call clamps
    * it and opens the panel. The top edge is 120 - 104 = 16, where the title sits. Rows start 15
    * pixels lower and are 30 pixels apart.
    */
   public static final void drawItemList(Graphics graphics) {
      Dialog.fillTranslucentRect(graphics, 160 - itemPanelSize[0] / 2, 120 - itemPanelHeight / 2, itemPanelSize[0], itemPanelHeight, -2147418368);
      itemPanelHeight += 20;
      if(itemPanelHeight > itemPanelSize[1]) {
         itemPanelOpen = true;
         itemPanelHeight = itemPanelSize[1];
         if(itemMode == 0) {
            graphics.setColor(0);
            graphics.drawString("物品列表", 160, 120 - itemPanelSize[1] / 2, 17);

            for(int i = itemScroll; i < itemScroll + 5 && i < GameEngine.players[0].inventory.items.size(); ++i) {
               InvEntry x = (InvEntry)GameEngine.players[0].inventory.items.elementAt(i);
               graphics.drawString(x.name + "             数量:" + x.count, 160 - itemPanelSize[0] / 2, 120 - itemPanelSize[1] / 2 + 15 + (i - itemScroll) * 30, 0);
            }

            // The cursor box uses the row offset itemIndex - itemScroll, so it stays inside the
            // five visible rows.
            graphics.drawRect(120, 120 - itemPanelSize[1] / 2 + (itemIndex - itemScroll) * 30, 80, 30);
            return;
         }

         if(itemMode == 1) {
            InvEntry x = (InvEntry)GameEngine.players[0].inventory.items.elementAt(itemIndex);
            Dialog.fillTranslucentRect(graphics, 120, 100, 80, 40, -16711936);
            graphics.setColor(0);
            graphics.drawString(x.name + "  " + x.count + "个", 160, 100, 17);
            // Anchor 36 is LEFT|BOTTOM and 40 is RIGHT|BOTTOM, so the two labels sit at the left
            // and right edges of the 80-pixel box.
            graphics.drawString("使用", 120, 140, 36);
            graphics.drawString("丢弃", 200, 140, 40);
            // Highlights x 120 for use or x 160 for drop.
            graphics.drawRect(120 + 40 * itemAction, 120, 40, 20);
            return;
         }
      }

   }

   /**
    * equipScroll and equipCount are not cleared here; handleEquipInput zeroes them each time it
    * builds the list.
    */
   public static final void resetEquip() {
      equipCategory = 0;
      equipIndex = 0;
      equipMode = 0;
   }

   /**
    * In mode 0 it picks a category and, on confirm, builds the list of unworn pieces of that
    * category. In mode 1 it walks that list and equips the chosen piece.
    */
   public static final void handleEquipInput() {
      if(equipMode == 0) {
         // No return follows, so a category move or confirm read in the same call still runs.
         if(Input.isPressed(131072)) {
            GameEngine.setState((byte)51);
         }

         if(Input.isPressed(1)) {
            equipCategory = equipCategory == 0?0:equipCategory - 1;
         }

         if(Input.isPressed(2)) {
            equipCategory = equipCategory == equipCategoryNames.length - 1?equipCategory:equipCategory + 1;
         }

         if(Input.isPressed(262144)) {
            // collect the unequipped pieces of the selected category
            for(int i = equipScroll = equipIndex = equipCount = 0; i < GameEngine.players[0].equipment.items.size(); ++i) {
               EquipEntry x = (EquipEntry)GameEngine.players[0].equipment.items.elementAt(i);
               if(x.category == equipCategory && !x.equipped) {
                  equipListIdx[equipCount] = i;
                  ++equipCount;
               }
            }

            // With no matching pieces, the mode stays at 0 and nothing opens.
            if(equipCount > 0) {
               equipMode = 1;
            }
         }

      } else if(equipMode == 1) {
         if(Input.isPressed(1)) {
            equipIndex = equipIndex == 0?0:equipIndex - 1;
            if(equipIndex < equipScroll) {
               --equipScroll;
            }
         }

         if(Input.isPressed(2)) {
            equipIndex = equipIndex == equipCount - 1?equipIndex:equipIndex + 1;
            // The window is three rows. With equipScroll 0, moving to index 3 scrolls to 1.
            if(equipIndex > equipScroll + 2) {
               ++equipScroll;
            }
         }

         if(Input.isPressed(131072)) {
            equipMode = 0;
         }

         if(Input.isPressed(262144)) {
            // Goes through equipListIdx to find the chosen piece's real index in the items. The
            // list is rebuilt on the next category confirm, so it is never reused after equipping.
            EquipEntry x = (EquipEntry)GameEngine.players[0].equipment.items.elementAt(equipListIdx[equipIndex]);
            GameEngine.players[0].equipment.equip(x.id);
            equipMode = 0;
         }

      }
   }

   /**
    * Drawn at full size on every call, with no opening animation. Mode 0 lists the categories with
    * each worn piece's name on its category's row. Mode 1 shows the filtered list, a scrolling
    * description of the piece under the cursor, and current against previewed stats.
    */
   public static final void drawEquipPanel(Graphics graphics) {
      Dialog.fillTranslucentRect(graphics, 160 - equipPanelSize[0] / 2, 120 - equipPanelSize[1] / 2, equipPanelSize[0], equipPanelSize[1], -2147418368);
      graphics.setColor(0);
      graphics.drawString("装备列表", 160, 120 - equipPanelSize[1] / 2, 17);
      int i;
      EquipEntry x;
      if(equipMode == 0) {
         for(i = 0; i < equipCategoryNames.length; ++i) {
            graphics.drawString(equipCategoryNames[i], 160 - equipPanelSize[0] / 2, 120 + i * 20, 0);
         }

         for(i = 0; i < GameEngine.players[0].equipment.items.size(); ++i) {
            x = (EquipEntry)GameEngine.players[0].equipment.items.elementAt(i);
            if(x.equipped) {
               graphics.drawString(x.name, 140, 120 + x.category * 20, 0);
            }
         }

         graphics.drawRect(140, 120 + equipCategory * 20, 40, 20);
      } else if(equipMode == 1) {
         for(i = equipScroll; i < equipScroll + 3 && i < equipCount; ++i) {
            graphics.drawString(((EquipEntry)GameEngine.players[0].equipment.items.elementAt(equipListIdx[i])).name, 140, 120 + (i - equipScroll) * 20, 0);
         }

         graphics.drawRect(140, 120 + (equipIndex - equipScroll) * 20, 40, 20);
         x = (EquipEntry)GameEngine.players[0].equipment.items.elementAt(equipListIdx[equipIndex]);
         // infoY-- passes the current value and then lowers it, so the text rises one pixel per
         // frame.
         Dialog.drawScrollingText(graphics, x.label + " " + x.description, infoY--, new int[]{0, 120, 180, 80, 40}, 20);
         if(infoY < -200) {
            infoY = 60;
         }

         graphics.drawString("Hp   :" + GameEngine.players[0].stats[5], 120, 60, 0);
         graphics.drawString("Mp   :" + GameEngine.players[0].stats[7], 120, 75, 0);
         graphics.drawString("Atk  :" + GameEngine.players[0].stats[8], 120, 90, 0);
         graphics.drawString("Def  :" + GameEngine.players[0].stats[9], 120, 105, 0);
         // These start as current stats plus the candidate's bonus, using bonus entries 1, 3, 5
         // and 6 for stats 5, 7, 8 and 9.
         int tempHp = GameEngine.players[0].stats[5] + x.bonus[1];
         int tempMp = GameEngine.players[0].stats[7] + x.bonus[3];
         int tempAtk = GameEngine.players[0].stats[8] + x.bonus[5];
         int tempDef = GameEngine.players[0].stats[9] + x.bonus[6];

         // if a piece of this category is already worn, its bonus is swapped out in the preview
         for(int j = 0; j < GameEngine.players[0].equipment.items.size(); ++j) {
            EquipEntry y = (EquipEntry)GameEngine.players[0].equipment.items.elementAt(j);
            if(y.category == equipCategory && y.equipped) {
               // For example, attack 20 with a worn bonus of 5 and a candidate bonus of 8 previews
               // 20 - 5 + 8 = 23. If several worn pieces match, the last one in the list sets the
               // preview.
               tempHp = GameEngine.players[0].stats[5] - y.bonus[1] + x.bonus[1];
               tempMp = GameEngine.players[0].stats[7] - y.bonus[3] + x.bonus[3];
               tempAtk = GameEngine.players[0].stats[8] - y.bonus[5] + x.bonus[5];
               tempDef = GameEngine.players[0].stats[9] - y.bonus[6] + x.bonus[6];
            }
         }

         graphics.drawString(tempHp + "", 180, 60, 0);
         graphics.drawString(tempMp + "", 180, 75, 0);
         graphics.drawString(tempAtk + "", 180, 90, 0);
         graphics.drawString(tempDef + "", 180, 105, 0);
      }

   }

   /**
    * Resets the stats popup's cursor and animation. If an image fails to load, the exception is
    * dropped and that field keeps its previous value.
    */
   public static final void loadImages() {
      useChoice = 0;
      animHeight = 0;

      try {
         promoImage = Image.createImage("/bin/promenu.png");
      } catch (Exception e) {
      }

      try {
         plusImage = Image.createImage("/bin/plussign.png");
      } catch (Exception e) {
      }

   }

   /**
    * Drops the image references. loadImages has to run again before the next drawStatsPopup.
    */
   public static final void unloadImages() {
      promoImage = null;
      plusImage = null;
   }

   public static final void drawStatsPopup(Graphics graphics) {
      // Entries 1 to 4 are the frame's left, top, width and height, so the frame grows from its
      // vertical centre at 75 + 75 = 150.
      int[] x = new int[5];
      x[1] = 45;
      x[2] = 75;
      x[3] = 150;
      x[4] = 150;
      Dialog.fillTranslucentRect(graphics, x[1] - 4, x[2] + x[4] / 2 - animHeight - 2, x[3] + 8, animHeight * 2, -2147418368);
      graphics.setColor(740115);
      graphics.drawRect(x[1] - 5, x[2] + x[4] / 2 - animHeight - 3, x[3] + 9, animHeight * 2 + 1);
      graphics.setColor(16777215);
      // Eight lines draw L-shaped white marks, each six pixels long, at the frame's four corners.
      graphics.drawLine(x[1] - 6, x[2] + x[4] / 2 - animHeight - 4, x[1] - 6, x[2] + x[4] / 2 - animHeight - 2 + 4);
      graphics.drawLine(x[1] - 6, x[2] + x[4] / 2 - animHeight - 4, x[1] - 6 + 6, x[2] + x[4] / 2 - animHeight - 4);
      graphics.drawLine(x[1] - 6, x[2] + x[4] / 2 - animHeight - 1 + animHeight * 2, x[1] - 6 + 6, x[2] + x[4] / 2 - animHeight - 1 + animHeight * 2);
      graphics.drawLine(x[1] - 6, x[2] + x[4] / 2 - animHeight - 1 + animHeight * 2, x[1] - 6, x[2] + x[4] / 2 - animHeight - 1 + animHeight * 2 - 6);
      graphics.drawLine(x[1] - 6 + x[3] + 11, x[2] + x[4] / 2 - animHeight - 4, x[1] - 6 + x[3] + 11, x[2] + x[4] / 2 - animHeight - 4 + 6);
      graphics.drawLine(x[1] - 6 + x[3] + 11, x[2] + x[4] / 2 - animHeight - 4, x[1] - 6 + x[3] + 11 - 6, x[2] + x[4] / 2 - animHeight - 4);
      graphics.drawLine(x[1] - 6 + x[3] + 11, x[2] + x[4] / 2 - animHeight - 1 + animHeight * 2, x[1] - 6 + x[3] + 11 - 6, x[2] + x[4] / 2 - animHeight - 1 + animHeight * 2);
      graphics.drawLine(x[1] - 6 + x[3] + 11, x[2] + x[4] / 2 - animHeight - 1 + animHeight * 2, x[1] - 6 + x[3] + 11, x[2] + x[4] / 2 - animHeight - 1 + animHeight * 2 - 6);
      animHeight += 10;
      // The height steps 0, 10, ... 70. At 80, 161 exceeds 150, so it falls back to 70. From the
      // eighth call on, each call draws a 140-pixel frame and the contents.
      if(animHeight * 2 + 1 > x[4]) {
         animHeight -= 10;
         graphics.drawImage(promoImage, x[1], x[2] + 4, 0);
         if(GameEngine.players[0].stats[14] > 0) {
            // The marker is shown only while stats[14] is above 0. It sits at 116 + 21 *
            // useChoice, beside the HP, MP, attack or defence row at y 120, 141, 162 or 183.
            graphics.drawRegion(plusImage, 0, 0, 22, 24, 0, 165, 116 + useChoice * 21, 0);
         }

         graphics.setColor(0, 0, 0);
         // The level shown is stats[0] + 1.
         graphics.drawString("" + (GameEngine.players[0].stats[0] + 1), 83, 78, 0);
         graphics.drawString("" + GameEngine.players[0].stats[14], 172, 78, 0);
         graphics.drawString("" + GameEngine.players[0].stats[12], 83, 99, 0);
         graphics.drawString("" + GameEngine.players[0].stats[4] + "/" + GameEngine.players[0].stats[5], 83, 120, 0);
         graphics.drawString("" + GameEngine.players[0].stats[6] + "/" + GameEngine.players[0].stats[7], 83, 141, 0);
         graphics.drawString("" + GameEngine.players[0].stats[8], 83, 162, 0);
         graphics.drawString("" + GameEngine.players[0].stats[9], 83, 183, 0);
      }

   }

   /**
    * Mask 131072 leaves for state 4 without returning. Masks 1 and 2 move useChoice within 0..3.
    * Mask 327680 spends one point from stats[14].
    */
   public static final void handleStatAllocation() {
      if(Input.isPressed(131072)) {
         GameEngine.setState((byte)4);
      }

      if(Input.isPressed(1)) {
         --useChoice;
         if(useChoice < 0) {
            useChoice = 0;
         }
      }

      if(Input.isPressed(2)) {
         ++useChoice;
         if(useChoice > 3) {
            useChoice = 3;
         }
      }

      if(Input.isPressed(327680)) {
         // Input.clearKeys is called before the point check and the spend.
         Input.clearKeys();
         // With no points left, the confirm exits to state 51 instead of spending.
         if(GameEngine.players[0].stats[14] <= 0) {
            GameEngine.setState((byte)51);
            return;
         }

         --GameEngine.players[0].stats[14];
         // HP and MP raise current and max together by 10, while attack and defence rise by 1. For
         // example, stats[14] = 2 with useChoice 2 and attack 15 leaves 1 point and attack 16.
         switch(useChoice) {
         case 0:
            GameEngine.players[0].stats[4] += 10;
            GameEngine.players[0].stats[5] += 10;
            break;
         case 1:
            GameEngine.players[0].stats[6] += 10;
            GameEngine.players[0].stats[7] += 10;
            break;
         case 2:
            ++GameEngine.players[0].stats[8];
            break;
         case 3:
            ++GameEngine.players[0].stats[9];
         }
      }

   }
}

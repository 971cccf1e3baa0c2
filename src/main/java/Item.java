import java.util.Vector;

/**
 * An item of the main menu's bags and shop. attrs: 0 id, 1 the level needed to wear it, 2 the
 * copies owned. The items themselves are the rows of DATA and TEXT.
 */
public final class Item {
   // id, price, icon frame, kind (0 worn, 1 consumable, 2 material), category, level needed,
   // then max HP, max MP, attack and defence (for a consumable: the HP and MP it restores)
   private static final int[][] DATA = new int[][]{
      {2101, 100, 0, 0, 1, 1, 30, 0, 0, 4},
      {2102, 400, 1, 0, 1, 10, 60, 0, 0, 10},
      {2103, 1200, 2, 0, 1, 20, 120, 0, 0, 20},
      {2201, 50, 3, 0, 2, 1, 0, 0, 0, 2},
      {2202, 600, 4, 0, 2, 15, 0, 30, 0, 6},
      {2401, 0, 5, 0, 4, 1, 20, 20, 0, 0},
      {2402, 500, 6, 0, 4, 8, 0, 40, 5, 0},
      {4001, 30, 7, 1, 0, 0, 80, 0, 0, 0},
      {4002, 40, 8, 1, 0, 0, 0, 50, 0, 0},
      {4003, 150, 9, 1, 0, 0, 300, 150, 0, 0},
      {4105, 50, 10, 2, 4, 0, 0, 0, 0, 0},
      {4106, 120, 11, 2, 4, 0, 0, 0, 0, 0},
      {4107, 300, 12, 2, 4, 0, 0, 0, 0, 0},
      {4108, 600, 13, 2, 4, 0, 0, 0, 0, 0}
   };
   // name and description of each row of DATA
   private static final String[][] TEXT = new String[][]{
      {"布甲", "粗布缝制的护甲，聊胜于无。"},
      {"锁子甲", "铁环相扣的甲衣，挡得住刀剑。"},
      {"玄铁甲", "玄铁打造的重甲，二十级方能穿上。"},
      {"草鞋", "山里人常穿的草鞋。"},
      {"云靴", "踏云而行的靴子，十五级方能穿上。"},
      {"护身玉佩", "祖传的玉佩，不能出售。"},
      {"灵犀坠", "通灵的吊坠，增加法力与攻击。"},
      {"金创药", "止血生肌，恢复80点生命。"},
      {"回气丹", "调息回气，恢复50点法力。"},
      {"大还丹", "恢复300点生命和150点法力。"},
      {"1级仙符", "强化御神剑一到十级所用的仙符。"},
      {"2级仙符", "强化御神剑十到二十级所用的仙符。"},
      {"3级仙符", "强化御神剑二十到三十级所用的仙符。"},
      {"4级仙符", "强化御神剑三十到四十级所用的仙符。"}
   };
   private static final String[] STAT_NAMES = new String[]{"生命+", "法力+", "攻击+", "防御+"};
   public int[] attrs;
   private final int row;

   public Item(int id) {
      int i = 0;
      // An id not in DATA runs i past the table's end and throws ArrayIndexOutOfBoundsException.
      while(DATA[i][0] != id) {
         ++i;
      }

      row = i;
      // The count in attrs[2] starts at 0; Player.give raises it.
      attrs = new int[]{id, DATA[i][5], 0};
   }

   public final int getId() {
      return attrs[0];
   }

   public final String getName() {
      return TEXT[row][0];
   }

   public final String getDescription() {
      return TEXT[row][1];
   }

   /** The stat changes in words, such as "生命+30 防御+4 ". */
   public final String getDetail() {
      StringBuffer detail = new StringBuffer();
      for(int i = 0; i < 4; ++i) {
         // Zero columns are left out, so a material's detail is the empty string.
         if(DATA[row][6 + i] != 0) {
            detail.append(STAT_NAMES[i]).append(DATA[row][6 + i]).append(' ');
         }
      }

      return detail.toString();
   }

   public final int getPrice() {
      return DATA[row][1];
   }

   public final int getIconFrame() {
      return DATA[row][2];
   }

   public final int getKind() {
      return DATA[row][3];
   }

   public final int getCategory() {
      return DATA[row][4];
   }

   public final int getAttr(int i) {
      return attrs[i];
   }

   /** [2] max HP, [4] max MP, [5] attack, [6] defence. */
   public final short[] getStats() {
      // DATA's columns 6 to 9 go to indices 2, 4, 5 and 6. A consumable's restored HP and MP land
      // at 2 and 4, which is where Player.useItem reads them.
      return new short[]{0, 0, (short)DATA[row][6], 0, (short)DATA[row][7], (short)DATA[row][8], (short)DATA[row][9]};
   }

   /** The shop's stock: tab 0 the worn-type items, tab 1 the consumables and materials. */
   public static final Item[] listFor(int mode, byte tab) {
      Vector stock = new Vector();
      for(int i = 0; i < DATA.length; ++i) {
         // Tab 0 takes kind 0, and tab 1 takes kinds 1 and 2; rows with price 0, such as 2401, are
         // never listed.
         if((DATA[i][3] == 0) == (tab == 0) && DATA[i][1] > 0) {
            stock.addElement(new Item(DATA[i][0]));
         }
      }

      Item[] items = new Item[stock.size()];
      stock.copyInto(items);
      return items;
   }

   /** The shop's price in percent. */
   public static final int priceRate(int mode) {
      // mode is not read; the rate is always 100, so prices stay as in DATA.
      return 100;
   }
}

import java.util.Hashtable;

/**
 * The hero. stats: 0 level, 4/5 HP now/max, 6/7 MP now/max, 8 attack, 9 defence, 12 experience,
 * 13 money, 14 free points, 27 + category the worn item's id (-1 empty), 32 the weapon's enhance
 * level. The main menu's bags are itemMap (worn-type items) and consumableMap (consumables and
 * materials), keyed by String.valueOf(id), each Item counting its copies in attrs[2]. The item
 * menu works on inventory and equipment.
 */
public final class Player {
   public static final int STAT_COUNT = 33;
   public int[] stats = new int[STAT_COUNT];
   public Hashtable itemMap = new Hashtable();
   public Hashtable consumableMap = new Hashtable();
   public Inventory inventory = new Inventory();
   /**
    * This line must stay below stats, because field initialisers run in order and equipment would
    * otherwise get null; the two share one array.
    */
   public Equipment equipment = new Equipment(stats);
   /** The animation chosen by setAnim: action, variant, frame. */
   public int[] anim = new int[3];

   /** The new game's hero. */
   public Player() {
      // The new game's hero: level 12, 220 HP, 110 MP, attack 36, defence 24, 1500 money and 5
      // free points.
      stats[0] = 12;
      stats[4] = stats[5] = 220;
      stats[6] = stats[7] = 110;
      stats[8] = 36;
      stats[9] = 24;
      stats[13] = 1500;
      stats[14] = 5;
      // Slots 27 to 31 hold the worn id for categories 0 to 4; -1 means empty.
      for(int i = 27; i <= 31; ++i) {
         stats[i] = -1;
      }

      giveItem(new Item(2401));
      for(int i = 0; i < 3; ++i) {
         giveConsumable(new Item(4001));
      }

      giveConsumable(new Item(4105));
      giveConsumable(new Item(4105));
   }

   /** Wears id in slot 27 + its category in place of the old piece, moving the stats as the preview shows; HP and MP stay within the new maxima. */
   public final boolean equip(int id) {
      Item item = getItem(id);
      // The level check comes before any change, so a refusal leaves the stats alone. An id not in
      // itemMap makes item null and throws.
      if(stats[0] < item.getAttr(1)) {
         return false;
      }

      int slot = 27 + item.getCategory();
      // The delta runs from the worn id, or -1, to the new one, indexed as in Item.getStats.
      short[] delta = GameMenu.computeStatDelta(stats[slot], id);
      stats[5] += delta[2];
      stats[7] += delta[4];
      stats[8] += delta[5];
      stats[9] += delta[6];
      stats[4] = Math.min(stats[4], stats[5]);
      stats[6] = Math.min(stats[6], stats[7]);
      stats[slot] = id;
      return true;
   }

   public final Item getItem(int id) {
      return (Item)itemMap.get(String.valueOf(id));
   }

   public final void giveItem(Item item) {
      give(itemMap, item);
   }

   public final void giveConsumable(Item item) {
      give(consumableMap, item);
   }

   public final void sellItem(int id, int n) {
      take(itemMap, id, n);
   }

   /** Takes n copies out of consumableMap: the copies sold or spent on enhancing. */
   public final void takeConsumable(int id, int n) {
      take(consumableMap, id, n);
   }

   /** Uses one consumable on the hero; refused, with the reason in GameMenu.infoText, when it would change nothing. */
   public final boolean useItem(Item item) {
      short[] effect = item.getStats();
      // With 200 of 220 HP, 4001 (+80) gives 220. The item is refused only when neither HP nor MP
      // would change.
      int hp = Math.min(stats[4] + effect[2], stats[5]);
      int mp = Math.min(stats[6] + effect[4], stats[7]);
      if(hp == stats[4] && mp == stats[6]) {
         GameMenu.infoText = "生命和法力都已满，无需使用";
         return false;
      }

      stats[4] = hp;
      stats[6] = mp;
      take(consumableMap, item.getId(), 1);
      return true;
   }

   /** The count of the tier's talisman (ids 4105 to 4108) owned. */
   public final int countTalismans(int tier) {
      Item talisman = (Item)consumableMap.get(String.valueOf(4105 + tier));
      // Tier 0 to 3 maps to ids 4105 to 4108; a talisman not held counts as 0.
      return talisman == null ? 0 : talisman.attrs[2];
   }

   public final void setAnim(int action, int variant, int frame) {
      anim[0] = action;
      anim[1] = variant;
      anim[2] = frame;
   }

   public final void levelUp() {
      ++stats[0];
      // Each level adds 5 free points to stats[14].
      stats[14] += 5;
   }

   private static void give(Hashtable map, Item item) {
      String key = String.valueOf(item.getId());
      Item own = (Item)map.get(key);
      if(own == null) {
         // A new Item is stored rather than the one passed, so the passed object's count never
         // changes.
         own = new Item(item.getId());
         map.put(key, own);
      }

      ++own.attrs[2];
   }

   /** An entry whose count reaches 0 leaves its map. */
   private static void take(Hashtable map, int id, int n) {
      String key = String.valueOf(id);
      Item own = (Item)map.get(key);
      // Taking more than is held still just removes the entry; an id that is not held throws.
      own.attrs[2] -= n;
      if(own.attrs[2] <= 0) {
         map.remove(key);
      }
   }
}

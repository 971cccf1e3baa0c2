import java.util.Vector;

/** The item menu's inventory: the items 0 to 6, each used up one copy at a time. */
public final class Inventory {
   private static final String[] NAMES = new String[]{"止血草", "金疮药", "还魂丹", "清心散", "聚气丸", "悟道丹", "天书残页"};
   // the HP, MP and experience that one copy of each item gives
   private static final int[][] EFFECTS = new int[][]{{20, 0, 0}, {50, 0, 0}, {100, 50, 0}, {0, 20, 0}, {0, 50, 0}, {0, 0, 30}, {0, 0, 100}};
   public Vector items = new Vector();
   /** The effect of the item used last on each stat. */
   public int[] useEffect = new int[Player.STAT_COUNT];
   /** Whether the item screen has added its one copy of each item. */
   public boolean stocked;

   /**
    * id indexes NAMES, so only 0 to 6 are valid; a repeated id raises the count of its one entry.
    */
   public final void addItem(int id) {
      InvEntry entry = find(id);
      if(entry == null) {
         entry = new InvEntry(id, NAMES[id], 0);
         items.addElement(entry);
      }

      ++entry.count;
   }

   public final void useItem(int id) {
      dropItem(id);
      // A new array on each use keeps only the last item's effect: index 4 HP, 6 MP and 12
      // experience, as in Player.stats.
      useEffect = new int[Player.STAT_COUNT];
      useEffect[4] = EFFECTS[id][0];
      useEffect[6] = EFFECTS[id][1];
      useEffect[12] = EFFECTS[id][2];
   }

   /** One copy fewer; an entry at count 0 leaves the list. */
   public final void dropItem(int id) {
      InvEntry entry = find(id);
      // An id that is not held leaves entry null and throws here.
      if(--entry.count == 0) {
         items.removeElement(entry);
      }
   }

   private InvEntry find(int id) {
      for(int i = 0; i < items.size(); ++i) {
         InvEntry entry = (InvEntry)items.elementAt(i);
         if(entry.id == id) {
            return entry;
         }
      }

      return null;
   }
}

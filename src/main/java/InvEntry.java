/** A row of the item menu's inventory. */
public final class InvEntry {
   public int id;
   public String name;
   public int count;

   /**
    * count is the copies held; Inventory removes the entry when count reaches 0.
    */
   public InvEntry(int id, String name, int count) {
      this.id = id;
      this.name = name;
      this.count = count;
   }
}

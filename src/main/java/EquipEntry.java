/** A piece of the item menu's equipment. bonus: [1] max HP, [3] max MP, [5] attack, [6] defence. */
public final class EquipEntry {
   public int id;
   public String name;
   public String label;
   public String description;
   /** 0 weapon, 1 armour, 2 accessory. */
   public int category;
   public boolean equipped;
   public int[] bonus;

   /**
    * bonus is kept as given, not copied, so Equipment reads the very array passed in.
    */
   public EquipEntry(int id, String name, String label, String description, int category, boolean equipped, int[] bonus) {
      this.id = id;
      this.name = name;
      this.label = label;
      this.description = description;
      this.category = category;
      this.equipped = equipped;
      this.bonus = bonus;
   }
}

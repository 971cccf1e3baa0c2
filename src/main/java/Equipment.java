import java.util.Vector;

/** The item menu's equipment: the new game's hero starts with these pieces, the first of each category worn. */
public final class Equipment {
   public Vector items = new Vector();
   private final int[] stats;

   /**
    * stats is the hero's own array, so equip changes the hero's values in place.
    */
   public Equipment(int[] stats) {
      this.stats = stats;
      items.addElement(new EquipEntry(0, "铁剑", "攻击+8", "铁匠铺里寻常的剑。", 0, true, new int[]{0, 0, 0, 0, 0, 8, 0}));
      items.addElement(new EquipEntry(1, "青锋剑", "攻击+15", "剑身泛着青光，锋利无比。", 0, false, new int[]{0, 0, 0, 0, 0, 15, 0}));
      items.addElement(new EquipEntry(2, "布衣", "生命+20 防御+3", "粗布缝的衣裳。", 1, true, new int[]{0, 20, 0, 0, 0, 0, 3}));
      items.addElement(new EquipEntry(3, "皮甲", "生命+40 防御+6", "兽皮硝制的护甲。", 1, false, new int[]{0, 40, 0, 0, 0, 0, 6}));
      items.addElement(new EquipEntry(4, "银镯", "法力+20 防御+1", "刻着符文的银镯。", 2, false, new int[]{0, 0, 0, 20, 0, 0, 1}));
   }

   /** Wears the piece, taking off the worn piece of its category; the stats move by their bonuses, HP and MP within the new maxima. */
   public final void equip(int id) {
      // The last entry with the id wins; an id not in items leaves piece null, and the next loop
      // then throws.
      EquipEntry piece = null;
      for(int i = 0; i < items.size(); ++i) {
         EquipEntry entry = (EquipEntry)items.elementAt(i);
         if(entry.id == id) {
            piece = entry;
         }
      }

      // Taking off comes before putting on, so equipping the worn piece again takes its bonus off
      // and adds it back, a net change of zero.
      for(int i = 0; i < items.size(); ++i) {
         EquipEntry entry = (EquipEntry)items.elementAt(i);
         if(entry.category == piece.category && entry.equipped) {
            entry.equipped = false;
            move(entry.bonus, -1);
         }
      }

      piece.equipped = true;
      move(piece.bonus, 1);
      // The clamp runs after both moves. With HP 230 of 240 and 皮甲 worn, putting on 布衣 drops max
      // HP by 20 to 220, so HP falls to 220.
      stats[4] = Math.min(stats[4], stats[5]);
      stats[6] = Math.min(stats[6], stats[7]);
   }

   /**
    * Bonus indices 1, 3, 5 and 6 go to stats 5, 7, 8 and 9: max HP, max MP, attack and defence.
    */
   private void move(int[] bonus, int sign) {
      stats[5] += sign * bonus[1];
      stats[7] += sign * bonus[3];
      stats[8] += sign * bonus[5];
      stats[9] += sign * bonus[6];
   }
}

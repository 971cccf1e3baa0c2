import javax.microedition.lcdui.Image;

/** A skill slot of the item menu: raised one step at a time up to its max. */
public final class SlotItem {
   public String name;
   public Image icon;
   public int x;
   public int y;
   public int value;
   public int max;

   /**
    * value is meant to run from 0 up to max; x and y place the slot on its panel.
    */
   public SlotItem(String name, Image icon, int x, int y, int value, int max) {
      this.name = name;
      this.icon = icon;
      this.x = x;
      this.y = y;
      this.value = value;
      this.max = max;
   }
}

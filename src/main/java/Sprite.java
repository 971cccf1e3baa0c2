/** The cursor sprite that GameMenu places on a cell: a position and a frame. */
public final class Sprite {
   public int x;
   public int y;
   public int frame;

   /**
    * This only stores the frame; nothing in this class draws it.
    */
   public final void setFrame(int frame) {
      this.frame = frame;
   }
}

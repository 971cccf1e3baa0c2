import javax.microedition.lcdui.Graphics;

/**
 * The cell layout of the menu panels on the 320 x 240 screen. cells[panel][cell] is {x, y, w, h,
 * frame, image, highlight frame, highlight image}, -1 for none. With the panel art missing, a
 * frame is drawn as a box filled in its colour and an image as an outline in its colour. The
 * captions that the art carried are part of the layout too.
 */
public final class UiDraw {
   public static int scrollX = 0;
   public static int scrollY = 0;
   // parchment, navy, orange, brown, gold
   private static final int[] COLOURS = new int[]{15260856, 2767452, 12613664, 5916208, 13148240};
   /**
    * One array is shared by every empty cell, so changing it through setCellFrame or setCellImage
    * changes them all.
    */
   private static final short[] E = new short[]{0, 0, 0, 0, -1, -1, -1, -1};
   /**
    * The first index is the panel number, so the empty panels 5, 7, 8 and 10 keep the numbers in
    * place; any cell index on them throws.
    */
   public static short[][][] cells = new short[][][]{
      // 0 tabs
      {{80, 30, 160, 184, 1, 4, -1, -1}, {80, 30, 160, 24, 3, -1, -1, -1}, {100, 62, 120, 140, -1, 4, -1, -1},
       {110, 68, 100, 22, 3, -1, -1, -1}, {110, 94, 100, 22, 3, -1, -1, -1}, {110, 120, 100, 22, 3, -1, -1, -1},
       {110, 146, 100, 22, 3, -1, -1, -1}, {110, 172, 100, 22, 3, -1, -1, -1}},
      // 1 stats
      {{70, 28, 180, 180, 0, 4, -1, -1}, {70, 28, 180, 20, 3, -1, -1, -1}, {90, 52, 50, 16, -1, -1, -1, -1},
       {90, 69, 50, 16, -1, -1, -1, -1}, {90, 92, 50, 16, -1, -1, -1, -1}, {90, 109, 50, 16, -1, -1, -1, -1},
       {90, 126, 50, 16, -1, -1, -1, -1}, {90, 143, 50, 16, -1, -1, -1, -1}, {90, 159, 50, 16, -1, -1, -1, -1},
       {90, 174, 50, 16, -1, -1, -1, -1}, {84, 90, 152, 17, -1, -1, -1, 2}, {84, 107, 152, 17, -1, -1, -1, 2},
       {84, 124, 152, 17, -1, -1, -1, 2}, {84, 141, 152, 17, -1, -1, -1, 2}},
      // 2 equipment
      {{20, 20, 280, 200, 1, 4, -1, -1}, {20, 20, 280, 22, 3, -1, -1, -1}, {214, 150, 84, 16, -1, -1, -1, -1},
       E, E, E, E, E, E, E, E, E, E, E,
       {216, 52, 32, 16, -1, -1, -1, -1}, {216, 72, 32, 16, -1, -1, -1, -1}, {216, 92, 32, 16, -1, -1, -1, -1},
       {216, 112, 32, 16, -1, -1, -1, -1}, {250, 52, 34, 16, -1, -1, -1, -1}, {250, 72, 34, 16, -1, -1, -1, -1},
       {250, 92, 34, 16, -1, -1, -1, -1}, {250, 112, 34, 16, -1, -1, -1, -1}, E,
       {26, 174, 268, 42, 0, -1, -1, -1}, {30, 48, 170, 38, -1, -1, 3, 2}, {30, 88, 170, 38, -1, -1, 3, 2},
       {30, 128, 170, 38, -1, -1, 3, 2}, {34, 50, 50, 16, -1, -1, -1, -1}, E, {90, 50, 106, 16, -1, -1, -1, -1},
       {34, 90, 50, 16, -1, -1, -1, -1}, E, {90, 90, 106, 16, -1, -1, -1, -1},
       {34, 130, 50, 16, -1, -1, -1, -1}, E, {90, 130, 106, 16, -1, -1, -1, -1},
       {204, 48, 6, 118, 0, -1, -1, -1}, E, {286, 52, 12, 16, -1, -1, -1, -1}, {286, 72, 12, 16, -1, -1, -1, -1},
       {286, 92, 12, 16, -1, -1, -1, -1}, {286, 112, 12, 16, -1, -1, -1, -1}},
      // 3 use and sell
      {{20, 20, 280, 200, 1, 4, -1, -1}, {20, 20, 280, 22, 3, -1, -1, -1}, {214, 150, 84, 16, -1, -1, -1, -1}, E,
       {30, 46, 80, 20, -1, -1, 2, 4}, {116, 46, 80, 20, -1, -1, 2, 4}, {202, 46, 80, 20, -1, -1, 2, 4},
       E, E, E, E, E, E, E, E, E, E, E, {26, 174, 268, 42, 0, -1, -1, -1}, E, E, E,
       {30, 70, 170, 24, -1, -1, 3, 2}, {30, 95, 170, 24, -1, -1, 3, 2}, {30, 120, 170, 24, -1, -1, 3, 2},
       {30, 145, 170, 24, -1, -1, 3, 2}, E,
       {34, 74, 110, 16, -1, -1, -1, -1}, {150, 74, 44, 16, -1, -1, -1, -1}, E,
       {34, 99, 110, 16, -1, -1, -1, -1}, {150, 99, 44, 16, -1, -1, -1, -1}, E,
       {34, 124, 110, 16, -1, -1, -1, -1}, {150, 124, 44, 16, -1, -1, -1, -1}, E,
       {34, 149, 110, 16, -1, -1, -1, -1}, {150, 149, 44, 16, -1, -1, -1, -1}, E,
       {204, 70, 6, 98, 0, -1, -1, -1}},
      // 4 enhance
      {{60, 28, 200, 184, 0, 4, -1, -1}, {147, 34, 25, 25, -1, 4, -1, -1}, {60, 190, 200, 16, -1, -1, -1, -1}},
      {},
      // 6 quest
      {{85, 30, 150, 180, 0, 4, -1, -1}, {95, 62, 125, 16, -1, -1, -1, -1}, {95, 130, 125, 16, -1, -1, -1, -1}},
      {}, {},
      // 9 use or sell
      {{120, 88, 80, 64, 1, 4, -1, -1}, {120, 88, 80, 18, 3, -1, -1, -1}, {130, 108, 60, 18, -1, -1, 2, 4},
       {130, 128, 60, 18, -1, -1, 2, 4}},
      {},
      // 11 buy
      {{20, 20, 280, 200, 1, 4, -1, -1}, {20, 20, 280, 16, 3, -1, -1, -1}, E, E, E, E, E, E, E, E,
       {92, 36, 36, 24, -1, 4, -1, 2}, {130, 36, 36, 24, -1, 4, -1, 2}, E, E, E, E, E, E, E,
       {26, 172, 268, 44, 0, -1, -1, -1}, {200, 40, 40, 16, -1, -1, -1, -1}, E, E,
       {30, 66, 170, 20, -1, -1, 3, 2}, {30, 86, 170, 20, -1, -1, 3, 2}, {30, 106, 170, 20, -1, -1, 3, 2},
       {30, 126, 170, 20, -1, -1, 3, 2}, {30, 146, 170, 20, -1, -1, 3, 2},
       {240, 40, 54, 16, -1, -1, -1, -1}, {204, 66, 6, 100, 0, -1, -1, -1},
       {32, 68, 16, 16, -1, -1, -1, -1}, {52, 68, 100, 16, -1, -1, -1, -1},
       {32, 88, 16, 16, -1, -1, -1, -1}, {52, 88, 100, 16, -1, -1, -1, -1},
       {32, 108, 16, 16, -1, -1, -1, -1}, {52, 108, 100, 16, -1, -1, -1, -1},
       {32, 128, 16, 16, -1, -1, -1, -1}, {52, 128, 100, 16, -1, -1, -1, -1},
       {32, 148, 16, 16, -1, -1, -1, -1}, {52, 148, 100, 16, -1, -1, -1, -1},
       {156, 68, 44, 16, -1, -1, -1, -1}, {156, 88, 44, 16, -1, -1, -1, -1}, {156, 108, 44, 16, -1, -1, -1, -1},
       {156, 128, 44, 16, -1, -1, -1, -1}, {156, 148, 44, 16, -1, -1, -1, -1}},
      // 12 quantity
      {{90, 80, 140, 84, 0, 4, -1, -1}, {100, 104, 40, 16, -1, -1, -1, -1}, {100, 124, 40, 16, -1, -1, -1, -1},
       {90, 146, 140, 16, -1, -1, -1, -1}, {140, 104, 80, 16, -1, -1, -1, -1}, {140, 124, 80, 16, -1, -1, -1, -1},
       {90, 84, 140, 16, -1, -1, -1, -1}}
   };
   // the captions: panel, cell and text
   private static final short[] CAPTION_CELLS = new short[]{
      0, 1, 1, 1, 1, 2, 1, 3, 1, 4, 1, 5, 1, 6, 1, 7, 1, 8, 1, 9,
      2, 1, 2, 2, 2, 14, 2, 15, 2, 16, 2, 17, 3, 1, 3, 2, 3, 4, 3, 5, 3, 6,
      4, 2, 6, 1, 6, 2, 9, 1, 9, 2, 9, 3, 11, 1, 11, 10, 11, 11, 11, 20, 12, 1, 12, 2, 12, 3};
   /**
    * CAPTIONS[i] goes with the pair at CAPTION_CELLS[2i] and [2i + 1]: 主菜单 is panel 0 cell 1, and
    * 人物属性 is panel 1 cell 1. The lists must stay in step, 34 entries against 34 pairs.
    */
   private static final String[] CAPTIONS = new String[]{
      "主菜单", "人物属性", "等级", "经验", "生命", "法力", "攻击", "防御", "金钱", "点数",
      "装备切换", "#键进商店", "防御", "攻击", "法力", "生命", "道具使用", "#键进商店", "药品", "装备", "材料",
      "确定强化  #键进商店", "任务名称", "任务内容", "操作", "使用", "出售", "商店", "装备", "道具", "金钱",
      "数量", "金额", "左右键调整"};

   public static final short[] getCellBounds(int panel, int cell) {
      // This returns the layout's own array, so writing to it changes every later draw.
      return cells[panel][cell];
   }

   /** Draws the cell's frame and image, then its caption: black on parchment, else white. */
   public static final void drawCell(Graphics graphics, int panel, int cell) {
      short[] c = cells[panel][cell];
      // Frame, then outline, then caption, so the text lies on top.
      drawBox(graphics, c, c[4], c[5], 0, 0);
      // Every matching pair is drawn, so a cell listed twice gets its captions drawn over each
      // other.
      for(int i = 0; i < CAPTIONS.length; ++i) {
         if(CAPTION_CELLS[i * 2] == panel && CAPTION_CELLS[i * 2 + 1] == cell) {
            // A cell with no frame takes the colour of its panel's cell 0. Panel 1 cell 2 has
            // none, and cell 0's frame 0 is parchment, so 等级 is black; other frames give white.
            int frame = c[4] >= 0 ? c[4] : cells[panel][0][4];
            drawCellText(graphics, CAPTIONS[i], panel, cell, 17, frame == 0 ? 0 : 16777215, -1, cell);
         }
      }
   }

   /**
    * Draws text in a cell: anchor 0 at its left, 17 at its centre, in the middle of its height. A
    * text wider than the cell is broken into lines inside it. The outline colour, unless -1, is
    * drawn as a shadow. textId names the text for the caller.
    */
   public static final void drawCellText(Graphics graphics, String text, int panel, int cell, int anchor, int colour, int outline, int textId) {
      short[] c = cells[panel][cell];
      int x = c[0] - scrollX;
      int y = c[1] - scrollY;
      // Text too wide for the cell is wrapped from the cell's top left, so the anchor and vertical
      // centring do not apply to it.
      if(Fonts.font.stringWidth(text) > c[2]) {
         graphics.setColor(colour);
         Dialog.drawWrappedText(graphics, text, x, y, c[2], c[3]);
         return;
      }

      if(anchor == 17) {
         // Moving x to the middle lets anchor 17 (HCENTER | TOP) centre the text; with anchor 0,
         // drawString treats x as the left edge.
         x += c[2] / 2;
      }

      // Example: a 16-pixel cell with a 12-pixel font moves the text down by 2.
      y += (c[3] - Fonts.font.getHeight()) / 2;
      TextRenderer.drawText(graphics, text, x, y, anchor, colour);
   }

   /** Draws the cell's highlight frame and image, moved by offset {dx, dy} unless null. */
   public static final void drawCellHighlight(Graphics graphics, int panel, int cell, short[] offset) {
      short[] c = cells[panel][cell];
      // A null offset draws the highlight exactly on the cell.
      drawBox(graphics, c, c[6], c[7], offset == null ? 0 : offset[0], offset == null ? 0 : offset[1]);
   }

   private static void drawBox(Graphics graphics, short[] c, int frame, int image, int dx, int dy) {
      // The scroll is taken off every cell, so setting it moves the whole layout together.
      int x = c[0] + dx - scrollX;
      int y = c[1] + dy - scrollY;
      // A value below 0 skips the fill or the outline; any other value must index COLOURS, 0 to 4.
      if(frame >= 0) {
         graphics.setColor(COLOURS[frame]);
         graphics.fillRect(x, y, c[2], c[3]);
      }

      if(image >= 0) {
         graphics.setColor(COLOURS[image]);
         // The outline is w - 1 by h - 1 because drawRect covers one pixel more; this keeps it
         // inside the fill.
         graphics.drawRect(x, y, c[2] - 1, c[3] - 1);
      }
   }

   public static final void setCellFrame(int panel, int cell, short frame) {
      // This changes the shared layout for every later draw, not for one frame only.
      cells[panel][cell][4] = frame;
   }

   public static final void setCellImage(int panel, int cell, short image) {
      cells[panel][cell][5] = image;
   }

   public static final short getHighlightFrame(int panel, int cell) {
      return cells[panel][cell][6];
   }

   public static final short getHighlightImage(int panel, int cell) {
      return cells[panel][cell][7];
   }
}

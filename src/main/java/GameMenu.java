/*
 * Runs an in-game menu as a small state machine: a stack of state ids drives update, draw and
 * enterState, which dispatch to init, update and draw methods for a tab list, stat-point spending,
 * equipment switching, an item list for using and selling, weapon enhancement, a quest page and a
 * buy screen. Every screen keeps its cursor, scroll and popup flags in static fields, and the init
 * methods reset them on entry. Each frame the update methods read Input key codes, change the
 * player in GameEngine.players[0], and call enterState or GameEngine.changeState to move between
 * screens. The item and shop screens rebuild String[][] row tables from the player's maps through
 * loadLists or loadBuyItems, then read those rows by fixed column numbers. On screens that have
 * popups, a set popup flag makes the update method handle only the key that clears it and return.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMenu {
    /**
     * Id of the active screen, read by update; enterState keeps it equal to the top of stateStack,
     * which draw reads instead.
     */
    public static int menuState;
    /**
     * Entered state ids from index 0 up to stackTop; enterState pushes a new id or cuts the stack
     * back to an earlier entry of the same id.
     */
    private static int[] stateStack;
    /**
     * Index of the top stack entry, -1 while nothing has been entered.
     */
    private static int stackTop;
    /**
     * Set by initPlayer to GameEngine.players[0]; many methods read players[0] directly, and after
     * initPlayer both name the same object.
     */
    public static Player player;
    public static Sprite cursorSprite;
    public static int selectedTab = 0;
    private static String[] tabLabels;
    /**
     * Row on the stat screen, 0 to 3; -1 until that screen first runs and sets it to 0.
     */
    private static int statCursor;
    /**
     * Item ids of the three equipment slots, copied from stats 28, 29 and 31 by initEquip; a
     * negative id marks an empty slot.
     */
    private static int[] equipSlots;
    private static final String[] slotNames;
    /**
     * Per slot, seven columns filled by initEquip: 0 icon frame, 1 name, 2 description, 3 detail,
     * 4 category, 5 id, 6 price.
     */
    private static String[][] slotInfo;
    /**
     * True while the item list for one slot is open in place of the slot list.
     */
    private static boolean detailOpen;
    /**
     * Whether the slot held an item when its item list was opened.
     */
    private static boolean equipped;
    /**
     * Category index into typeLists for the opened slot: 1, 2 or 4.
     */
    private static int typeIndex;
    /**
     * Id of the item in the opened slot, or -1; the baseline that computeStatDelta compares
     * against.
     */
    public static int selectedId;
    /**
     * Id under the cursor in the item list, or -1 on the back row.
     */
    public static int pendingId;

    /**
     * Per-stat difference the pending item would make, 42 entries; all zeros when nothing is
     * previewed.
     */
    public static short[] statDelta;
    /**
     * Row count of the current equipment view: 3 for the slot list, or the category size plus one
     * back row.
     */
    private static int listSize;
    private static int cursorRow;
    private static int scrollOffset;
    public static boolean showMessage;
    public static String errorMessage;
    /**
     * Rows for every non-consumable item, in the column layout of loadLists.
     */
    private static String[][] allItemLists;
    /**
     * Item rows split by category 0 to 4.
     */
    private static String[][][] typeLists;
    /**
     * Consumable rows split by category 0 to 4.
     */
    private static String[][][] consumableLists;
    public static String selectedDesc;
    /**
     * Row count of currentList, the table the item screen is showing.
     */
    private static int currentCount;
    private static String[][] currentList;
    private static int listIndex;
    private static int listScroll;
    /**
     * Item screen tab, cycled through 0 to 2 and passed to selectShopList.
     */
    private static int subMode;
    private static boolean actionOpen;
    private static int actionCursor;
    private static boolean quantityOpen;
    /**
     * Count chosen in the selling quantity popup, from 1 up to the row's owned count.
     */
    private static int shopQuantity;
    private static boolean sellFailOpen;
    private static String sellFailMessage;
    public static boolean infoOpen;
    public static String infoText;
    public static Item[] itemArray;
    public static boolean enhancing;
    public static boolean maxLevelReached;
    public static boolean fairyShort;
    public static boolean levelMatches;
    public static boolean levelShort;
    public static boolean successOpen;
    public static String successMessage;
    public static boolean maxLevelOpen;
    public static String maxLevelMessage;
    public static boolean fairyShortOpen;
    public static String fairyShortMessage;
    public static boolean failOpen;
    public static String failMessage;
    public static Image lsImage;
    /**
     * Talismans owned for the current enhancement tier, set by checkEnhance.
     */
    public static int ownedCount;
    /**
     * Talismans the current tier needs, 1 to 4, set by checkEnhance.
     */
    public static int requiredCount;
    /**
     * Rows shown at once on the buy screen, which is also the point where its list scrolls.
     */
    private static int visibleRows = 5;
    /**
     * Buy screen mode set by setMode; it picks the item list and price rate, and a value other
     * than 0 changes which keys the screen handles.
     */
    private static byte mode = 0;
    private static int buyTab = 0;
    private static int buyIndex = 0;
    private static int buyScroll = 0;
    private static int buyCount = 0;
    /**
     * Percentage applied to buy prices; 100 leaves them unchanged.
     */
    private static int priceRate = 100;
    /**
     * buyRows[i] describes buyItems[i]; loadBuyItems builds both, so they share indexes.
     */
    private static String[][] buyRows;
    private static Item[] buyItems;
    private static boolean buyQuantityOpen = false;
    private static int buyQuantity = 0;
    private static int buyTotalPrice = 0;
    private static boolean buySuccess = false;
    private static boolean buyFailed = false;

    /**
     * Runs state 0's init, which binds player, without pushing anything onto stateStack.
     */
    public GameMenu() {
        setState(0);
    }
    /**
     * Moves cursorSprite to the centre of a cell and shows the given frame; frame -1 returns early
     * and leaves the sprite as it was. bounds holds x, y, width and height, and UiDraw's scroll is
     * subtracted, so a cell at 40,20 sized 30x10 with no scroll centres the sprite at 55,25.
     */
    public static final void placeCursor(final int col, final int row, final int frame) {
        if (frame == -1) {
            return;
        }
        final short[] bounds = UiDraw.getCellBounds(col, row);
        final int cellX = bounds[0] + bounds[2] / 2 - UiDraw.scrollX;
        final int cellY = bounds[1] + bounds[3] / 2 - UiDraw.scrollY;
        if (GameMenu.cursorSprite == null) {
            Navigator.init(GameEngine.startScreen);
        }
        GameMenu.cursorSprite.x = cellX;
        GameMenu.cursorSprite.y = cellY;
        GameMenu.cursorSprite.setFrame(frame);
    }
    /**
     * Fills a bar inside a cell. Its length is proportional to shown/total, and its offset follows
     * step from 0 to total-1, so the last step puts the bar's bottom on the cell's bottom.
     */
    public static final void drawScrollBar(final Graphics graphics, final int col, final int row, final int total, final int shown, final int step, final int color) {
        final short[] bounds = UiDraw.getCellBounds(col, row);
        final int left = bounds[0] - UiDraw.scrollX;
        final int top = bounds[1] - UiDraw.scrollY;
        final short width = bounds[2];
        final short height = bounds[3];
        int fillHeight;
        int fillTop;
        // When every row fits, the bar fills the whole cell.
        if (total <= shown) {
            fillHeight = height;
            fillTop = top;
        }
        else {
            // With height 40, total 10 and shown 4 the bar is 16 high. Step 3 puts it 3*24/9 = 8
            // down, and step 9 puts it 24 down, ending at 40.
            fillHeight = shown * height / total;
            fillTop = top + step * (height - fillHeight) / (total - 1);
        }
        graphics.setColor(color);
        graphics.fillRect(left, fillTop, width, fillHeight);
    }

    /**
     * Returns the new item's stats minus the old item's, element by element, with both items
     * looked up in player.itemMap by id. A negative newId gives 42 zeros, and a negative oldId
     * compares against zeros. New [8, 1] against old [5, 2] gives [3, -1]. The result has the
     * length of the new item's stats.
     */
    public static final short[] computeStatDelta(final int oldId, final int newId) {
        if (newId < 0) {
            return new short[42];
        }
        short[] newStats = ((Item)GameMenu.player.itemMap.get(String.valueOf(newId))).getStats();
        // Zero baseline, used when no item is being replaced.
        short[] oldStats = new short[newStats.length];
        if (oldId >= 0) {
            oldStats = ((Item)GameMenu.player.itemMap.get(String.valueOf(oldId))).getStats();
        }
        final short[] diff = new short[newStats.length];
        for (int i = 0; i < newStats.length; ++i) {
            diff[i] = (short)(newStats[i] - oldStats[i]);
        }
        return diff;
    }

    /**
     * Runs the entry setup for a state id. States 1, 5, 6 and 7 have none, so their screens keep
     * the values their fields already hold; 10 and 11 both load the buy screen.
     */
    private static void setState(final int state) {
        switch (state) {
            case 0: {
                initPlayer();
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                initEquip();
                break;
            }
            case 3: {
                initShop();
                break;
            }
            case 4: {
                initEnhance();
                break;
            }
            case 5:
            case 6:
            case 7: {
                break;
            }
            case 10:
            case 11: {
                initBuy();
                break;
            }
        }
    }

    /**
     * Per-frame input handling for each state; for 5, 7 and 10 update does nothing.
     */
    private static void updateState(final int state) {
        switch (state) {
            case 0: {
                updateTabs();
                break;
            }
            case 1: {
                updateStats();
                break;
            }
            case 2: {
                updateEquip();
                break;
            }
            case 3: {
                updateShop();
                break;
            }
            case 4: {
                updateEnhance();
                break;
            }
            case 5:
            case 7:
            case 10: {
                break;
            }
            case 6: {
                updateQuest();
                break;
            }
            case 11: {
                updateBuy();
                break;
            }
        }
    }

    /**
     * Draws one screen; for 5, 7 and 10 only what draw paints before this call appears.
     */
    private static void drawState(final Graphics graphics, final int state) {
        switch (state) {
            case 0: {
                drawTabs(graphics);
                break;
            }
            case 1: {
                drawStats(graphics);
                break;
            }
            case 2: {
                drawEquip(graphics);
                break;
            }
            case 3: {
                drawShop(graphics);
                break;
            }
            case 4: {
                drawEnhance(graphics);
                break;
            }
            case 5: {
                break;
            }
            case 6: {
                drawQuest(graphics);
                break;
            }
            case 7:
            case 10: {
                break;
            }
            case 11: {
                drawBuy(graphics);
                break;
            }
        }
    }

    /**
     * Dispatches on menuState rather than on the stack top; enterState sets the two together.
     */
    public static final void update() {
        updateState(GameMenu.menuState);
    }

    /**
     * Paints the background, border and font shared by every screen, then the screen on top of
     * stateStack. At least one state must have been entered first, because stackTop starts at -1.
     */
    public static final void draw(final Graphics graphics) {
        GameEngine.drawBackground(graphics, 0);
        GameEngine.drawBorder(graphics);
        graphics.setFont(Fonts.font);
        drawState(graphics, GameMenu.stateStack[GameMenu.stackTop]);
    }

    /**
     * Draws every cell of one UiDraw row, in index order.
     */
    public static final void drawPanel(final Graphics graphics, final int row) {
        for (int cell = 0; cell < UiDraw.cells[row].length; ++cell) {
            UiDraw.drawCell(graphics, row, cell);
        }
    }

    /**
     * Searches the stack for state from the bottom up. If it is found, the stack is cut back to
     * that entry and the screens above it are dropped; otherwise state is pushed. Either way
     * setState then runs the state's init. With stack [0, 2], entering 11 gives [0, 2, 11], and
     * entering 0 after that gives [0].
     */
    public static final void enterState(final int state) {
        int found = 0;
        int i = 0;
        while (i <= GameMenu.stackTop) {
            if (GameMenu.stateStack[i] == state) {
                found = 1;
                GameMenu.menuState = GameMenu.stateStack[GameMenu.stackTop = i];
                break;
            }
            else {
                ++i;
            }
        }
        if (found == 0) {
            GameMenu.menuState = state;
            // The pre-increment moves stackTop from -1 to 0 on the first push.
            GameMenu.stateStack[++GameMenu.stackTop] = GameMenu.menuState;
        }
        setState(GameMenu.menuState);
    }

    public static final void initPlayer() {
        GameMenu.player = GameEngine.players[0];
    }

    /**
     * Up and down wrap through the five tabs. On confirm, tab index i opens state i+1, except
     * the last tab, which opens state 6 instead of 5.
     */
    public static final void updateTabs() {
        if (Input.isPressed(1)) {
            if (GameMenu.selectedTab > 0) {
                --GameMenu.selectedTab;
            }
            else {
                GameMenu.selectedTab = 4;
            }
        }
        if (Input.isPressed(2)) {
            if (GameMenu.selectedTab < 4) {
                ++GameMenu.selectedTab;
            }
            else {
                GameMenu.selectedTab = 0;
            }
        }
        if (Input.isPressed(327680)) {
            Input.consume();
            if (GameMenu.selectedTab + 1 == 5) {
                enterState(6);
            }
            else {
                enterState(GameMenu.selectedTab + 1);
            }
        }
        // Key 655360 leaves the menu through GameEngine state 4.
        if (Input.isPressed(655360)) {
            Input.consume();
            GameEngine.changeState((byte)4);
        }
    }

    /**
     * Draws all five labels in white, then draws the selected label again in red over its white
     * copy.
     */
    public static final void drawTabs(final Graphics graphics) {
        drawPanel(graphics, 0);
        for (int i = 0; i < 5; ++i) {
            UiDraw.drawCellText(graphics, GameMenu.tabLabels[i], 0, 3 + i, 17, 16777215, -1, 0);
        }
        UiDraw.drawCellText(graphics, GameMenu.tabLabels[GameMenu.selectedTab], 0, 3 + GameMenu.selectedTab, 17, 16711680, -1, 0);
        GameEngine.drawSoftKeys(graphics, null, "\u786e\u5b9a", "\u8fd4\u56de", 53247);
    }

    /**
     * Each confirm spends one point from stats[14] on the row under statCursor. Row 0 adds 20 to
     * stats 4 and 5, row 1 adds 10 to stats 6 and 7, and rows 2 and 3 add 1 to stats 8 and 9. With
     * no points left, confirm returns to the tab screen instead.
     */
    public static final void updateStats() {
        if (GameMenu.statCursor == -1) {
            GameMenu.statCursor = 0;
        }
        // Codes 1 and 2 move the row between 0 and 3 without wrapping.
        if (Input.isPressed(1)) {
            if (GameMenu.statCursor > 0) {
                --GameMenu.statCursor;
            }
        }
        if (Input.isPressed(2)) {
            if (GameMenu.statCursor < 3) {
                ++GameMenu.statCursor;
            }
        }
        if (Input.isPressed(655360)) {
            Input.consume();
            enterState(0);
        }
        // The two confirm branches test stats[14] on opposite sides of zero, so one press runs at
        // most one of them.
        if (Input.isPressed(327680) && GameEngine.players[0].stats[14] <= 0) {
            Input.consume();
            enterState(0);
        }
        if (Input.isPressed(327680) && GameEngine.players[0].stats[14] > 0) {
            Input.consume();
            --GameEngine.players[0].stats[14];
            switch (GameMenu.statCursor) {
                case 0: {
                    GameEngine.players[0].stats[4] += 20;
                    GameEngine.players[0].stats[5] += 20;
                    break;
                }
                case 1: {
                    GameEngine.players[0].stats[6] += 10;
                    GameEngine.players[0].stats[7] += 10;
                    break;
                }
                case 2: {
                    ++GameEngine.players[0].stats[8];
                    break;
                }
                case 3: {
                    ++GameEngine.players[0].stats[9];
                    break;
                }
            }
        }
    }
    /**
     * Draws the stat values at fixed pixel positions on panel 1, with stats 4/5 and 6/7 shown as
     * "a/b" pairs, and the remaining points in stats[14] in red. Row 10+statCursor is highlighted.
     */
    public static final void drawStats(final Graphics graphics) {
        // Also replaces the -1 start value here, so a draw that comes before the first update
        // still highlights a valid row.
        if (GameMenu.statCursor == -1) {
            GameMenu.statCursor = 0;
        }
        drawPanel(graphics, 1);
        UiDraw.drawCellHighlight(graphics, 1, 10 + GameMenu.statCursor, new short[] { 0, 0 });
        graphics.setColor(0);
        TextRenderer.drawText(graphics, String.valueOf(GameEngine.players[0].stats[0]), 180, 52, 0, 0);
        TextRenderer.drawText(graphics, String.valueOf(GameEngine.players[0].stats[12]), 180, 69, 0, 0);
        TextRenderer.drawText(graphics, GameEngine.players[0].stats[4] + "/" + GameEngine.players[0].stats[5], 140, 92, 0, 0);
        TextRenderer.drawText(graphics, GameEngine.players[0].stats[6] + "/" + GameEngine.players[0].stats[7], 140, 109, 0, 0);
        TextRenderer.drawText(graphics, String.valueOf(GameEngine.players[0].stats[8]), 160, 126, 0, 0);
        TextRenderer.drawText(graphics, String.valueOf(GameEngine.players[0].stats[9]), 160, 143, 0, 0);
        TextRenderer.drawText(graphics, String.valueOf(GameEngine.players[0].stats[13]), 160, 159, 0, 0);
        TextRenderer.drawText(graphics, String.valueOf(GameEngine.players[0].stats[14]), 160, 174, 0, 16711680);
    }

    /**
     * Rebuilds every item and consumable list from the player's maps. Each row has the same column
     * layout, which other methods index by number: 0 name, 1 description, 2 detail, 3 count, 4
     * price, 5 icon frame, 6 map key (id), 7 kind, 8 category, 9 getAttr(2), 10 raw attrs[2]. Rows
     * are grouped by category 0 to 4. A row with any other category appears only in the combined
     * list.
     */
    private static final void loadLists() {
        final Vector cat0 = new Vector();
        final Vector cat1 = new Vector();
        final Vector cat2 = new Vector();
        final Vector cat3 = new Vector();
        final Vector cat4 = new Vector();
        final Vector all = new Vector();
        // Rows follow the order that itemMap.keys() returns them in.
        for (Enumeration keys = GameMenu.player.itemMap.keys(); keys.hasMoreElements(); ) {
            final String key = (String)keys.nextElement();
            final Item item = (Item)GameMenu.player.itemMap.get(key);
            // count starts at the owned amount in attrs[2]; column 10 keeps this raw value even
            // after the equipped adjustment below.
            int count = item.attrs[2];
            // an equipped item is listed only if more than one is owned
            if (Integer.parseInt(key) == GameMenu.player.stats[27] || Integer.parseInt(key) == GameMenu.player.stats[28] || Integer.parseInt(key) == GameMenu.player.stats[29] || Integer.parseInt(key) == GameMenu.player.stats[30] || Integer.parseInt(key) == GameMenu.player.stats[31]) {
                // An equipped item with attrs[2] at 2 shows a count of 1; with attrs[2] at 1 it is
                // left out.
                if (--count == 0) {
                    continue;
                }
            }
            final Vector row = new Vector();
            row.addElement(item.getName());
            row.addElement(item.getDescription());
            row.addElement(item.getDetail());
            row.addElement(String.valueOf(count));
            row.addElement(String.valueOf(item.getPrice()));
            row.addElement(String.valueOf(item.getIconFrame()));
            row.addElement(key);
            row.addElement(String.valueOf(item.getKind()));
            row.addElement(String.valueOf(item.getCategory()));
            row.addElement(String.valueOf(item.getAttr(2)));
            row.addElement(String.valueOf(item.attrs[2]));
            switch (item.getCategory()) {
                case 0: {
                    cat0.addElement(row);
                    break;
                }
                case 1: {
                    cat1.addElement(row);
                    break;
                }
                case 2: {
                    cat2.addElement(row);
                    break;
                }
                case 3: {
                    cat3.addElement(row);
                    break;
                }
                case 4: {
                    cat4.addElement(row);
                    break;
                }
            }
            all.addElement(row);
        }
        // Each toStringMatrix call empties its vector after copying it.
        typeLists[0] = toStringMatrix(cat0);
        typeLists[1] = toStringMatrix(cat1);
        typeLists[2] = toStringMatrix(cat2);
        typeLists[3] = toStringMatrix(cat3);
        typeLists[4] = toStringMatrix(cat4);
        allItemLists = toStringMatrix(all);

        final Vector allConsumables = new Vector();
        final Vector cons0 = new Vector();
        final Vector cons1 = new Vector();
        final Vector cons2 = new Vector();
        final Vector cons3 = new Vector();
        final Vector cons4 = new Vector();
        // Consumable rows keep the full attrs[2] count, with no equipped adjustment.
        for (Enumeration keys2 = GameMenu.player.consumableMap.keys(); keys2.hasMoreElements(); ) {
            final String key = (String)keys2.nextElement();
            final Item item = (Item)GameMenu.player.consumableMap.get(key);
            final Vector consumableRow = new Vector();
            consumableRow.addElement(item.getName());
            consumableRow.addElement(item.getDescription());
            consumableRow.addElement(item.getDetail());
            consumableRow.addElement(String.valueOf(item.attrs[2]));
            consumableRow.addElement(String.valueOf(item.getPrice()));
            consumableRow.addElement(String.valueOf(item.getIconFrame()));
            consumableRow.addElement(key);
            consumableRow.addElement(String.valueOf(item.getKind()));
            consumableRow.addElement(String.valueOf(item.getCategory()));
            consumableRow.addElement(String.valueOf(item.getAttr(2)));
            consumableRow.addElement(String.valueOf(item.attrs[2]));
            switch (item.getCategory()) {
                case 0: {
                    cons0.addElement(consumableRow);
                    break;
                }
                case 1: {
                    cons1.addElement(consumableRow);
                    break;
                }
                case 2: {
                    cons2.addElement(consumableRow);
                    break;
                }
                case 3: {
                    cons3.addElement(consumableRow);
                    break;
                }
                case 4: {
                    cons4.addElement(consumableRow);
                    break;
                }
            }
            allConsumables.addElement(consumableRow);
        }
        GameMenu.consumableLists[0] = toStringMatrix(cons0);
        GameMenu.consumableLists[1] = toStringMatrix(cons1);
        GameMenu.consumableLists[2] = toStringMatrix(cons2);
        GameMenu.consumableLists[3] = toStringMatrix(cons3);
        GameMenu.consumableLists[4] = toStringMatrix(cons4);
        // The combined consumable list is built only to empty its vector. Only the per-category
        // consumable lists are kept.
        toStringMatrix(allConsumables);
        // Refreshes selectedDesc, because the rows it reads were just replaced.
        updateDescription();
    }
    /**
     * Copies a Vector of Strings into an array of the same length and order; an element of any
     * other type throws ClassCastException.
     */
    public static final String[] toStringArray(final Vector v) {
        final String[] strs = new String[v.size()];
        for (int i = 0; i < strs.length; ++i) {
            strs[i] = (String)v.elementAt(i);
        }
        return strs;
    }
    /**
     * Turns a Vector of String Vectors into rows through toStringArray, then clears the outer
     * vector. The returned arrays are new, so clearing the vector does not change them.
     */
    public static final String[][] toStringMatrix(final Vector vector) {
        final String[][] matrix = new String[vector.size()][];
        for (int i = 0; i < matrix.length; ++i) {
            matrix[i] = toStringArray((Vector)vector.elementAt(i));
        }
        vector.removeAllElements();
        return matrix;
    }
    /**
     * Returns the equipment screen to the slot list and rebuilds the lists. Slots 0, 1 and 2 take
     * their ids from stats 28, 29 and 31, and slotInfo takes that item's fields. An empty slot
     * keeps the fixed label in column 1 and empty text in columns 2 and 3, while columns 0, 4, 5
     * and 6 stay null.
     */
    private static void initEquip() {
        GameMenu.listSize = GameMenu.equipSlots.length;
        GameMenu.equipped = true;
        GameMenu.detailOpen = false;
        GameMenu.scrollOffset = 0;
        GameMenu.cursorRow = 0;
        loadLists();
        GameMenu.equipSlots[0] = GameEngine.players[0].stats[28];
        GameMenu.equipSlots[1] = GameEngine.players[0].stats[29];
        GameMenu.equipSlots[2] = GameEngine.players[0].stats[31];
        for (int i = 0; i < GameMenu.equipSlots.length; ++i) {
            GameMenu.slotInfo[i] = new String[7];
            GameMenu.slotInfo[i][1] = "\u672a\u88c5\u5907";
            GameMenu.slotInfo[i][3] = "";
            GameMenu.slotInfo[i][2] = "";
            if (GameMenu.equipSlots[i] >= 0) {
                // getItem is called only for non-negative ids.
                final Item equipped = GameEngine.players[0].getItem(GameMenu.equipSlots[i]);
                GameMenu.slotInfo[i][0] = String.valueOf(equipped.getIconFrame());
                GameMenu.slotInfo[i][1] = equipped.getName();
                GameMenu.slotInfo[i][2] = equipped.getDescription();
                GameMenu.slotInfo[i][3] = equipped.getDetail();
                GameMenu.slotInfo[i][4] = String.valueOf(equipped.getCategory());
                GameMenu.slotInfo[i][5] = String.valueOf(equipped.getId());
                GameMenu.slotInfo[i][6] = String.valueOf(equipped.getPrice());
            }
        }
    }
    /**
     * Runs two views. The slot list picks one of three slots, and confirm opens the item list for
     * that slot's category. The item list puts a back row at 0 before the category's rows and
     * recomputes statDelta every frame for the row under the cursor. Key 32768 in either view
     * leaves for the buy screen in mode 0.
     */
    public static final void updateEquip() {
        // While the equip error dialog is up, only 655360 is handled, and it closes the dialog.
        if (GameMenu.showMessage) {
            if (Input.isPressed(655360)) {
                Input.consume();
                GameMenu.showMessage = false;
            }
            return;
        }
        if (Input.isPressed(32768)) {
            GameMenu.detailOpen = false;
            setMode((byte)0);
            enterState(11);
            return;
        }
        if (Input.isPressed(1)) {
            if (GameMenu.cursorRow > 0) {
                --GameMenu.cursorRow;
                // Moving above the first visible row scrolls the window up by one.
                if (GameMenu.cursorRow < GameMenu.scrollOffset) {
                    --GameMenu.scrollOffset;
                }
                updateDescription();
            }
        }
        if (Input.isPressed(2)) {
            if (GameMenu.cursorRow < GameMenu.listSize - 1) {
                ++GameMenu.cursorRow;
                // Three rows are visible, so the window scrolls when the cursor would land on a
                // fourth: cursor 2 at offset 0 moving down gives cursor 3 and offset 1.
                if (GameMenu.cursorRow - GameMenu.scrollOffset == 3) {
                    ++GameMenu.scrollOffset;
                }
                updateDescription();
            }
        }
        // pendingId and statDelta are recomputed every frame, so the preview always matches the
        // row under the cursor.
        if (GameMenu.detailOpen) {
            if (GameMenu.equipped) {
                if (GameMenu.cursorRow > 0) {
                    // Row r above 0 maps to typeLists entry r-1, whose column 6 holds the item id.
                    GameMenu.pendingId = Integer.parseInt(GameMenu.typeLists[GameMenu.typeIndex][GameMenu.cursorRow - 1][6]);
                }
                else {
                    GameMenu.pendingId = -1;
                }
                GameMenu.statDelta = computeStatDelta(GameMenu.selectedId, GameMenu.pendingId);
            }
            else {
                if (GameMenu.listSize > 0 && GameMenu.cursorRow > 0) {
                    GameMenu.pendingId = Integer.parseInt(GameMenu.typeLists[GameMenu.typeIndex][GameMenu.cursorRow - 1][6]);
                }
                else {
                    GameMenu.pendingId = -1;
                }
                GameMenu.statDelta = computeStatDelta(GameMenu.selectedId, GameMenu.pendingId);
            }
            // Back clears the preview and calls initEquip, which returns to the slot list.
            if (Input.isPressed(655360)) {
                Input.consume();
                GameMenu.statDelta = new short[42];
                initEquip();
            }
            if (Input.isPressed(327680)) {
                Input.consume();
                // Confirm on the back row acts like back.
                if (GameMenu.cursorRow == 0) {
                    GameMenu.statDelta = new short[42];
                    initEquip();
                }
                else {
                    // If the equip is refused, the error dialog opens and the list stays open with
                    // its cursor.
                    if (!GameMenu.player.equip(GameMenu.pendingId)) {
                        GameMenu.showMessage = true;
                        return;
                    }
                    // After a successful equip the lists are rebuilt, because equipped counts
                    // change, and initEquip then reads the slots from stats again.
                    GameMenu.selectedId = GameMenu.pendingId;
                }
                GameMenu.detailOpen = false;
                loadLists();
                GameMenu.statDelta = new short[42];
                initEquip();
            }
            return;
        }
        // Back from the slot list goes to GameEngine state 8 when the game is in state 8 or 9, and
        // to the tab screen otherwise.
        if (Input.isPressed(655360)) {
            Input.consume();
            if (GameEngine.gameState == 9 || GameEngine.gameState == 8) {
                GameEngine.changeState((byte)8);
            }
            else {
                enterState(0);
            }
        }
        if (Input.isPressed(327680)) {
            Input.consume();
            GameMenu.detailOpen = true;
            // Slot rows 0, 1 and 2 open categories 1, 2 and 4.
            switch (GameMenu.cursorRow) {
                case 0: {
                    GameMenu.typeIndex = 1;
                    break;
                }
                case 1: {
                    GameMenu.typeIndex = 2;
                    break;
                }
                case 2: {
                    GameMenu.typeIndex = 4;
                    break;
                }
            }
            // Both branches size the list as the category count plus the back row; they differ
            // only in whether the slot's current item is recorded as the comparison baseline.
            if (GameMenu.equipSlots[GameMenu.cursorRow] < 0) {
                GameMenu.equipped = false;
                GameMenu.listSize = GameMenu.typeLists[GameMenu.typeIndex].length + 1;
                GameMenu.selectedId = -1;
            }
            else {
                GameMenu.equipped = true;
                GameMenu.listSize = GameMenu.typeLists[GameMenu.typeIndex].length + 1;
                GameMenu.selectedId = Integer.parseInt(GameMenu.slotInfo[GameMenu.cursorRow][5]);
            }
            // The item list opens with the cursor on the back row.
            GameMenu.scrollOffset = 0;
            GameMenu.cursorRow = 0;
        }
    }
    /**
     * Shows four stats with the previewed change already added: stats 9, 8, 7 and 5 are paired
     * with statDelta 6, 5, 4 and 2. Each value is green when its delta is positive, red when it is
     * negative and white otherwise. The rest of the screen depends on detailOpen, which chooses
     * between the item list and the slot list.
     */
    public static final void drawEquip(final Graphics graphics) {
        drawPanel(graphics, 2);
        int color6;
        if (GameMenu.statDelta[6] > 0) {
            color6 = 65280;
        }
        else if (GameMenu.statDelta[6] < 0) {
            color6 = 16711680;
        }
        else {
            color6 = 16777215;
        }
        // With stats[9] at 12 and statDelta[6] at -3, this draws 9 in red.
        UiDraw.drawCellText(graphics, String.valueOf(GameEngine.players[0].stats[9] + GameMenu.statDelta[6]), 2, 18, 0, color6, -1, 18);
        int color5;
        if (GameMenu.statDelta[5] > 0) {
            color5 = 65280;
        }
        else if (GameMenu.statDelta[5] < 0) {
            color5 = 16711680;
        }
        else {
            color5 = 16777215;
        }
        UiDraw.drawCellText(graphics, String.valueOf(GameEngine.players[0].stats[8] + GameMenu.statDelta[5]), 2, 19, 0, color5, -1, 19);
        int color4;
        if (GameMenu.statDelta[4] > 0) {
            color4 = 65280;
        }
        else if (GameMenu.statDelta[4] < 0) {
            color4 = 16711680;
        }
        else {
            color4 = 16777215;
        }
        UiDraw.drawCellText(graphics, String.valueOf(GameEngine.players[0].stats[7] + GameMenu.statDelta[4]), 2, 20, 0, color4, -1, 20);
        int color2;
        if (GameMenu.statDelta[2] > 0) {
            color2 = 65280;
        }
        else if (GameMenu.statDelta[2] < 0) {
            color2 = 16711680;
        }
        else {
            color2 = 16777215;
        }
        UiDraw.drawCellText(graphics, String.valueOf(GameEngine.players[0].stats[5] + GameMenu.statDelta[2]), 2, 21, 0, color2, -1, 21);
        // In the item list, cells 38 to 41 get a marker string for each stat, green for a rise and
        // red for a drop, and nothing when the delta is zero.
        if (GameMenu.detailOpen) {
            if (GameMenu.statDelta[6] > 0) {
                UiDraw.drawCellText(graphics, "\u5347", 2, 38, 0, 65280, -1, 38);
            }
            if (GameMenu.statDelta[6] < 0) {
                UiDraw.drawCellText(graphics, "\u964d", 2, 38, 0, 16711680, -1, 38);
            }
            if (GameMenu.statDelta[5] > 0) {
                UiDraw.drawCellText(graphics, "\u5347", 2, 39, 0, 65280, -1, 39);
            }
            if (GameMenu.statDelta[5] < 0) {
                UiDraw.drawCellText(graphics, "\u964d", 2, 39, 0, 16711680, -1, 39);
            }
            if (GameMenu.statDelta[4] > 0) {
                UiDraw.drawCellText(graphics, "\u5347", 2, 40, 0, 65280, -1, 40);
            }
            if (GameMenu.statDelta[4] < 0) {
                UiDraw.drawCellText(graphics, "\u964d", 2, 40, 0, 16711680, -1, 40);
            }
            if (GameMenu.statDelta[2] > 0) {
                UiDraw.drawCellText(graphics, "\u5347", 2, 41, 0, 65280, -1, 41);
            }
            if (GameMenu.statDelta[2] < 0) {
                UiDraw.drawCellText(graphics, "\u964d", 2, 41, 0, 16711680, -1, 41);
            }
            // An empty category shows only the back row and returns before the scroll bar, the
            // description and the error dialog.
            if (GameMenu.typeLists[GameMenu.typeIndex].length == 0) {
                UiDraw.drawCellHighlight(graphics, 2, 24, new short[] { 0, 0 });
                UiDraw.drawCellText(graphics, "\u8fd4\u56de", 2, 24, 0, 16777215, -1, 24);
                return;
            }
            // Each of the three visible rows maps to list index row+scrollOffset. Index 0 is the
            // back row, and index i draws the name from typeLists row i-1 after a fixed prefix.
            // The loop stops once the index passes the category length.
            for (int row = 0; row < 3; ++row) {
                if (row + GameMenu.scrollOffset == GameMenu.cursorRow) {
                    UiDraw.drawCellHighlight(graphics, 2, 24 + row, new short[] { 0, 0 });
                }
                if (row + GameMenu.scrollOffset > GameMenu.typeLists[GameMenu.typeIndex].length) {
                    break;
                }
                if (GameMenu.equipped) {
                    if (row + GameMenu.scrollOffset == 0) {
                        UiDraw.drawCellText(graphics, "\u8fd4\u56de", 2, 24 + row, 0, 16777215, -1, 24);
                    }
                    else {
                        UiDraw.drawCellText(graphics, "\u88c5\u5907" + GameMenu.typeLists[GameMenu.typeIndex][row + GameMenu.scrollOffset - 1][0], 2, 24 + row, 0, 16777215, -1, 24);
                    }
                }
                else if (row + GameMenu.scrollOffset == 0) {
                    UiDraw.drawCellText(graphics, "\u8fd4\u56de", 2, 24 + row, 0, 16777215, -1, 24);
                }
                else {
                    UiDraw.drawCellText(graphics, "\u88c5\u5907" + GameMenu.typeLists[GameMenu.typeIndex][row + GameMenu.scrollOffset - 1][0], 2, 24 + row, 0, 16777215, -1, 24);
                }
            }
            // The scroll bar's total is listSize, which counts the back row.
            drawScrollBar(graphics, 2, 36, GameMenu.listSize, 3, GameMenu.cursorRow, 3944224);
            UiDraw.drawCellText(graphics, GameMenu.selectedDesc, 2, 23, 17, 0, -1, 24 + GameMenu.cursorRow);
            // The error dialog is drawn last, over the list.
            if (GameMenu.showMessage) {
                Dialog.drawDialog(graphics, GameMenu.errorMessage, null, "\u53d6\u6d88", 16777215, 0);
            }
            return;
        }
        // Slot view: draws each visible slot's item name and slot label; since there are three
        // slots, only the first three slotNames entries are read.
        for (int row = 0; row < 3 && GameMenu.equipSlots.length > row + GameMenu.scrollOffset; ++row) {
            if (row + GameMenu.scrollOffset == GameMenu.cursorRow) {
                UiDraw.drawCellHighlight(graphics, 2, 24 + row, new short[] { 0, 0 });
            }
            UiDraw.drawCellText(graphics, GameMenu.slotInfo[row + GameMenu.scrollOffset][1], 2, 29 + row * 3, 0, 16777215, -1, 29);
            UiDraw.drawCellText(graphics, GameMenu.slotNames[row + GameMenu.scrollOffset], 2, 27 + row * 3, 0, 16777215, -1, 27);
        }
        // A filled slot also draws its description column at cell 23.
        if (GameMenu.equipSlots[GameMenu.cursorRow] >= 0) {
            UiDraw.drawCellText(graphics, GameMenu.slotInfo[GameMenu.cursorRow][2], 2, 23, 0, 16777215, -1, GameMenu.cursorRow);
        }
        UiDraw.drawCellText(graphics, GameMenu.selectedDesc, 2, 23, 17, 0, -1, 24 + GameMenu.cursorRow);
        drawScrollBar(graphics, 2, 36, GameMenu.listSize, 3, GameMenu.cursorRow, 3944224);
    }
    /**
     * Sets selectedDesc to the description of the item under the cursor, or to a single space when
     * the lookup finds nothing. In the item list, row 0 is the back row and keeps the space. In
     * the slot list, cursor rows 0, 1 and 2 read stats 28, 29 and 31, the same slots initEquip
     * uses.
     */
    public static final void updateDescription() {
        GameMenu.selectedDesc = " ";
        if (GameMenu.detailOpen) {
            if (GameMenu.cursorRow > 0) {
                Item item;
                if ((item = (Item)GameEngine.players[0].itemMap.get(GameMenu.typeLists[GameMenu.typeIndex][GameMenu.cursorRow - 1][6])) != null) {
                    GameMenu.selectedDesc = item.getDescription();
                }
                return;
            }
        }
        else {
            int slot;
            // Row 2 is shifted to offset 3 so it reads stats[31] and skips stats[30].
            if (GameMenu.cursorRow == 2) {
                slot = 3;
            }
            else {
                slot = GameMenu.cursorRow;
            }
            Item item;
            if ((item = (Item)GameEngine.players[0].itemMap.get(String.valueOf(GameEngine.players[0].stats[28 + slot]))) != null) {
                GameMenu.selectedDesc = item.getDescription();
            }
        }
    }
    /**
     * Closes both popups and selects tab 0. The lists are rebuilt before currentList is pointed at
     * them, because selectShopList reads the tables that loadLists fills.
     */
    public static final void initShop() {
        GameMenu.quantityOpen = false;
        GameMenu.actionOpen = false;
        GameMenu.listIndex = 0;
        GameMenu.listScroll = 0;
        GameMenu.subMode = 0;
        loadLists();
        selectShopList(GameMenu.subMode);
    }
    /**
     * Handles the item screen's layers in priority order: the sell-failure and info dialogs, the
     * jump to the buy screen, the quantity popup, the action popup, then list and tab navigation.
     * Selling pays half the row price per unit into stats[13].
     */
    public static final void updateShop() {
        if (GameMenu.sellFailOpen) {
            if (Input.isPressed(655360)) {
                Input.consume();
                GameMenu.sellFailOpen = false;
            }
            return;
        }
        if (GameMenu.infoOpen) {
            if (Input.isPressed(655360)) {
                Input.consume();
                GameMenu.infoOpen = false;
            }
            return;
        }
        if (Input.isPressed(32768)) {
            setMode((byte)0);
            enterState(11);
            return;
        }
        // Pulls listIndex back into range after the list shrinks; an empty list makes it -1, and
        // the confirm and draw paths read a row only when currentCount is above 0.
        if (GameMenu.listIndex > GameMenu.currentCount - 1) {
            GameMenu.listIndex = GameMenu.currentCount - 1;
        }
        if (GameMenu.quantityOpen) {
            // Code 4 lowers the quantity and wraps from 1 to the owned count in column 3; code 8
            // raises it and wraps past that count back to 1. With 3 owned, 1 goes to 3 and 3 goes
            // to 1.
            if (Input.isPressed(4)) {
                if (GameMenu.shopQuantity > 1) {
                    --GameMenu.shopQuantity;
                }
                else {
                    GameMenu.shopQuantity = Integer.parseInt(GameMenu.currentList[GameMenu.listIndex][3]);
                }
            }
            if (Input.isPressed(8)) {
                if (GameMenu.shopQuantity < Integer.parseInt(GameMenu.currentList[GameMenu.listIndex][3])) {
                    ++GameMenu.shopQuantity;
                }
                else {
                    GameMenu.shopQuantity = 1;
                }
            }
            if (Input.isPressed(327680)) {
                Input.consume();
                // Tab 1 lists non-consumables and sells through sellItem; the other tabs list
                // consumables, which takeConsumable removes.
                switch (GameMenu.subMode) {
                    case 1: {
                        GameMenu.player.sellItem(Integer.parseInt(GameMenu.currentList[GameMenu.listIndex][6]), GameMenu.shopQuantity);
                        break;
                    }
                    default: {
                        GameMenu.player.takeConsumable(Integer.parseInt(GameMenu.currentList[GameMenu.listIndex][6]), GameMenu.shopQuantity);
                        break;
                    }
                }
                // The payout reads the row before loadLists replaces currentList, so the price of
                // a row that is about to disappear can still be read. Integer division rounds
                // down: 3 units at price 25 pay 75/2 = 37.
                final int savedIndex = GameMenu.listIndex;
                // items sell for half their price
                GameMenu.player.stats[13] += GameMenu.shopQuantity * Integer.parseInt(GameMenu.currentList[GameMenu.listIndex][4]) / 2;
                loadLists();
                selectShopList(GameMenu.subMode);
                GameMenu.quantityOpen = false;
                // The saved index is restored after selectShopList has reset it to 0, then clamped
                // in case the row is gone.
                GameMenu.listIndex = savedIndex;
                if (GameMenu.listIndex > GameMenu.currentCount - 1) {
                    GameMenu.listIndex = GameMenu.currentCount - 1;
                }
            }
            if (Input.isPressed(655360)) {
                Input.consume();
                GameMenu.quantityOpen = false;
            }
            return;
        }
        // The action popup has two options, toggled by code 1 or 2: 0 uses the item, 1 opens the
        // quantity popup to sell it.
        if (GameMenu.actionOpen) {
            if (Input.isPressed(1) || Input.isPressed(2)) {
                GameMenu.actionCursor = ((GameMenu.actionCursor == 0) ? 1 : 0);
            }
            if (Input.isPressed(327680)) {
                Input.consume();
                switch (GameMenu.actionCursor) {
                    case 0: {
                        final int savedIndex = GameMenu.listIndex;
                        final int itemId = Integer.parseInt(GameMenu.currentList[GameMenu.listIndex][6]);
                        final Item item = (Item)GameEngine.players[0].consumableMap.get(String.valueOf(itemId));
                        // If the use is refused, infoText is shown and the action popup stays open
                        // beneath it.
                        if (!GameMenu.player.useItem(item)) {
                            GameMenu.infoOpen = true;
                            return;
                        }
                        loadLists();
                        selectShopList(GameMenu.subMode);
                        GameMenu.actionOpen = false;
                        GameMenu.listIndex = savedIndex;
                        if (GameMenu.listIndex > GameMenu.currentCount - 1) {
                            GameMenu.listIndex = GameMenu.currentCount - 1;
                        }
                        break;
                    }
                    case 1: {
                        GameMenu.actionOpen = false;
                        GameMenu.quantityOpen = true;
                        GameMenu.shopQuantity = 1;
                        break;
                    }
                }
            }
            if (Input.isPressed(655360)) {
                Input.consume();
                GameMenu.actionOpen = false;
            }
            return;
        }
        // Four rows are visible; the window scrolls when listIndex moves four rows past
        // listScroll.
        if (Input.isPressed(1)) {
            if (GameMenu.listIndex > 0) {
                --GameMenu.listIndex;
                if (GameMenu.listIndex < GameMenu.listScroll) {
                    --GameMenu.listScroll;
                }
            }
        }
        if (Input.isPressed(2)) {
            if (GameMenu.listIndex < GameMenu.currentCount - 1) {
                ++GameMenu.listIndex;
                if (GameMenu.listIndex - GameMenu.listScroll == 4) {
                    ++GameMenu.listScroll;
                }
            }
        }
        // Codes 4 and 8 cycle the tab through 0 to 2 and restart the list at its top.
        if (Input.isPressed(4)) {
            if (GameMenu.subMode > 0) {
                --GameMenu.subMode;
            }
            else {
                GameMenu.subMode = 2;
            }
            selectShopList(GameMenu.subMode);
            GameMenu.listScroll = 0;
            GameMenu.listIndex = 0;
        }
        if (Input.isPressed(8)) {
            if (GameMenu.subMode < 2) {
                ++GameMenu.subMode;
            }
            else {
                GameMenu.subMode = 0;
            }
            selectShopList(GameMenu.subMode);
            GameMenu.listScroll = 0;
            GameMenu.listIndex = 0;
        }
        if (Input.isPressed(327680)) {
            Input.consume();
            // Confirm does nothing on an empty list. Tab 0 opens the action popup; the other tabs
            // open the quantity popup only for a row priced above 0 and show the sell-failure
            // dialog otherwise.
            if (GameMenu.currentCount > 0) {
                switch (GameMenu.subMode) {
                    case 0: {
                        GameMenu.actionOpen = true;
                        GameMenu.actionCursor = 0;
                        break;
                    }
                    case 1: {
                        // Tab 1's rows come from itemMap, so its price lookup uses that map; tabs
                        // 2 and 3 come from consumableMap.
                        if (((Item)GameEngine.players[0].itemMap.get(GameMenu.currentList[GameMenu.listIndex][6])).getPrice() > 0) {
                            GameMenu.quantityOpen = true;
                            GameMenu.shopQuantity = 1;
                            break;
                        }
                        GameMenu.sellFailOpen = true;
                        return;
                    }
                    case 2:
                    case 3: {
                        if (((Item)GameEngine.players[0].consumableMap.get(GameMenu.currentList[GameMenu.listIndex][6])).getPrice() > 0) {
                            GameMenu.quantityOpen = true;
                            GameMenu.shopQuantity = 1;
                            break;
                        }
                        GameMenu.sellFailOpen = true;
                        return;
                    }
                }
            }
        }
        if (Input.isPressed(655360)) {
            Input.consume();
            enterState(0);
        }
    }
    /**
     * Draws the shop panel with the selected tab's cell set to its highlight frame and image, then
     * resets both to -1, so the highlight lasts only for this draw. Next come up to four rows of
     * name and count, the selected row's description and scroll bar, and any open popup or dialog
     * on top.
     */
    public static final void drawShop(final Graphics graphics) {
        final int tabCell = 4 + GameMenu.subMode;
        UiDraw.setCellFrame(3, tabCell, UiDraw.getHighlightFrame(3, tabCell));
        UiDraw.setCellImage(3, tabCell, UiDraw.getHighlightImage(3, tabCell));
        drawPanel(graphics, 3);
        UiDraw.setCellFrame(3, tabCell, (short)(-1));
        UiDraw.setCellImage(3, tabCell, (short)(-1));
        for (int row = 0; row < 4 && GameMenu.currentCount > row + GameMenu.listScroll; ++row) {
            if (row + GameMenu.listScroll == GameMenu.listIndex) {
                UiDraw.drawCellHighlight(graphics, 3, 22 + row, new short[] { 0, 0 });
            }
            UiDraw.drawCellText(graphics, GameMenu.currentList[row + GameMenu.listScroll][0], 3, 27 + row * 3, 0, 16777215, -1, 27);
            UiDraw.drawCellText(graphics, GameMenu.currentList[row + GameMenu.listScroll][3], 3, 28 + row * 3, 0, 16777215, -1, 28);
        }
        if (GameMenu.currentCount > 0) {
            UiDraw.drawCellText(graphics, GameMenu.currentList[GameMenu.listIndex][1], 3, 18, 17, 0, -1, GameMenu.listIndex);
            drawScrollBar(graphics, 3, 39, GameMenu.currentCount, 4, GameMenu.listIndex, 3944224);
        }
        if (GameMenu.actionOpen) {
            // The same temporary highlight swap is made on panel 9 for the action popup's selected
            // option.
            UiDraw.setCellFrame(9, 2 + GameMenu.actionCursor, UiDraw.getHighlightFrame(9, 2 + GameMenu.actionCursor));
            UiDraw.setCellImage(9, 2 + GameMenu.actionCursor, UiDraw.getHighlightImage(9, 2 + GameMenu.actionCursor));
            drawPanel(graphics, 9);
            UiDraw.setCellFrame(9, 2 + GameMenu.actionCursor, (short)(-1));
            UiDraw.setCellImage(9, 2 + GameMenu.actionCursor, (short)(-1));
        }
        if (GameMenu.quantityOpen) {
            drawPanel(graphics, 12);
            UiDraw.drawCellText(graphics, "\u51fa\u552e", 12, 6, 17, 0, -1, 6);
            UiDraw.drawCellText(graphics, String.valueOf(GameMenu.shopQuantity), 12, 4, 17, 0, -1, 4);
            // Shows the same half-price total, quantity*price/2, that updateShop pays out.
            UiDraw.drawCellText(graphics, String.valueOf(GameMenu.shopQuantity * Integer.parseInt(GameMenu.currentList[GameMenu.listIndex][4]) / 2), 12, 5, 17, 0, -1, 5);
        }
        if (GameMenu.sellFailOpen) {
            Dialog.drawDialog(graphics, GameMenu.sellFailMessage, null, "\u8fd4\u56de", 16777215, 0);
        }
        if (GameMenu.infoOpen) {
            Dialog.drawDialog(graphics, GameMenu.infoText, null, "\u8fd4\u56de", 16777215, 0);
        }
    }
    /**
     * Points currentList at a table built by loadLists: 0 is consumable category 0, 1 is all
     * non-consumable items, 2 is consumable category 4, and 3 is consumable category 1. Any other
     * id keeps the previous table. listIndex goes back to 0, but callers must reset listScroll
     * themselves.
     */
    public static final void selectShopList(final int listId) {
        switch (listId) {
            case 0: {
                GameMenu.currentList = GameMenu.consumableLists[0];
                break;
            }
            case 1: {
                GameMenu.currentList = GameMenu.allItemLists;
                break;
            }
            case 2: {
                GameMenu.currentList = GameMenu.consumableLists[4];
                break;
            }
            case 3: {
                GameMenu.currentList = GameMenu.consumableLists[1];
                break;
            }
        }
        GameMenu.currentCount = GameMenu.currentList.length;
        GameMenu.listIndex = 0;
    }
    /**
     * Loads the image holding the tier icons on every entry. The flags are reset and checkEnhance
     * runs only when itemArray is non-null; otherwise the earlier flag values stay.
     */
    public static final void initEnhance() {
        GameMenu.lsImage = Dialog.loadImage("ls", false);
        if (GameMenu.itemArray == null) {
            return;
        }
        GameMenu.fairyShort = false;
        GameMenu.maxLevelReached = false;
        GameMenu.enhancing = false;
        checkEnhance();
    }
    /**
     * Dialogs are checked in a fixed order, and each one swallows input until 655360 closes it;
     * closing the success or fail dialog recomputes the flags. With no dialog open, confirm tries
     * one enhancement of the weapon level in stats[32]. Every frame without a confirm press runs
     * checkEnhance again, so the counts follow the inventory.
     */
    public static final void updateEnhance() {
        if (GameMenu.successOpen) {
            if (Input.isPressed(655360)) {
                Input.consume();
                checkEnhance();
                GameMenu.successOpen = false;
            }
            return;
        }
        if (GameMenu.fairyShortOpen) {
            if (Input.isPressed(655360)) {
                Input.consume();
                GameMenu.fairyShortOpen = false;
            }
            return;
        }
        if (GameMenu.maxLevelOpen) {
            if (Input.isPressed(655360)) {
                Input.consume();
                GameMenu.maxLevelOpen = false;
            }
            return;
        }
        if (GameMenu.failOpen) {
            if (Input.isPressed(655360)) {
                Input.consume();
                GameMenu.failOpen = false;
                checkEnhance();
            }
            return;
        }
        if (GameMenu.levelShort) {
            if (Input.isPressed(655360)) {
                Input.consume();
                GameMenu.levelShort = false;
            }
            return;
        }
        if (Input.isPressed(32768)) {
            setMode((byte)0);
            enterState(11);
            return;
        }
        // Back goes to GameEngine state 8 from states 8 or 9. Otherwise it goes to state 4 when
        // returnToGame is set, clearing that flag, or to the tab screen.
        if (Input.isPressed(655360)) {
            Input.consume();
            if (GameEngine.gameState != 9 && GameEngine.gameState != 8) {
                if (GameEngine.returnToGame) {
                    GameEngine.changeState((byte)4);
                    GameEngine.returnToGame = false;
                }
                else {
                    enterState(0);
                }
            }
            else {
                GameEngine.changeState((byte)8);
            }
        }
        if (Input.isPressed(327680)) {
            Input.consume();
            // The blocking checks run in this order: maximum level, too few talismans, then weapon
            // level equal to stats[0].
            if (GameMenu.maxLevelReached) {
                GameMenu.maxLevelOpen = true;
                return;
            }
            if (GameMenu.fairyShort) {
                GameMenu.fairyShortOpen = true;
                return;
            }
            if (GameMenu.levelMatches) {
                GameMenu.levelShort = true;
                return;
            }
            // Levels 9, 19, 29 and 39, the last level of each tier, switch to GameEngine state 58
            // instead of enhancing here.
            if (GameEngine.players[0].stats[32] == 9 || GameEngine.players[0].stats[32] == 19 || GameEngine.players[0].stats[32] == 29 || GameEngine.players[0].stats[32] == 39) {
                GameEngine.changeState((byte)58);
            }
            else {
                GameMenu.enhancing = true;
                GameMenu.successOpen = true;
                GameMenu.failOpen = false;
                // Each tier from the level before the increase spends its own talismans, and
                // raises stat 8 by 3, 4, 5 or 6. The level then goes up by one, and the animation
                // variant is chosen from the new level's tier.
                if (GameEngine.players[0].stats[32] <= 39) {
                    // From level 12, two of consumable 4106 are taken, stats[8] rises by 4, the
                    // level becomes 13, and setAnim(2, 1, 0) runs.
                    if (GameEngine.players[0].stats[32] < 10) {
                        GameEngine.players[0].takeConsumable(4105, 1);
                        GameEngine.players[0].stats[8] += 3;
                    }
                    else if (GameEngine.players[0].stats[32] < 20) {
                        GameEngine.players[0].takeConsumable(4106, 2);
                        GameEngine.players[0].stats[8] += 4;
                    }
                    else if (GameEngine.players[0].stats[32] < 30) {
                        GameEngine.players[0].takeConsumable(4107, 3);
                        GameEngine.players[0].stats[8] += 5;
                    }
                    else if (GameEngine.players[0].stats[32] < 40) {
                        GameEngine.players[0].takeConsumable(4108, 4);
                        GameEngine.players[0].stats[8] += 6;
                    }
                    ++GameEngine.players[0].stats[32];
                    if (GameEngine.players[0].stats[32] < 10) {
                        GameEngine.players[0].setAnim(2, 0, 0);
                    }
                    else if (GameEngine.players[0].stats[32] < 20) {
                        GameEngine.players[0].setAnim(2, 1, 0);
                    }
                    else if (GameEngine.players[0].stats[32] < 30) {
                        GameEngine.players[0].setAnim(2, 2, 0);
                    }
                    else if (GameEngine.players[0].stats[32] <= 40) {
                        GameEngine.players[0].setAnim(2, 3, 0);
                    }
                }
            }
            // Only the direct path sets enhancing. After the state 58 path, its earlier value
            // decides between the success dialog and the fail dialog.
            if (GameMenu.enhancing) {
                GameMenu.successOpen = true;
                return;
            }
            GameMenu.failOpen = true;
        }
        else {
            checkEnhance();
        }
    }
    /**
     * Shows the weapon level, the tier's requirement text with ownedCount, the total bonus so far
     * and the tier's 21x21 icon cut from lsImage. The bonus follows the increments in
     * updateEnhance: 3 per level up to 10, then 4, 5 and 6, so the tiers start at 0, 30, 70 and
     * 120, and level 15 shows 5*4+30 = 50. At level 40 a fixed string replaces the number and no
     * tier block is drawn.
     */
    public static final void drawEnhance(final Graphics graphics) {
        drawPanel(graphics, 4);
        String s;
        if (GameEngine.players[0].stats[32] == 40) {
            s = "\u9876";
        }
        else {
            s = String.valueOf(GameEngine.players[0].stats[32]);
        }
        TextRenderer.drawText(graphics, "\u5fa1\u795e\u5251" + s + "\u7ea7", 160, 65, 17, 0);
        if (GameEngine.players[0].stats[32] < 10) {
            TextRenderer.drawText(graphics, "\u9700\u89811\u7ea7\u4ed9\u7b261\u4e2a", 160, 110, 17, 0);
            TextRenderer.drawText(graphics, "\u73b0\u6709" + GameMenu.ownedCount + "\u4e2a", 160, 130, 17, 0);
            TextRenderer.drawText(graphics, "\u653b\u51fb\u529b+" + GameEngine.players[0].stats[32] * 3, 160, 170, 17, 0);
            graphics.drawRegion(GameMenu.lsImage, 46, 0, 21, 21, 0, 159, 46, 3);
        }
        else if (GameEngine.players[0].stats[32] < 20) {
            TextRenderer.drawText(graphics, "\u9700\u89812\u7ea7\u4ed9\u7b262\u4e2a", 160, 110, 17, 0);
            TextRenderer.drawText(graphics, "\u73b0\u6709" + GameMenu.ownedCount + "\u4e2a", 160, 130, 17, 0);
            TextRenderer.drawText(graphics, "\u653b\u51fb\u529b+" + ((GameEngine.players[0].stats[32] - 10) * 4 + 30), 160, 170, 17, 0);
            graphics.drawRegion(GameMenu.lsImage, 23, 0, 21, 21, 0, 159, 46, 3);
        }
        else if (GameEngine.players[0].stats[32] < 30) {
            TextRenderer.drawText(graphics, "\u9700\u89813\u7ea7\u4ed9\u7b263\u4e2a", 160, 110, 17, 0);
            TextRenderer.drawText(graphics, "\u73b0\u6709" + GameMenu.ownedCount + "\u4e2a", 160, 130, 17, 0);
            TextRenderer.drawText(graphics, "\u653b\u51fb\u529b+" + ((GameEngine.players[0].stats[32] - 20) * 5 + 70), 160, 170, 17, 0);
            graphics.drawRegion(GameMenu.lsImage, 69, 0, 21, 21, 0, 159, 46, 3);
        }
        else if (GameEngine.players[0].stats[32] < 40) {
            TextRenderer.drawText(graphics, "\u9700\u89814\u7ea7\u4ed9\u7b264\u4e2a", 160, 110, 17, 0);
            TextRenderer.drawText(graphics, "\u73b0\u6709" + GameMenu.ownedCount + "\u4e2a", 160, 130, 17, 0);
            TextRenderer.drawText(graphics, "\u653b\u51fb\u529b+" + ((GameEngine.players[0].stats[32] - 30) * 6 + 120), 160, 170, 17, 0);
            graphics.drawRegion(GameMenu.lsImage, 92, 0, 21, 21, 0, 159, 46, 3);
        }
        // Dialogs are drawn after the screen so they cover it.
        if (GameMenu.fairyShortOpen) {
            Dialog.drawDialog(graphics, GameMenu.fairyShortMessage, null, "\u8fd4\u56de", 16777215, 0);
        }
        if (GameMenu.successOpen) {
            Dialog.drawDialog(graphics, GameMenu.successMessage, null, "\u8fd4\u56de", 16777215, 0);
        }
        if (GameMenu.maxLevelOpen) {
            Dialog.drawDialog(graphics, GameMenu.maxLevelMessage, null, "\u8fd4\u56de", 16777215, 0);
        }
        if (GameMenu.failOpen) {
            Dialog.drawDialog(graphics, GameMenu.failMessage, null, "\u8fd4\u56de", 16777215, 0);
        }
        if (GameMenu.levelShort) {
            Dialog.drawDialog(graphics, "\u4eba\u7269\u7b49\u7ea7\u4e0d\u8db3\uff0c\u65e0\u6cd5\u5f3a\u5316\uff01", null, "\u8fd4\u56de", 16777215, 0);
        }
    }
    /**
     * Recomputes the enhancement flags for the current level. The required count is 1 to 4 by
     * tier, and the owned count is that of the tier's talismans.
     */
    public static final void checkEnhance() {
        // levelMatches is refreshed even at the maximum level.
        GameMenu.levelMatches = GameEngine.players[0].stats[32] == GameEngine.players[0].stats[0];
        // At level 40 only maxLevelReached is set. requiredCount, ownedCount and fairyShort keep
        // their last values, and maxLevelReached is not cleared here; initEnhance resets it.
        if (GameEngine.players[0].stats[32] == 40) {
            GameMenu.maxLevelReached = true;
        }
        else {
            if (GameEngine.players[0].stats[32] < 10) {
                GameMenu.requiredCount = 1;
                GameMenu.ownedCount = GameEngine.players[0].countTalismans(0);
            }
            else if (GameEngine.players[0].stats[32] < 20) {
                GameMenu.requiredCount = 2;
                GameMenu.ownedCount = GameEngine.players[0].countTalismans(1);
            }
            else if (GameEngine.players[0].stats[32] < 30) {
                GameMenu.requiredCount = 3;
                GameMenu.ownedCount = GameEngine.players[0].countTalismans(2);
            }
            else if (GameEngine.players[0].stats[32] < 40) {
                GameMenu.requiredCount = 4;
                GameMenu.ownedCount = GameEngine.players[0].countTalismans(3);
            }
            // When more are required than owned, enhancement is blocked by the fairyShortOpen path
            // on confirm.
            if (GameMenu.requiredCount > GameMenu.ownedCount) {
                GameMenu.fairyShort = true;
            }
            else {
                GameMenu.fairyShort = false;
            }
        }
    }
    /**
     * The quest page handles only back, with the same state 8/9 rule as the equipment screen.
     */
    public static final void updateQuest() {
        if (Input.isPressed(655360)) {
            Input.consume();
            if (GameEngine.gameState == 9 || GameEngine.gameState == 8) {
                GameEngine.changeState((byte)8);
            }
            else {
                enterState(0);
            }
        }
    }
    /**
     * questTexts holds two strings per quest: the title at questIndex*2 and the body at
     * questIndex*2+1. A null title draws a fixed placeholder, and the body is wrapped either way.
     */
    public static final void drawQuest(final Graphics graphics) {
        drawPanel(graphics, 6);
        TextRenderer.drawText(graphics, "\u4e3b\u7ebf\u4efb\u52a1\uff1a", 95, 45, 20, 1193046);
        if (GameEngine.questTexts[GameEngine.questIndex * 2] == null) {
            TextRenderer.drawText(graphics, "\u6682\u65f6\u6ca1\u4efb\u52a1", 95, 80, 20, 1193046);
        }
        else {
            TextRenderer.drawText(graphics, GameEngine.questTexts[GameEngine.questIndex * 2], 95, 80, 20, 1193046);
        }
        Dialog.drawWrappedText(graphics, GameEngine.questTexts[GameEngine.questIndex * 2 + 1], 95, 150, 125, 50);
    }
    /**
     * Must run before initBuy or loadBuyItems, which read mode to choose the list and the price
     * rate.
     */
    public static final void setMode(final byte mode) {
        GameMenu.mode = mode;
    }
    /**
     * Closes the popup and result dialogs, selects tab 0 at the top of its list, and loads that
     * tab's rows.
     */
    public static final void initBuy() {
        GameMenu.buyFailed = false;
        GameMenu.buySuccess = false;
        GameMenu.buyTotalPrice = 0;
        GameMenu.buyQuantity = 0;
        GameMenu.buyQuantityOpen = false;
        GameMenu.buyTab = 0;
        GameMenu.buyIndex = 0;
        GameMenu.buyScroll = 0;
        loadBuyItems();
    }
    /**
     * Buy screen input: the result dialogs first, then the quantity popup, then tab toggling, row
     * navigation, and confirm and back handling that depend on mode.
     */
    public static final void updateBuy() {
        if (GameMenu.buySuccess) {
            if (Input.isPressed(655360)) {
                Input.consume();
                GameMenu.buySuccess = false;
            }
            return;
        }
        if (GameMenu.buyFailed) {
            if (Input.isPressed(655360)) {
                Input.consume();
                GameMenu.buyFailed = false;
            }
            return;
        }
        // Code 4 lowers the quantity but not below 1; code 8 raises it with no cap.
        if (GameMenu.buyQuantityOpen) {
            if (Input.isPressed(4)) {
                if (GameMenu.buyQuantity > 1) {
                    --GameMenu.buyQuantity;
                }
            }
            if (Input.isPressed(8)) {
                ++GameMenu.buyQuantity;
            }
            // Recomputed every frame from column 4: price 50, quantity 3 and rate 80 give
            // 50*3*80/100 = 120.
            GameMenu.buyTotalPrice = Integer.parseInt(GameMenu.buyRows[GameMenu.buyIndex][4]) * GameMenu.buyQuantity * GameMenu.priceRate / 100;
            if (Input.isPressed(327680)) {
                Input.consume();
                GameMenu.buyQuantityOpen = false;
                // The total must not exceed the balance in stats[13]. On success it is deducted
                // and the item is given once per unit, through giveItem on tab 0 and
                // giveConsumable on tab 1.
                if (GameMenu.buyTotalPrice > GameMenu.player.stats[13]) {
                    GameMenu.buyFailed = true;
                }
                else {
                    GameMenu.buySuccess = true;
                    GameMenu.player.stats[13] -= GameMenu.buyTotalPrice;
                    switch (GameMenu.buyTab) {
                        case 0: {
                            for (int times = 0; times < GameMenu.buyQuantity; ++times) {
                                GameMenu.player.giveItem(GameMenu.buyItems[GameMenu.buyIndex]);
                            }
                            break;
                        }
                        case 1: {
                            for (int times = 0; times < GameMenu.buyQuantity; ++times) {
                                GameMenu.player.giveConsumable(GameMenu.buyItems[GameMenu.buyIndex]);
                            }
                            break;
                        }
                    }
                }
            }
            if (Input.isPressed(655360)) {
                Input.consume();
                GameMenu.buyQuantityOpen = false;
                GameMenu.buyQuantity = 0;
                GameMenu.buyTotalPrice = 0;
            }
            return;
        }
        // Codes 4 and 8 both toggle between the two tabs and reload the rows.
        if (Input.isPressed(4) || Input.isPressed(8)) {
            GameMenu.buyTab = ((GameMenu.buyTab == 0) ? 1 : 0);
            loadBuyItems();
            GameMenu.buyScroll = 0;
            GameMenu.buyIndex = 0;
        }
        if (Input.isPressed(1)) {
            if (GameMenu.buyIndex > 0) {
                --GameMenu.buyIndex;
                if (GameMenu.buyIndex < GameMenu.buyScroll) {
                    --GameMenu.buyScroll;
                }
            }
        }
        if (Input.isPressed(2)) {
            if (GameMenu.buyIndex < GameMenu.buyCount - 1) {
                ++GameMenu.buyIndex;
                // The list scrolls once the cursor moves visibleRows rows past buyScroll.
                if (GameMenu.buyIndex - GameMenu.buyScroll == GameMenu.visibleRows) {
                    ++GameMenu.buyScroll;
                }
            }
        }
        // Mode 0 is the normal shop. Back returns to the game when returnToGame is set, clearing
        // that flag and the discount, or to the tab screen otherwise; confirm opens the quantity
        // popup. In other modes confirm is swallowed and back enters state 10.
        if (GameMenu.mode == 0) {
            if (Input.isPressed(655360)) {
                Input.consume();
                if (GameEngine.returnToGame) {
                    if (GameEngine.discounted) {
                        GameEngine.discounted = false;
                    }
                    GameEngine.changeState(GameEngine.gameState);
                    GameEngine.returnToGame = false;
                }
                else {
                    enterState(0);
                }
            }
            if (Input.isPressed(327680)) {
                Input.consume();
                // An empty tab has no row to price, so the quantity popup stays closed.
                if (GameMenu.buyCount > 0) {
                    GameMenu.buyQuantity = 1;
                    GameMenu.buyQuantityOpen = true;
                }
            }
        }
        else {
            if (Input.isPressed(327680)) {
                Input.consume();
            }
            if (Input.isPressed(655360)) {
                Input.consume();
                enterState(10);
            }
        }
    }
    /**
     * Draws panel 11, the active tab's highlight and icon, the balance, up to visibleRows rows
     * each with an icon sprite and a price, and the selected row's description and scroll bar,
     * then any popup or result dialog.
     */
    public static final void drawBuy(final Graphics graphics) {
        GameEngine.drawBackground(graphics, 0);
        drawPanel(graphics, 11);
        UiDraw.drawCellHighlight(graphics, 11, GameMenu.buyTab + 10, null);
        switch (GameMenu.buyTab) {
            case 0: {
                graphics.drawImage(GameEngine.buyIcon, 97, 38, 0);
                break;
            }
            case 1: {
                graphics.drawImage(GameEngine.sellIcon, 135, 38, 0);
                break;
            }
        }
        UiDraw.drawCellText(graphics, String.valueOf(GameMenu.player.stats[13]), 11, 28, 17, 16777215, -1, 28);
        for (int row = 0; row < GameMenu.visibleRows && GameMenu.buyCount > row + GameMenu.buyScroll; ++row) {
            if (row + GameMenu.buyScroll == GameMenu.buyIndex) {
                UiDraw.drawCellHighlight(graphics, 11, 23 + row, new short[] { 0, 0 });
            }
            UiDraw.drawCellText(graphics, GameMenu.buyRows[row + GameMenu.buyScroll][0], 11, 31 + row * 2, 0, 16777215, -1, 37);
            // Column 5's icon frame places cursorSprite on the row; frame -1 leaves the sprite
            // where it was.
            placeCursor(11, 30 + row * 2, Integer.parseInt(GameMenu.buyRows[row + GameMenu.buyScroll][5]));
            // Mode 1 hides prices. Without the discount flag the column 4 price is shown
            // unchanged; with it, the price times priceRate over 100 is shown, so 50 at rate 80
            // shows 40.
            if (GameMenu.mode != 1) {
                if (!GameEngine.discounted) {
                    UiDraw.drawCellText(graphics, GameMenu.buyRows[row + GameMenu.buyScroll][4], 11, 40 + row, 0, 16777215, -1, 40);
                }
                else {
                    UiDraw.drawCellText(graphics, String.valueOf(Integer.parseInt(GameMenu.buyRows[row + GameMenu.buyScroll][4]) * GameMenu.priceRate / 100), 11, 40 + row, 0, 16777215, -1, 40);
                }
            }
        }
        if (GameMenu.buyCount > 0) {
            UiDraw.drawCellText(graphics, GameMenu.buyRows[GameMenu.buyIndex][1], 11, 19, 17, 0, -1, GameMenu.buyIndex);
            drawScrollBar(graphics, 11, 29, GameMenu.buyCount, GameMenu.visibleRows, GameMenu.buyIndex, 3944224);
        }
        if (GameMenu.buyQuantityOpen) {
            // The quantity popup is drawn only in mode 0.
            if (GameMenu.mode == 0) {
                drawPanel(graphics, 12);
                UiDraw.drawCellText(graphics, GameMenu.buyRows[GameMenu.buyIndex][0], 12, 6, 17, 0, -1, 6);
                UiDraw.drawCellText(graphics, String.valueOf(GameMenu.buyQuantity), 12, 4, 17, 0, -1, 4);
                UiDraw.drawCellText(graphics, String.valueOf(GameMenu.buyTotalPrice), 12, 5, 17, 0, -1, 5);
            }
            else {
                System.out.println("\u77ed\u4ee3\u5546\u5e97");
            }
        }
        if (GameMenu.buySuccess) {
            Dialog.drawDialog(graphics, "\u8d2d\u4e70\u6210\u529f", null, "\u8fd4\u56de", 16777215, -1);
        }
        if (GameMenu.buyFailed) {
            Dialog.drawDialog(graphics, "\u91d1\u94b1\u4e0d\u8db3", null, "\u8fd4\u56de", 16777215, -1);
        }
    }

    /**
     * Builds the rows for the buy screen's list in the same column layout as loadLists, but column 6
     * comes from getId. The discount flag overrides the rate for the mode with 80.
     */
    public static final void loadBuyItems() {
        // Reads mode and buyTab, so a change to either needs a reload.
        GameMenu.buyItems = Item.listFor(GameMenu.mode, (byte)GameMenu.buyTab);
        GameMenu.priceRate = Item.priceRate(GameMenu.mode);
        if (GameEngine.discounted) {
            GameMenu.priceRate = 80;
        }
        // buyCount limits both navigation and drawing.
        GameMenu.buyCount = GameMenu.buyItems.length;
        Vector rows = new Vector();
        for (int i = 0; i < GameMenu.buyItems.length; ++i) {
            Item item = GameMenu.buyItems[i];
            Vector row = new Vector();
            row.addElement(item.getName());
            row.addElement(item.getDescription());
            row.addElement(item.getDetail());
            row.addElement(String.valueOf(item.attrs[2]));
            row.addElement(String.valueOf(item.getPrice()));
            row.addElement(String.valueOf(item.getIconFrame()));
            row.addElement(String.valueOf(item.getId()));
            row.addElement(String.valueOf(item.getKind()));
            row.addElement(String.valueOf(item.getCategory()));
            row.addElement(String.valueOf(item.getAttr(2)));
            row.addElement(String.valueOf(item.attrs[2]));
            rows.addElement(row);
        }
        GameMenu.buyRows = toStringMatrix(rows);
    }

    static {
        // Starting values: an empty stack, cleared equipment slots and preview, and the fixed
        // labels and dialog texts.
        GameMenu.stateStack = new int[15];
        GameMenu.stackTop = -1;
        GameMenu.tabLabels = new String[] { "人物属性", "装备切换", "道具使用", "强化武器", "任务查看" };
        GameMenu.statCursor = -1;
        GameMenu.equipSlots = new int[3];
        slotNames = new String[] { "护甲", "鞋子", "饰品", "戒指", "饰品" };
        GameMenu.slotInfo = new String[3][];
        GameMenu.equipped = true;
        GameMenu.selectedId = -1;
        GameMenu.pendingId = -1;
        // statDelta starts as 42 zeros, the same shape computeStatDelta returns when there is no
        // item, so the equip screen reads valid indexes before any preview exists.
        GameMenu.statDelta = new short[42];
        GameMenu.listSize = GameMenu.equipSlots.length;
        GameMenu.cursorRow = 0;
        GameMenu.scrollOffset = 0;
        GameMenu.errorMessage = "等级不够，无法装备";
        // Five category tables of each kind, filled by loadLists.
        GameMenu.typeLists = new String[5][][];
        GameMenu.consumableLists = new String[5][][];
        GameMenu.selectedDesc = " ";
        GameMenu.currentCount = 0;
        GameMenu.listIndex = 0;
        GameMenu.listScroll = 0;
        GameMenu.subMode = 0;
        GameMenu.actionOpen = false;
        GameMenu.actionCursor = 0;
        GameMenu.quantityOpen = false;
        GameMenu.shopQuantity = 1;
        GameMenu.sellFailOpen = false;
        GameMenu.sellFailMessage = "无法出售！";
        GameMenu.infoOpen = false;
        GameMenu.infoText = "";
        GameMenu.successMessage = "恭喜，强化成功！";
        GameMenu.maxLevelMessage = "武器已达最高等级！";
        GameMenu.fairyShortMessage = "仙符不够！";
        GameMenu.failMessage = "强化失败！";
    }
}

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/** A new game on MicroEmulator's headless device; keys go through Input, frames through the engine. */
public abstract class GameHarness {
   static final int LEFT_SOFT = -6;
   static final int RIGHT_SOFT = -7;
   static Image screen;
   static Graphics graphics;

   @Before
   public void newGame() {
      // The emulator, the MIDlet and the screen are static. They are built once and shared by
      // every later test.
      if(screen == null) {
         EmulatorContext context = new EmulatorContext() {
            private final DisplayComponent display = new NoUiDisplayComponent();
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() {
               return display;
            }

            public InputMethod getDeviceInputMethod() {
               return input;
            }

            public DeviceDisplay getDeviceDisplay() {
               return deviceDisplay;
            }

            public FontManager getDeviceFontManager() {
               return fonts;
            }

            public InputStream getResourceAsStream(String name) {
               return GameHarness.class.getResourceAsStream(name);
            }

            public boolean platformRequest(String url) {
               return false;
            }
         };
         J2SEDevice device = new J2SEDevice();
         DeviceFactory.setDevice(device);
         device.init(context);
         // images load through the MIDlet's class, as in the emulator
         MIDletBridge.setThreadMIDletContext(new MIDletContext());
         new GameMidlet();
         // Every frame draws into this 320 x 240 image, and `pixel()` reads it back.
         screen = Image.createImage(320, 240);
         graphics = screen.getGraphics();
      }

      // the menus' statics outlive a new game: put back the ones a test may leave moved
      GameMenu.selectedTab = 0;
      GameMenu.maxLevelReached = false;
      ItemMenu.selectedSlot = 0;
      GameEngine.newGame();
   }

   static Player hero() {
      return GameEngine.players[0];
   }

   /** Presses a key by its code (digits, '#', the soft keys) and runs one frame. */
   static void key(int keyCode) {
      // A key code with no game action. `move()` sends a game action with code 0 instead.
      Input.keyPressed(keyCode, 0);
      frame();
   }

   /** Presses the key of a game action (the arrows, FIRE) and runs one frame. */
   static void move(int gameAction) {
      Input.keyPressed(0, gameAction);
      frame();
   }

   static void fire() {
      move(Canvas.FIRE);
   }

   static void frames(int n) {
      for(int i = 0; i < n; ++i) {
         frame();
      }
   }

   static void frame() {
      // Input advances before the update. FieldTest checks that a press acts in one frame only.
      Input.nextFrame();
      GameEngine.update();
      GameEngine.draw(graphics);
   }

   /** The texts that the current screen draws, each followed by '|'. */
   static String texts() {
      final StringBuffer texts = new StringBuffer();
      // the base Graphics reports each call that it does not draw on System.err
      PrintStream err = System.err;
      System.setErr(new PrintStream(new ByteArrayOutputStream()));
      try {
         // Draws into a recording Graphics rather than the screen image, so reading the texts
         // leaves the pixels unchanged.
         GameEngine.draw(new Graphics() {
            public void drawString(String text, int x, int y, int anchor) {
               texts.append(text).append('|');
            }
         });
      } finally {
         System.setErr(err);
      }

      return texts.toString();
   }

   static int count(Hashtable map, int id) {
      // The maps are keyed by the id as a string. `attrs[2]` is read as the count, and a missing
      // entry counts as zero.
      Item item = (Item)map.get(String.valueOf(id));
      return item == null ? 0 : item.attrs[2];
   }

   static int pixel(int x, int y) {
      int[] rgb = new int[1];
      screen.getRGB(rgb, 0, 1, x, y, 1, 1);
      // Drops the alpha byte so tests compare plain 0xRRGGBB colours.
      return rgb[0] & 16777215;
   }
}

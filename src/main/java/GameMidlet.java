import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The start: shows the engine's canvas full screen, the 320 x 240 that the menus are laid out for. */
public final class GameMidlet extends MIDlet {
   /**
    * startApp makes a new canvas each time it runs, so each call starts a new game with a new loop
    * thread.
    */
   protected void startApp() {
      GameEngine engine = new GameEngine();
      engine.setFullScreenMode(true);
      Display.getDisplay(this).setCurrent(engine);
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
   }
}

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the M canvas and starts its worker thread. The thread reads the last chosen
 * command from LC and ends the program through destroyApp.
 */
public class FW extends MIDlet implements CommandListener {
    public static FW fw;
    public static Displayable CD;
    public static Command LC;

    public void startApp() {
        // A resume after pauseApp keeps the canvas and its running thread.
        if (fw == this) {
            return;
        }
        fw = this;
        M.T = new M();
        // The off-screen image takes the canvas size, so M.T must be built before it.
        M.I = Image.createImage(M.T.getWidth(), M.T.getHeight());
        M.G = M.I.getGraphics();
        CD = M.T;
        CD.setCommandListener(this);
        Display.getDisplay(this).setCurrent(CD);
        // Started last, so the worker finds M.I, M.G and the command listener already set.
        new Thread(M.T).start();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    public void commandAction(Command c, Displayable d) {
        // Only the latest command is kept; one chosen before the worker reads LC replaces the
        // earlier one.
        LC = c;
    }
}

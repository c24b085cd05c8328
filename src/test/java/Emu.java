import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.impl.SoftButton;

/** Runs FW in MicroEmulator's Headless host and works its keys and commands as a user would. */
public class Emu {
    private static final long TIMEOUT = 5000;

    /** Starts FW once per JVM and waits for the first number entry. */
    public static void launch() throws Exception {
        if (FW.fw == null) {
            // The system class loader lets the test read the same static fields, such as FW.fw and
            // M.T, that the MIDlet sets.
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "FW"});
            // The Func soft button appears only once the worker has set up the first entry.
            command("Func");
        }
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses each key in turn: digits, '*', '#', and 'F' for FIRE; a blank is skipped. */
    public static void keys(String keys) throws Exception {
        for (int i = 0; i < keys.length(); i++) {
            char c = keys.charAt(i);
            if (c == ' ') {
                continue;
            }
            // MIDP key codes for digits, '*' and '#' equal their character values, so the char
            // itself is passed; FIRE is a game action whose code depends on the device.
            int code = c == 'F' ? M.T.getKeyCode(Canvas.FIRE) : c;
            M.T.keyPressed(code);
            M.T.keyReleased(code);
            // Wait for KC to drop back to 0, so the next press cannot overwrite a key that has not
            // been read yet.
            await(() -> M.KC == 0);
            assertEquals("key " + c + " taken", 0, M.KC);
        }
    }

    /** Waits for the soft button whose command has this label (blanks trimmed) and returns it. */
    public static Command command(String label) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        do {
            // Commands appear only after the worker adds them, so the soft buttons are polled
            // until the timeout.
            for (Object o : ((DeviceImpl) DeviceFactory.getDevice()).getSoftButtons()) {
                Command c = ((SoftButton) o).getCommand();
                if (c != null && c.getLabel().trim().equals(label)) {
                    return c;
                }
            }
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
        // fail always throws; the return only satisfies the compiler.
        fail("no command " + label);
        return null;
    }

    /** Chooses the command with this label and waits for M to take it. */
    public static void choose(String label) throws Exception {
        display().commandAction(command(label), FW.CD);
        await(() -> FW.LC == null);
        assertEquals("command " + label + " taken", null, FW.LC);
    }

    /** Waits until M shows this text. */
    public static void shows(String text) throws Exception {
        await(() -> text.equals(M.licz_str));
        assertEquals(text, M.licz_str);
    }

    /** Waits up to five seconds for the condition; the caller asserts it. */
    public static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        // A timeout returns quietly, so each caller must assert the condition afterwards.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }
}

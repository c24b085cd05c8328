import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** The EXIT command ends the MIDlet; in a JVM of its own, as nothing runs after it. */
public class ExitTest extends Emu {
    @Test
    public void exit() throws Exception {
        launch();
        choose("EXIT");
        // The context is gone only once notifyDestroyed has run, so this polls for the end.
        await(() -> MIDletBridge.getMIDletContext(FW.fw) == null);
        assertNull(MIDletBridge.getMIDletContext(FW.fw));
    }
}

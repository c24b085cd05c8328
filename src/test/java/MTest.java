/*
 * Drives the running MIDlet through Emu's key, command and display helpers and checks the text M
 * shows after each key sequence. Before every test, startOver launches FW if needed, presses FIRE
 * then 1, and waits for the Func command. Tests share one MIDlet and its worker thread for the
 * whole JVM, so each relies on this reset rather than a fresh start.
 */
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Each job of the calculator through the running MIDlet, from an empty first entry. */
public class MTest extends Emu {
    @Before
    public void startOver() throws Exception {
        launch();
        // FIRE ends any entry (or is ignored while a function is chosen), then 1 clears.
        keys("F1");
        command("Func");
    }

    private void calc(String keys, String result) throws Exception {
        startOver();
        keys(keys);
        shows(result);
    }

    @Test
    public void start() throws Exception {
        assertSame(M.T, display().getCurrent());
        command("EXIT");
        command("Func");
        // A pause, as for a phone call, and the resume keep one worker thread taking the keys.
        MIDletBridge.getMIDletAccess().pauseApp();
        // startApp returns at once when FW.fw is already this MIDlet, so the calc below proves the
        // first worker thread still takes keys.
        MIDletBridge.getMIDletAccess().startApp();
        calc("12F3 30F", "42");
    }

    @Test
    public void numberEntry() throws Exception {
        keys("*1*2##5");
        shows("-12.5");
        keys("1234567");
        shows("-12.5123456");
        keys("F");
        command("Clear");
        calc("7", "7");
        choose("Func");
        command("Clear");
    }

    @Test
    public void twoNumberOperations() throws Exception {
        calc("12F3 30F", "42");
        calc("5F6 8F", "-3");
        calc("6F9 7F", "42");
        calc("1F# 8F", "0.125");
        calc("7#5F2 2", "2");
        // The entry is left open with no closing FIRE, so the = command, not a key, yields the
        // result.
        choose("=");
        shows("56.25");
    }

    @Test
    public void oneNumberFunctions() throws Exception {
        calc("4F5", "0.25");
        calc("1F7", "0");
        calc("30F8", "0.5");
        calc("60F0", "0.5");
        calc("45F*", "1");
        calc("2F4", "7.389056098930");
    }

    @Test
    public void chaining() throws Exception {
        calc("12F3 30F", "42");
        keys("9 2F");
        shows("84");
        calc("2F2 60F", "1.152921504E18");
        keys("# 2F");
        shows("5.76460752E17");
    }

    @Test
    public void clear() throws Exception {
        keys("5F1");
        command("Func");
        shows("");
        keys("2F3 2F");
        shows("4");
        choose("Clear");
        command("Func");
        keys("3F6 1F");
        shows("2");
    }

    @Test
    public void entryErrors() throws Exception {
        calc("F3 5F", "5");
        calc("*F4", "1");
    }

    @Test
    public void divisionByZero() throws Exception {
        // Real.toString passes an infinite value to Double.toString, giving this text; the next
        // calc checks that later work is unaffected.
        calc("3F# 0F", "Infinity");
        calc("2F3 2F", "4");
    }
}

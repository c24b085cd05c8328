/*
 * Runs a keypad calculator on a Canvas. All drawing goes through the static Graphics G into the
 * image I, which paint() copies to the screen, and key presses reach the logic through KC. run()
 * calls R(), which resets the shared static state, loads digit and function background images
 * sized to I's height, and repeats loop(). Each loop() pass reads a number, then repeatedly reads
 * a function key, reads a second number for two-argument operations and shows the Real result,
 * which becomes the next first operand. The input loops poll every 100 ms and reset KC to 0 and
 * FW.LC to null after reading them, so each press or command is handled once.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All state is static, so the static methods reach this canvas only through T, for repaint(),
 * serviceRepaints() and getGameAction().
 */
public class M extends Canvas implements Runnable {
    public static Random RNG;
    public static Image I;
    public static M T;
    public static Graphics G;
    /**
     * KC keeps the code of the last pressed key until a polling loop reads it and resets it to 0.
     */
    public static int KC;
    /**
     * KP is set on press and reset to 0 on release, so it is nonzero only while a key is held.
     */
    public static int KP;
    public static int[] IC;
    public static int x, offset;
    /**
     * dzialanie holds the code set by wprowadz_funkcje: 0 cos, 2 pow, 3 add, 4 exp, 5 reciprocal,
     * 6 sub, 7 ln, 8 sin, 9 mul, 10 div, 11 tan, and 1 to clear.
     */
    public static int belka,dzialanie;
    public static String bufor;
    public static Image cyf;
    public static Real druga_dana;
    /**
     * kropka becomes 1 once the current entry has a decimal point, so later pound presses are
     * ignored.
     */
    public static int kropka;
    public static Image fun;
    /**
     * minus becomes 1 once the current entry has a leading minus, so star is accepted only once
     * per entry.
     */
    public static int minus;
    /**
     * licz_str holds the text being typed, or the last result, and loop() parses it as a base-10
     * Real.
     */
    public static String licz_str;
    /**
     * sun is the x where right-aligned text starts, so that the text ends at 102 px on small
     * screens or 143 px otherwise.
     */
    public static int sun;
    public static Real pierwsza_dana;
    public static Real wynik;
    public static int y;

    public void paint(Graphics g) {
        g.drawImage(I, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Any exception from R(), including a failed image load, ends this thread without a message.
     */
    public void run() {
        try {
            R();
        } catch (Exception e) {
        }
    }

    public void keyPressed(int keyCode) {
        KC = keyCode;
        KP = keyCode;
    }

    public void keyReleased(int keyCode) {
        KP = 0;
    }

    public static void R() throws Exception {
        RNG = new Random();

        IC = new int[25];
        KC = 0;
        KP = 0;
        x = 0;
        y = 0;
        offset = 0;
        belka = 0;
        dzialanie = 0;
        sun = 0;
        kropka = 0;
        minus=0;
        licz_str = new String();
        bufor = new String();
        fun = Image.createImage(1, 1);
        cyf = Image.createImage(1, 1);
        wynik = new Real();
        pierwsza_dana = new Real();
        druga_dana = new Real();
        G.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        // background images chosen by screen height
        if (I.getHeight() < 160) {
            cyf = Image.createImage("/tlo_cyfry_128.png");
            fun = Image.createImage("/tlo_funkcje_128.png");
        } else if (I.getHeight() >= 160 && I.getHeight() < 320) {
            cyf = Image.createImage("/tlo_cyfry_176.png");
            fun = Image.createImage("/tlo_funkcje_176.png");
        } else if (I.getHeight() >= 320) {
            cyf = Image.createImage("/tlo_cyfry_320.png");
            fun = Image.createImage("/tlo_funkcje_320.png");
        }
        // loop() returns only after setting dzialanie to 1, so each return starts a fresh
        // calculation.
        do {
            loop();
        } while (dzialanie == 1);
        FW.fw.destroyApp(true);
    }

    /**
     * Results chain: entering 2, key 3 (add) and 3 shows 5, and licz_str becomes "5"; the next
     * pass parses it as pierwsza_dana, so key 9 and 4 then give 20.
     */
    public static void loop() throws Exception {

        przyciski_cyfry();
        wprowadz_liczbe();
        do {

            // An entry ended before any key, such as fire pressed at once, leaves licz_str empty,
            // and it is treated as 0 before parsing.
            if ((licz_str.compareTo("") == 0)) {
                licz_str = "0";
            }
            pierwsza_dana = new Real(licz_str,10);
            przyciski_funkcje();
            Thread.sleep(100);
            wprowadz_funkcje();
            // Code 1 (key 1 or the Func command) clears the entry and returns, and R() calls
            // loop() again to start over.
            if (dzialanie == 1) {
                licz_str = new String("");
                return;
            }
            // single-argument operations skip reading the second number
            if ((dzialanie == 4) | (dzialanie == 5) | (dzialanie == 7) | (dzialanie == 8) | (dzialanie == 0) | (dzialanie == 11)) {
            } else {
                // Two-argument codes 2, 3, 6, 9 and 10 redraw the digit keys and read druga_dana
                // the same way as the first operand.
                przyciski_cyfry();
                T.repaint();
                T.serviceRepaints();
                Thread.sleep(100);
                wprowadz_liczbe();
                if ((licz_str.compareTo("") == 0)) {
                    licz_str = "0";
                }
                druga_dana = new Real(licz_str,10);
            }
            wykonaj_dzialanie();
        } while (dzialanie != 1);
    }

    /**
     * Blocks until one of twelve keypad keys (1 to 9, 0, star, pound) or the Func command arrives,
     * then stores the matching code in dzialanie. loop() sets licz_str to a non-empty value before
     * calling this, so from there the command is labelled " Clear ".
     */
    public static void wprowadz_funkcje() throws Exception {
        int klawisz;
        int number = 0;

        Command Func;
        boolean wybrano_func = false;
        Command Exit = new Command("EXIT", Command.EXIT, 1);
        FW.CD.addCommand(Exit);
        if ((licz_str.compareTo("") == 0)) {
            Func = new Command("Func", Command.SCREEN, 1);
        } else {
            Func = new Command(" Clear ", Command.SCREEN, 1);
        }
        FW.CD.addCommand(Func);
        T.repaint();
        T.serviceRepaints();
        // wait for a function key or the command
        do {
            Thread.sleep(100);
            klawisz = KC;
            KC = 0;
            Command selected = FW.LC;
            FW.LC = null;
            // A thread joining itself waits on itself, so after destroyApp this thread stays
            // blocked here unless interrupted.
            if (selected == Exit) {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
            }
            if (selected == Func) {
                wybrano_func = true;
            }
        } while ((klawisz != KEY_NUM1) && (klawisz != KEY_NUM2) && (klawisz != KEY_NUM3) && (klawisz != KEY_NUM4) && (klawisz != KEY_NUM5) && (klawisz != KEY_NUM6) && (klawisz != KEY_NUM7) && (klawisz != KEY_NUM8) && (klawisz != KEY_NUM9) && (klawisz != KEY_STAR) && (klawisz != KEY_NUM0) && (klawisz != KEY_POUND) && !wybrano_func);
        FW.CD.removeCommand(Func);
        FW.CD.removeCommand(Exit);

        // The Func command gives 1, like key 1; pound gives 10, star 11 and key 0 gives 0. The
        // initial 0 is never kept by default, because the loop exits only on a mapped key or Func.
        if (klawisz == KEY_NUM1) {
            number = 1;
        }
        if (wybrano_func) {
            number = 1;
        }
        if (klawisz == KEY_NUM2) {
            number = 2;
        }
        if (klawisz == KEY_NUM3) {
            number = 3;
        }
        if (klawisz == KEY_NUM4) {
            number = 4;
        }
        if (klawisz == KEY_NUM5) {
            number = 5;
        }
        if (klawisz == KEY_NUM6) {
            number = 6;
        }
        if (klawisz == KEY_NUM7) {
            number = 7;
        }
        if (klawisz == KEY_NUM8) {
            number = 8;
        }
        if (klawisz == KEY_NUM9) {
            number = 9;
        }
        if (klawisz == KEY_STAR) {
            number = 11;
        }
        if (klawisz == KEY_NUM0) {
            number = 0;
        }
        if (klawisz == KEY_POUND) {
            number = 10;
        }
        // Fills the strip colour over the right-aligned number, erasing it once a function is
        // chosen; for example, a 30 px wide string on a small screen is covered from x 72 to 102.
        G.setColor(128, 255, 128);
        if (I.getHeight() < 160) {
            sun =102 - G.getFont().stringWidth(licz_str);
        } else {
            sun = 143 - G.getFont().stringWidth(licz_str);
        }
        if (I.getHeight() < 160) {
            G.fillRect(sun, 15, G.getFont().stringWidth(licz_str) , G.getFont().getHeight() - 2);
        } else {
            G.fillRect(sun, 22,
                    G.getFont().stringWidth(licz_str),
                    G.getFont().getHeight() - 2);
        }
        G.setColor(0, 0, 0);
        T.repaint();
        T.serviceRepaints();
        dzialanie = number;
    }

    public static void przyciski_funkcje() throws Exception {
        if ((I.getHeight() < 160)) {
            G.drawImage(fun, 0, 36, Graphics.TOP | Graphics.LEFT);
        } else {
            G.drawImage(fun, 0, 50, Graphics.TOP | Graphics.LEFT);
        }
        T.repaint();
        T.serviceRepaints();

    }

    public static void przyciski_cyfry() throws Exception {
        G.drawImage(cyf, 0, 0, Graphics.TOP | Graphics.LEFT);
        T.repaint();
        T.serviceRepaints();
    }

    /**
     * Each code from 0 and 2 to 11 has a branch, and code 1 returns in loop() before this call, so
     * every call sets wynik before it is shown.
     */
    public static void wykonaj_dzialanie() throws Exception {
        int x_wyniku = 0;
        if (dzialanie == 3) {
            Real result = new Real(pierwsza_dana);
            result.add(new Real(druga_dana));
            wynik = new Real(result);
        }
        if (dzialanie == 6) {
            Real result = new Real(pierwsza_dana);
            result.sub(new Real(druga_dana));
            wynik = new Real(result);
        }
        if (dzialanie == 9) {
            Real result = new Real(pierwsza_dana);
            result.mul(new Real(druga_dana));
            wynik = new Real(result);
        }
        if (dzialanie == 10) {
            Real result = new Real(pierwsza_dana);
            result.div(new Real(druga_dana));
            wynik = new Real(result);
        }
        if (dzialanie == 2) {
            Real result = new Real(pierwsza_dana);
            result.pow(new Real(druga_dana));
            wynik = new Real(result);
        }
        // Code 5 divides 1 by the first operand, giving its reciprocal.
        if (dzialanie == 5) {
            Real result = new Real(1);
            result.div(new Real(pierwsza_dana));
            wynik = new Real(result);
        }
        if (dzialanie == 7) {
            Real result = new Real(pierwsza_dana);
            result.ln();
            wynik = new Real(result);
        }
        // trigonometric functions take degrees
        if (dzialanie == 8) {
            // Converts degrees to radians: 90 / 180 = 0.5, and times PI gives PI/2, so an entry of
            // 90 yields sin 1.
            Real angle = new Real(pierwsza_dana);
            angle.div(180);
            angle.mul(Real.PI);
            Real result = new Real(angle);
            result.sin();
            wynik = new Real(result);
        }
        if (dzialanie == 0) {
            Real angle = new Real(pierwsza_dana);
            angle.div(180);
            angle.mul(Real.PI);
            Real result = new Real(angle);
            result.cos();
            wynik = new Real(result);
        }
        if (dzialanie == 11) {
            Real angle = new Real(pierwsza_dana);
            angle.div(180);
            angle.mul(Real.PI);
            Real result = new Real(angle);
            result.tan();
            wynik = new Real(result);
        }
        if (dzialanie == 4) {
            Real result = new Real(pierwsza_dana);
            result.exp();
            wynik = new Real(result);
        }
        // Clears the whole display strip (x 22 to 107 on small screens, 32 to 144 otherwise)
        // before the result is drawn.
        G.setColor(128, 255, 128);
        if ((I.getHeight() < 160)) {
            G.fillRect(22, 15, 85, G.getFont().getHeight() - 2);
        } else {
            G.fillRect(32, 22, 112, G.getFont().getHeight() - 2);
        }
        G.setColor(0, 0, 0);
        bufor = "" + wynik;
        // At most 14 characters fit the strip, so longer text loses digits before any exponent
        // suffix, which is kept.
        if ((bufor.length() > 14)) {
            // For example, "1.2345678901234567E12" (21 characters) keeps its first 11 characters,
            // "1.234567890", and adds "E12", giving exactly 14.
            int e = bufor.indexOf('E');
            String wykladnik = e < 0 ? "" : bufor.substring(e);
            bufor = new String(bufor.substring(0, 14 - wykladnik.length()) + wykladnik);
        }
        // The shown text becomes licz_str so that the next loop() pass parses it as pierwsza_dana.
        licz_str = new String(bufor);
        // Both branches measure the same string; the result is right-aligned to end at 102 or 143
        // px.
        if (I.getHeight() < 160) {
            x_wyniku = 102 - G.getFont().stringWidth(licz_str);
        } else {
            x_wyniku = 143 - G.getFont().stringWidth(bufor);
        }

        if (I.getHeight() < 160) {
            G.drawString(bufor, x_wyniku, 15, Graphics.TOP | Graphics.LEFT);
        } else {
            G.drawString(bufor, x_wyniku, 22, Graphics.TOP | Graphics.LEFT);
        }
        T.repaint();
        T.serviceRepaints();
    }

    /**
     * Builds licz_str from key presses, up to 11 characters counting the sign and decimal point,
     * and redraws it after each press. Fire ends it (unless the key is 5), and so does the
     * command, which is labelled "Func" at the start of a calculation and " = " when licz_str
     * already holds a value.
     */
    public static void wprowadz_liczbe() throws Exception {
        int klawisz = 0;
        int koniec = 0;
        int licznik = 0;
        Command Func;
        Command Exit = new Command("EXIT", Command.EXIT, 1);
        FW.CD.addCommand(Exit);
        if ((licz_str.compareTo("") == 0)) {
            Func = new Command("Func", Command.SCREEN, 1);
        } else {
            Func = new Command(" = ", Command.SCREEN, 1);
        }
        FW.CD.addCommand(Func);
        T.repaint();
        T.serviceRepaints();
        licz_str = "0000000000";
        G.setColor(128, 255, 128);
        if (I.getHeight() < 160) {
            G.fillRect(22, 15, 85,
                    G.getFont().getHeight() - 2);
        } else {
            G.fillRect(32, 22, 112,
                    G.getFont().getHeight() - 2);
        }
        G.setColor(0, 0, 0);
        if (I.getHeight() < 160) {
            // A lone 0 is drawn as a placeholder, right-aligned in the cleared strip, until the
            // first key is pressed.
            G.drawString("0", 96, 15, Graphics.TOP | Graphics.LEFT);
        } else {
            G.drawString("0", 137, 22, Graphics.TOP | Graphics.LEFT);
        }
        T.repaint();
        T.serviceRepaints();
        licz_str = new String("");
        kropka = 0;
        minus = 0;
        
        do {
            Thread.sleep(100);
            klawisz = KC;
            KC = 0;
            // fire (except on key 5) finishes the number
            if ((klawisz != 0 ? T.getGameAction(klawisz) : 0) == FIRE && klawisz != KEY_NUM5) {
                koniec = 1;
            }
            // The minus is put in front of whatever has been typed, even after digits, and it
            // counts toward the 11-character limit.
            if ((klawisz == KEY_STAR) && (licznik < 11) && (minus==0)) {
                licznik += 1;
                licz_str = new String("-" + licz_str);
                minus =1;
                bufor_liczby();
            }
            if ((klawisz == KEY_NUM0) && (licznik < 11)) {
                licznik += 1;
                // Digit key codes equal the character codes of their digits ('0' is 48), so the
                // cast appends the typed digit.
                licz_str = new String(licz_str + (char) KEY_NUM0);
                bufor_liczby();
            }
            if ((klawisz == KEY_NUM1) && (licznik < 11)) {
                licznik += 1;
                licz_str = new String(licz_str + (char) KEY_NUM1);
                // Key 1 and the decimal point redraw with bufor_liczby1, which clears a wider area
                // on small screens.
                bufor_liczby1();
            }
            if ((klawisz == KEY_NUM2) && (licznik < 11)) {
                licznik += 1;
                licz_str = new String(licz_str + (char) KEY_NUM2);
                bufor_liczby();
            }
            if ((klawisz == KEY_NUM3) && (licznik < 11)) {
                licznik += 1;
                licz_str = new String(licz_str + (char) KEY_NUM3);
                bufor_liczby();
            }
            if ((klawisz == KEY_NUM4) && (licznik < 11)) {
                licznik += 1;
                licz_str = new String(licz_str + (char) KEY_NUM4);
                bufor_liczby();
            }
            if ((klawisz == KEY_NUM5) && (licznik < 11)) {
                licznik += 1;
                licz_str = new String(licz_str + (char) KEY_NUM5);
                bufor_liczby();
            }
            if ((klawisz == KEY_NUM6) && (licznik < 11)) {
                licznik += 1;
                licz_str = new String(licz_str + (char) KEY_NUM6);
                bufor_liczby();
            }
            if ((klawisz == KEY_NUM7) && (licznik < 11)) {
                licznik += 1;
                licz_str = new String(licz_str + (char) KEY_NUM7);
                bufor_liczby();
            }
            if ((klawisz == KEY_NUM8) && (licznik < 11)) {
                licznik += 1;
                licz_str = new String(licz_str + (char) KEY_NUM8);
                bufor_liczby();
            }
            if ((klawisz == KEY_NUM9) && (licznik < 11)) {
                licznik += 1;
                licz_str = new String(licz_str + (char) KEY_NUM9);
                bufor_liczby();
            }

              // Pound adds a decimal point only once, and only while fewer than 11 characters are
              // entered.
              if ((klawisz == KEY_POUND) && (licznik < 11)&& (kropka == 0)) {
                kropka = 1;
                licznik += 1;
                licz_str = new String(licz_str + '.');
                bufor_liczby1();
            }

            Command selected = FW.LC;
            FW.LC = null;
            if (selected == Exit) {
                FW.fw.destroyApp(true);
                Thread.currentThread().join();
                Thread.sleep(1000);
            }

            // Choosing the command ends the entry just as fire does.
            if (selected != Func) {
            } else {
                koniec = 1;
            }
        } while (koniec != 1);
        FW.CD.removeCommand(Func);
        FW.CD.removeCommand(Exit);

    }

    /**
     * Redraws licz_str right-aligned by filling the strip colour behind its width, then drawing it
     * in black; for example, a 20 px string on a small screen starts at x 82. The text only grows
     * leftward, so each wider fill covers the previous string.
     */
    public static void bufor_liczby() throws Exception {

        G.setColor(128, 255, 128);
        if (I.getHeight() < 160) {
            sun =102 - G.getFont().stringWidth(licz_str);
        } else {
            sun = 143 - G.getFont().stringWidth(licz_str);
        }
        if (I.getHeight() < 160) {
            G.fillRect(sun,15,G.getFont().stringWidth(licz_str),G.getFont().getHeight()-2);
        } else {
            G.fillRect(sun, 22,G.getFont().stringWidth(licz_str),G.getFont().getHeight() - 2);
        }
        G.setColor(0, 0, 0);
        
        if (I.getHeight() < 160) {
            G.drawString(licz_str, sun, 15, Graphics.TOP | Graphics.LEFT);
        } else {
            G.drawString(licz_str, sun, 22, Graphics.TOP | Graphics.LEFT);
        }
        T.repaint();
        T.serviceRepaints();
       
    }
    
        /**
         * Works like bufor_liczby, except on screens under 160 px high, where the fill starts 5 px
         * further left and is 5 px wider.
         */
        public static void bufor_liczby1() throws Exception {

        G.setColor(128, 255, 128);
        if (I.getHeight() < 160) {
            sun =102 - G.getFont().stringWidth(licz_str);
        } else {
            sun = 143 - G.getFont().stringWidth(licz_str);
        }
        if (I.getHeight() < 160) {
            G.fillRect(sun-5,15,G.getFont().stringWidth(licz_str)+5,G.getFont().getHeight()-2);
        } else {
            G.fillRect(sun, 22,G.getFont().stringWidth(licz_str),G.getFont().getHeight() - 2);
        }
        G.setColor(0, 0, 0);

        if (I.getHeight() < 160) {
            G.drawString(licz_str, sun, 15, Graphics.TOP | Graphics.LEFT);
        } else {
            G.drawString(licz_str, sun, 22, Graphics.TOP | Graphics.LEFT);
        }
        T.repaint();
        T.serviceRepaints();

    }
}

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Stand-in for the Java ME real-number library that M computes with, which no registry here
 * serves: only the members that M calls, each handed on to double and java.lang.Math. Every
 * operation changes this number in place.
 */
public class Real {
    public static Real PI = new Real(Math.PI);

    private double v;

    public Real() {
    }

    public Real(Real r) {
        v = r.v;
    }

    public Real(int i) {
        v = i;
    }

    private Real(double d) {
        v = d;
    }

    /** Reads decimal text (M passes radix 10); text that is no number, such as "-" or ".", is 0. */
    public Real(String s, int radix) {
        try {
            v = Double.parseDouble(s);
        } catch (NumberFormatException e) {
            v = 0;
        }
    }

    public void add(Real r) {
        v += r.v;
    }

    public void sub(Real r) {
        v -= r.v;
    }

    public void mul(Real r) {
        v *= r.v;
    }

    public void div(Real r) {
        v /= r.v;
    }

    public void div(int i) {
        v /= i;
    }

    public void pow(Real r) {
        v = Math.pow(v, r.v);
    }

    public void ln() {
        v = Math.log(v);
    }

    public void sin() {
        v = Math.sin(v);
    }

    public void cos() {
        v = Math.cos(v);
    }

    public void tan() {
        v = Math.tan(v);
    }

    public void exp() {
        v = Math.exp(v);
    }

    /** The value rounded to the 15 significant digits that a double holds, with no ".0" on whole numbers. */
    public String toString() {
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return Double.toString(v);
        }
        String s = Double.toString(new BigDecimal(v).round(new MathContext(15)).doubleValue());
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }
}

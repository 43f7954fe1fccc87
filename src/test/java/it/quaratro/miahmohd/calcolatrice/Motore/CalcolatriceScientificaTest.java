/*
 * Tests the calculation engine without a screen. press maps key labels onto the engine's entry
 * calls, equal clears the entry, presses the keys, evaluates and returns the result text, and
 * assertFails expects that sequence to throw. cancelPressed clears only the entry, so several
 * tests rely on the angle unit, numbering system, memory, history and stored functions carrying
 * over between equal calls. setUp sets the static format flag before building each engine, so
 * results print with a decimal point.
 */
package it.quaratro.miahmohd.calcolatrice.Motore;

import android.os.Parcel;

import it.quaratro.miahmohd.calcolatrice.Impostazioni;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The engine as the calculator screen drives it: keys in, then equalPressed, then the result field.
 */
@RunWith(RobolectricTestRunner.class)
public class CalcolatriceScientificaTest {
    /**
     * Rebuilt for each test by setUp.
     */
    private CalcolatriceScientifica calc;

    @Before
    public void setUp() {
        Impostazioni.isEnglishFormatEnabled = true;
        calc = new CalcolatriceScientifica();
    }

    /** Presses the keys as the screen does: operators, the decimal point, then any other label. */
    private void press(String... keys) {
        for (String key : keys) {
            // "^" and "," are not in the set, so they go to universalButtonPressed like digits,
            // constants and function names; "-" always goes to operatorPressed, even as a sign, as
            // in "sqrt", "-", "4".
            if (key.length() == 1 && "+-*/".contains(key))
                calc.operatorPressed(key);
            else if (key.equals("."))
                calc.decimalSeparatorPressed();
            else
                calc.universalButtonPressed(key);
        }
    }

    /**
     * Starts with cancelPressed so an earlier entry never leaks in.
     */
    private String equal(String... keys) {
        calc.cancelPressed();
        press(keys);
        calc.equalPressed();
        return calc.getResultField();
    }

    /**
     * Returns the exception so callers can check its type and message; the AssertionError is
     * thrown outside the try, so it can't be swallowed.
     */
    private RuntimeException assertFails(String... keys) {
        try {
            equal(keys);
        } catch (RuntimeException expected) {
            return expected;
        }
        throw new AssertionError("no error for " + Arrays.toString(keys));
    }

    @Test
    public void evaluatesArithmeticLogsRootsAndPowers() {
        // Multiplication binds first: 2+3*4 = 14, not 20.
        assertEquals("14", equal("2", "+", "3", "*", "4"));
        assertEquals("2", equal("log", "1", "0", "0"));
        assertEquals("1", equal("ln", "e"));
        // With a comma the first argument is the base, so log base 2 of 8 = 3; without one, log
        // 100 = 2.
        assertEquals("3", equal("log", "2", ",", "8"));
        assertEquals("4", equal("sqrt", "1", "6"));
        assertEquals("1.4142135623731", equal("2", "^", "0", ".", "5"));
        assertFails("1", "/", "0");
        assertFails("sqrt", "-", "4");
    }

    @Test
    public void trigonometryFollowsTheAngleUnit() {
        // The default unit is radians, so sin(π/2) = 1 and sin π prints exactly 0.
        assertEquals("1", equal("sin", "π", "/", "2"));
        assertEquals("0", equal("sin", "π"));
        // The unit stays set across the following equal calls.
        calc.setDrg(CalcolatriceScientifica.Drg.DEG);
        assertEquals("0.5", equal("sin", "3", "0"));
        assertEquals("90", equal("asin", "1"));
        assertEquals("1", equal("tan", "4", "5"));
    }

    @Test
    public void logBaseOneIsRefused() {
        assertFails("log", "1", ",", "8");
        // The refusal still comes when the bad logarithm is closed and followed by a valid one.
        RuntimeException refused = assertFails("log", "1", ",", "8", ")", "+", "log", "2", ",", "8");
        assertTrue(refused instanceof NumberFormatException);
        assertEquals("log can't have base 1", refused.getMessage());
    }

    @Test
    public void anUnknownXIsRefused() {
        // Inserts x^(2); outside a stored function x has no value.
        calc.powPressed("x²");
        try {
            calc.equalPressed();
            fail();
        } catch (RuntimeException expected) {
            assertEquals("x isn't a known variable", expected.getMessage());
        }
    }

    @Test
    public void bracketsAreBalancedAndImplicitProductsAdded() {
        // The open bracket is closed at evaluation and "2(" gets an explicit "*": 2*(3+4) = 14.
        equal("2", "(", "3", "+", "4");
        assertEquals("2*(3+4)=", calc.getExpressionField());
        assertEquals("14", calc.getResultField());
        // A closing bracket with no opener gets one added in front.
        equal("3", ")", "*", "2");
        assertEquals("(3)*2=", calc.getExpressionField());
        assertEquals(2 * Math.PI, Double.parseDouble(equal("2", "π")), 1e-13);
        assertEquals("2*π=", calc.getExpressionField());
        // The 3 after the outer bracket multiplies it: (1+(2))*3 = 9.
        assertEquals("9", equal("(", "1", "+", "(", "2", ")", ")", "3"));
    }

    @Test
    public void backspaceTakesBackPiAlone() {
        // π is removed as one unit, leaving "3".
        press("3", "π");
        calc.backspacePressed();
        assertEquals("3", calc.getExpressionField());
    }

    @Test
    public void scientificNotationKeepsTheDecimalPointInAnyLocale() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.ITALY);
        try {
            // 12345 is 1.2345 × 10^4, printed with a two-digit exponent and a point even in the
            // Italian locale; insertMemory must then take that text without throwing.
            equal("1", "2", "3", "4", "5");
            calc.scientificExpPressed();
            assertEquals("1.2345E04", calc.getResultField());
            calc.insertMemory();
        } finally {
            // Restores the locale so later tests see the default.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void resultsCloseToAnIntegerAreRounded() {
        assertEquals("0.333333333333333", equal("1", "/", "3"));
        assertEquals("1", equal("3", "*", "1", "/", "3"));
    }

    @Test
    public void factorialOfIntegersNonIntegersAndNegatives() {
        press("5");
        // Evaluates at once, without equalPressed: 5! = 120.
        calc.premutoFattoriale();
        assertEquals("5!=", calc.getExpressionField());
        assertEquals("120", calc.getResultField());
        calc.cancelPressed();
        press("2", ".", "5");
        calc.premutoFattoriale();
        // 2.5! matches Γ(3.5) ≈ 3.3233509704478.
        assertTrue(calc.getResultField(), calc.getResultField().startsWith("3.3233509704478"));
        calc.cancelPressed();
        // -3 makes premutoFattoriale throw ArithmeticException after the expression field is
        // already written as "-3.0!=".
        press("-", "3");
        try {
            calc.premutoFattoriale();
            fail();
        } catch (ArithmeticException expected) {
            assertEquals("-3.0!=", calc.getExpressionField());
        }
    }

    @Test
    public void numberSystemsConvertAndComputeInTheirBase() {
        press("5");
        // Converts the current value and sets the base for later input: 5 is 101 in binary.
        calc.changesNumberingSystem("BIN");
        assertEquals("(5)=>BIN", calc.getExpressionField());
        assertEquals("101", calc.getResultField());
        // Digits are read in the current base: 101 + 11 = 5 + 3 = 8 = 1000.
        assertEquals("1000", equal("1", "0", "1", "+", "1", "1"));
        // Each switch converts the last result: 8 is 10 in octal, and 17 + 1 = 15 + 1 = 16 = 20 in
        // octal.
        calc.changesNumberingSystem("OCT");
        assertEquals("10", calc.getResultField());
        assertEquals("20", equal("1", "7", "+", "1"));
        calc.changesNumberingSystem("HEX");
        assertEquals("10", calc.getResultField());
        assertEquals("2", equal("log", "1", "0", "0"));
        assertEquals("1", equal("cos", "0"));
        // ab * c + 4 = 171 * 12 + 4 = 2056, which is 808 in hex and shows as 2056 after the switch
        // back.
        assertEquals("808", equal("a", "b", "*", "c", "+", "4"));
        calc.changesNumberingSystem("DEC");
        assertEquals("2056", calc.getResultField());
    }

    @Test
    public void theHexDigitDIsADigit() {
        calc.changesNumberingSystem("HEX");
        // "d" is read as the digit 13, so d + 1 = 14 = e.
        assertEquals("e", equal("d", "+", "1"));
        assertEquals("d+1=", calc.getExpressionField());
    }

    @Test
    public void drgPressedConvertsTheValueAndSwitchesUnit() {
        press("π");
        // Converts the shown value along with the unit: π rad becomes 180° and back.
        calc.drgPressed();
        assertEquals(CalcolatriceScientifica.Drg.DEG, calc.getDrg());
        assertEquals(180, Double.parseDouble(calc.getResultField()), 1e-9);
        calc.drgPressed();
        assertEquals(CalcolatriceScientifica.Drg.RAD, calc.getDrg());
        assertEquals(Math.PI, Double.parseDouble(calc.getResultField()), 1e-9);
    }

    @Test
    public void userFunctionsAreStoredRecalledAndDeleted() throws Exception {
        calc.powPressed("x²");
        // Stores the current expression as f0 and clears the field; after deletion the next
        // function is f1, so numbers are not reused.
        calc.addToFunctions();
        assertEquals("", calc.getExpressionField());
        assertArrayEquals(new String[]{"f0(x)=x^(2)"}, calc.getFunctions());
        // Picking f0 then pressing 3 evaluates f0(3) = 3² = 9.
        calc.useFromFunctions("f0");
        press("3");
        calc.equalPressed();
        assertEquals("9", calc.getResultField());
        calc.deleteFromFunctions("f0");
        assertEquals(0, calc.getNumeroFunzioni());

        press("π");
        calc.drgPressed();
        calc.addToFunctions();
        // The stored expression is "(π)", not the converted 180, so f1(1) gives π even in degrees.
        assertArrayEquals(new String[]{"f1(x)=(π)"}, calc.getFunctions());
        calc.useFromFunctions("f1");
        press("1");
        calc.equalPressed();
        assertTrue(calc.getResultField().startsWith("3.14159"));
    }

    @Test
    public void parcelKeepsMemoryHistoryAndUnit() {
        equal("2", "+", "3");
        calc.insertMemory();
        calc.setDrg(CalcolatriceScientifica.Drg.DEG);
        Parcel parcel = Parcel.obtain();
        calc.writeToParcel(parcel, 0);
        // Rewinds before reading, since writing leaves the position at the end.
        parcel.setDataPosition(0);
        CalcolatriceScientifica copy = CalcolatriceScientifica.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(Arrays.asList("2+3= 5"), copy.getHistoryList());
        assertEquals(CalcolatriceScientifica.Drg.DEG, copy.getDrg());
        // Only the entry is cleared; memory keeps 5, which MR inserts as "(5)".
        copy.cancelPressed();
        copy.buttonMRPressed();
        assertEquals("(5)", copy.getExpressionField());
    }
}

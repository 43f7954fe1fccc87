/*
 * Drives the calculator screen as a user would, by clicking MainActivity's keys and popup items
 * and reading the expression and result displays back as text. Each test starts from a fresh
 * launch, and JUnit runs AppCase's reset before this class's own @Before. fromPopup reaches the
 * functions that sit behind a long press. The tests cover typing, evaluation and errors, the angle
 * unit, vibration, memory, the exponent and factorial keys, and drawer navigation.
 */
package it.quaratro.miahmohd.calcolatrice;

import android.content.Context;
import android.os.Vibrator;
import android.view.KeyEvent;

import it.quaratro.miahmohd.calcolatrice.Formulary.FormularyActivity;
import it.quaratro.miahmohd.calcolatrice.Fragments.Calculator.CalculatorFragment;
import it.quaratro.miahmohd.calcolatrice.Fragments.Impostazioni.PrefActivity;
import it.quaratro.miahmohd.calcolatrice.Fragments.InfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The calculator screen, driven through MainActivity's pad, function page and popups.
 */
public class CalculatorTest extends AppCase {

    @Before
    public void start() {
        launch();
    }

    private String expression() {
        return text(main, R.id.disp_espressione);
    }

    private String result() {
        return text(main, R.id.disp_risultato);
    }

    /**
     * A long press opens the key's popup. Idling after each step lets posted work run before the
     * latest popup window is read, and again after its item is clicked.
     */
    private void fromPopup(int key, int item) {
        main.findViewById(key).performLongClick();
        idle();
        popup().findViewById(item).performClick();
        idle();
    }

    @Test
    public void keysShowTheExpressionAndEqualsTheResult() {
        click(main, R.id.btn_2, R.id.btn_piu, R.id.btn_3, R.id.btn_per, R.id.btn_4);
        assertEquals("2+3*4", expression());
        // Multiplication binds first, so 2+3*4 is 2+12. The = key is appended to the expression,
        // and the value goes to the result display.
        click(main, R.id.btn_uguale);
        assertEquals("2+3*4=", expression());
        assertEquals("14", result());

        // After =, the next key starts a new expression. The root key types sqrt( and the bracket
        // popup adds a second (, so two closing brackets are needed: sqrt(16)/2 gives 2.
        click(main, R.id.btn_radice);
        click(main, R.id.btn_parentesi);
        popup().findViewById(R.id.btn_aperta_parentesi).performClick();
        click(main, R.id.btn_9, R.id.btn_piu, R.id.btn_7);
        for (int close = 0; close < 2; close++) {
            click(main, R.id.btn_parentesi);
            popup().findViewById(R.id.btn_chiusa_parentesi).performClick();
        }
        click(main, R.id.btn_diviso, R.id.btn_2, R.id.btn_uguale);
        assertEquals("sqrt((9+7))/2=", expression());
        assertEquals("2", result());

        // Dividing by zero has no value, so the result display shows the error text.
        click(main, R.id.btn_1, R.id.btn_diviso, R.id.btn_0, R.id.btn_uguale);
        assertEquals(main.getString(R.string.error_message), result());
    }

    @Test
    public void everyFunctionKeyTypesItsFunction() {
        int[] keys = {R.id.btn_sin, R.id.btn_cos, R.id.btn_tan, R.id.btn_logaritmo, R.id.btn_radice, R.id.btn_PI,
                R.id.btn_e, R.id.btn_abs, R.id.btn_reciproco, R.id.btn_potenza};
        String[] typed = {"sin(", "cos(", "tan(", "log(", "sqrt(", "π", "e", "abs(", "1/(", "^("};
        for (int i = 0; i < keys.length; i++) {
            // keys and typed pair up by index. C comes first so the display holds only that key's
            // text.
            click(main, R.id.btn_C, keys[i]);
            assertEquals(typed[i], expression());
        }
        // Each pair is the key to long-press and the popup item to pick, with the ids as they are
        // declared.
        int[][] popups = {{R.id.btn_sin, R.id.btn_asin}, {R.id.btn_sin, R.id.btn_sinh}, {R.id.btn_cos, R.id.btm_acos},
                {R.id.btn_cos, R.id.btm_cosh}, {R.id.btn_tan, R.id.btn_atan}, {R.id.btn_tan, R.id.btn_tanh},
                {R.id.btn_logaritmo, R.id.btn_ln}};
        String[] fromPopups = {"asin(", "sinh(", "acos(", "cosh(", "atan(", "tanh(", "ln("};
        for (int i = 0; i < popups.length; i++) {
            click(main, R.id.btn_C);
            fromPopup(popups[i][0], popups[i][1]);
            assertEquals(fromPopups[i], expression());
        }
        // No C here, so e follows the ln( left by the last popup: ln(e, with its bracket still
        // open, evaluates to 1.
        click(main, R.id.btn_e, R.id.btn_uguale);
        assertEquals("1", result());
    }

    @Test
    public void clearEmptiesBothDisplaysAndDelTakesBackAKey() {
        // Del takes back the last key, so 12+3 becomes 12+. A second Del leaves 12, which
        // evaluates to 12.
        click(main, R.id.btn_1, R.id.btn_2, R.id.btn_piu, R.id.btn_3, R.id.btn_del);
        assertEquals("12+", expression());
        click(main, R.id.btn_del, R.id.btn_uguale);
        assertEquals("12", result());
        click(main, R.id.btn_C);
        assertEquals("", expression());
        assertEquals("", result());
    }

    @Test
    public void radDegSwitchesTheAngleUnit() {
        assertEquals("RAD", text(main, R.id.btn_rad_deg));
        // In DEG, sin(30) means 30 degrees and gives 0.5. Back in RAD, the same 30 is read as
        // radians, whose sine is about -0.988.
        click(main, R.id.btn_rad_deg);
        assertEquals("DEG", text(main, R.id.btn_rad_deg));
        click(main, R.id.btn_sin, R.id.btn_3, R.id.btn_0, R.id.btn_uguale);
        assertEquals("0.5", result());
        click(main, R.id.btn_rad_deg, R.id.btn_sin, R.id.btn_3, R.id.btn_0, R.id.btn_uguale);
        assertEquals("RAD", text(main, R.id.btn_rad_deg));
        assertTrue(result().startsWith("-0.988"));
    }

    @Test
    public void aHardwareKeyPressVibratesOnce() {
        // AppCase turns vibration off, so it is turned on here. Only the key-down event vibrates.
        Impostazioni.isVibrationEnabled = true;
        ShadowVibrator vibrator = shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_1));
        assertFalse(vibrator.isVibrating());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        assertTrue(vibrator.isVibrating());
    }

    @Test
    public void memoryKeysActOnTheStoredValue() {
        // A short press of the memory key shows only the more_option_toast. Its actions are in the
        // long-press popup.
        click(main, R.id.btn_memory);
        assertEquals(main.getString(R.string.more_option_toast), ShadowToast.getTextOfLatestToast());
        // Each memory action uses the result just computed: MS stores 5, M+ adds 3 for 8, and M-
        // takes 2 for 6. MR after C types that 6 in brackets, and after MC it recalls 0.
        click(main, R.id.btn_5, R.id.btn_uguale);
        fromPopup(R.id.btn_memory, R.id.btn_MS);
        click(main, R.id.btn_3, R.id.btn_uguale);
        fromPopup(R.id.btn_memory, R.id.btn_M_PIU);
        click(main, R.id.btn_2, R.id.btn_uguale);
        fromPopup(R.id.btn_memory, R.id.btn_M_MENO);
        click(main, R.id.btn_C);
        fromPopup(R.id.btn_memory, R.id.btn_MR);
        assertEquals("(6)", expression());
        fromPopup(R.id.btn_memory, R.id.btn_MC);
        click(main, R.id.btn_C);
        fromPopup(R.id.btn_memory, R.id.btn_MR);
        assertEquals("(0)", expression());
    }

    @Test
    public void expAndFactorial() {
        // The exp key rewrites the result 12345 in exponent form.
        click(main, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_uguale, R.id.btn_exp);
        assertEquals("1.2345E04", result());
        // The factorial key evaluates at once, so = shows in the expression without being pressed,
        // and 5! is 120.
        click(main, R.id.btn_C, R.id.btn_5, R.id.btn_fattoriale);
        assertEquals("5!=", expression());
        assertEquals("120", result());
        // A non-integer follows the gamma function: 2.5! is Γ(3.5), about 3.3233509704478. -3! has
        // no value and shows the error text.
        click(main, R.id.btn_C, R.id.btn_2, R.id.btn_punto, R.id.btn_5, R.id.btn_fattoriale);
        assertTrue(result().startsWith("3.3233509704478"));
        click(main, R.id.btn_C, R.id.btn_meno, R.id.btn_3, R.id.btn_fattoriale);
        assertEquals(main.getString(R.string.error_message), result());
    }

    @Test
    public void drawerSwitchesScreensAndKeepsTheResult() {
        // The result survives a round trip to the graph fragment and back. The formulary, settings
        // and help items start activities, which are checked by class name only.
        click(main, R.id.btn_3, R.id.btn_piu, R.id.btn_4, R.id.btn_uguale);
        drawer(R.id.act_grafico);
        assertEquals("grafico", main.getSupportFragmentManager().findFragmentById(R.id.fragment_fill).getTag());
        assertEquals(main.getString(R.string.graphic), main.getSupportActionBar().getTitle());
        drawer(R.id.act_scientifica);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_fill) instanceof CalculatorFragment);
        assertEquals("3+4=", expression());
        assertEquals("7", result());
        drawer(R.id.act_formulary);
        assertEquals(FormularyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        drawer(R.id.act_settings);
        assertEquals(PrefActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        drawer(R.id.act_help);
        assertEquals(InfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

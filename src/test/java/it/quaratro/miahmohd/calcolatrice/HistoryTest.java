/*
 * Checks the history screen against the calculator. Setup runs three sums, and each test opens
 * history from the options menu and acts on a row. It then hands history's result back to the
 * calculator and checks the display. The request field ties the two helpers together:
 * backToCalculator answers the intent that openHistory last recorded, and reopening history
 * overwrites it. Edits made in history reach the calculator only through that reply.
 */
package it.quaratro.miahmohd.calcolatrice;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import it.quaratro.miahmohd.calcolatrice.Motore.CalcolatriceScientifica;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HistoryActivity as the calculator's menu opens it, with the engine handed back and forth.
 */
public class HistoryTest extends AppCase {
    /**
     * Last intent the calculator started for a result; backToCalculator replies to it.
     */
    private ShadowActivity.IntentForResult request;

    @Before
    public void threeCalculations() {
        // The three sums leave the rows "1+1= 2", "2+2= 4" and "3+3= 6", oldest at position 0, and
        // a last result of 6.
        launch();
        click(main, R.id.btn_1, R.id.btn_piu, R.id.btn_1, R.id.btn_uguale);
        click(main, R.id.btn_2, R.id.btn_piu, R.id.btn_2, R.id.btn_uguale);
        click(main, R.id.btn_3, R.id.btn_piu, R.id.btn_3, R.id.btn_uguale);
    }

    private HistoryActivity openHistory() {
        // Fails unless the calculator handles the menu item.
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_history));
        // Null if the click started nothing for a result, which makes the next line throw.
        request = shadowOf(main).getNextStartedActivityForResult();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, parceled(request.intent)).setup().get();
        idle();
        return history;
    }

    private void backToCalculator(HistoryActivity history) {
        // Delivers history's result code and intent to the calculator as the reply to the stored
        // request.
        shadowOf(main).receiveResult(request.intent, shadowOf(history).getResultCode(), parceled(shadowOf(history).getResultIntent()));
        idle();
    }

    @Test
    public void restoringARowBringsItsExpressionBack() {
        HistoryActivity history = openHistory();
        ListView list = (ListView) history.findViewById(R.id.list);
        assertEquals(3, list.getCount());
        assertEquals("1+1= 2", ((TextView) list.getChildAt(0)).getText().toString());
        // Menu item 0 restores its row: history closes with RESULT_OK, and the calculator then
        // shows the expression without its "= 2" result.
        swipeMenu(list, 0, 0);
        assertTrue(history.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
        backToCalculator(history);
        assertEquals("1+1", text(main, R.id.disp_espressione));
    }

    @Test
    public void deletingARowRemovesItFromTheEngine() {
        HistoryActivity history = openHistory();
        ListView list = (ListView) history.findViewById(R.id.list);
        // Menu item 1 deletes, so removing row 1 ("2+2= 4") leaves two rows; back then returns the
        // edited engine under "MOTOR_STATE".
        swipeMenu(list, 1, 1);
        assertEquals(2, list.getCount());
        history.onBackPressed();
        CalcolatriceScientifica engine = shadowOf(history).getResultIntent().getParcelableExtra("MOTOR_STATE");
        assertEquals("[1+1= 2, 3+3= 6]", engine.getHistoryList().toString());
    }

    @Test
    public void deletingARowKeepsTheUnitsOfTheOthersAndTheCurrentOne() {
        // sin 30 is 0.5 in degrees and about -0.988 in radians. This line toggles the unit and
        // adds row 3; the next toggles it back and adds row 4.
        click(main, R.id.btn_rad_deg, R.id.btn_C, R.id.btn_sin, R.id.btn_3, R.id.btn_0, R.id.btn_uguale);
        click(main, R.id.btn_rad_deg, R.id.btn_C, R.id.btn_sin, R.id.btn_3, R.id.btn_0, R.id.btn_uguale);
        HistoryActivity history = openHistory();
        // Deleting row 3 moves the second sine up to position 3.
        swipeMenu((ListView) history.findViewById(R.id.list), 3, 1);
        history.onBackPressed();
        backToCalculator(history);
        click(main, R.id.btn_C, R.id.btn_sin, R.id.btn_3, R.id.btn_0, R.id.btn_uguale);
        // Still the radian value, so deleting a row left the calculator's current unit unchanged.
        assertTrue(text(main, R.id.disp_risultato).startsWith("-0.988"));
        history = openHistory();
        // Restores the row now at position 3, the sine computed in radians, and evaluating it
        // again still gives the radian value.
        swipeMenu((ListView) history.findViewById(R.id.list), 3, 0);
        backToCalculator(history);
        click(main, R.id.btn_uguale);
        assertTrue(text(main, R.id.disp_risultato).startsWith("-0.988"));
    }

    @Test
    public void memoryOutlastsAVisitToHistory() {
        // MS stores the last result, 6, which must survive the visit to history for MR to insert
        // "(6)".
        main.findViewById(R.id.btn_memory).performLongClick();
        popup().findViewById(R.id.btn_MS).performClick();
        HistoryActivity history = openHistory();
        history.onBackPressed();
        backToCalculator(history);
        click(main, R.id.btn_C);
        main.findViewById(R.id.btn_memory).performLongClick();
        popup().findViewById(R.id.btn_MR).performClick();
        assertEquals("(6)", text(main, R.id.disp_espressione));
    }
}

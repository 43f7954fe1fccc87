/*
 * Tests the graph screen that the drawer opens in MainActivity, along with the function editor it
 * starts for a result. A fixed 360x640dp xhdpi screen makes the pixel positions used by the touch
 * tests map to known plot values. The editor round trip is simulated in three steps: openEditor
 * builds FunctionEditActivity from the captured request, fill types the four fields and presses
 * done, and handBack delivers the editor's result to main. draw skips the editor and puts checked
 * functions straight on the graph. Other tests cover the function list, the go-to dialog, panning
 * and zooming, CSV and PNG export, sharing, the permission dispatcher and the custom keyboard.
 */
package it.quaratro.miahmohd.calcolatrice.Fragments.Graph;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.androidplot.xy.XYPlot;

import it.quaratro.miahmohd.calcolatrice.AppCase;
import it.quaratro.miahmohd.calcolatrice.Impostazioni;
import it.quaratro.miahmohd.calcolatrice.Motore.Function;
import it.quaratro.miahmohd.calcolatrice.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The graph screen as the drawer opens it, with the function editor it starts.
 */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GraphTest extends AppCase {
    /**
     * The graph fragment singleton, taken once the drawer has switched to it.
     */
    private GraphProva graph;
    /**
     * The editor request opened last, which handBack answers with the editor's result.
     */
    private ShadowActivity.IntentForResult request;

    @Before
    public void openGraph() {
        launch();
        drawer(R.id.act_grafico);
        graph = GraphProva.getInstance();
    }

    /**
     * The + button starts the editor for a result. The editor is built from the parceled intent,
     * as another activity would receive it, and set up so its views exist.
     */
    private FunctionEditActivity openEditor() {
        click(main, R.id.fab_add_function);
        request = shadowOf(main).getNextStartedActivityForResult();
        return Robolectric.buildActivity(FunctionEditActivity.class, parceled(request.intent)).setup().get();
    }

    /**
     * Filling the four fields and pressing done makes the editor validate them and then either
     * finish or show an error toast.
     */
    private static void fill(Activity edit, String expression, String min, String max, String samples) {
        ((EditText) edit.findViewById(R.id.function_expession)).setText(expression);
        ((EditText) edit.findViewById(R.id.min_domain)).setText(min);
        ((EditText) edit.findViewById(R.id.max_domain)).setText(max);
        ((EditText) edit.findViewById(R.id.function_sample)).setText(samples);
        click(edit, R.id.function_edit_done);
    }

    private void handBack(Activity edit) {
        // The result intent is parceled too, and receiveResult matches it to main's pending
        // request through the request intent.
        shadowOf(main).receiveResult(request.intent, shadowOf(edit).getResultCode(), parceled(shadowOf(edit).getResultIntent()));
        idle();
    }

    /** Puts checked functions on the graph, as the editor's result does. */
    private void draw(String... expressions) {
        // Each function is checked so the graph counts it among those to draw. refresh makes the
        // graph take them in, and idle runs whatever that posted.
        for (String expression : expressions) {
            Function f = new Function(expression);
            f.setChecked(true);
            graph.getAllFunctions().add(f);
        }
        graph.refresh();
        idle();
    }

    /** GraphProva's handlers answer with super's false, so the result is not checked. */
    private AlertDialog fromMenu(int item) {
        // The options item opens a dialog, which is read back as the latest dialog shown.
        shadowOf(main).clickMenuItem(item);
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void chooseOption(int menuItem, int option) {
        // The dialog's list reacts to a click by position, and the same number is passed as the
        // id.
        ListView options = fromMenu(menuItem).getListView();
        options.performItemClick(null, option, option);
        idle();
    }

    private static File pictures() {
        // Saved images land in this folder, so its file count tells whether a PNG was written.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Calcolatrice");
    }

    private static int saved() {
        // list gives null when the folder is missing, which counts as nothing saved.
        String[] files = pictures().list();
        return files == null ? 0 : files.length;
    }

    @Test
    public void plusOpensTheEditorAndItsFunctionIsPlotted() {
        // Cancelling the editor brings back the + button and adds nothing.
        openEditor();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab_add_function).getVisibility());
        FunctionEditActivity edit = openEditor();
        // The bottom sheet is visible while the editor is open and hidden again once the result is
        // in.
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_sheet).getVisibility());
        fill(edit, "x^2", "-2", "2", "40");
        assertTrue(edit.isFinishing());
        handBack(edit);
        assertEquals(1, graph.getAllFunctions().size());
        Function f = graph.getAllFunctions().get(0);
        assertEquals("x^2", f.getEx());
        assertTrue(graph.functionsToDraw.contains(f));
        assertFalse(f.getxPoint().isEmpty());
        // Every sample lies strictly inside -2..2, and each y is x squared within 1e-9.
        for (int i = 0; i < f.getxPoint().size(); i++) {
            double x = f.getxPoint().get(i);
            assertTrue(x > -2 && x < 2);
            assertEquals(x * x, f.getyPoint().get(i), 1e-9);
        }
        assertEquals(View.VISIBLE, main.findViewById(R.id.fab_add_function).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.bottom_sheet).getVisibility());
    }

    @Test
    public void editorRefusesBadInputAndStaysOpen() {
        FunctionEditActivity edit = openEditor();
        // Each row holds expression, minimum, maximum, samples and the expected toast. The rows
        // cover a bad operator sequence, an unsigned ∞, equal bounds, a bound that is not a
        // number, and a sample count that is not a number or is negative.
        String[][] cases = {
                {"3+*x", "-∞", "+∞", "100", edit.getString(R.string.errore_sintassi)},
                {"x", "∞", "+∞", "100", edit.getString(R.string.invalid_domain)},
                {"x", "3", "3", "100", edit.getString(R.string.invalid_domain)},
                {"x", "a", "3", "100", edit.getString(R.string.invalid_domain)},
                {"x", "-∞", "+∞", "tanti", edit.getString(R.string.errore_formato_campioni)},
                {"x", "-∞", "+∞", "-100", edit.getString(R.string.errore_formato_campioni)}};
        // One editor serves every case, which works because a refused input keeps it open.
        for (String[] c : cases) {
            fill(edit, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            assertFalse(edit.isFinishing());
        }
    }

    @Test
    public void functionListUnchecksEditsDeletesAndClears() {
        // Two functions give two rows. The row's checkbox unchecks the function itself, not only
        // the box.
        draw("x", "2x");
        shadowOf(main).clickMenuItem(R.id.function_list);
        idle();
        ListView list = (ListView) main.findViewById(R.id.functions_list);
        assertEquals(2, list.getCount());
        list.getChildAt(0).findViewById(R.id.function_check).performClick();
        assertFalse(graph.getAllFunctions().get(0).isChecked());
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.function_check)).isChecked());

        // Swiping a row open and tapping its first button starts the editor for that function. A
        // cancel leaves the function as it was.
        swipeMenu(list, 0, 0);
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("x", graph.getAllFunctions().get(0).getEx());
        // The editor opens filled with the function and reports each bad field. On success, its
        // result replaces the function in place at index 0.
        swipeMenu(list, 0, 0);
        request = shadowOf(main).getNextStartedActivityForResult();
        FunctionEditActivity edit = Robolectric.buildActivity(FunctionEditActivity.class, parceled(request.intent)).setup().get();
        assertEquals("x", ((EditText) edit.findViewById(R.id.function_expession)).getText().toString());
        fill(edit, "x+1", "-1", "a", "100");
        assertEquals(edit.getString(R.string.invalid_domain), ShadowToast.getTextOfLatestToast());
        fill(edit, "x+1", "-∞", "+∞", "-100");
        assertEquals(edit.getString(R.string.errore_formato_campioni), ShadowToast.getTextOfLatestToast());
        fill(edit, "x+1", "-∞", "+∞", "100");
        handBack(edit);
        assertEquals("x+1", graph.getAllFunctions().get(0).getEx());

        // The second button of row 1 deletes 2x. The clear item then empties both the functions
        // and the list.
        swipeMenu(list, 1, 1);
        assertEquals(1, graph.getAllFunctions().size());
        shadowOf(main).clickMenuItem(R.id.clear_function);
        assertTrue(graph.getAllFunctions().isEmpty());
        assertEquals(0, list.getCount());
    }

    @Test
    public void goToAppliesBoundsRefusesInvertedOnesAndRestoresTheDefault() {
        AlertDialog dialog = fromMenu(R.id.go_to);
        // Fields and values go in the same order: left, right, bottom, top.
        int[] fields = {R.id.left_boundary, R.id.right_boundary, R.id.bottom_boundary, R.id.top_boundary};
        String[] bounds = {"-5", "5", "-2", "2"};
        for (int i = 0; i < fields.length; i++)
            ((EditText) dialog.findViewById(fields[i])).setText(bounds[i]);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        XYPlot plot = (XYPlot) main.findViewById(R.id.graph);
        assertEquals(-5, plot.getCalculatedMinX().doubleValue(), 0);
        assertEquals(2, plot.getCalculatedMaxY().doubleValue(), 0);

        // Reopened, the dialog shows the current bounds as doubles, so -5 reads -5.0. A left bound
        // of 5 is not below the right bound of 5, so it is refused and the window stays at -5.
        dialog = fromMenu(R.id.go_to);
        assertEquals("-5.0", ((EditText) dialog.findViewById(R.id.left_boundary)).getText().toString());
        ((EditText) dialog.findViewById(R.id.left_boundary)).setText("5");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(main.getString(R.string.invalid_domain), ShadowToast.getTextOfLatestToast());
        assertEquals(-5, graph.minXY.x, 0);

        // The neutral button restores the starting window of -1..1 on both axes.
        fromMenu(R.id.go_to).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(-1, graph.minXY.x, 0);
        assertEquals(1, graph.maxXY.y, 0);
    }

    private static MotionEvent twoFingers(int action, float x1, float x2, float y) {
        // Both pointers sit on the same row, so only the x distance between them changes.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            coords[i].x = i == 0 ? x1 : x2;
            coords[i].y = y;
        }
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void touchPansZoomsAndShowsTheCursor() {
        draw("x");
        XYPlot plot = (XYPlot) main.findViewById(R.id.graph);
        float w = plot.getWidth(), y = plot.getHeight() / 2f;
        // a drag to the left by a quarter of the width moves the window right by a quarter of its span
        swipe(plot, w / 2, w / 4, y);
        // The window starts at -1..1, a span of 2. A quarter of the width is a quarter of that
        // span, 0.5, so the window becomes -0.5..1.5.
        assertEquals(-0.5, graph.minXY.x, 1e-4);
        assertEquals(1.5, graph.maxXY.x, 1e-4);

        // fingers spread from 200 to 400 pixels apart: the span halves around its middle
        plot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2 - 100, y, 0));
        // The second finger's down and up carry pointer index 1 in the action bits. From
        // -0.5..1.5, halving the span of 2 to 1 around the middle 0.5 gives 0..1.
        plot.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), w / 2 - 100, w / 2 + 100, y));
        plot.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, w / 2 - 200, w / 2 + 200, y));
        plot.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), w / 2 - 200, w / 2 + 200, y));
        plot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w / 2 - 200, y, 0));
        assertEquals(0, graph.minXY.x, 1e-4);
        assertEquals(1, graph.maxXY.x, 1e-4);

        // a double tap, then a drag: the cursor line at x, with the function's value there
        plot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2, y, 0));
        plot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w / 2, y, 0));
        // The two downs in quick succession make the double tap. Dragging to 3/4 of the width in
        // the 0..1 window puts the cursor at 0.75, and because the function is x, its value there
        // is 0.75 too.
        plot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w / 2, y, 0));
        plot.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, w * 3 / 4, y, 0));
        assertEquals(3, graph.series1.size());
        assertEquals(0.75, graph.series1.getX(0).doubleValue(), 1e-3);
        assertEquals(0.75, graph.series1.getY(2).doubleValue(), 1e-3);
    }

    /** Runs main's looper until a toast that starts with prefix shows, as the CSV task ends on its own thread. */
    private static String toastStartingWith(String prefix) throws InterruptedException {
        // The wait is up to 500 rounds of 10 ms, about five seconds. String.valueOf turns a
        // missing toast into "null" instead of failing, and the last toast is returned even if
        // none matched, so the caller's assertion reports it.
        for (int wait = 0; wait < 500 && !String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(prefix); wait++) {
            Thread.sleep(10);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void csvHoldsEachDrawnFunction() throws Exception {
        draw("x^2");
        // The list the graph draws from and its size are kept, to check later that the export
        // leaves them alone.
        List<Double> drawn = graph.functionsToDraw.get(0).getxPoint();
        int points = drawn.size();
        // With storage unmounted, the CSV option, second in the save dialog, reports
        // memory_notfound.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        chooseOption(R.id.save_graph, 1);
        String notFound = main.getString(R.string.memory_notfound);
        assertEquals(notFound, toastStartingWith(notFound));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        chooseOption(R.id.save_graph, 1);
        String prefix = main.getString(R.string.csv_created);
        // The toast is the csv_created text followed by the file's path, so cutting off the prefix
        // gives the file.
        File csv = new File(toastStartingWith(prefix).substring(prefix.length()));
        List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
        // The file has three lines: the expression, the x values and the y values, each comma
        // separated.
        assertEquals(3, lines.size());
        assertEquals("x^2", lines.get(0));
        String[] x = lines.get(1).split(",");
        String[] y = lines.get(2).split(",");
        assertEquals(1000, x.length);
        // the graph samples each function over the visible window, -1..1 at first
        assertEquals(-1, Double.parseDouble(x[0]), 0);
        // (-1)^2 gives 1 for the first y, and the middle sample checks that y equals x squared.
        assertEquals(1, Double.parseDouble(y[0]), 0);
        assertEquals(Double.parseDouble(x[500]) * Double.parseDouble(x[500]), Double.parseDouble(y[500]), 1e-9);
        // the export samples copies: what the graph draws is left as it is
        assertEquals(points, drawn.size());
    }

    @Test
    public void pngIsSavedOnceStorageIsGranted() throws Exception {
        // The first save option, PNG, asks for write access to external storage and saves nothing
        // before the answer.
        chooseOption(R.id.save_graph, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        assertEquals(0, saved());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once the permission is granted, the result callback saves the image. Its name contains
        // only digits, underscores and dashes before .png.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(1, saved());
        assertEquals(main.getString(R.string.image_saved), ShadowToast.getTextOfLatestToast());
        assertTrue(pictures().list()[0], pictures().list()[0].matches("[0-9_-]+\\.png"));

        // a file where the folder should be: nothing is saved, and the toast says so
        new File(pictures(), pictures().list()[0]).delete();
        // Removing the image empties the folder, so the folder can be deleted and replaced by a
        // plain file of the same name. With the permission held, saveImageWithCheck goes straight
        // to saving, which then fails.
        assertTrue(pictures().delete() && pictures().createNewFile());
        GraphProvaPermissionsDispatcher.saveImageWithCheck(graph);
        assertEquals(main.getString(R.string.error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dispatcherSavesOnlyWithThePermission() {
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // A denial, an empty result array, the unknown request code 7, and a grant under target
        // SDK 22: after all four, no file is saved.
        GraphProvaPermissionsDispatcher.onRequestPermissionsResult(graph, 0, new int[]{PackageManager.PERMISSION_DENIED});
        GraphProvaPermissionsDispatcher.onRequestPermissionsResult(graph, 0, new int[0]);
        GraphProvaPermissionsDispatcher.onRequestPermissionsResult(graph, 7, granted);
        int target = main.getApplicationInfo().targetSdkVersion;
        main.getApplicationInfo().targetSdkVersion = 22;
        GraphProvaPermissionsDispatcher.onRequestPermissionsResult(graph, 0, granted);
        // The target SDK is put back so nothing later sees the changed value.
        main.getApplicationInfo().targetSdkVersion = target;
        assertEquals(0, saved());

        // With the permission already held, the check saves directly and requests nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GraphProvaPermissionsDispatcher.saveImageWithCheck(graph);
        assertEquals(1, saved());
        assertNull(shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void sharingStartsAChooser() throws Exception {
        draw("x");
        chooseOption(R.id.share_graph, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        chooseOption(R.id.share_graph, 1);
        // The CSV is written off the main thread, so the started chooser is polled for up to about
        // five seconds.
        for (int wait = 0; wait < 500 && (chooser = shadowOf(main).getNextStartedActivity()) == null; wait++) {
            Thread.sleep(10);
            idle();
        }
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/csv", send.getType());
        // The stream extra points to the written file, whose first line is the expression.
        File csv = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("x", Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8).get(0));
    }

    /** Folders under the names that the files written in the next minute take, so writing them fails. */
    private static void occupy(File folder, String extension, boolean dashes) {
        // Date.toString names change once a second, so sixty folders cover the next minute. With
        // dashes, colons become dashes, and mkdirs must succeed for each name or the setup fails.
        long now = new Date().getTime();
        for (int s = 0; s < 60; s++) {
            String name = new Date(now + 1000L * s).toString();
            assertTrue(new File(folder, (dashes ? name.replace(':', '-') : name) + extension).mkdirs());
        }
    }

    @Test
    public void failedWritesAreReportedAndNothingIsShared() throws Exception {
        draw("x");
        // A folder stands where each file would go: a JPEG in the cache for the image share, and a
        // CSV in the external cache and in the external files folder for the CSV paths.
        occupy(main.getCacheDir(), ".jpg", false);
        occupy(main.getExternalCacheDir(), ".csv", true);
        occupy(main.getExternalFilesDir(null), ".csv", true);
        String error = main.getString(R.string.error_message);
        chooseOption(R.id.share_graph, 0);
        assertEquals(error, ShadowToast.getTextOfLatestToast());
        // Resetting the toasts keeps the earlier, identical error from ending the next wait at
        // once.
        ShadowToast.reset();
        chooseOption(R.id.share_graph, 1);
        assertEquals(error, toastStartingWith(error));
        // A failed CSV share starts no chooser.
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowToast.reset();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Saving the CSV to mounted storage is blocked the same way and shows the error text.
        chooseOption(R.id.save_graph, 1);
        assertEquals(error, toastStartingWith(error));
    }

    private static void press(KeyboardView view, int code) {
        // Keys are matched by their first code. The touch lands at the key's centre, shifted by
        // the view's padding, and a down followed by an up presses it.
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                float x = view.getPaddingLeft() + key.x + key.width / 2f;
                float y = view.getPaddingTop() + key.y + key.height / 2f;
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                return;
            }
        }
        // An unknown code fails the test at once instead of pressing nothing.
        throw new AssertionError("no key " + code);
    }

    @Test
    public void customKeyboardTypesIntoTheFieldAndHides() {
        FunctionEditActivity edit = openEditor();
        EditText expression = (EditText) edit.findViewById(R.id.function_expession);
        KeyboardView keyboard = (KeyboardView) edit.findViewById(R.id.keyboard_view);
        // The custom keyboard starts hidden and appears once the expression field is touched and
        // focused.
        assertEquals(View.GONE, keyboard.getVisibility());
        expression.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        expression.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        expression.requestFocus();
        idle();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        // These eight key codes build the text asserted next.
        for (int code : new int[]{103, 121, 123, 110, 9, 111, 12, 67})
            press(keyboard, code);
        assertEquals("sin(x)^2.", expression.getText().toString());
        // Pressing key 124 hides the keyboard again.
        press(keyboard, 124);
        assertEquals(View.GONE, keyboard.getVisibility());
        EditText samples = (EditText) edit.findViewById(R.id.function_sample);
        samples.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Once touched, the samples field takes a decimal number input type.
        assertEquals(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, samples.getInputType());

        // With vibration on, a key-up in the editor does not vibrate.
        Impostazioni.isVibrationEnabled = true;
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_1));
        assertFalse(shadowOf((Vibrator) edit.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
    }
}

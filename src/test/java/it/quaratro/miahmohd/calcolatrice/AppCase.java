package it.quaratro.miahmohd.calcolatrice;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import it.quaratro.miahmohd.calcolatrice.Fragments.Calculator.CalculatorFragment;
import it.quaratro.miahmohd.calcolatrice.Fragments.Calculator.FunctionButtonFragment;
import it.quaratro.miahmohd.calcolatrice.Fragments.Calculator.PadNumericoFragment;
import it.quaratro.miahmohd.calcolatrice.Fragments.Graph.GraphEditFragment;
import it.quaratro.miahmohd.calcolatrice.Fragments.Graph.GraphProva;
import it.quaratro.miahmohd.calcolatrice.Fragments.Impostazioni.Preferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as it is joined: MainActivity from fresh singletons and default settings, since
 * Robolectric keeps static state between the tests of one sandbox.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    protected MainActivity main;

    @Before
    public void freshApp() throws Exception {
        for (Class<?> c : new Class<?>[]{CalculatorFragment.class, PadNumericoFragment.class, FunctionButtonFragment.class,
                GraphProva.class, GraphEditFragment.class, Preferences.class}) {
            Field fragment = c.getDeclaredField("fragment");
            fragment.setAccessible(true);
            fragment.set(null, null);
        }
        Impostazioni.isVibrationEnabled = false;
        Impostazioni.isEnglishFormatEnabled = true;
        Impostazioni.isCustomKeyboardEnabled = true;
        Impostazioni.isShowLegendEnabled = true;
        Impostazioni.isSmartSamplingEnabled = true;
        Impostazioni.isFirstTime = true;
    }

    /** Launches MainActivity; the intro that a first launch starts is left aside. */
    protected MainActivity launch() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        shadowOf(main).getNextStartedActivity();
        return main;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            idle();
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The content of the popup window shown last. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    protected void drawer(int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Builds the activity that main started last, after checking its class. */
    protected <T extends Activity> T started(Class<T> cls) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, parceled(intent)).setup().get();
    }

    /** The intent as another activity receives it: Android parcels the extras on the way. */
    protected static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        copy.setExtrasClassLoader(AppCase.class.getClassLoader());
        return copy;
    }

    /** A finger that goes down at (x, y) and lifts at (toX, y). */
    protected static void swipe(View view, float x, float toX, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, y, 0));
        idle();
    }

    /** Swipes a row of the list open and taps its menu button at index. */
    protected static void swipeMenu(ListView list, int row, int index) {
        View rowView = list.getChildAt(row);
        swipe(list, list.getWidth() * 0.9f, list.getWidth() * 0.1f, rowView.getTop() + rowView.getHeight() / 2f);
        ((ViewGroup) popup()).getChildAt(index).performClick();
        idle();
    }
}

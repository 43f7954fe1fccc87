/*
 * Drives the app's other screens from MainActivity: the first-launch intro, the formulary,
 * settings and help. Each test follows what the calculator starts, through the drawer or the
 * options menu, to the activity under test. The static flags in Impostazioni are shared by every
 * screen, so the settings tests check them after the preference screen or the stored preferences
 * change. One test also checks that destroyed screens no longer leave their shared instances
 * behind.
 */
package it.quaratro.miahmohd.calcolatrice;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import it.quaratro.miahmohd.calcolatrice.Formulary.FormularyActivity;
import it.quaratro.miahmohd.calcolatrice.Fragments.Calculator.FunctionButtonFragment;
import it.quaratro.miahmohd.calcolatrice.Fragments.Calculator.PadNumericoFragment;
import it.quaratro.miahmohd.calcolatrice.Fragments.Graph.GraphEditFragment;
import it.quaratro.miahmohd.calcolatrice.Fragments.Impostazioni.PrefActivity;
import it.quaratro.miahmohd.calcolatrice.Fragments.Impostazioni.Preferences;
import it.quaratro.miahmohd.calcolatrice.Fragments.InfoActivity;
import it.quaratro.miahmohd.calcolatrice.Fragments.IntroActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The intro and the screens that the drawer opens.
 */
public class ScreensTest extends AppCase {

    @Test
    public void introShowsFourSlidesOnTheFirstLaunchOnly() {
        // The first start of MainActivity must start IntroActivity.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IntroActivity intro = started(IntroActivity.class);
        // Each slide keeps its title as the page's second child and the control that advances as
        // its fourth.
        ViewGroup page = (ViewGroup) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0);
        int[] titles = {R.string.app_name, R.string.calcolatrice, R.string.grafico, R.string.formulary};
        for (int title : titles) {
            assertEquals(intro.getString(title), ((TextView) page.getChildAt(1)).getText().toString());
            // After the fourth slide's click the intro must be finishing.
            page.getChildAt(3).performClick();
        }
        assertTrue(intro.isFinishing());

        // A second start launches no activity, so the intro does not return once gone through.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void formularyTabsListTheirFormulas() {
        launch();
        drawer(R.id.act_formulary);
        FormularyActivity formulary = started(FormularyActivity.class);
        TabLayout tabs = (TabLayout) formulary.findViewById(R.id.tabs);
        // Two tabs, each listing its string array in order, limits first.
        assertEquals(2, tabs.getTabCount());
        assertEquals(formulary.getString(R.string.limiti), tabs.getTabAt(0).getText().toString());
        ViewPager pager = (ViewPager) formulary.findViewById(R.id.vp_formulary);
        int[] formulas = {R.array.limiti, R.array.derivate};
        for (int tab = 0; tab < 2; tab++) {
            // Selecting a tab must move the pager to the same position; idle lets the selection
            // settle before the list is read.
            tabs.getTabAt(tab).select();
            idle();
            // Relies on the fragment manager listing the pages in tab order.
            ListView list = (ListView) formulary.getSupportFragmentManager().getFragments().get(tab).getView();
            String[] expected = formulary.getResources().getStringArray(formulas[tab]);
            assertEquals(tab, pager.getCurrentItem());
            assertEquals(expected.length, list.getAdapter().getCount());
            assertEquals(expected[0], list.getAdapter().getItem(0));
        }
    }

    @Test
    public void formularyUpArrowIsHandled() {
        launch();
        drawer(R.id.act_formulary);
        FormularyActivity formulary = started(FormularyActivity.class);
        // The up arrow arrives as android.R.id.home, and the call must report it handled.
        assertTrue(formulary.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home)));
    }

    @Test
    public void settingsReachImpostazioni() {
        launch();
        drawer(R.id.act_settings);
        started(PrefActivity.class);
        Preferences preferences = Preferences.getInstance();
        String[] keys = {"vibration_preference", "keyboard_preference", "showlegend_pref", "smart_sampling", "format_pref"};
        // Defaults: vibration off and the other four on; each is flipped in turn.
        boolean[] before = {false, true, true, true, true};
        for (int i = 0; i < keys.length; i++) {
            CheckBoxPreference preference = (CheckBoxPreference) preferences.findPreference(keys[i]);
            assertEquals(before[i], preference.isChecked());
            preference.setChecked(!before[i]);
            idle();
        }
        // The flips reach the static flags in key order: vibration turns on, and keyboard, legend,
        // smart sampling and English format turn off.
        assertTrue(Impostazioni.isVibrationEnabled);
        assertTrue(!Impostazioni.isCustomKeyboardEnabled && !Impostazioni.isShowLegendEnabled);
        assertTrue(!Impostazioni.isSmartSamplingEnabled && !Impostazioni.isEnglishFormatEnabled);
    }

    @Test
    public void closedScreensAreNotKeptByTheSharedInstances() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        main = app.get();
        idle();
        // Taken while the calculator shows them; the graph screen's function-list menu item
        // creates GraphEditFragment.
        Fragment pad = PadNumericoFragment.getInstance();
        Fragment functions = FunctionButtonFragment.getInstance();
        drawer(R.id.act_grafico);
        shadowOf(main).clickMenuItem(R.id.function_list);
        idle();
        GraphEditFragment list = GraphEditFragment.getInstance();
        ActivityController<PrefActivity> settings = Robolectric.buildActivity(PrefActivity.class).setup();
        Preferences preferences = Preferences.getInstance();
        // Destroying both activities must drop each shared instance, so getInstance afterwards
        // gives new objects.
        settings.destroy();
        app.destroy();
        assertNotSame(pad, PadNumericoFragment.getInstance());
        assertNotSame(functions, FunctionButtonFragment.getInstance());
        assertNotSame(list, GraphEditFragment.getInstance());
        assertNotSame(preferences, Preferences.getInstance());
        // With the settings screen gone, writing vibration_preference must leave the static flag
        // false.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("vibration_preference", true).commit();
        assertFalse(Impostazioni.isVibrationEnabled);
    }

    @Test
    public void theFormatSettingIsReadAtStart() {
        // Written before launch, so the calculator reads it at start: with the English format off,
        // 1/4 prints as "0,25".
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("format_pref", false).commit();
        launch();
        click(main, R.id.btn_1, R.id.btn_diviso, R.id.btn_4, R.id.btn_uguale);
        assertEquals("0,25", text(main, R.id.disp_risultato));
    }

    @Test
    public void helpOpensTheInformationScreen() {
        launch();
        drawer(R.id.act_help);
        InfoActivity info = started(InfoActivity.class);
        // The information text is the first child of the content's first view; it opens with the
        // app name and includes both descriptions.
        View content = ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
        String shown = ((TextView) ((ViewGroup) content).getChildAt(0)).getText().toString();
        assertTrue(shown.startsWith(info.getString(R.string.app_name)));
        assertTrue(shown.contains(info.getString(R.string.app_description)));
        assertTrue(shown.contains(info.getString(R.string.graph_description)));
    }
}

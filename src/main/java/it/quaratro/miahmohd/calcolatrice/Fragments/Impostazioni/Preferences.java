/*
 * Shows the settings screen defined in preferences_xml. While the screen exists, a listener on the
 * default SharedPreferences copies each change to one of the five known keys into a static flag on
 * Impostazioni, so other code can read the current setting directly. The listener is registered in
 * onCreate and removed in onDestroy, so only changes made while this screen is alive are copied
 * this way.
 */
package it.quaratro.miahmohd.calcolatrice.Fragments.Impostazioni;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import it.quaratro.miahmohd.calcolatrice.Impostazioni;
import it.quaratro.miahmohd.calcolatrice.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class Preferences extends PreferenceFragment {

    /**
     * Holds the shared instance; getInstance sets it and onDestroy clears it.
     */
    static Preferences fragment;

    /**
     * Kept in a field because SharedPreferences does not hold its listeners strongly, and because
     * onDestroy must unregister this same object.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listener;

    public Preferences() {

    }
    /**
     * One shared instance is created on the first call and returned on every later call until it
     * is destroyed.
     */
    public static Preferences getInstance(){
        if (fragment!=null) {
            return fragment;
        } else {
            fragment = new Preferences();
            return fragment;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_xml);

        SharedPreferences prefs =
                PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
                // Keys that are not listed are ignored. If a key has no stored value, vibration
                // and custom keyboard default to false and the other three default to true.
                switch (key){
                    case "vibration_preference":
                        Impostazioni.isVibrationEnabled = prefs.getBoolean("vibration_preference",false);
                        break;
                    case "keyboard_preference":
                        Impostazioni.isCustomKeyboardEnabled = prefs.getBoolean("keyboard_preference",false);
                        break;
                    case "format_pref":
                        Impostazioni.isEnglishFormatEnabled = prefs.getBoolean("format_pref",true);
                        break;
                    case "showlegend_pref":
                        Impostazioni.isShowLegendEnabled = prefs.getBoolean("showlegend_pref",true);
                        break;
                    case "smart_sampling":
                        Impostazioni.isSmartSamplingEnabled = prefs.getBoolean("smart_sampling",true);
                        break;
                }
            }
        };
        prefs.registerOnSharedPreferenceChangeListener(listener);

    }

    /**
     * The listener stops when the settings screen is destroyed, and the shared instance is let go,
     * so neither keeps the closed screen alive; the next getInstance makes a new one.
     */
    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy while getActivity still returns the activity, since
        // the activity is needed to reach the preferences.
        PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext())
                .unregisterOnSharedPreferenceChangeListener(listener);
        super.onDestroy();
        if (fragment == this)
            fragment = null;
    }
}

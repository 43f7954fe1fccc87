package it.quaratro.miahmohd.calcolatrice.Fragments.Impostazioni;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

//schermata delle impostazioni, aperta dal drawer laterale
public class PrefActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences is a framework PreferenceFragment, so it goes through the framework manager.
        getFragmentManager().beginTransaction().replace(android.R.id.content, Preferences.getInstance()).commit();
    }
}

/*
 * Builds the help screen in code, with no layout file: five string resources are joined with blank
 * lines between them into one TextView, padded on every side by the margine dimension and wrapped
 * in a ScrollView that becomes the whole content.
 */
package it.quaratro.miahmohd.calcolatrice.Fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ScrollView;
import android.widget.TextView;

import it.quaratro.miahmohd.calcolatrice.R;

//schermata delle informazioni, aperta dalla voce aiuto del drawer laterale
public class InfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView info = new TextView(this);
        int margine = getResources().getDimensionPixelSize(R.dimen.margine);
        info.setPadding(margine, margine, margine, margine);
        info.setText(getString(R.string.app_name) + "\n\n" + getString(R.string.app_description) + "\n\n"
                + getString(R.string.intro2_description) + "\n\n" + getString(R.string.graph_description) + "\n\n"
                + getString(R.string.form_description));
        // The ScrollView lets text taller than the screen scroll.
        ScrollView scroll = new ScrollView(this);
        scroll.addView(info);
        setContentView(scroll);
    }
}

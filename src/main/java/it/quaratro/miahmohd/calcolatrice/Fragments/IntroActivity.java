/*
 * Shows a four-slide introduction built on the material-intro library's IntroActivity: the app
 * itself, then the calculator, the graph and the formulary. Each slide gets a title, a description
 * and an image from resources, and all four use the same colour resource for both the normal and
 * the dark background.
 */
package it.quaratro.miahmohd.calcolatrice.Fragments;

import android.os.Bundle;

import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

import it.quaratro.miahmohd.calcolatrice.R;

public class IntroActivity extends com.heinrichreimersoftware.materialintro.app.IntroActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Slides are added after super.onCreate and appear in the order they are added; this first
        // one presents the app name, description and launcher icon.
        addSlide(new SimpleSlide.Builder()
                .title(R.string.app_name)
                .description(R.string.app_description)
                .image(R.drawable.ic_launcher)
                .background(R.color.activity_background)
                .backgroundDark(R.color.activity_background)
                .build());
        addSlide(new SimpleSlide.Builder()
                .title(R.string.calcolatrice)
                .description(R.string.intro2_description)
                .image(R.drawable.intro_calc)
                .background(R.color.activity_background)
                .backgroundDark(R.color.activity_background)
                .build());
        addSlide(new SimpleSlide.Builder()
                .title(R.string.grafico)
                .description(R.string.graph_description)
                .image(R.drawable.intro_graph)
                .background(R.color.activity_background)
                .backgroundDark(R.color.activity_background)
                .build());
        // Last slide, so the formulary is the final screen shown before the introduction ends.
        addSlide(new SimpleSlide.Builder()
                .title(R.string.formulary)
                .description(R.string.form_description)
                .image(R.drawable.intro_form)
                .background(R.color.activity_background)
                .backgroundDark(R.color.activity_background)
                .build());
    }
}

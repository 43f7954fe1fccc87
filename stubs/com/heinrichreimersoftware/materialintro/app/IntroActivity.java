/*
 * Stand-in for material-intro's IntroActivity, which no registry serves in a version that fits
 * this app. It shows the added slides one at a time, each with its image, title and description on
 * its background colour, and a button that goes to the next slide and, on the last one, finishes
 * the activity. Only the members that the app calls.
 */
package com.heinrichreimersoftware.materialintro.app;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heinrichreimersoftware.materialintro.slide.SimpleSlide;

import java.util.ArrayList;

public class IntroActivity extends AppCompatActivity {
    private final ArrayList<SimpleSlide> slides = new ArrayList<>();
    private int current;
    private LinearLayout page;
    private ImageView image;
    private TextView title;
    private TextView description;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        image = new ImageView(this);
        title = new TextView(this);
        title.setTextSize(28);
        title.setGravity(Gravity.CENTER);
        description = new TextView(this);
        description.setTextSize(18);
        description.setGravity(Gravity.CENTER);
        description.setPadding(48, 24, 48, 48);
        next = new Button(this);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current < slides.size() - 1)
                    show(current + 1);
                else
                    finish();
            }
        });
        page.addView(image);
        page.addView(title);
        page.addView(description);
        page.addView(next);
        setContentView(page);
    }

    public void addSlide(SimpleSlide slide) {
        slides.add(slide);
        // The last slide's button finishes, so the label of the one shown may change.
        show(current);
    }

    private void show(int index) {
        current = index;
        SimpleSlide slide = slides.get(index);
        page.setBackgroundColor(ContextCompat.getColor(this, slide.getBackground()));
        image.setImageResource(slide.getImage());
        title.setText(slide.getTitle());
        description.setText(slide.getDescription());
        next.setText(index < slides.size() - 1 ? "\u2192" : getString(android.R.string.ok));
    }
}

package com.telnero.molanailyasqadri.reusableviews;

import androidx.appcompat.app.AppCompatActivity;

import com.telnero.molanailyasqadri.R;

/**
 * Sets up a screen's toolbar (the shared @layout/toolbar) as its action bar, with the screen
 * title and a back arrow that acts like the Back key.
 */
public class Toolbar {

    private String title;
    private AppCompatActivity activity;

    public Toolbar(String title, AppCompatActivity activity) {
        this.title = title;
        this.activity = activity;
    }

    public void initializeView() {
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(title);
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // No screen handles android.R.id.home, so the arrow goes through the screen's own Back
        // handling (several open a list first when they are the task root).
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
    }
}

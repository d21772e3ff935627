/*
 * Builds a screen listing introduction entries from the local database as tappable bordered text
 * chips in a flow layout, plus two buttons. onCreate makes sure the database is ready, then
 * creates one TextView per AboutBean for the saved application language and tags each with its
 * zero-based list index. Tapping a chip passes that index as the "position" extra to
 * ActivityAboutDetails. The mureed button opens ActivityWeb only when Connectivity reports a
 * connection, and the spiritual life button opens ActivitySpiritualLife. The options menu inflates
 * the shared application menu without its radio and introduction items and routes the remaining
 * items to other activities.
 */
package com.telnero.molanailyasqadri.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.database.DatabaseAdapter;
import com.telnero.molanailyasqadri.database.beans.AboutBean;
import com.telnero.molanailyasqadri.reusableviews.Dialogs;
import com.telnero.molanailyasqadri.reusableviews.Toolbar;
import com.telnero.molanailyasqadri.utilities.Connectivity;
import com.telnero.molanailyasqadri.utilities.SharedPreferencesFunctions;
import com.telnero.molanailyasqadri.utilities.TypeFace;

import org.apmem.tools.layouts.FlowLayout;

public class ActivityAbout extends BaseDownloadingActivity {

    Button spiritualLife;
    Button mureed;
    private final String LOG_TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before every findViewById below, because those lookups search this
        // layout.
        setContentView(R.layout.activity_about);

        //CHECKING IF DATABASE IS AVAILABLE, OTHERWISE INITIALIZING IT
        if (!DatabaseAdapter.isDatabaseAvailable())
            DatabaseAdapter.init(this);

        new Toolbar("", this).initializeView();


        // Used only to decide whether chips get the Urdu typeface.
        String lang = SharedPreferencesFunctions.getApplicationLanguage(this);

        ImageView introText = findViewById(R.id.introText);

        final FlowLayout flowLayout = findViewById(R.id.flowLayout);

        // Running list index, stored as each chip's tag so the tap handler knows which page to
        // open. For example, the third entry gets tag 2 and opens details page 2. This lines up
        // only because ActivityAboutDetails loads the same list for the same language.
        int i = 0;
        for (AboutBean aboutBean : DatabaseAdapter.getAboutBeanList(SharedPreferencesFunctions.getApplicationLanguage(this))) {
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            // The right and bottom margins, in pixels, separate neighbouring chips as the flow
            // layout wraps them onto new lines.
            params.setMargins(0, 0, 15, 15);
            TextView textView = new TextView(this);
            textView.setLayoutParams(params);
            // Devices without a telephony radio get 30 dip text instead of 15. Padding is given in
            // raw pixels, 25 or 20 on the start and end sides.
            if (isTab()) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                textView.setPaddingRelative(25, 0, 25, 0);
            } else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                textView.setPaddingRelative(20, 0, 20, 0);
            }

            textView.setBackgroundResource(R.drawable.about_text_view_border);
            textView.setText(aboutBean.getName());
            textView.setTag(new Integer(i));
            i++;
            // Only the Urdu language ("ur") gets the custom aslam.ttf typeface. Other languages
            // keep the default typeface.
            if (lang.equals("ur"))
                textView.setTypeface(TypeFace.get(this, "aslam.ttf"));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView textView = (TextView) v;
                    // The boxed Integer tag is cast back to int, giving the chip's list index.
                    startAboutDetailsActivity((int) textView.getTag());
                }
            });
            flowLayout.addView(textView);
        }

        // The buttons are looked up after the chips are built. initializeListeners depends on
        // initializeView having filled both fields first.
        initializeView();
        initializeListeners();
    }

    private void initializeView() {
        mureed = findViewById(R.id.mureed);
        spiritualLife = findViewById(R.id.spiritualLife);
    }

    private void initializeListeners() {
        mureed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMureedActivity();
            }
        });
        spiritualLife.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSpiritualLifeActivity();
            }
        });
    }

    private void startSpiritualLifeActivity() {
        Intent startSpiritualLifeActivity = new Intent(this, ActivitySpiritualLife.class);
        startActivity(startSpiritualLifeActivity);
    }

    /**
     * A device whose phone type is PHONE_TYPE_NONE counts as a tablet. For example, a Wi-Fi-only
     * tablet returns true and a GSM phone returns false.
     */
    private boolean isTab() {
        TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        int phoneType = manager.getPhoneType();
        if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
            return true;
        }

        return false;
    }

    private void startMureedActivity() {
        // With a connection, "mureed" is sent under the "key" extra to ActivityWeb. Without one,
        // an error dialog is shown and no activity starts.
        if (Connectivity.isInternetOn(this, true)) {
            Intent startMureedActivity = new Intent(this, ActivityWeb.class);
            startMureedActivity.putExtra("key", "mureed");
            startActivity(startMureedActivity);
        } else {
            Dialogs.showMessageDialog(this, "Error!", "No Internet Connection!");
        }
    }

    /**
     * pos is the tapped chip's index in the AboutBean list. The details screen reads it as its
     * starting page.
     */
    private void startAboutDetailsActivity(int pos) {
        Intent detailsActivity = new Intent(this, ActivityAboutDetails.class);
        detailsActivity.putExtra("position", pos);
        startActivity(detailsActivity);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Call main menu here
        getMenuInflater().inflate(R.menu.application_menu, menu);
        // Removes the radio and introduction items from the shared menu for this screen.
        menu.removeItem(R.id.radio);
        menu.removeItem(R.id.introduction);
        return super.onCreateOptionsMenu(menu);
    }

    //This gets called once we click on any of item on title bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each matched item starts its activity. In every case the method still returns the
        // superclass result.
        if (item.getItemId() == R.id.download) {
            //Go to download list activity
            Intent downloadListActivity = new Intent(this, ActivityDownloads.class);
            startActivity(downloadListActivity);
        } else if (item.getItemId() == R.id.media) {
            //Go to question answer activity
            Intent questionAnswer = new Intent(getApplicationContext(), QuestionAnswer.class);
            // The "type" extra set to "alllist" goes to QuestionAnswer.
            questionAnswer.putExtra("type", "alllist");
            startActivity(questionAnswer);
        } else if (item.getItemId() == R.id.radio) {
            //Go to activity radio
            Intent madaniRadioActivity = new Intent(this, ActivityMadaniRadio.class);
            startActivity(madaniRadioActivity);
        } else if (item.getItemId() == R.id.book) {
            //Go to activity book
            Intent bookListActivity = new Intent(this, ActivityBookList.class);
            startActivity(bookListActivity);
        } else if (item.getItemId() == R.id.introduction) {
            //Go to activity about
            Intent aboutActivity = new Intent(this, ActivityAbout.class);
            startActivity(aboutActivity);
        }

        return super.onOptionsItemSelected(item);
    }
}

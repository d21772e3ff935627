/*
 * Shows introduction entries as swipeable tabbed pages, opened at the position the caller passes.
 * onCreate makes sure the database is ready and reads the "position" extra. It then finds the
 * pager and tab strip and loads the AboutBean list for the saved language, falling back to English
 * when none is saved. That list goes into an AboutPagerAdapter, the tab strip is linked to the
 * pager, and the pager jumps to the requested page. The options menu matches ActivityAbout: the
 * shared menu without radio and introduction, with the remaining items opening other activities.
 */
package com.telnero.molanailyasqadri.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.adapters.AboutPagerAdapter;
import com.telnero.molanailyasqadri.database.DatabaseAdapter;
import com.telnero.molanailyasqadri.database.beans.AboutBean;
import com.telnero.molanailyasqadri.pagetransform.AccordionTransformer;
import com.telnero.molanailyasqadri.reusableviews.Toolbar;
import com.telnero.molanailyasqadri.utilities.SharedPreferencesFunctions;
import com.telnero.molanailyasqadri.view.SlidingTabLayout;

import java.util.List;

public class ActivityAboutDetails extends BaseDownloadingActivity {

    //PRIVATE DATA MEMBERS OF CONTENT
    private ViewPager viewPager;
    private SlidingTabLayout mSlidingTabLayout;

    //OVERRIDEN METHODS OF ACTIVITY
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_details);

        //CHECKING IF DATABASE IS AVAILABLE, OTHERWISE INITIALIZING IT
        if (!DatabaseAdapter.isDatabaseAvailable())
            DatabaseAdapter.init(this);

        new Toolbar("Introduction",this).initializeView();
        // The launching intent must carry extras. ActivityAbout supplies the tapped chip's index,
        // and a missing "position" key gives 0.
        int pos = getIntent().getExtras().getInt("position");

        // Views must be found before the pager is set up. The final setCurrentItem(pos) overrides
        // the reset to page 0 inside initializeViewPager, so a pos of 2 opens the third page.
        initializeViews();
        initializeViewPager();
        viewPager.setCurrentItem(pos);
    }

    //PRIVATE METHODS OF CONTENT

    private void initializeViews() {
        viewPager = findViewById(R.id.viewPagerViewPager);
        mSlidingTabLayout = findViewById(R.id.sliding_tabs);
    }

    private void initializeViewPager() {
        String lang = SharedPreferencesFunctions.getApplicationLanguage(this);
        // A null saved language falls back to "en", so the list query always gets a language code.
        if (lang == null)
            lang = "en";

        final List<AboutBean> aboutBeansList = DatabaseAdapter.getAboutBeanList(lang);

        AboutPagerAdapter aboutPagerAdapter = new AboutPagerAdapter(getSupportFragmentManager(), aboutBeansList);
        viewPager.setAdapter(aboutPagerAdapter);
        mSlidingTabLayout.setViewPager(viewPager);
        // The true argument reverses the drawing order of pages while AccordionTransformer
        // animates swipes between them.
        viewPager.setPageTransformer(true, new AccordionTransformer());
        viewPager.setCurrentItem(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Call main menu here
        getMenuInflater().inflate(R.menu.application_menu, menu);
        // The same radio and introduction items are trimmed here as on the list screen.
        menu.removeItem(R.id.radio);
        menu.removeItem(R.id.introduction);
        return super.onCreateOptionsMenu(menu);
    }

    //This gets called once we click on any of item on title bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each matched item starts its activity, and the method then returns the superclass
        // result.
        if (item.getItemId() == R.id.download) {
            //Go to download list activity
            Intent downloadListActivity = new Intent(this, ActivityDownloads.class);
            startActivity(downloadListActivity);
        } else if (item.getItemId() == R.id.media) {
            //Go to question answer activity
            Intent questionAnswer = new Intent(getApplicationContext(), QuestionAnswer.class);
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
        }else if (item.getItemId() == R.id.introduction) {
            //Go to activity about
            Intent aboutActivity = new Intent(this, ActivityAbout.class);
            startActivity(aboutActivity);
        }
        return super.onOptionsItemSelected(item);
    }

}

/*
 * Shows downloaded items in two swipeable tabs, Audio and Books, each backed by its own fragment.
 * onCreate makes sure the shared database is open, sets the toolbar, finds the pager and tab
 * strip, then builds the pager. The build order matters: the adapter is attached first, then the
 * tab strip is bound to the pager so it creates one tab per page, and only then are the custom tab
 * views styled. Choosing an options menu item starts the chosen screen and closes this one.
 */
package com.telnero.molanailyasqadri.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.adapters.DownloadPagerAdapter;
import com.telnero.molanailyasqadri.database.DatabaseAdapter;
import com.telnero.molanailyasqadri.fragments.BookDownloadFrag;
import com.telnero.molanailyasqadri.fragments.VideoDownloadFrag;
import com.telnero.molanailyasqadri.pagetransform.AccordionTransformer;
import com.telnero.molanailyasqadri.reusableviews.Toolbar;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class ActivityDownloads extends BaseDownloadingActivity {
    private ViewPager viewPager;

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_viewpager);
        // The database is initialised only when it is not already available, so coming back to
        // this screen does not open it again.
        if(!DatabaseAdapter.isDatabaseAvailable()){
            DatabaseAdapter.init(this);
        }
        new Toolbar("Downloads", this).initializeView();

        initializeViews();
        initializeViewPager();

    }


    /**
     * Must run after setupWithViewPager, because tabs 0 and 1 exist only once the strip is bound
     * to the pager; before that, getTabAt returns null and the calls below throw.
     */
    private void createTabIcons() {


        TextView tabOne = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabOne.setText("Audio");
        tabLayout.getTabAt(0).setCustomView(tabOne);

        TextView tabTwo = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab, null);
        tabTwo.setText("Books");
        tabLayout.getTabAt(1).setCustomView(tabTwo);

        // Tab 0 starts highlighted to match setCurrentItem(0); tab 1 gets only the unselected
        // colour and no background.
        tabOne.setBackground(getResources().getDrawable(R.drawable.selected_tab));
        tabOne.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        tabTwo.setTextColor(getResources().getColor(R.color.unseelct_tab));


        // Extending ViewPagerOnTabSelectedListener and calling super keeps the pager following tab
        // taps, while the overrides move the highlight background and text colours between the two
        // custom views.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);

                // Exactly one tab view carries the selected background and primary-dark text; the
                // other has its background cleared and takes the unselected colour.
                if (tab.getPosition() == 0) {
                    tabOne.setBackground(getResources().getDrawable(R.drawable.selected_tab));
                    tabTwo.setBackground(null);
                    tabTwo.setTextColor(getResources().getColor(R.color.unseelct_tab));
                    tabOne.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                } else if (tab.getPosition() == 1) {
                    tabTwo.setBackground(getResources().getDrawable(R.drawable.selected_tab));
                    tabOne.setBackground(null);
                    tabOne.setTextColor(getResources().getColor(R.color.unseelct_tab));
                    tabTwo.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                } else if (tab.getPosition() == 2) {
                    tabTwo.setBackground(getResources().getDrawable(R.drawable.selected_tab));
                    tabOne.setBackground(null);
                    tabOne.setTextColor(getResources().getColor(R.color.unseelct_tab));
                    tabTwo.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);

            }
        });

    }


    /**
     * Page order follows addFrag order, so position 0 is Audio and 1 is Books; the tab texts in
     * createTabIcons assume the same order.
     */
    private void createViewPager(ViewPager viewPager) {

        DownloadPagerAdapter adapter = new DownloadPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(new VideoDownloadFrag(), "Audio");
        adapter.addFrag(new BookDownloadFrag(), "Books");
        viewPager.setAdapter(adapter);
    }

    //Initialize views
    private void initializeViews() {
        viewPager = findViewById(R.id.viewPagerViewPager);
        tabLayout = findViewById(R.id.tabs);
    }

    //Initialize ViewPager
    private void initializeViewPager() {

        List<String> listTitle = new ArrayList<>();
        listTitle.add("Audio");
        listTitle.add("Books");

        createViewPager(viewPager);
        // Binding creates the tabs from the adapter, which is why createViewPager runs before this
        // line and createTabIcons after it.
        tabLayout.setupWithViewPager(viewPager);
        createTabIcons();
        // The true argument draws pages in reverse order while the transformer animates them.
        viewPager.setPageTransformer(true, new AccordionTransformer());
        viewPager.setCurrentItem(0);
        // ViewPager raises limits below 1 to 1, so the neighbouring page still stays in memory.
        viewPager.setOffscreenPageLimit(0);
    }

    //onCreate Options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared application menu is reused with the downloads and radio entries removed.
        getMenuInflater().inflate(R.menu.application_menu, menu);
        menu.removeItem(R.id.download);
        menu.removeItem(R.id.radio);
        return super.onCreateOptionsMenu(menu);
    }

    //Handle Options Item Section
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.download) {
            startActivity(new Intent(this, ActivityDownloads.class));
        } else if (item.getItemId() == R.id.media) {
            Intent questionanswer = new Intent(getApplicationContext(), QuestionAnswer.class);
            questionanswer.putExtra("type", "alllist");
            startActivity(questionanswer);
        } else if (item.getItemId() == R.id.radio) {
            startActivity(new Intent(this, ActivityMadaniRadio.class));
        }else if (item.getItemId() == R.id.book) {
            startActivity(new Intent(this, ActivityBookList.class));
        } else if (item.getItemId() == R.id.introduction) {
            startActivity(new Intent(this, ActivityAbout.class));
        } else if (item.getItemId() == R.id.video_tab) {
            startActivity(new Intent(this, ActivityVideoPlayer.class));
        } else if (item.getItemId() == R.id.audio_tab) {
            startActivity(new Intent(this, BaseAudioActivity.class));
        } else if (item.getItemId() == R.id.book) {
            startActivity(new Intent(this, ActivityBookDescription.class));
        }
        // finish() runs for every selected item, so this screen closes after starting the target,
        // and also when no branch matched.
        finish();

        return super.onOptionsItemSelected(item);
    }

}

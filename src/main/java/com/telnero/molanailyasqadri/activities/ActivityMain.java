/*
 * Builds the app's home screen. It opens the shared database if needed and installs a bare
 * toolbar, a sliding navigation sidebar, a banner carousel and a carousel of seven feature tiles.
 * It then picks the header image for the saved language and, on Android 13 and later, asks for
 * notification permission. Tile taps arrive as list positions, so the switch in the click listener
 * depends on the order in which the tiles are added. Network-dependent tiles check connectivity
 * first and show a toast or dialog instead of opening the screen.
 */
package com.telnero.molanailyasqadri.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.callback.RecyclerViewClickListener;
import com.telnero.molanailyasqadri.carousel.ViewCarouselBean;
import com.telnero.molanailyasqadri.database.DatabaseAdapter;
import com.telnero.molanailyasqadri.reusableviews.ActivityViewCarousel;
import com.telnero.molanailyasqadri.reusableviews.BannerCarousel;
import com.telnero.molanailyasqadri.reusableviews.Dialogs;
import com.telnero.molanailyasqadri.reusableviews.NavigationSidebar;
import com.telnero.molanailyasqadri.reusableviews.callbacks.OnTaskComplete;
import com.telnero.molanailyasqadri.utilities.Connectivity;
import com.telnero.molanailyasqadri.utilities.Constants;
import com.telnero.molanailyasqadri.utilities.SharedPreferencesFunctions;
import com.telnero.molanailyasqadri.utilities.Utilities;
import com.yarolegovich.slidingrootnav.SlidingRootNav;

import java.util.ArrayList;
import java.util.List;

public class ActivityMain extends BaseDownloadingActivity {

    private static final String LOG_TAG = "ActivityMain";
    private SlidingRootNav slidingRootNav;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (!DatabaseAdapter.isDatabaseAvailable()) {
            DatabaseAdapter.init(this);
        }
        Toolbar oToolbar = findViewById(R.id.toolbar);

        setSupportActionBar(oToolbar);//set support bar
        // Home, up and title display are all turned off and the title and subtitle are emptied, so
        // the toolbar shows no title text or home arrow.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            oToolbar.setTitle("");
            oToolbar.setSubtitle("");
        }

        // The sidebar calls this when its task completes, which runs the header image choice
        // again.
        OnTaskComplete oNavigationTask = this::updateViewForLanguage;
        NavigationSidebar oNavigationSidebar = new NavigationSidebar(ActivityMain.this, savedInstanceState, oToolbar, oNavigationTask);
        slidingRootNav = oNavigationSidebar.initializeView();

        BannerCarousel oBannerCarousel = new BannerCarousel(ActivityMain.this, null);
        oBannerCarousel.initializeView();

        // A tile's position in this list is the position the click listener switches on. For
        // example, "Downloads" is added fifth, at index 4, and case 4 opens ActivityDownloads.
        // Reordering the entries requires reordering the cases.
        List<ViewCarouselBean> oList = new ArrayList<>();
        oList.add(new ViewCarouselBean(R.drawable.question_ans, "Question and Answer"));
        oList.add(new ViewCarouselBean(R.drawable.book_icon, "Books"));
        oList.add(new ViewCarouselBean(R.drawable.related_page, "Related Website"));
        oList.add(new ViewCarouselBean(R.drawable.intro_icon, "Introduction"));
        oList.add(new ViewCarouselBean(R.drawable.ic_download, "Downloads"));
        oList.add(new ViewCarouselBean(R.drawable.ic_radio, "Radio"));
        oList.add(new ViewCarouselBean(R.drawable.social, "Social Networks"));

        RecyclerViewClickListener oCecyclerViewClickListener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View oView, int nPost) {
                switch (nPost) {
                    case 0:
                        // Question and Answer opens with type "alllist" only when connected;
                        // otherwise a short toast appears and nothing opens.
                        if (Connectivity.isInternetOn(getApplicationContext(), false)) {
                            Intent oIntent = new Intent(getApplicationContext(), QuestionAnswer.class);
                            oIntent.putExtra("type", "alllist");
                            startActivity(oIntent);
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Connectivity", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1:
                        // Books uses the dialog-based check in startInternetActivity rather than a
                        // toast.
                        startInternetActivity(ActivityBookList.class);
                        break;
                    case 2:
                        if (Connectivity.isInternetOn(getApplicationContext(), false)) {
                            customChoromOptions();
                        } else {
                            Toast.makeText(getApplicationContext(), "No Internet Connectivity", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        startActivity(ActivityAbout.class);
                        break;
                    case 4:
                        // Downloads, About and Radio open without a connectivity check here; the
                        // radio screen runs its own network test in playRadio.
                        startActivity(ActivityDownloads.class);
                        break;
                    case 5:
                        startActivity(ActivityMadaniRadio.class);
                        break;
                    case 6:
                        if (Connectivity.isInternetOn(getApplicationContext(), false)) {
                            Intent oIntent = new Intent(getApplicationContext(), Contact_Service.class);
                            startActivity(oIntent);
                        }else {
                            Toast.makeText(getApplicationContext(), "No Internet Connectivity", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }

            @Override
            public void onClickwithParam(View oView, int nPost, String sLink) {

            }
        };

        ActivityViewCarousel oActivityViewCarousel = new ActivityViewCarousel(ActivityMain.this, oList, oCecyclerViewClickListener);
        oActivityViewCarousel.initializeView();

        updateViewForLanguage();
        checkNotificationPermissionForApi33();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open sidebar; only with the menu closed does it leave the screen.
        if (slidingRootNav.isMenuOpened()) {
            slidingRootNav.closeMenu();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Urdu gets the Urdu image, and English or no saved language gets the English image; any other
     * saved value leaves the current image unchanged.
     */
    private void updateViewForLanguage() {
        ImageView mImage = findViewById(R.id.introductionImage);
        String sApplicationLanguage = SharedPreferencesFunctions.getApplicationLanguage(this);
        if (sApplicationLanguage != null) {
            if (sApplicationLanguage.equals("ur")) {
                mImage.setImageResource(R.drawable.urdu_text);
            } else if (sApplicationLanguage.equals("en")) {
                mImage.setImageResource(R.drawable.english_text);
            }
        } else {
            mImage.setImageResource(R.drawable.english_text);
        }
    }

    private void startInternetActivity(Class<?> ActivityClass){
        if(!Connectivity.isInternetOn(this, true)){
            Dialogs.showMessageDialog(this, "Error!", "No Internet Connection!");
        }else{
            startActivity(ActivityClass);
        }
    }

    /**
     * Overload that wraps the class in an explicit Intent; the call inside resolves to the
     * framework startActivity(Intent), not back to this method.
     */
    private void startActivity(Class<?> ActivityClass) {
        startActivity(new Intent(this, ActivityClass));
    }
    /**
     * Opens the related website in a Custom Tab styled with the app colours and a back-icon close
     * button when Chrome is installed; otherwise it falls back to a plain ACTION_VIEW intent for
     * whichever browser handles it.
     */
    private void customChoromOptions() {

        Bitmap closeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.back_icon);

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setShowTitle(true);
        builder.setCloseButtonIcon(closeIcon);
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        builder.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        CustomTabsIntent customTabsIntent = builder.build();

        if (Utilities.isChromeInstalled(this, "com.android.chrome")) {
            // Pinning the package makes the Custom Tab open in Chrome rather than in another
            // browser.
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(this, Uri.parse("https://www.related-site.example/"));
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.related-site.example/")));
        }
    }

    private void checkNotificationPermissionForApi33() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33; below that, no request is
        // made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean bPermission = checkPermission33();
            if (!bPermission) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestPermission33();
                }
            }
        }
    }

    private boolean checkPermission33() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS);
        return result == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission33() {
        // The request code from Constants identifies this request in the permission result
        // callback.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, Constants.REQUEST_PERMISSION_CODE);
    }
}

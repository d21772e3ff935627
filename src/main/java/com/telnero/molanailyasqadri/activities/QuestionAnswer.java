/*
 * Shows the question-and-answer categories under one parent id and opens QuestionAnsList for the
 * tapped entry. onCreate builds a progress bar and a row click listener, hides the file-type
 * switch and fetches the category list. Each fetch clears the current adapter, fills categoryList
 * and the parallel arrays categories, categories_id and categoriesSelected, and sets a new
 * MediaCategoryAdapter. When the switch's listener fires, it reloads the list with either programs
 * or categories. When a category fetch returns no entries under this parent, the screen hands
 * straight over to QuestionAnsList and finishes.
 */
package com.telnero.molanailyasqadri.activities;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.adapters.MediaCategoryAdapter;
import com.telnero.molanailyasqadri.callback.RecylerViewListenerCategory;
import com.telnero.molanailyasqadri.reusableviews.Dialogs;
import com.telnero.molanailyasqadri.reusableviews.Toolbar;
import com.telnero.molanailyasqadri.utilities.CategoryMedia;
import com.telnero.molanailyasqadri.utilities.Connectivity;
import com.telnero.molanailyasqadri.utilities.JSON;
import com.telnero.molanailyasqadri.utilities.Requests;
import com.telnero.molanailyasqadri.utilities.ServiceUrl;
import com.telnero.molanailyasqadri.view.CustomSwitch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class QuestionAnswer extends BaseDownloadingActivity {
    private static final String LOG_TAG = "MediaCategory";
    /**
     * Parent id from the id extra, defaulting to 0. It selects the subcategories shown here and is
     * sent on as parent_id.
     */
    int mediaId;
    /**
     * Entries shown in the list. Row positions from the click listener index into it.
     */
    List<CategoryMedia> categoryList;
    /**
     * Full category list from the last category response, passed on to the next screens. It starts
     * empty, so a tap before the first response still sends a list.
     */
    List<CategoryMedia> allCategories;
    /**
     * categories, categories_id and categoriesSelected run parallel to categoryList: index i holds
     * the name, id and selection flag of entry i.
     */
    String[] categories;
    int[] categories_id;
    boolean[] categoriesSelected;
    RecyclerView category_list;
    MediaCategoryAdapter categoryadapter;
    RecylerViewListenerCategory listener;
    ProgressBar progressBar;
    /**
     * Last value delivered by the switch: true means programs, false means categories.
     */
    private boolean showPrograms;
    /**
     * Type extra from the intent, passed on unchanged when this screen hands over to
     * QuestionAnsList.
     */
    String type;
    private CustomSwitch fileTypeSelector;

    /**
     * When this screen is the task root, it starts ActivityMain first so back returns there.
     * supportFinishAfterTransition then closes this screen, running any exit transition.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            Intent startNewActivity = new Intent(this, ActivityMain.class);
            startActivity(startNewActivity);
        }
        super.onBackPressed();
        supportFinishAfterTransition();
    }

    /**
     * Makes the switch redraw and re-measure each time the screen comes back into view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fileTypeSelector.invalidate();
        fileTypeSelector.requestLayout();
    }

    /**
     * initializeViews must run before createCategoryRequest, because that method reads
     * category_list's adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_media_category);
        allCategories = new ArrayList<>();
        type = getIntent().getStringExtra("type");
        mediaId = getIntent().getIntExtra("id", 0);

        progressBar = new ProgressBar(this);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.orangeTextColor), PorterDuff.Mode.SRC_ATOP);

        // Unlike the list screen, the spinner wraps its content and is added straight into the
        // R.id.layout container instead of a list footer.
        LinearLayout.LayoutParams params  = new LinearLayout.LayoutParams ( LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT );
        params.gravity = Gravity.CENTER;
        params.setMargins(0, 20, 0, 20);

        progressBar.setLayoutParams(params);

        ((LinearLayout) findViewById(R.id.layout)).addView(progressBar);
        new Toolbar("Questions Answers", this).initializeView();
        // id and type come from the tapped row, so the list screen gets that entry's own id and
        // type, while heading comes from categoryList at the same position. Inside the lambda,
        // this is the activity.
        listener = (view, position, id, type) -> {
            // Called with true as its second argument. Without a connection, an error dialog shows
            // instead of the list screen.
            if (Connectivity.isInternetOn(getApplicationContext(), true)) {
                Intent goToList = new Intent(getApplicationContext(), QuestionAnsList.class);
                goToList.putExtra("media_description_argument", ((Serializable) allCategories));
                goToList.putExtra("parent_id", mediaId);
                goToList.putExtra("heading", categoryList.get(position).getValue());
                goToList.putExtra("position", position);
                goToList.putExtra("id", id);
                goToList.putExtra("type", type);
                startActivity(goToList);
            } else {
                Dialogs.showMessageDialog(this, "Error!", "No Internet Connection!");
            }
        };
        fileTypeSelector = findViewById(R.id.fileTypeSelector);
        initializeViews();
        // The first load is always the category list, and the switch stays hidden.
        fileTypeSelector.setVisibility(View.GONE);
        createCategoryRequest(ServiceUrl.resolve("https://www.media-library.example/medialibraryservice/category/app/21"));

        // Changing the switch reloads the list: checked asks for programs, unchecked for
        // categories.
        fileTypeSelector.setOnCheckedChangeListener((s, showPrograms) -> {
            this.showPrograms = showPrograms;
            if (showPrograms) {
                createProgramRequest(ServiceUrl.resolve("https://www.media-library.example/medialibraryservice/programs/app/3"));
            } else {
                createCategoryRequest(ServiceUrl.resolve("https://www.media-library.example/medialibraryservice/category/app/3"));
            }

        });

    }

    private void resetView() {
        View category_list = findViewById(R.id.category_list);
        ObjectAnimator objectAnimator=ObjectAnimator.ofFloat(category_list, "rotationY", 0.0f, 360.0f);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    /**
     * Clears the current adapter's rows and shows the spinner before posting, so the old entries
     * are not shown while the new ones load.
     */
    private void createCategoryRequest(String url) {
        if (category_list.getAdapter() != null) {
            ((MediaCategoryAdapter) category_list.getAdapter()).clearList();
        }
        progressBar.setVisibility(View.VISIBLE);
        Requests.createCacheDataFetchRequest(this.getApplicationContext(), url, response -> {
            try {
                if (200 == JSON.getJSONResponseStatus(response)) {

                    // The same array is parsed twice: once in full for allCategories, and once
                    // with mediaId as a second argument to give the entries this screen lists.
                    allCategories = JSON.getCategoryMediaBeanListFromJSONArray(JSON.getCategoriesJSONArray(response));
                    categoryList = JSON.getCategoryMediaBeanListFromJSONArray(JSON.getCategoriesJSONArray(response),
                            String.valueOf(mediaId));

                    if (categoryList.size() != 0) {
                        categories = new String[categoryList.size()];
                        categories_id = new int[categoryList.size()];
                        categoriesSelected = new boolean[categoryList.size()];
                        for (int i = 0; i < categoryList.size(); i++) {
                            categories[i] = categoryList.get(i).getValue();
                            categoriesSelected[i] = false;
                            categories_id[i] = categoryList.get(i).getId();
                        }
                    } else {
                        // no subcategories: open the question list directly
                        if (Connectivity.isInternetOn(getApplicationContext(), true)) {
                            // Passes this screen's own heading, position, id and type on with
                            // parent_id 0, then finishes, so back skips this empty screen.
                            Intent goToList = new Intent(getApplicationContext(), QuestionAnsList.class);
                            goToList.putExtra("media_description_argument", ((Serializable) allCategories));
                            goToList.putExtra("parent_id", 0);
                            goToList.putExtra("heading", getIntent().getStringExtra("heading"));
                            goToList.putExtra("position", getIntent().getIntExtra("position", 0));
                            goToList.putExtra("id", mediaId);
                            goToList.putExtra("type", type);
                            startActivity(goToList);
                            finish();
                        } else {
                            Dialogs.showMessageDialog(this, "Error!", "No Internet Connection!");
                        }

                    }
                }
            } catch (JSONException e) {
                // On a parse error or a status other than 200, categoryList keeps its earlier
                // value and the adapter below is still rebuilt from it.
                e.printStackTrace();
            }

            // The adapter is replaced on every answer whatever its status, with rows tagged
            // "q_ans_sub", and the spinner is hidden afterwards.
            category_list.setAdapter(new MediaCategoryAdapter(getApplicationContext(), listener, categoryList,
                    "q_ans_sub"));
            progressBar.setVisibility(View.GONE);

        }, error -> {
            Log.e(LOG_TAG, "", error);
            progressBar.setVisibility(View.GONE);
            Dialogs.showMessageDialog(this, "Error!", "Could not connect to server. \nPlease make sure you have internet connection.");
        });

    }

    /**
     * Follows the same steps as createCategoryRequest, but parses the program array, tags rows
     * "program", leaves allCategories as it was and never hands off when the list is empty.
     */
    private void createProgramRequest(String url) {
        if (category_list.getAdapter() != null) {
            ((MediaCategoryAdapter) category_list.getAdapter()).clearList();
        }
        progressBar.setVisibility(View.VISIBLE);
        Requests.createCacheDataFetchRequest(this.getApplicationContext(), url, response -> {
            try {
                if (200 == JSON.getJSONResponseStatus(response)) {
                    categoryList = JSON.getProgrammMediaBeanListFromJSONArray(JSON.getProgramJSONArray(response));

                    categories = new String[categoryList.size()];
                    categories_id = new int[categoryList.size()];
                    categoriesSelected = new boolean[categoryList.size()];
                    for (int i = 0; i < categoryList.size(); i++) {
                        categories[i] = categoryList.get(i).getValue();
                        categoriesSelected[i] = false;
                        categories_id[i] = categoryList.get(i).getId();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            category_list.setAdapter(new MediaCategoryAdapter(getApplicationContext(), listener, categoryList,
                    "program"));
            progressBar.setVisibility(View.GONE);
        }, error -> {
            Log.e(LOG_TAG, "", error);
            progressBar.setVisibility(View.GONE);
            Dialogs.showMessageDialog(this, "Error!", "Could not connect to server. \nPlease make sure you have internet connection.");
        });

    }

    /**
     * Turns nested scrolling off and lets the list change size as items arrive.
     */
    private void initializeViews() {
        category_list = findViewById(R.id.category_list);
        category_list.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        category_list.setHasFixedSize(false);
        category_list.setNestedScrollingEnabled(false);

    }

    /**
     * Inflates the shared menu and removes the radio and refresh entries, as the list screen does.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.questionansmedia_menu, menu);
        menu.removeItem(R.id.radio);
        menu.removeItem(R.id.refresh);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Filter opens the search screen with the full category list and the parent id, and keeps this
     * screen open. Refresh gets only the default handling. Every other item, matched or not, ends
     * with finish().
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == (R.id.filter)) {
            Intent goTosearch = new Intent(getApplicationContext(), SearchMenuQuestionAns.class);
            goTosearch.putExtra("media_description_argument", ((Serializable) allCategories));
            goTosearch.putExtra("parent_id", mediaId);
            startActivity(goTosearch);
            return super.onOptionsItemSelected(item);
        } else if (item.getItemId() == R.id.refresh) {
            return super.onOptionsItemSelected(item);
        } else if (item.getItemId() == R.id.download) {
            startActivity(new Intent(this, ActivityDownloads.class));
        } else if (item.getItemId() == R.id.book) {
            startActivity(new Intent(this, ActivityBookList.class));
        } else if (item.getItemId() == R.id.radio) {
            startActivity(new Intent(this, ActivityMadaniRadio.class));
        } else if (item.getItemId() == R.id.introduction) {
            startActivity(new Intent(this, ActivityAbout.class));
        }
        finish();
        return super.onOptionsItemSelected(item);
    }
}

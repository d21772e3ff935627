/*
 * Shows a paged, searchable list of media restricted to one category or program id taken from the
 * launching intent. onCreate builds the list view with an end-of-list listener. It then sends a
 * cached request for the category or program names and a request for the first media page. Each
 * later page is fetched when the list end is reached, using the shared page counter, keyword and
 * selected-id list. Search, filter and refresh all clear the list, reset page to 1 and request
 * again, and answers whose keyword no longer matches are dropped. The intent's "type" extra must
 * be non-null, since every branch calls equals on it.
 */
package com.telnero.molanailyasqadri.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.callback.RecyclerViewClickListener;
import com.telnero.molanailyasqadri.callback.RecyclerViewEndListener;
import com.telnero.molanailyasqadri.database.DatabaseAdapter;
import com.telnero.molanailyasqadri.reusableviews.DialogViews;
import com.telnero.molanailyasqadri.reusableviews.Dialogs;
import com.telnero.molanailyasqadri.reusableviews.MediaListView;
import com.telnero.molanailyasqadri.reusableviews.Toolbar;
import com.telnero.molanailyasqadri.serverbeans.Media;
import com.telnero.molanailyasqadri.utilities.CategoryMedia;
import com.telnero.molanailyasqadri.utilities.Constants;
import com.telnero.molanailyasqadri.utilities.JSON;
import com.telnero.molanailyasqadri.utilities.Requests;
import com.telnero.molanailyasqadri.utilities.ServiceUrl;
import com.telnero.molanailyasqadri.utilities.SharedPreferencesFunctions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMediaList extends BaseDownloadingActivity {

    private static final String LOG_TAG = ActivityMediaList.class.getSimpleName();

    /**
     * Items asked for per page; a response with fewer items than this is taken as the last page
     * and hides the spinner.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * Static, so it is shared by every instance of this activity. It is set when a page request is
     * sent and cleared in updateMediaList or when the request fails, so the end listener does not
     * start a second request while one is running.
     */
    private static boolean listLoaderStarted = false;

    /**
     * The single list instance handed to MediaListView and changed in place: cleared on search,
     * filter or refresh, appended to per page, then pushed back through updateMediaList.
     */
    private List<Media> mediaList;
    private MediaListView mediaListView;
    /**
     * 1-based number of the next page to request. createMediaRequest sends the current value and
     * increments it, and the error path decrements it again, so a first request sends 1 and leaves
     * 2, or leaves 1 if it fails.
     */
    private int page;
    private String lang;
    ProgressBar progressBar;
    TextView emptyList;
    EditText etSearch;
    ImageButton ibSearch;
    /**
     * Keyword sent with every media URL; null until a search and "" after a refresh, and compared
     * with the value each request captured.
     */
    String search;
    String headername;
    String type;
    int position_category;
    String[] categories;
    /**
     * Parallel by index to categories and categoryList: entry i is the checked state of the dialog
     * row for categoryList.get(i). Null until the category response arrives.
     */
    boolean categoriesSelected[];
    List<CategoryMedia> categoryList;
    /**
     * Ids sent as the filter with each media request; seeded with the intent's id and changed by
     * the filter dialog.
     */
    List<Integer> selectedCategoriesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        if (!DatabaseAdapter.isDatabaseAvailable()) DatabaseAdapter.init(this);

        headername = getIntent().getStringExtra("name");

        Toolbar toolbar = new Toolbar("Media", this);
        toolbar.initializeView();

        emptyList = findViewById(R.id.emptyListTextView);

        mediaList = new ArrayList<>();
        page = 1;
        search = null;
        lang = SharedPreferencesFunctions.getApplicationLanguage(this);

        RecyclerViewClickListener listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The row's image is passed on so it can be the shared element of the transition
                // to the description screen.
                View v = view.findViewById(R.id.ivImage);
                startMediaDescriptionActivity(v, position);
            }

            @Override
            public void onClickwithParam(View view, int position, String value) {

            }
        };

        // Loads the next page when the end of the list is reached
        RecyclerViewEndListener endListener = () -> {
            if (!listLoaderStarted) {
                if (type.equals("category")) {
                    createMediaRequest("category");
                } else {
                    createMediaRequest("program");
                }
            }
        };

        // The same ProgressBar is handed to MediaListView, and its visibility is switched here
        // around every request.
        progressBar = new ProgressBar(this);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.orangeTextColor), PorterDuff.Mode.SRC_ATOP);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.setMargins(0, 20, 0, 20);
        progressBar.setLayoutParams(layoutParams);

        mediaListView = new MediaListView(this, mediaList, listener, endListener, progressBar);
        mediaListView.initializeView();

        // position_category is the index pre-checked in the filter dialog once names arrive, while
        // the id goes into request URLs; both default to 0 when the extra is missing.
        position_category = getIntent().getIntExtra("position", 0);
        Integer id_category = getIntent().getIntExtra("id", 0);
        type = getIntent().getStringExtra("type");
        // Seeding the filter with the intent's id restricts even the first page to that category
        // or program.
        selectedCategoriesList.add(id_category);

        // The names request and the first media request run at the same time; the media list does
        // not wait for the names, which only feed the filter dialog arrays.
        if (type.equals("category")) {
            createCategoryRequest(ServiceUrl.resolve("https://www.media-library.example/medialibraryservice/category/app/2"));
            createMediaRequest("category");
        } else {
            createCategoryRequest(ServiceUrl.resolve("https://www.media-library.example/medialibraryservice/programs/app/2"));
            createMediaRequest("program");
        }
        // Runs after the requests are sent; Volley delivers their answers later on the main
        // thread, after onCreate has returned and etSearch is set.
        initializeView();
        initializeListeners();
    }

    private void initializeView() {
        etSearch = findViewById(R.id.etSearch);
        ibSearch = findViewById(R.id.ibSearch);

    }

    private void initializeListeners() {

        // Makes the search field focusable on first tap and simulates a touch to bring up the keyboard
        etSearch.setOnClickListener(v -> {
            // The field becomes focusable only on the first tap; later taps skip this block.
            if (!etSearch.isFocusable()) {
                etSearch.setFocusableInTouchMode(true);
                etSearch.setFocusable(true);
                etSearch.requestFocus();
                // A synthetic down/up pair at (0,0) makes the now-focused EditText handle a touch,
                // which brings up the soft keyboard.
                etSearch.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                etSearch.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
            }
        });

        // The keyboard's search action runs the same search as the button; returning true consumes
        // the event, and other actions fall through.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchRequest();
                return true;
            }
            return false;
        });

        ibSearch.setOnClickListener(v -> {
            searchRequest();
        });

    }

    /**
     * Hides the keyboard, reads the trimmed keyword and, if it is not empty, restarts paging from
     * page 1 with it.
     */
    private void searchRequest() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no keyboard to hide.
        View focus = getCurrentFocus();
        if (focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        search = etSearch.getText().toString().trim();
        if (search.equals("") || search.equals(" ")) {
            Toast.makeText(ActivityMediaList.this, "Invalid Keyword", Toast.LENGTH_SHORT).show();
        } else {
            // Pushing the emptied list through updateMediaList also clears listLoaderStarted, so a
            // request still running cannot block the new one; that older answer is dropped when
            // its captured keyword differs.
            mediaList.clear();
            updateMediaList();
            progressBar.setVisibility(View.VISIBLE);
            page = 1;
            if (type.equals("category")) {
                createMediaRequest("category");
            } else {
                createMediaRequest("program");
            }
        }
    }


    /**
     * position indexes mediaList directly, and the tapped Media travels as an extra; the image
     * view is paired with the shared transition name so the next screen can animate the same
     * image.
     */
    private void startMediaDescriptionActivity(View imageView, int position) {
        Intent intent = new Intent(this, ActivityMediaDescription.class);
        intent.putExtra("media_description_argument", mediaList.get(position));
        Bundle bundle = ActivityOptionsCompat.
                makeSceneTransitionAnimation(this, new Pair<View, String>(imageView, getString(R.string.transition_name_image)))
                .toBundle();

        ActivityCompat.startActivity(ActivityMediaList.this, intent, bundle);
    }

    /**
     * The type argument shadows the field of the same name and goes into the URL. The listeners
     * append pages to mediaList and manage the spinner, the empty text and the loader flag.
     */
    private void createMediaRequest(String type) {

        listLoaderStarted = true;
        progressBar.setVisibility(View.VISIBLE);
        // Answers that arrive after the search term has changed belong to the old list.
        String query = search;

        Log.e(LOG_TAG, Constants.getMediaDataURl(page, PAGE_SIZE, lang, search, selectedCategoriesList, type));
        // page++ sends the current page and leaves the field pointing at the next one, ready for
        // the next end-of-list call.
        Requests.createDataFetchRequest(getApplicationContext(), Constants.getMediaDataURl(page++, PAGE_SIZE, null, search, selectedCategoriesList, type), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // A stale answer returns before touching the flag or the spinner, which belong to
                // the newer request.
                if (!TextUtils.equals(query, search)) return;
                try {

                    // Only a status of 200 appends results; any other status ends the load with
                    // the list as it is.
                    if (200 == (JSON.getJSONResponseStatus(response))) {

                        JSONArray jArray = JSON.getMediaJSONArray(response);
                        List<Media> pageMedia = JSON.getMediaBeanListFromJSONArray(jArray);
                        // Pages are appended, so each answer grows mediaList by up to PAGE_SIZE;
                        // updateMediaList also releases the loader flag.
                        mediaList.addAll(pageMedia);
                        updateMediaList();

                        // A short page means there is nothing more to load
                        if (pageMedia.size() < PAGE_SIZE) {
                            progressBar.setVisibility(View.GONE);
                        }

                        // pageMedia is already added to mediaList here, so the empty text shows
                        // only when nothing at all has been loaded; an empty later page leaves
                        // earlier items visible.
                        if (pageMedia.size() < 1 && mediaList.size() < 1) {
                            emptyList.setVisibility(View.VISIBLE);
                        } else {
                            emptyList.setVisibility(View.GONE);
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        listLoaderStarted = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Dialogs.showMessageDialog(ActivityMediaList.this, "Error!", "Please contact Server Administrator");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!TextUtils.equals(query, search)) return;
                Log.e(LOG_TAG, "", error);
                // The failed page is asked for again at the next end of the list.
                listLoaderStarted = false;
                page--;
                // Earlier pages stay on screen; the empty text appears only if nothing was ever
                // loaded.
                if (mediaList.isEmpty()) emptyList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                Dialogs.showMessageDialog(ActivityMediaList.this, "Error!", "Could not connect to server. \n" +
                        "Please make sure you have internet connection.");
            }
        });

    }

    /**
     * Uses the cached fetch variant. The type field picks which JSON array and parser are used, so
     * the URL must match the type, as in onCreate.
     */
    private void createCategoryRequest(String url) {
        Requests.createCacheDataFetchRequest(getApplicationContext(), url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    if (200 == (JSON.getJSONResponseStatus(response))) {
                        if (type.equals("category")) {
                            JSONArray jArray = JSON.getCategoriesJSONArray(response);
                            categoryList = JSON.getCategoryMediaBeanListFromJSONArray(jArray);
                        } else {
                            JSONArray jArray = JSON.getProgramJSONArray(response);
                            categoryList = JSON.getProgrammMediaBeanListFromJSONArray(jArray);
                        }
                        // Example: 5 names and position_category 2 give categoriesSelected [false,
                        // false, true, false, false].
                        categories = new String[categoryList.size()];
                        categoriesSelected = new boolean[categoryList.size()];
                        for (int i = 0; i < categoryList.size(); i++) {
                            categories[i] = categoryList.get(i).getValue();
                            categoriesSelected[i] = false;
                        }
                        categoriesSelected[position_category] = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure categories, categoriesSelected and categoryList keep their previous
                // values, which are null at start.
                Log.e(LOG_TAG, "", error);
            }
        });
    }

    /**
     * Every reset path calls this before starting a new request, so the loader flag is free when
     * createMediaRequest sets it.
     */
    private void updateMediaList() {
        (mediaListView).updateList(mediaList);
        listLoaderStarted = false;
    }

    private void refreshRequest() {

        // The keyword becomes "" rather than null, and TextUtils.equals(null, "") is false, so
        // answers to requests sent with a null keyword are dropped.
        search = "";

        etSearch.setText("");
        mediaList.clear();
        updateMediaList();
        progressBar.setVisibility(View.VISIBLE);
        page = 1;
        if (type.equals("category")) {
            createMediaRequest("category");
        } else {
            createMediaRequest("program");
        }
    }

    /**
     * Empties the id filter and unchecks each dialog row; the arrays are left alone while category
     * data has not arrived.
     */
    private void clearSelectedCategoryList() {
        selectedCategoriesList.clear();
        if (categoriesSelected != null) {
            for (int i = 0; i < categoriesSelected.length; i++) {
                categoriesSelected[i] = false;
            }
        }
    }

    private void filterDialog() {
        DialogViews.showListSelectionView(this, "Categories", categories, categoriesSelected, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selectedItemPosition, boolean isChecked) {

                // The boolean array and the id list are kept in step on every toggle; the positive
                // button then reloads through filterRequest.
                categoriesSelected[selectedItemPosition] = isChecked;
                Integer id = categoryList.get(selectedItemPosition).getId();
                if (isChecked) {
                    selectedCategoriesList.add(id);
                } else {
                    // id is an Integer, so remove(Object) drops the first element equal to it; an
                    // int would remove by index instead.
                    selectedCategoriesList.remove(id);
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                filterRequest();
            }
        });


    }

    /**
     * Same reset as a search, but keeps the current keyword and uses whatever ids the dialog left
     * selected.
     */
    private void filterRequest() {
        mediaList.clear();
        updateMediaList();
        progressBar.setVisibility(View.VISIBLE);
        page = 1;
        if (type.equals("category")) {
            createMediaRequest("category");
        } else {
            createMediaRequest("program");
        }
    }



    @Override
    public void onBackPressed() {
        // With no activity below this one in its task, QuestionAnswer is started before this one
        // finishes, so back leads there instead of out of the task.
        if (isTaskRoot()) {
            startActivity(new Intent(this, QuestionAnswer.class));
        }
        super.onBackPressed();
    }
}

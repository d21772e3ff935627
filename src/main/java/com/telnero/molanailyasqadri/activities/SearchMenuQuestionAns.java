/*
 * Runs a question-and-answer search screen. The search is limited to a category subtree chosen by
 * intent extras, and results are fetched from a server one page at a time. onCreate reads the full
 * category list, the requested id and an optional parent id, and addIteminList turns them into
 * roots, their children, a flat filter list and its checked flags. A search starts from the
 * keyboard action, the search button or the filter dialog's OK; it resets paging and calls
 * createMediaRequest, which appends each page to mediaList and passes it to MediaListView, whose
 * end-of-list listener asks for later pages. When checkedCategoriesList is non-empty it narrows a
 * search, otherwise selectedCategoriesList is used, and the page, search and listLoaderStarted
 * fields are shared by all these callbacks.
 */
package com.telnero.molanailyasqadri.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.adapters.CustomSearchMenu;
import com.telnero.molanailyasqadri.adapters.MediaListAdapter;
import com.telnero.molanailyasqadri.callback.RecyclerViewClickListener;
import com.telnero.molanailyasqadri.callback.RecyclerViewEndListener;
import com.telnero.molanailyasqadri.callback.onClick;
import com.telnero.molanailyasqadri.database.DatabaseAdapter;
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

public class SearchMenuQuestionAns extends AppCompatActivity {
    ImageView seach_button_header, back_button_header;
    ImageView header_name;
    TextView header_text;
    TextView noting_found;
    EditText etSearch;
    ImageView search_icon;
    ImageButton ibSearch;
    private static final String LOG_TAG = "ActivityMediaList";
    /**
     * Number of items asked for per page; a fetched page shorter than this is treated as the last
     * one and hides the progress bar.
     */
    private static final int PAGE_SIZE = 20;
    private List<Media> mediaList;
    private List<Media> dataList;
    private MediaListView mediaListView;

    RecyclerViewClickListener listener;
    RecyclerViewEndListener listEndListener;

    /**
     * Next page number to request: reset to 1 for each new search, advanced as each request is
     * built, and stepped back when a request fails.
     */
    private int page;
    /**
     * Static, so every instance of this activity shares it. It is set before each page request and
     * cleared when its answer or error arrives. While it is true, onEndReached starts no new
     * request.
     */
    private static boolean listLoaderStarted = false;
    private String lang;
    /**
     * categories and categories_id are filled only by createProgramRequest and
     * createCategoryRequest from the server's list.
     */
    String[] categories;
    int[] categories_id;
    /**
     * After addIteminList this is parallel to filterCategories; createProgramRequest and
     * createCategoryRequest replace it with a fresh all-false array sized to categoryList.
     */
    boolean[] categoriesSelected;
    /**
     * Stays true until the first non-empty search builds the list view; while true, reaching the
     * end of the list starts no request.
     */
    boolean firsttime = true;
    List<CategoryMedia> categoryList;
    ProgressBar progress;
    ProgressBar progressBar;
    MediaListAdapter adapter;
    /**
     * Trimmed text of the latest search: null before any search and "" after refreshRequest;
     * response callbacks compare it with the term they were started for.
     */
    String search;
    /**
     * Ids of every leaf found by addIteminList, or of just the one leaf matching id; used as the
     * search scope when checkedCategoriesList is empty.
     */
    List<Integer> selectedCategoriesList = new ArrayList<>();
    /**
     * Ids ticked in the filter dialog, seeded with the requested id; when non-empty they take
     * precedence in searchRequest and onEndReached.
     */
    List<Integer> checkedCategoriesList = new ArrayList<>();
    TextView emptyList;

    List<CategoryMedia> rootCategories = new ArrayList<>();
   /**
    * Scratch list: addIteminList builds a new one for each root and hands it to that root's
    * setSublist.
    */
   List<CategoryMedia> childCategories = null;
    List<CategoryMedia> filterCategories = new ArrayList<>();

   /**
    * Requested category id from the "id" extra, 0 when absent.
    */
   Integer id;

    int position_category = 0;

    List<CategoryMedia> allCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_ques_ans);

        // Opens the database only if it is not yet available, so a second opening of this screen
        // reuses it.
        if (!DatabaseAdapter.isDatabaseAvailable())
            DatabaseAdapter.init(this);

        Toolbar toolbar = new Toolbar("Search", this);
        toolbar.initializeView();

        mediaList = new ArrayList<>();
        page = 1;
        search = null;
        dataList = new ArrayList<>();
        lang = SharedPreferencesFunctions.getApplicationLanguage(this);
        noting_found = findViewById(R.id.nothing_found);

        listener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View v, int position) {

                // Opens the description screen for the media at this adapter position in
                // mediaList.
                View view = v.findViewById(R.id.ivImage);
                startMediaDescriptionActivity(view, position);
            }

            @Override
            public void onClickwithParam(View v, int position, final String isAudio) {
                // The flag is compared as text: only "true" sends "true", and every other value
                // sends "false"; both branches pass the same media item.
                if (isAudio.equals("true")) {
                    Intent intent = new Intent(getApplication(), ActivityMediaDescription.class);
                    intent.putExtra("media_description_argument", mediaList.get(position));
                    intent.putExtra("isAudio", "true");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getApplication(), ActivityMediaDescription.class);
                    intent.putExtra("media_description_argument", mediaList.get(position));
                    intent.putExtra("isAudio", "false");
                    startActivity(intent);
                }
            }

        };

        listEndListener = new RecyclerViewEndListener() {
            @Override
            public void onEndReached() {
                // A page request already in flight blocks another one, and before the first search
                // no paging happens at all.
                if (!listLoaderStarted) {
                    if (!(firsttime))
                    {
                    if(checkedCategoriesList.size()!=0 && checkedCategoriesList!=null)
                        createMediaRequest(checkedCategoriesList);
                    else
                        createMediaRequest(selectedCategoriesList);
                }
                else
                {
                    search_icon.setVisibility(View.VISIBLE);
                }
            }
        }
    };

         // The "media_description_argument" extra here carries the whole category list, so
         // getExtras() must be present or onCreate fails.
         position_category = getIntent().getIntExtra("position",0);
        id = getIntent().getIntExtra("id",0);
        allCategories = (List<CategoryMedia>) getIntent().getExtras().getSerializable("media_description_argument");


        // addIteminList must run after allCategories and id are read just above.
        addIteminList();
        initializeView();
        initializeListeners();

}

    private void addIteminList()
    {
        // A missing extra gives 0, which selects the top-level branch below.
        int parentId = getIntent().getIntExtra("parent_id", 0);

        // Example: parent_id 5 makes the roots the categories whose id is 5; parent_id 0 makes
        // them every category whose parentid is 0.
        if(parentId!=0)
        {
         for(int i=0;i<allCategories.size();i++)
         {
             if(allCategories.get(i).getId()==parentId)
             {
                 rootCategories.add(allCategories.get(i));
             }
         }
        }
        else {

                for(int i=0;i<allCategories.size();i++)
                {
                    if(allCategories.get(i).getParentid()==parentId)
                    {
                        rootCategories.add(allCategories.get(i));
                    }
                }

        }

    // For each root, every category whose parentid equals the root's id becomes its child; a root
    // with no children gets an empty sublist, which the next loop treats as a leaf.
    for(int i=0;i<rootCategories.size();i++)
    {
        childCategories = new ArrayList<>();

        for(int j=0;j<allCategories.size();j++)
        {
            if(rootCategories.get(i).getId()==allCategories.get(j).getParentid())
            {
                childCategories.add(allCategories.get(j));
            }
        }
        rootCategories.get(i).setSublist(childCategories);
    }

        // Flattens rootCategories into filterCategories for the filter dialog. A leaf whose id equals the requested id
        // replaces everything gathered so far and stops the loop, so only that leaf is searched.
        // Otherwise leaves add their own id, and a parent is listed but only its children's ids
        // are searched. Example: rootCategories = [A(id 5, children 7 and 8)] gives filterCategories = [A, 7, 8] and
        // selectedCategoriesList = [7, 8].
        for(int i=0;i<rootCategories.size();i++)
        {
            if(rootCategories.get(i).getId()==id&&rootCategories.get(i).getSublist().size()==0)
            {
                filterCategories.clear();
                selectedCategoriesList.clear();
                filterCategories.add(rootCategories.get(i));
                selectedCategoriesList.add((rootCategories.get(i)).getId());

                // The break skips later roots, and the clears above discard anything gathered from
                // earlier roots.
                break;
            }

            else  if(rootCategories.get(i).getSublist().size()==0)
            {
                filterCategories.add(rootCategories.get(i));
                selectedCategoriesList.add((rootCategories.get(i)).getId());
            }

           else
            {

                filterCategories.add(rootCategories.get(i));

                for(int j=0;j<rootCategories.get(i).getSublist().size();j++)
                {
                    filterCategories.add(rootCategories.get(i).getSublist().get(j));
                    selectedCategoriesList.add(rootCategories.get(i).getSublist().get(j).getId());
                }
            }
        }

// Parallel to filterCategories: index i is checked when filterCategories[i] has the requested id. Those ids also seed
// checkedCategoriesList, so the first search is narrowed to them.
categoriesSelected = new boolean[filterCategories.size()];

        for (int i = 0; i < categoriesSelected.length; i++) {
            if (filterCategories.get(i).getId()==id)
            {
                categoriesSelected[i] = true;
                checkedCategoriesList.add(filterCategories.get(i).getId());
            }
            else
                categoriesSelected[i] = false;
        }
    }

    private void initializeView()
    {
       // Both views must exist before initializeListeners attaches handlers to them.
       etSearch = findViewById(R.id.etSearch);
       ibSearch = findViewById(R.id.ibSearch);
    }

    private void initializeListeners() {
        etSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                try {
                    // Shows the keyboard when the field is tapped; any failure is only printed.
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; other actions return false so
                // their default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyboard is hidden and focus cleared before the request, so the first
                    // results are not covered.
                    hideSoftKeyboard(etSearch);
                    etSearch.clearFocus();

                    searchRequest();
                    return true;
                }
                return false;
            }
        });

        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchRequest();
            }

        });

    }

    public void hideSoftKeyboard(EditText etSearch) {
        if (etSearch != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        }
    }

    private void searchRequest() {
        noting_found.setVisibility(View.GONE);
        // The text is trimmed, so input of only spaces counts as empty and only shows the toast.
        search = etSearch.getText().toString().trim();
        if (search.contains("")) {
        }
        if (search.equals("") || search.equals(" ")) {
            Toast.makeText(SearchMenuQuestionAns.this, "No Input!", Toast.LENGTH_SHORT).show();
        } else {
            // Each search empties the shared mediaList and builds a new ProgressBar and
            // MediaListView around it with the same listeners.
            mediaList.clear();
            progressBar = new ProgressBar(SearchMenuQuestionAns.this);
            progressBar.getIndeterminateDrawable().setColorFilter(
                    getResources().getColor(R.color.orangeTextColor), PorterDuff.Mode.SRC_ATOP);
            //for making progressbar centered and also
            // giving some top and bottom margin so progressbar does not touch the edges of screen
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            layoutParams.setMargins(0, 20, 0, 20);
            progressBar.setLayoutParams(layoutParams);
            mediaListView =
                    new MediaListView(this, mediaList, listener, listEndListener, progressBar);
            mediaListView.initializeViewQuestion();
            // Clearing firsttime lets onEndReached load further pages of this search.
            firsttime = false;
            progressBar.setVisibility(View.VISIBLE);
            // Starting again at page 1 makes the first request fetch the first page of the new
            // term.
            page = 1;

            if(checkedCategoriesList.size()!=0 && checkedCategoriesList!=null)
                createMediaRequest(checkedCategoriesList);
            else
                createMediaRequest(selectedCategoriesList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Puts the tapped media in the intent and adds "id" 0 whenever selectedCategoriesList holds
     * any ids; the view argument is not read.
     */
    private void startMediaDescriptionActivity(View view, int position) {
        Intent intent = new Intent(this, ActivityMediaDescription.class);
        intent.putExtra("media_description_argument", mediaList.get(position));
        if (selectedCategoriesList.size() != 0)
            intent.putExtra("id",0);
        startActivity(intent);
    }

    private void createMediaRequest(List<Integer> categoryIds) {
        // Set before the request is queued, so an end-of-list event during the wait cannot start a
        // duplicate page.
        listLoaderStarted = true;
        progressBar.setVisibility(View.VISIBLE);
        // Answers that arrive after the search term has changed belong to the old list.
        String query = search;
        // page++ sends the current page, then advances it: with page 1 the request asks for page 1
        // and page becomes 2. The "type" extra is passed through to the query builder.
        Requests.createDataFetchRequest(getApplicationContext(),
                Constants.getSearchQuestionAnscomplete(page++, PAGE_SIZE, lang, search, categoryIds,getIntent().getStringExtra("type")), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A stale answer returns before clearing the flag; the request for the
                        // newer term set it itself and will clear it.
                        if (!TextUtils.equals(query, search)) return;
                        listLoaderStarted = false;
                        try {
                            // A status other than 200 leaves the list and progress bar unchanged.
                            if (200 == JSON.getJSONResponseStatus(response)) {
                                JSONArray jsonMediaArray = JSON.getMediaJSONArray(response);
                                List<Media> fetchedMediaList = JSON.getMediaBeanListFromJSONArray(jsonMediaArray);
                                mediaList.addAll(fetchedMediaList);
                                // This tests the whole list after appending, so "nothing found"
                                // appears only when no page has returned any item.
                                if(mediaList.size()==0)
                                {
                                    noting_found.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);

                                }
                                else
                                {
                                    noting_found.setVisibility(View.GONE);
                                    updateMediaList(mediaList);
                                    // Example: 20 fetched items keep the bar for a further page; 7
                                    // items, or 0 after earlier pages, hide it.
                                    if (fetchedMediaList.size() < PAGE_SIZE)
                                        progressBar.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!TextUtils.equals(query, search)) return;
                        Log.e(LOG_TAG, "", error);
                        // The failed page is asked for again at the next end of the list.
                        listLoaderStarted = false;
                        // Example: the request for page 3 advanced page to 4; the error sets it
                        // back to 3.
                        page--;
                        // With items already shown, the bar stays visible at the end of the list.
                        if(mediaList.isEmpty())
                        {
                            progressBar.setVisibility(View.GONE);
                        }
                        Dialogs.showMessageDialog(SearchMenuQuestionAns.this, "Error!", "Could not connect to server. \nPlease make sure you have internet connection.");
                    }
                });
    }

    /**
     * Fetches the program list and rebuilds categories, categories_id and a fresh all-false
     * categoriesSelected from it; progressBar must already exist.
     */
    private void createProgramRequest() {
        progressBar.setVisibility(View.VISIBLE);
        Requests.createDataFetchRequest(getApplicationContext(),
                ServiceUrl.resolve("https://www.media-service.example/medialibraryservice/programs/app/2")
                , new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (200 == JSON.getJSONResponseStatus(response)) {
                                JSONArray categoriesJSONArray = JSON.getProgramJSONArray(response);
                                categoryList = JSON.getProgrammMediaBeanListFromJSONArray(categoriesJSONArray);
                                categories = new String[categoryList.size()];
                                categories_id = new int[categoryList.size()];
                                // Replaces the array object, so the filter dialog gets the new
                                // array the next time it opens.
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
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(LOG_TAG, "", error);
                    }
                });
    }

    /**
     * Fetches the category list and rebuilds categories and a fresh all-false categoriesSelected;
     * categories_id is left unchanged.
     */
    private void createCategoryRequest() {
        Requests.createDataFetchRequest(getApplicationContext(),
                ServiceUrl.resolve("https://www.media-service.example/medialibraryservice/category/app/2")
                , new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (200 == JSON.getJSONResponseStatus(response)) {
                                JSONArray categoriesJSONArray = JSON.getCategoriesJSONArray(response);
                                categoryList = JSON.getCategoryMediaBeanListFromJSONArray(categoriesJSONArray);
                                categories = new String[categoryList.size()];

                                categoriesSelected = new boolean[categoryList.size()];

                                for (int i = 0; i < categoryList.size(); i++) {
                                    categories[i] = categoryList.get(i).getValue();
                                    categoriesSelected[i] = false;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(LOG_TAG, "", error);
                    }
                });
    }

    /**
     * Hands the whole accumulated list to the view and clears the loading flag, the same as the
     * success path already does.
     */
    private void updateMediaList(List<Media> mediaList) {
        mediaListView.updateListquestion(mediaList);
        listLoaderStarted = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_menu, menu);

        // Only the filter item of the inflated menu is kept.
        menu.removeItem(R.id.search);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter item opens the dialog, and the event still goes on to the superclass.
        if (item.getItemId() == R.id.filter) {
            filterDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the search text and reloads page 1. Here selectedCategoriesList takes precedence over
     * checkedCategoriesList, the reverse of searchRequest. It needs progressBar, which only
     * searchRequest creates.
     */
    private void refreshRequest() {
        search = "";
        etSearch.setText("");
        mediaList.clear();
        progressBar.setVisibility(View.VISIBLE);
        page = 1;
        if (selectedCategoriesList.size() != 0)
        createMediaRequest(selectedCategoriesList);
        else
            createMediaRequest(checkedCategoriesList);
    }

    /**
     * Clears only the full selection and the checkbox flags; checkedCategoriesList is kept.
     */
    private void clearSelectedCategoryList() {
        selectedCategoriesList.clear();
        if (categoriesSelected != null) {
            for (int i = 0; i < categoriesSelected.length; i++) {
                categoriesSelected[i] = false;
            }
        }
    }

    /**
     * Builds a new dialog on each opening, but its adapter works on the same filterCategories list
     * and categoriesSelected array every time.
     */
    private void filterDialog() {
        final Dialog searchdialog = new Dialog(this);
        searchdialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        searchdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchdialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        searchdialog.setContentView(R.layout.search_cat_custom_dialog);
        RecyclerView recyclerView = searchdialog.findViewById(R.id.list);
        Button okbtn = searchdialog.findViewById(R.id.okbtn);
        Button cancelbtn = searchdialog.findViewById(R.id.cancelbtn);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setHasFixedSize(false);
        recyclerView.setNestedScrollingEnabled(false);



        searchdialog.show();
        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK runs searchRequest with the current text, so with an empty field it only
                // shows the toast.
                searchdialog.dismiss();
                searchRequest();
            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchdialog.dismiss();
                // Cancel drops every checked id, including the seeded requested id, so the next
                // search uses selectedCategoriesList.
                checkedCategoriesList.clear();
            }
        });
    // The adapter shares filterCategories and the categoriesSelected array, so checkbox state persists
    // between dialog openings.
    recyclerView.setAdapter(new CustomSearchMenu(this, filterCategories, categoriesSelected, new onClick() {
        @Override
        public void onCategoryChecked(int category_id, boolean isChecked) {
            // Each check adds the id again, and an uncheck removes only the first matching entry.
            if (isChecked) {
                checkedCategoriesList.add(category_id);
            } else {
                for (int i = 0; i < checkedCategoriesList.size(); i++) {
                    if (checkedCategoriesList.get(i).equals(category_id)) {
                        checkedCategoriesList.remove(i);
                        break;
                    }
                }
            }
        }
    }));
    }

    /**
     * Like refreshRequest but keeps the search text and term: it reloads page 1 with
     * selectedCategoriesList first and needs progressBar to exist.
     */
    private void filterRequest() {
        mediaList.clear();
        progressBar.setVisibility(View.VISIBLE);
        page = 1;
        if (selectedCategoriesList.size() != 0)
        createMediaRequest(selectedCategoriesList);
        else
            createMediaRequest(checkedCategoriesList);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();

    }
}

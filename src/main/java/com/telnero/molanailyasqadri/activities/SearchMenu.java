/*
 * Searches media by a typed term within a set of category ids and shows the results page by page
 * in a MediaListView. On creation it reads "type", "position" and "id" from the launching intent.
 * It then asks the server for either the program list or the category list, which fills the arrays
 * behind the filter dialog, and wires the search field and button. A search empties the list,
 * resets the page and calls createMediaRequest for one page. The end-of-list listener then fetches
 * further pages, and the static listLoaderStarted flag keeps two page requests from overlapping.
 */
package com.telnero.molanailyasqadri.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.adapters.MediaListAdapter;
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

public class SearchMenu extends AppCompatActivity {
    private static final String LOG_TAG = "ActivityMediaList";
    /**
     * Static, so it is shared by every instance of this activity and keeps its value after one is
     * destroyed. It is true while a page request is in flight.
     */
    private static boolean listLoaderStarted = false;
    /**
     * Items asked for per page. A page with fewer items than this is taken as the last one, and
     * the loading footer is hidden.
     */
    private static final int PAGE_SIZE = 20;
    ProgressBar progressBar;
    TextView header_text;
    /**
     * mediaList is the list given to MediaListView; each page received is appended to it, and a
     * new search clears it.
     */
    private List<Media> mediaList, dataList;

    TextView emptyList, noting_found;
    private MediaListView mediaListView;
    RecyclerViewEndListener listEndListener;
    RecyclerViewClickListener listener;


    /**
     * Next page number to request, starting at 1. createMediaRequest advances it and the error
     * handler steps it back.
     */
    private int page;

    /**
     * Current trimmed search term, null until the first search. Responses compare their own term
     * against it to drop stale answers.
     */
    String search;
    MediaListAdapter adapter;

    /**
     * Stays true until a search has been run; until then, reaching the end of the list loads
     * nothing.
     */
    boolean firsttime = true;




    /**
     * Category ids sent when checkedCategoriesList is empty. Filter dialog checks add and remove
     * ids here.
     */
    List<Integer> selectedCategoriesList=new ArrayList<>();
    /**
     * Ids equal to the intent's "id", filled by addIteminList. When non-empty they take precedence
     * over selectedCategoriesList in searches and page loads.
     */
    List<Integer> checkedCategoriesList=new ArrayList<>();

    List<CategoryMedia> rootCategories= new ArrayList<>();
    List<CategoryMedia> childCategories= null;
    List<CategoryMedia> filterCategories= new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.search);
        // Opens the shared database helper only if it is not already available, so a second
        // activity does not initialize it again.
        if (!DatabaseAdapter.isDatabaseAvailable())
        {
            DatabaseAdapter.init(this);
        }

        new Toolbar("Search",this).initializeView();



        mediaList = new ArrayList<Media>();
        page = 1;
        search =null;
        dataList =new ArrayList<Media>();
        // Language from preferences, sent with every search request.
        lang = SharedPreferencesFunctions.getApplicationLanguage(this);
        noting_found = findViewById(R.id.dataNotfound);





        // onClick opens the description for the tapped row. onClickwithParam does the same but
        // also passes an "isAudio" extra.
        listener =new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                View imageView = view.findViewById(R.id.ivImage);
                startMediaDescriptionActivity(imageView, position);


            }

            @Override
            public void onClickwithParam(View view, int position,String isAudio) {

                // isAudio must be non-null. The two branches differ only in the "isAudio" value
                // they forward.
                if(isAudio.equals("true"))
                {


                    Intent intent = new Intent(getApplication(), ActivityMediaDescription.class);

                    // position indexes mediaList, which is the list the view displays.
                    intent.putExtra("media_description_argument", mediaList.get(position));
              intent.putExtra("isAudio","true");
                    startActivity(intent);

                }
                else{
                    Intent intent = new Intent(getApplication(), ActivityMediaDescription.class);

                    intent.putExtra("media_description_argument", mediaList.get(position));
                    intent.putExtra("isAudio","false");
                    startActivity(intent);

                }
            }


        };
        // Runs when the list is scrolled to its end. It does nothing while a request is in flight;
        // after a search it fetches the next page, using the checked ids if there are any and the
        // selected ids otherwise.
        RecyclerViewEndListener endListener = () -> {

            if (!listLoaderStarted) {
                if (!firsttime) {
                    if(checkedCategoriesList.size()!=0 && checkedCategoriesList!=null){
                        createMediaRequest(checkedCategoriesList);

                    }else{
                        createMediaRequest(selectedCategoriesList);

                    }
                } else {
                    search_icon.setVisibility(View.VISIBLE);
                }
            }
        };
        //initialize  views and properties
         progressBar = new ProgressBar(this);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources()
                .getColor(R.color.orangeTextColor), PorterDuff.Mode.SRC_ATOP);
        //adding load more view at end to see animation
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        // Margins are in pixels: 20 above and below, none at the sides.
        params.setMargins(0, 20, 0, 20);
        progressBar.setLayoutParams(params);
        mediaListView = new MediaListView(this, mediaList, listener, endListener, progressBar,"search");

          position_category = getIntent().getIntExtra("position",0);

        // Category id from the launcher, defaulting to 0. addIteminList uses it to pre-check
        // matching categories.
        id = getIntent().getIntExtra("id",0);
        // The "type" extra must be present or this throws. "programm" loads the program list and
        // any other value loads the category list; the same extra is also sent with every search.
        if(getIntent().getStringExtra("type").equals("programm")){
            createProgramRequest();
        }else {
            createCategoryRequest();


        }
        // initializeView must run before initializeListeners because the listeners attach to the
        // views it looks up.
        initializeView();
        initializeListeners();




    }


    ImageView search_icon, back_button_header,header_name,seach_button_header;
    ImageButton  ibSearch;
    EditText etSearch;
    ProgressBar progress;
    String[] categories;
    boolean[] categoriesSelected;
    List<CategoryMedia> categoryList;
    int position_category;
    String type;
    int [] categories_id;
    private String lang;
    List<CategoryMedia> allCategories;

    Integer id;



    /**
     * Builds the filter entries from allCategories. With a "parent_id" extra, the roots are the
     * categories with that id; without one, they are the categories whose parent id is 0. Each
     * root gets its direct children as a sublist. filterCategories lists every root followed by
     * its children, and selectedCategoriesList collects leaf ids. Example: root A(1) with children
     * B(2) and C(3), and root D(4) with none, id=3: filter [A,B,C,D], selected [2,3,4], checked
     * [3], flags [f,f,t,f].
     */
    private void addIteminList(){
        int parentId=getIntent().getIntExtra("parent_id",0);
        if(parentId!=0){
            for (int i=0;i<allCategories.size();i++){
                if(allCategories.get(i).getId()==parentId){
                    rootCategories.add(allCategories.get(i));

                }

            }
        }else {
            // Here parentId is 0, so this picks the top-level categories.
            for (int i=0;i<allCategories.size();i++){
                if(allCategories.get(i).getParentid()==parentId){
                    rootCategories.add(allCategories.get(i));

                }

            }
        }
        for (int i=0;i<rootCategories.size();i++){
            // A fresh list per root keeps the roots from sharing one sublist.
            childCategories=new ArrayList<>();
            for (int j=0;j<allCategories.size();j++){
                if(rootCategories.get(i).getId()==allCategories.get(j).getParentid()){
                    childCategories.add(allCategories.get(j));
                }
            }
            rootCategories.get(i).setSublist(childCategories);

        }

        for (int i=0;i<rootCategories.size();i++){
            // A childless root whose id equals the intent id replaces everything gathered so far,
            // and the break skips the roots after it.
            if((rootCategories.get(i).getId()== id) && rootCategories.get(i).getSublist().size()==0){
                filterCategories.clear();
                selectedCategoriesList.clear();
                filterCategories.add(rootCategories.get(i));
                selectedCategoriesList.add(rootCategories.get(i).getId());
                break;
            }
            // A root without children is itself a leaf, so its own id is selected; a root with
            // children contributes only its children's ids.
            if(rootCategories.get(i).getSublist().size()==0){

                filterCategories.add(rootCategories.get(i));
                selectedCategoriesList.add(rootCategories.get(i).getId());
            }else{

                filterCategories.add(rootCategories.get(i));
                for (int j=0;j<rootCategories.get(i).getSublist().size();j++){
                    filterCategories.add(rootCategories.get(i).getSublist().get(j));
                    selectedCategoriesList.add(rootCategories.get(i).getSublist().get(j).getId());

                }

            }
        }
        /*check if selected id=selected item then showo checked*/
        categoriesSelected = new boolean[filterCategories.size()];
        // categoriesSelected runs parallel to filterCategories by index.
        for(int i = 0; i< categoriesSelected.length; i++)
        {
          if(filterCategories.get(i).getId()==id){
              categoriesSelected[i]=true;
              checkedCategoriesList.add(filterCategories.get(i).getId());
          }else {
              categoriesSelected[i]=false;
          }
        }

    }
    private void initializeView() {


        etSearch = findViewById(R.id.etSearch);
        ibSearch = findViewById(R.id.ibSearch);


    }

    private void initializeListeners() {

        // Tapping the field asks for the soft keyboard; a failure is only printed.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {



                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etSearch,InputMethodManager.SHOW_IMPLICIT);
                }catch (Exception e){
                    e.printStackTrace();

                }


            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed by returning true; other actions
                // return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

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
            public void onClick(View view) {

                searchRequest();

            }
        });



    }

    /**
     * Does nothing for a null field.
     */
    public void hideSoftKeyboard(EditText editText) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * Trims the term and rejects an empty one with a toast. Otherwise it restarts the results:
     * clears the list, resets the view, leaves first-time mode and requests page 1.
     */
    private void searchRequest() {
        search = etSearch.getText().toString().trim();
        if (search.contains("")) {
        }
        if(search.equals("")||search.equals(" ")){


            Toast.makeText(this,"No Input!",Toast.LENGTH_SHORT).show();
        }else {
            // The old results are cleared before the view is reset, so a new search never shows
            // rows from the previous term.
            mediaList.clear();
            mediaListView.initializeView();
            firsttime = false;
            progressBar.setVisibility(View.VISIBLE);
            page = 1;
            if(checkedCategoriesList.size()!=0 && checkedCategoriesList!=null){

                createMediaRequest(checkedCategoriesList);

            }else {

                createMediaRequest(selectedCategoriesList);


            }

        }

    }


    @Override
    protected void onResume()
    {
        super.onResume();

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    private void startMediaDescriptionActivity(View transitionView, int itemPosition) {
        Intent intent = new Intent(this, ActivityMediaDescription.class);

        intent.putExtra("media_description_argument", mediaList.get(itemPosition));
        // Passes an "id" extra of 0 only when some category ids are selected.
        if(selectedCategoriesList.size()!=0){

            intent.putExtra("id", 0);
        }

        startActivity(intent);
    }

    private void createMediaRequest(List<Integer> categoryIds) {

        // Set before the request so the end-of-list listener cannot start a second request. It is
        // cleared when the answer or the error arrives.
        listLoaderStarted = true;
        progressBar.setVisibility(View.VISIBLE);
        // Answers that arrive after the search term has changed belong to the old list.
        String query = search;
        // page++ sends the current page, then advances. The first search sends page 1 and leaves 2
        // for the next end of the list.
        Requests.createDataFetchRequest(getApplicationContext(), Constants.getSearchcomplete(page++, PAGE_SIZE, lang, search,categoryIds,getIntent().getStringExtra("type")),
                response -> {
                    if (!TextUtils.equals(query, search)) return;
                    listLoaderStarted = false;
                    try {
                        boolean mediaReceived = false;
                        // Only status 200 is processed; any other status adds nothing and leaves
                        // the footer as it was.
                        if (200 == JSON.getJSONResponseStatus(response)) {
                            JSONArray jsonArray = JSON.getMediaJSONArray(response);
                            List<Media> mediaFromServer = JSON.getMediaBeanListFromJSONArray(jsonArray);
                            if (mediaFromServer.size() != 0) {
                                noting_found.setVisibility(View.GONE);
                                mediaList.addAll(mediaFromServer);
                                updateMediaList();
                                mediaReceived = true;
                            }else {
                                // "Nothing found" shows only when no results are displayed at all.
                                // An empty later page keeps the earlier rows.
                                if(mediaList.size()==0){

                                    noting_found.setVisibility(View.VISIBLE);

                                }


                            }
                            // Example: a full page of 20 keeps the footer spinning for more, while
                            // a page of 7 or 0 hides it.
                            if (!mediaReceived || mediaFromServer.size() < PAGE_SIZE)
                                progressBar.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // listLoaderStarted was already cleared above, so the next end of the list
                        // can retry.
                        progressBar.setVisibility(View.GONE);
                        Dialogs.showMessageDialog(this, "Error!", "Please contact Server Administrator");
                    }
                }, error -> {
                    if (!TextUtils.equals(query, search)) return;
                    Log.e(LOG_TAG, "" + "checkerror", error);
                    // The failed page is asked for again at the next end of the list.
                    listLoaderStarted = false;
                    page--;

                    // When results are already shown, the spinner stays as the footer so scrolling
                    // can retry the page.
                    if (mediaList.isEmpty()) {
                        progressBar.setVisibility(View.GONE);
                    }
                    Dialogs.showMessageDialog(this, "Error!", "Could not connect to server. \nPlease make sure you have internet connection.");
                });
    }
    /**
     * Fetches the program list and fills three arrays, parallel by index, for the filter dialog:
     * names, ids and unchecked flags. Errors are only logged, so the dialog arrays stay as they
     * were.
     */
    private void  createProgramRequest(){
        progressBar.setVisibility(View.VISIBLE);

        Requests.createDataFetchRequest(getApplicationContext(), ServiceUrl.resolve("https://www.media-library.example/medialibraryservice/programs/app/2"),
                response -> {
                    try {

                        if (200 == JSON.getJSONResponseStatus(response)) {
                            JSONArray jsonArray = JSON.getProgramJSONArray(response);
                            categoryList = JSON.getProgrammMediaBeanListFromJSONArray(jsonArray);
                            categories = new String[categoryList.size()];
                            categories_id= new int[categoryList.size()];
                            categoriesSelected = new boolean[categoryList.size()];
                            for (int i = 0; i< categoryList.size(); i++) {
                                categories[i] = categoryList.get(i).getValue();
                                categoriesSelected[i] = false;
                                categories_id[i] = categoryList.get(i).getId();
                            }






                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }, error -> {
                    Log.e(LOG_TAG, "" , error);

                });
    }

    /**
     * Same as the program request, but for categories and without the id array; the filter dialog
     * reads ids from categoryList instead.
     */
    private void createCategoryRequest(){

        Requests.createDataFetchRequest(getApplicationContext(), ServiceUrl.resolve("https://www.media-library.example/medialibraryservice/category/app/2"),
                new Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            if (200 == JSON.getJSONResponseStatus(response)) {
                                JSONArray jsonArray = JSON.getCategoriesJSONArray(response);
                                categoryList = JSON.getCategoryMediaBeanListFromJSONArray(jsonArray);

                                categories = new String[categoryList.size()];
                                categoriesSelected = new boolean[categoryList.size()];

                                for (int i = 0; i< categoryList.size(); i++) {
                                    categories[i] = categoryList.get(i).getValue();
                                    categoriesSelected[i] = false;
                                }



                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    } }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(LOG_TAG, "" , error);

                    }

                });
    }
    /**
     * Hands the grown list to the view and releases the loader flag so the next end of the list
     * can load.
     */
    private void updateMediaList() {
        mediaListView.updateList(mediaList);
        listLoaderStarted = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search_menu, menu);
        // The inflated menu's search item is removed, leaving the other items such as the filter.
        menu.removeItem(R.id.search);







        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The filter item opens the dialog; the event is still passed to the superclass.
        if(item.getItemId() ==R.id.filter){
            filterDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the term and results, then loads page 1. Here selected ids take precedence over
     * checked ones, the reverse of searchRequest.
     */
    private void refreshRequest() {
        search = "";
        etSearch.setText("");
        mediaList.clear();

        progressBar.setVisibility(View.VISIBLE);
        page = 1;
        if(selectedCategoriesList.size()!=0){

            createMediaRequest(selectedCategoriesList);
        }else{
            createMediaRequest(checkedCategoriesList);
        }
    }
    /**
     * Unchecks every dialog flag and empties the selected ids; the flags array may still be null
     * before the lists arrive.
     */
    private void clearSelectedCategoryList(){

        selectedCategoriesList.clear();

        if(categoriesSelected != null)
        {
            for(int i = 0; i< categoriesSelected.length; i++)
            {
                categoriesSelected[i] = false;
            }
        }
    }

    /**
     * categories and categoriesSelected must already be filled by the program or category
     * response. Each toggle updates the flag at that index and adds or removes that category's id.
     * On confirm the term is read again: empty does nothing, anything else reruns the search from
     * page 1.
     */
    private void filterDialog() {
        DialogViews.showListSelectionView(this, "Filter the Search!", categories, categoriesSelected,
                (pendingDialog, position, isChecked) -> {
                    categoriesSelected[position] = isChecked;
                    // Kept as an Integer so that remove below removes this id by value instead of
                    // removing by index.
                    Integer categoryId = categoryList.get(position).getId();
                    if(isChecked)
                        selectedCategoriesList.add(categoryId);
                    else
                        selectedCategoriesList.remove(categoryId);

                },
                (confirmedDialog, which) -> {

                    search = etSearch.getText().toString().trim();
                    if(search.equals("")){



                    }else {

                        searchRequest();

                    }
                }
        );
    }

    /**
     * Reloads page 1 with the current term and category ids, preferring selected ids over checked
     * ones.
     */
    private void filterRequest() {

        mediaList.clear();

        progressBar.setVisibility(View.VISIBLE);
        page = 1;
        if(selectedCategoriesList.size()!=0){

            createMediaRequest(selectedCategoriesList);
        }else{
            createMediaRequest(checkedCategoriesList);
        }
    }


}

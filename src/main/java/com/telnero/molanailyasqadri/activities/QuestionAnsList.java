/*
 * Shows a paged, searchable list of question-and-answer media for one category or program picked
 * on the previous screen, and opens a description screen when a row is tapped. onCreate reads the
 * intent extras, builds the list view with a footer progress bar and asks for page 1. Each
 * response is appended to mediaList and handed to MediaListView, and reaching the end of the list
 * asks for the next page. A search clears the list, resets page to 1 and asks again with the term
 * in the request URL. The static listLoaderStarted flag and the page counter are the state that
 * keeps these requests in order.
 */
package com.telnero.molanailyasqadri.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.telnero.molanailyasqadri.utilities.SharedPreferencesFunctions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionAnsList extends BaseDownloadingActivity
{

    /**
     * Items asked for per page. A response shorter than this is taken as the last page and hides
     * the footer progress bar.
     */
    private static final int PAGE_SIZE = 20;
    private static final String LOG_TAG = "ActivityMediaList";
    /**
     * Static, so it is shared by every instance of this screen. It is set when a request starts
     * and cleared in updateMediaList or when the request fails. While it is set, reaching the end of the list does not start
     * another request.
     */
    private static boolean listLoaderStarted = false;
    TextView emptyList;
    EditText etSearch;
    ImageButton ibSearch;
    /**
     * Ids sent with every request. onCreate seeds this with the id extra, so each request is
     * limited to the entry opened on the previous screen.
     */
    List<Integer> selectedCategoriesList = new ArrayList<>();
    String[] categories;
    boolean[] categoriesSelected;
    List<CategoryMedia> categoryList;
    /**
     * Current search term. It is null until the first search, and each request keeps its own copy
     * so that answers for an older term can be dropped.
     */
    String search;
    Integer id;
    /**
     * Fixed in onCreate to either "program" or "category" and sent with every request.
     */
    String type;
    int position_category;
    /**
     * Everything loaded so far, across all pages. The same list instance is given to MediaListView
     * and passed to it again on each update.
     */
    private List<Media> mediaList;
    private MediaListView mediaListView;
    /**
     * Next page number to ask for, starting at 1. createMediaRequest posts the value and then
     * increments it, and a failed request decrements it again.
     */
    private int page;
    private String lang;
    /**
     * Category list received from the previous screen under "media_description_argument" and
     * passed on unchanged to the filter screen.
     */
    private List<CategoryMedia> allCategories;
    /**
     * Footer spinner built in code and handed to MediaListView. It shows while a page loads and is
     * hidden once a short page, an error or a bad status means nothing more will come.
     */
    ProgressBar progressBar;

    /**
     * The order matters here. progressBar must exist before createMediaRequest, which shows it,
     * and type and selectedCategoriesList must be set before the first request is built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        // Initialises the database adapter only when it reports that it is not yet available.
        if (!DatabaseAdapter.isDatabaseAvailable())
        {
            DatabaseAdapter.init(this);
        }

        new Toolbar(getIntent().getStringExtra("heading"), this).initializeView();
        emptyList = findViewById(R.id.emptyListTextView);
        mediaList = new ArrayList<>();

        page = 1;
        search = null;
        lang = SharedPreferencesFunctions.getApplicationLanguage(this);
        // Unchecked cast. QuestionAnswer puts its category list under this key as a Serializable.
        allCategories = (List<CategoryMedia>) getIntent().getExtras().getSerializable("media_description_argument");
        RecyclerViewClickListener listener = new RecyclerViewClickListener()
        {
            // A row tap opens the description screen for the item at that position in mediaList.
            @Override
            public void onClick(View view, int position)
            {
                View mediaImageView = view.findViewById(R.id.ivImage);
                startMediaDescriptionActivity(mediaImageView, position);
            }

            @Override
            public void onClickwithParam(View view, int position, String value)
            {

            }
        };
        RecyclerViewEndListener endListener = new RecyclerViewEndListener()
        {
            @Override
            public void onEndReached()
            {
                // Skips the call while a page is still loading, so scrolling past the end twice
                // does not post the same page twice.
                if (!listLoaderStarted)
                {
                    createMediaRequest(type);
                }
            }
        };

        progressBar = new ProgressBar(this);
        // Tints the spinner with the app's orange text colour.
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.orangeTextColor), PorterDuff.Mode.SRC_ATOP);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        // Margins are in pixels: 20 above and 20 below.
        params.setMargins(0, 20, 0, 20);
        progressBar.setLayoutParams(params);

        mediaListView = new MediaListView(this, mediaList, listener, endListener, progressBar);
        mediaListView.initializeViewQuestion();

        position_category = getIntent().getIntExtra("position", 0);
        // Defaults to 0 when the extra is missing, and that 0 is then sent as the only filter id.
        id = getIntent().getIntExtra("id", 0);
        // Only program rows list, search, refresh and filter by program; every other row type
        // ("q_ans_sub", "alllist", "singlelist") lists a category.
        type = "program".equals(getIntent().getStringExtra("type")) ? "program" : "category";
        selectedCategoriesList.add(id);

        // Asks for page 1 before the search views are looked up. The request callbacks touch only
        // the list, the spinner and the empty-list text.
        createMediaRequest(type);
        initializeView();
        initializeListeners();
    }

    private void initializeView()
    {
        etSearch = findViewById(R.id.etSearch);
        ibSearch = findViewById(R.id.ibSearch);
    }

    /**
     * The keyboard's search action and the search button both go through searchRequest.
     */
    private void initializeListeners()
    {
        etSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // When the field is not focusable yet, the first click makes it focusable and
                // replays a synthetic touch down and up at (0,0), so the field takes focus as if
                // it had been tapped.
                if (!etSearch.isFocusable())
                {
                    etSearch.setFocusableInTouchMode(true);
                    etSearch.setFocusable(true);
                    etSearch.requestFocus();
                    etSearch.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_DOWN, 0, 0, 0));
                    etSearch.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                            MotionEvent.ACTION_UP, 0, 0, 0));
                }
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    searchRequest();
                    return true;
                } else
                {
                    // Returning false leaves every other editor action to its default handling.
                    return false;
                }
            }
        });
        ibSearch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                searchRequest();
            }
        });
    }

    /**
     * Rejects a blank term with a toast. Otherwise it clears the list, resets paging and starts
     * again from page 1 with the new term.
     */
    private void searchRequest()
    {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // With no focused view there is no keyboard to hide.
        View focus = getCurrentFocus();
        if (focus != null) imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        search = etSearch.getText().toString().trim();
        // After trim(), a term made only of whitespace becomes "" and is rejected here.
        if (search.equals("") || search.equals(" "))
        {
            Toast.makeText(this, "Invalid Keyword", Toast.LENGTH_SHORT).show();
        } else
        {
            mediaList.clear();
            // Pushing the emptied list to the view also clears listLoaderStarted, so a load still
            // in flight cannot block the new request.
            updateMediaList();
            progressBar.setVisibility(View.VISIBLE);
            page = 1;
            // Passes the screen's fixed type on to the request.
            if (type.equals("category"))
            {
                createMediaRequest("category");
            } else
            {
                createMediaRequest("program");
            }
        }
    }

    /**
     * Sends the tapped Media item itself as an extra and adds the tag "listQA" under
     * typeQuestionAnswerData.
     */
    private void startMediaDescriptionActivity(View view, int position)
    {
        Intent goToDescription = new Intent(this, ActivityMediaDescription.class);
        goToDescription.putExtra("media_description_argument", mediaList.get(position));
        goToDescription.putExtra("typeQuestionAnswerData", "listQA");
        startActivity(goToDescription);
    }

    /**
     * Marks a load as running, shows the spinner and posts the current page. The type parameter
     * shadows the field of the same name. Example: the first call posts page 1 and leaves page at
     * 2; if it fails, the error handler sets page back to 1, so the next end of the list asks for
     * page 1 again.
     */
    private void createMediaRequest(String type)
    {
        listLoaderStarted = true;
        progressBar.setVisibility(View.VISIBLE);
        // Answers that arrive after the search term has changed belong to the old list.
        String query = search;
        Log.e(LOG_TAG, Constants.getQuestionAnswerDataURl(page, PAGE_SIZE, lang, search, selectedCategoriesList, type));
        // page++ posts the current value and leaves page one higher for the next call.
        Requests.createDataFetchRequest(this.getApplicationContext(), Constants.getQuestionAnswerDataURl(page++, PAGE_SIZE,
                null, search, selectedCategoriesList, type), new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                // TextUtils.equals treats two nulls as equal, so answers that arrive before any
                // search has been made still count.
                if (!TextUtils.equals(query, search)) return;
                try
                {
                    // A status other than 200 ends the load with the list as it is.
                    if (200 == JSON.getJSONResponseStatus(response))
                    {
                        List<Media> fetchedMediaList = JSON.getMediaBeanListFromJSONArray(JSON.getMediaJSONArray(response));
                        // Pages are appended, never replaced. Only search and refresh clear the
                        // list.
                        mediaList.addAll(fetchedMediaList);
                        // updateMediaList also clears listLoaderStarted, which lets the next
                        // end-of-list event ask for another page.
                        updateMediaList();
                        // a short page means there is nothing more to load
                        if (fetchedMediaList.size() < PAGE_SIZE)
                        {
                            progressBar.setVisibility(View.GONE);
                        }
                        // Because mediaList already contains fetchedMediaList, the empty message shows
                        // only when nothing at all has been loaded.
                        if (fetchedMediaList.size() < 1 && mediaList.size() < 1)
                        {
                            emptyList.setVisibility(View.VISIBLE);
                        } else
                        {
                            emptyList.setVisibility(View.GONE);
                        }
                    } else
                    {
                        progressBar.setVisibility(View.GONE);
                        // On a bad status the flag is cleared here, because updateMediaList is not
                        // reached on this path.
                        listLoaderStarted = false;
                    }

                } catch (JSONException e)
                {
                    // A malformed body hides the spinner and shows a dialog, but listLoaderStarted
                    // stays set. End-of-list events then ask for nothing more until a search
                    // clears the list.
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Dialogs.showMessageDialog(QuestionAnsList.this, "Error!", "Please contact Server Administrator");
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                // Drops an error that belongs to an older search term.
                if (!TextUtils.equals(query, search)) return;
                Log.e(LOG_TAG, "", error);
                // The failed page is asked for again at the next end of the list.
                listLoaderStarted = false;
                page--;
                // The empty-list text shows only when no page has loaded at all; items already
                // shown stay in place.
                if (mediaList.isEmpty())
                {
                    emptyList.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
                Dialogs.showMessageDialog(QuestionAnsList.this, "Error!",
                        "Could not connect to server. \nPlease make sure you have internet connection.");
            }
        });
    }

    private void createCategoryRequest(String url)
    {

        Requests.createCacheDataFetchRequest(this.getApplicationContext(), url, new Response.Listener<JSONObject>()
        {
            @Override
            public void onResponse(JSONObject response)
            {
                try
                {
                    if (200 == JSON.getJSONResponseStatus(response))
                    {

                        if (type.equals("category"))
                        {
                            categoryList = JSON.getCategoryMediaBeanListFromJSONArray(JSON.getCategoriesJSONArray(response), String.valueOf(id));
                        } else
                        {
                            categoryList = JSON.getProgrammMediaBeanListFromJSONArray(JSON.getProgramJSONArray(response));
                        }

                        categories = new String[categoryList.size()];
                        categoriesSelected = new boolean[categoryList.size()];

                        for (int i = 0; i < categoryList.size(); i++)
                        {
                            categories[i] = categoryList.get(i).getValue();
                            categoriesSelected[i] = false;
                        }

                        categoriesSelected[position_category] = true;
                    }
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                Log.e(LOG_TAG, "", error);
            }
        });
    }

    /**
     * Every change to the list goes through here, and this is also where a load ends, by clearing
     * listLoaderStarted.
     */
    private void updateMediaList()
    {
        mediaListView.updateListquestion(mediaList);
        listLoaderStarted = false;
    }

    /**
     * Inflates the shared menu and removes the radio and refresh entries from this screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.questionansmedia_menu, menu);
        menu.removeItem(R.id.radio);
        menu.removeItem(R.id.refresh);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Filter opens the search screen with the parent id, this screen's id and the category list,
     * and keeps this screen open. Download, book, radio and introduction start their screens and
     * then finish this one. An item that matches no branch also reaches finish().
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == (R.id.filter))
        {
            Intent goTosearch = new Intent(getApplicationContext(), SearchMenuQuestionAns.class);
            goTosearch.putExtra("parent_id", getIntent().getIntExtra("parent_id", 0));
            goTosearch.putExtra("id", id);
            goTosearch.putExtra("media_description_argument", (Serializable) allCategories);
            startActivity(goTosearch);
            return super.onOptionsItemSelected(item);
        } else if (item.getItemId() == R.id.refresh)
        {
            refreshRequest();
            return super.onOptionsItemSelected(item);
        } else if (item.getItemId() == R.id.download)
        {
            startActivity(new Intent(this, ActivityDownloads.class));
        } else if (item.getItemId() == R.id.book)
        {
            startActivity(new Intent(this, ActivityBookList.class));
        } else if (item.getItemId() == R.id.radio)
        {
            startActivity(new Intent(this, ActivityMadaniRadio.class));
        } else if (item.getItemId() == R.id.introduction)
        {
            startActivity(new Intent(this, ActivityAbout.class));
        }
        finish();
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets search to "" rather than null, so answers begun with a null term no longer match and
     * are dropped. It then empties the list and starts again from page 1.
     */
    private void refreshRequest()
    {
        search = "";
        etSearch.setText("");
        mediaList.clear();
        updateMediaList();
        progressBar.setVisibility(View.VISIBLE);
        page = 1;
        if (type.equals("category"))
        {
            createMediaRequest("category");
        } else
        {
            createMediaRequest("program");
        }
    }

    private void clearSelectedCategoryList()
    {
        selectedCategoriesList.clear();
        if (categoriesSelected != null)
        {
            for (int i = 0; i < categoriesSelected.length; i++)
            {
                categoriesSelected[i] = false;
            }
        }
    }

    private void filterDialog()
    {
        DialogViews.showListSelectionView(this, "Categories", categories, categoriesSelected,
                new DialogInterface.OnMultiChoiceClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position, boolean isChecked)
                    {
                        categoriesSelected[position] = isChecked;
                        Integer categoryId = categoryList.get(position).getId();
                        if (isChecked)
                        {
                            selectedCategoriesList.add(categoryId);
                        } else
                        {
                            selectedCategoriesList.remove(categoryId);
                        }
                    }
                }, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        filterRequest();
                    }
                });
    }

    private void filterRequest()
    {
        mediaList.clear();
        updateMediaList();
        progressBar.setVisibility(View.VISIBLE);
        page = 1;
        if (type.equals("category"))
        {
            createMediaRequest("category");
        } else
        {
            createMediaRequest("program");
        }

    }

    /**
     * When this screen is the task root, it starts QuestionAnswer first, so back lands on the
     * category screen instead of closing the task.
     */
    @Override
    public void onBackPressed()
    {
        if (isTaskRoot())
        {
            startActivity(new Intent(this, QuestionAnswer.class));
        }
        super.onBackPressed();
        finish();
    }


}

/*
 * Lists books from the server in pages of PAGE_SIZE, with keyword search, a refresh action and a
 * language picker. onCreate hands the shared bookList to BookListView along with two listeners: a
 * click listener that opens ActivityBookDescription for a position, and an end-of-list listener
 * that asks for the next page. createBookRequest fetches a page through
 * Requests.createDataFetchRequest, parses it with JSON, appends it to bookList and refreshes the
 * view via updateBookList. Search, refresh and back all empty bookList and reset page to 0 before
 * requesting again. The captured search term lets stale answers be dropped. Requests use the
 * "BookCode" preference, defaulting to "ur", while the toolbar shows the "BookLang" name.
 */
package com.telnero.molanailyasqadri.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.callback.RecyclerViewClickListener;
import com.telnero.molanailyasqadri.callback.RecyclerViewEndListener;
import com.telnero.molanailyasqadri.database.DatabaseAdapter;
import com.telnero.molanailyasqadri.database.LanguageDatabaseAdapter;
import com.telnero.molanailyasqadri.database.beans.LanguageBean;
import com.telnero.molanailyasqadri.reusableviews.BookListView;
import com.telnero.molanailyasqadri.reusableviews.Dialogs;
import com.telnero.molanailyasqadri.serverbeans.Book;
import com.telnero.molanailyasqadri.utilities.Connectivity;
import com.telnero.molanailyasqadri.utilities.Constants;
import com.telnero.molanailyasqadri.utilities.JSON;
import com.telnero.molanailyasqadri.utilities.Requests;
import com.telnero.molanailyasqadri.utilities.SharedPreferencesFunctions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ActivityBookList extends BaseDownloadingActivity {

    private final String LOG_TAG = getClass().getSimpleName();
    private BookListView bookListView;
    /**
     * Zero-based index of the last requested page. The end listener increments it before asking,
     * and a failed request decrements it.
     */
    private int page;
    private static final int PAGE_SIZE = 20;
    /**
     * Emptied in place with removeAll and never reassigned after onCreate. BookListView and
     * startBookDescriptionActivity therefore index the same items.
     */
    private List<Book> bookList;
    TextView emptyList;
    ImageButton ibSearch;
    EditText etSearch;
    ProgressBar progressBar;
    /**
     * Null after onCreate and back, "" after refresh, and the trimmed text after a search.
     * Callbacks compare it with TextUtils.equals, so null and "" count as different terms.
     */
    String search;
    /**
     * Guards against overlapping page loads from the end-of-list listener. It is set in
     * createBookRequest and cleared in updateBookList or on a failed request, and being static it
     * is shared by all instances.
     */
    private static boolean listLoaderStarted;
    List<LanguageBean> langModel;
    Toolbar tolbar;
    LinearLayout search_layout;
    RelativeLayout lang_layout;
    TextView lang_name;
    RecyclerView languages;
    private String lang;
    private LanguageDatabaseAdapter sqlHelper;

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the language name on every resume, so a choice made in ChangeLanguage shows on
        // return. The list itself is not reloaded here.
        lang_name.setText(SharedPreferencesFunctions.getBookLang(getApplicationContext(), "BookLang", "Urdu"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        sqlHelper = new LanguageDatabaseAdapter(this);
        if (!DatabaseAdapter.isDatabaseAvailable()) {
            DatabaseAdapter.init(this);
        }
        new com.telnero.molanailyasqadri.reusableviews.Toolbar("Books",this).initializeView();
        emptyList = findViewById(R.id.emptyListTextView);
        bookList = new ArrayList<>();
        page = 0;
        search = null;
        lang = SharedPreferencesFunctions.getApplicationLanguage(this);
        search_layout = findViewById(R.id.search_layout);
        search_layout.setVisibility(View.VISIBLE);
        RecyclerViewClickListener rcvListener = new RecyclerViewClickListener() {
            @Override
            public void onClick(View view, int position) {
                View bookImageView = view.findViewById(R.id.ivImage);
                startBookDescriptionActivity(bookImageView, position);
            }

            @Override
            public void onClickwithParam(View view, int position, String param) {

            }
        };

        // Does nothing while a load is in flight, so repeated end events cannot skip a page. For
        // example, with page 0 shown, the first end event requests page 1, and further events are
        // ignored until it arrives or fails.
        RecyclerViewEndListener endListener = () -> {
            if (!listLoaderStarted) {
                page++;
                createBookRequest(page);
            }
        };

        // The progress bar is built in code and handed to BookListView, which shows it with the
        // list. It is tinted with orangeTextColor and given 20-pixel vertical margins.
        progressBar = new ProgressBar(this);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.orangeTextColor),
                PorterDuff.Mode.SRC_ATOP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.setMargins(0, 20, 0, 20);
        progressBar.setLayoutParams(params);

        bookListView = new BookListView(this, bookList, rcvListener, endListener, progressBar);
        bookListView.initializeView();
        // The first request is sent before initializeView. initializeView must still run in
        // onCreate, because onResume reads lang_name.
        createBookRequest(page);
        initializeView();
        initializeListeners();
    }

    private void initializeView() {
        tolbar = findViewById(R.id.toolbar);
        lang_layout = tolbar.findViewById(R.id.lang_layout);
        // The language selector lives in the shared toolbar and is made visible only on this
        // screen.
        lang_layout.setVisibility(View.VISIBLE);
        lang_name = tolbar.findViewById(R.id.lang_name);
        etSearch = findViewById(R.id.etSearch);
        ibSearch = findViewById(R.id.ibSearch);

    }

    private void initializeListeners() {
        // The language screen opens only when a connection is available. Otherwise an error dialog
        // is shown.
        lang_layout.setOnClickListener(view -> {
            if(Connectivity.isInternetOn(getApplicationContext(), true)){
                Intent langActivity = new Intent(getApplicationContext(), ChangeLanguage.class);
                startActivity(langActivity);
            }
            else
            {
                Dialogs.showMessageDialog(this, "Error!", "No Internet Connection!");
            }
        });
        // The first click on a non-focusable field makes it focusable and focused. It then replays
        // a tap as a synthetic ACTION_DOWN and ACTION_UP pair at (0,0), so the field reacts as if
        // touched.
        etSearch.setOnClickListener(v -> {
            if (!etSearch.isFocusable()) {
                etSearch.setFocusableInTouchMode(true);
                etSearch.setFocusable(true);
                etSearch.requestFocus();

                etSearch.dispatchTouchEvent(
                        MotionEvent.obtain(
                                SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_DOWN,
                                0,
                                0,
                                0
                        )
                );

                etSearch.dispatchTouchEvent(
                        MotionEvent.obtain(
                                SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(),
                                MotionEvent.ACTION_UP,
                                0,
                                0,
                                0
                        )
                );
            }
        });

        // The keyboard's search action runs the same search as the button. Other actions return
        // false so their default handling still happens.
        etSearch.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchRequest();
                return true;
            }
            return false;
        });

        ibSearch.setOnClickListener(view -> searchRequest());
    }

    /**
     * Hides the keyboard, then trims the text, so "  abc " becomes "abc" and blank input is
     * rejected with a toast. A valid term clears the list and refreshes the view, which also
     * clears the loader flag, then restarts at page 0.
     */
    private void searchRequest() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        search = etSearch.getText().toString().trim();
        if (!search.equals("") && !search.equals(" ")) {
            bookList.removeAll(bookList);
            updateBookList();
            progressBar.setVisibility(View.VISIBLE);
            page = 0;
            createBookRequest(page);
        } else {
            Toast.makeText(this, "Invalid Keyword", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * The parameter shadows the field, so the error handler writes this.page to adjust the field.
     * The URL combines the page, PAGE_SIZE, the current search term and the stored book language
     * code.
     */
    private void createBookRequest(int page) {
        listLoaderStarted = true;
        // Answers that arrive after the search term has changed belong to the old list.
        String query = search;
        Log.e(LOG_TAG, Constants.getBookDataURl(page, PAGE_SIZE, null, search, SharedPreferencesFunctions.getBookLang(getApplicationContext(), "BookCode", "ur")));
        Requests.createDataFetchRequest(
                getApplicationContext(),
                Constants.getBookDataURl(page, PAGE_SIZE, null, search, SharedPreferencesFunctions.getBookLang(getApplicationContext(), "BookCode", "ur")),
                (response) -> {
                    if (!TextUtils.equals(query, search)) return;
                    try {
                        JSONArray bookJSONArray = JSON.getBookJSONArray(response);
                        List<Book> bookBeanList = JSON.getBookBeanListFromJSONArray(bookJSONArray);
                        bookList.addAll(bookBeanList);
                        // The view is refreshed, which also clears listLoaderStarted.
                        updateBookList();
                        // A short page means no further pages. For example, 13 results out of 20
                        // hide the progress bar.
                        if(bookBeanList.size() < PAGE_SIZE)
                            progressBar.setVisibility(View.GONE);
                        // The empty message appears only when this page and the whole list are
                        // both empty.
                        if (bookBeanList.size() < 1 && bookList.size() < 1) {
                            emptyList.setVisibility(View.VISIBLE);
                        } else {
                            emptyList.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        // A malformed response hides the progress bar and shows a server error
                        // dialog.
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        Dialogs.showMessageDialog(this, "Error!", "Please contact Server Administrator");
                    }
                },
                (error) -> {
                    if (!TextUtils.equals(query, search)) return;
                    Log.e(LOG_TAG, "", error);
                    // The failed page is asked for again at the next end of the list.
                    listLoaderStarted = false;
                    // For example, a failed page 3 sets the field back to 2, so the next end event
                    // requests 3 again.
                    this.page--;
                    if (bookList.isEmpty()) {
                        emptyList.setVisibility(View.VISIBLE);
                    }
                    progressBar.setVisibility(View.GONE);
                    Dialogs.showMessageDialog(this, "Error!", "Could not connect to server. \nPlease make sure you have internet connection.");
                }
        );
    }

    private void startBookDescriptionActivity(View v, int position) {
        Intent intent = new Intent(this, ActivityBookDescription.class);
        // The position indexes bookList directly. The Book is passed as a serializable extra under
        // the key ActivityBookDescription reads.
        intent.putExtra("book_description_argument", bookList.get(position));
        startActivity(intent);
    }

    /**
     * Pushes the current list to the view and clears listLoaderStarted. Resets call it before
     * createBookRequest sets the flag again.
     */
    private void updateBookList() {
        bookListView.updateList(bookList);
        listLoaderStarted = false;
    }

    private void clearGlideCache() {
        // Memory cache is cleared on the calling thread. The disk cache is cleared on a new
        // thread, because Glide requires clearDiskCache to run off the main thread.
        Glide.get(getApplicationContext()).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(getApplicationContext()).clearDiskCache();
            }
        }).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.book_menu, menu);
        // The radio entry is removed from the book menu.
        menu.removeItem(R.id.radio);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == (R.id.download)) {
            startActivity(new Intent(this, ActivityDownloads.class));
        } else if (item.getItemId() == (R.id.media)) {
            Intent questionanswer = new Intent(getApplicationContext(), QuestionAnswer.class);
            questionanswer.putExtra("type", "alllist");
            startActivity(questionanswer);
        } else if (item.getItemId() == (R.id.radio)) {
            startActivity(new Intent(this, ActivityMadaniRadio.class));
        } else if (item.getItemId() == (R.id.introduction)) {
            startActivity(new Intent(this, ActivityAbout.class));
        } else if (item.getItemId() == (R.id.refresh)) {
            refreshRequest();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void refreshRequest() {
        // Refresh sets search to "" rather than null. A callback for a pending null-term request
        // is therefore ignored as stale.
        search = "";
        etSearch.setText("");
        bookList.removeAll(bookList);
        updateBookList();
        progressBar.setVisibility(View.VISIBLE);
        page = 0;
        createBookRequest(page);
    }

    @Override
    public void onBackPressed() {
        // With text in the search field, back clears the search and reloads the unfiltered list
        // from page 0 instead of leaving.
        if (!etSearch.getText().toString().equals("")) {
            bookList.removeAll(bookList);
            updateBookList();
            search = null;
            page = 0;
            etSearch.setText("");
            createBookRequest(page);
        } else {
            // As the task root, back opens ActivityMain before finishing. The superclass back
            // handling still runs afterwards.
            if (isTaskRoot()) {
                Intent intent = new Intent(this, ActivityMain.class);
                startActivity(intent);
                finish();
            }
            super.onBackPressed();
        }
    }
}

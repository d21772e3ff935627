/*
 * Lists book languages fetched from a web service, ordered by how many books each has. init wires
 * up the views, shows a tinted spinner and sends the request. The success callback parses the
 * reply into language beans and passes them to showLanguages, which sorts them, builds the adapter
 * and hides the spinner. Request and parse failures show an error dialog instead. Both the back
 * press and the selection bar go back to the book list as a fresh task.
 */
package com.telnero.molanailyasqadri.activities;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.adapters.Book_Language_Selection_Adapter;
import com.telnero.molanailyasqadri.database.LanguageDatabaseAdapter;
import com.telnero.molanailyasqadri.database.beans.LanguageBean;
import com.telnero.molanailyasqadri.reusableviews.Dialogs;
import com.telnero.molanailyasqadri.reusableviews.Toolbar;
import com.telnero.molanailyasqadri.utilities.JSON;
import com.telnero.molanailyasqadri.utilities.Requests;
import com.telnero.molanailyasqadri.utilities.ServiceUrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class ChangeLanguage  extends AppCompatActivity {
    Book_Language_Selection_Adapter adapter;
    RecyclerView languages;
    Toolbar toolbar;

    LinearLayout select_lang;
    ImageView menu;

    List<LanguageBean> langModel;

    ProgressBar progressBar;

    private LanguageDatabaseAdapter sqlHelper;

    @Override
    protected void onCreate(Bundle saved) {

        super.onCreate(saved);
        setContentView(R.layout.change_language);
        init();
    }

    private void init() {

        progressBar = findViewById(R.id.progress_bar);
        // The spinner is hidden only once the list is shown in showLanguages, so it stays up after a
        // request or parse error.
        progressBar.setVisibility(View.VISIBLE);

        sqlHelper = new LanguageDatabaseAdapter(this);

        progressBar.getIndeterminateDrawable().setColorFilter(getResources().
                getColor(R.color.orangeTextColor), PorterDuff.Mode.SRC_ATOP);

        //toolbar custom view
        toolbar = new Toolbar("Language", this);
        toolbar.initializeView();

        select_lang = findViewById(R.id.select_lang);

        langModel = new ArrayList<>();
        languages = findViewById(R.id.languages);
        languages.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // Tapping the selection bar does the same as back and returns to the book list.
        select_lang.setOnClickListener((v)->{
            onBackPressed();
        });

        createLanguageRequest();
    }

    private void createLanguageRequest() {
            Requests.createDataFetchRequest(getApplicationContext(), ServiceUrl.resolve("https://books.example/wsbookslibrary/languagecount/2"),
                    (response) -> {
                        try {
                            // langModel is replaced rather than filled, so the empty list made in
                            // init only stands in until the reply arrives.
                            langModel = JSON.getLangFromJSONArray(JSON.getBookJSONArrayLang(response));
                            showLanguages(langModel);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Dialogs.showMessageDialog(this, "Error!", "Please contact Server Administrator");
                        }
                    },
                    (error) -> {
                        Dialogs.showMessageDialog(this, "Error!", "Could not connect to server. \nPlease make sure you have internet connection.");
                    });
    }

    public void showLanguages(List<LanguageBean> model) {

        // Sorts in place by total book count, largest first. Equal counts compare as 0, and
        // because the sort is stable they keep their order from the reply: counts 3, 10, 3 become
        // 10, 3, 3 with the two 3s unchanged in order.
        Collections.sort(model, (LanguageBean a1, LanguageBean a2) -> {
            if (a1.getTotalBook() > a2.getTotalBook())
                return -1;
            else if (a1.getTotalBook() < a2.getTotalBook())
                return 1;
            else
                return 0;
        });

        adapter = new Book_Language_Selection_Adapter(getApplicationContext(), model, i -> {

        });

        progressBar.setVisibility(View.GONE);

        languages.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {

        Intent in =new Intent(ChangeLanguage.this, ActivityBookList.class);
        // NEW_TASK with CLEAR_TASK clears the whole current task, so the book list becomes the
        // only screen left; finish then closes this one.
        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(in);
        finish();
    }
}

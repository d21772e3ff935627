/*
 * Reads a bundled JSON asset, using the Urdu variant when the saved language is "ur", and parses
 * it into cards. The cards are shown in a swipeable CardStack, with a horizontal RecyclerView of
 * indicators beneath. A progress dialog opens in onCreate and is dismissed once loading and view
 * setup succeed. The indicator adapter is rebuilt with a new index each time a card is discarded.
 * The options menu hides two entries and routes the others to other screens.
 */
package com.telnero.molanailyasqadri.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.adapters.IndicatorAdapter;
import com.telnero.molanailyasqadri.adapters.SpritualLifeAdapter;
import com.telnero.molanailyasqadri.reusableviews.Dialogs;
import com.telnero.molanailyasqadri.reusableviews.Toolbar;
import com.telnero.molanailyasqadri.serverbeans.SpritualLife;
import com.telnero.molanailyasqadri.utilities.JSON;
import com.telnero.molanailyasqadri.utilities.SharedPreferencesFunctions;
import com.wenchao.cardstack.CardStack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ActivitySpiritualLife extends BaseDownloadingActivity {

    private final String LOG_TAG = getClass().getSimpleName();

    SpritualLifeAdapter cardAdapter;
    List<SpritualLife> cardData;
    CardStack cardStack;
    /**
     * Opened in onCreate before the asset is read; loadSpiritualLifeCards dismisses it on success.
     */
    ProgressDialog progress;

    private RecyclerView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spritual_life);

        Toolbar toolbar = new Toolbar("Spiritual Life", this);
        toolbar.initializeView();

        indicator = findViewById(R.id.indicator);
        cardStack = findViewById(R.id.swipe_deck);

        progress = ProgressDialog.show(this, "Please Wait!", "Fetching Data From Server.");

        loadSpiritualLifeCards();
    }

    /**
     * Opens the default asset first and swaps in the Urdu one only for "ur", closing the first
     * stream so just one stays open; a null language keeps the default.
     */
    private void loadSpiritualLifeCards() {
        try {
            AssetManager manager = getAssets();
            InputStream inputStream = manager.open("spiritualinfo.json");
            String language = SharedPreferencesFunctions.getApplicationLanguage(ActivitySpiritualLife.this);

            if (language != null) {
                if (language.equals("ur")) {
                    inputStream.close();
                    inputStream = manager.open("spiritualinfo_urdu.json");
                }
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            String jsonText = "";
            // Lines are joined without newline characters; JSON treats line breaks only as
            // whitespace between tokens, so the parsed result is unchanged.
            while (br.ready()) {
                jsonText = jsonText + br.readLine();
            }

            br.close();
            JSONArray jArray = JSON.getSpiritualJSONArray(jsonText);
            cardData = JSON.getSpiritualLifeData(jArray);
            initializeView();

            progress.dismiss();

        } catch (JSONException | IOException e) {
            e.printStackTrace();
            Dialogs.showMessageDialog(this, "Error!", "Please contact Server Administrator");
        }
    }

    private void initializeView() {
        // Both adapters take cardData, and the indicator starts at index 0 with one slot per card.
        cardAdapter = new SpritualLifeAdapter(this, 0, cardData);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        indicator.setLayoutManager(linearLayoutManager);
        indicator.setAdapter(new IndicatorAdapter(getApplicationContext(), 0, cardData.size()));
        cardStack.setAdapter(cardAdapter);

        cardStack.setListener(new CardStack.CardEventListener() {
            // Index the indicator will show at the next discard; it starts at 1 because card 0 is
            // on top at first.
            int pointer = 1;

            @Override
            public boolean swipeEnd(int section, float distance) {
                // swipeEnd returns true only when the distance exceeds 300, while swipeStart and
                // swipeContinue always return true.
                return distance > 300;
            }

            @Override
            public boolean swipeStart(int section, float distance) {
                return true;
            }

            @Override
            public boolean swipeContinue(int section, float distanceX, float distanceY) {
                return true;
            }

            // The current pointer is shown, then incremented and wrapped to 0 at cardData.size();
            // with 3 cards, successive discards show 1, 2, 0, 1 and so on.
            @Override
            public void discarded(int mIndex, int direction) {

                // Advances the page indicator and wraps around after the last card
                indicator.setAdapter(new IndicatorAdapter(getApplicationContext(), pointer++, cardData.size()));
                if (pointer >= cardData.size()) pointer = 0;

            }

            @Override
            public void topCardTapped() {

            }
        });
    }

    /**
     * Points the indicator back at the first card by rebuilding the adapter at index 0.
     */
    private void resetIndicator() {
        indicator.setAdapter(new IndicatorAdapter(getApplicationContext(), 0, cardData.size()));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.application_menu, menu);
        // The radio and introduction items are removed here, so their branches in
        // onOptionsItemSelected cannot be reached from this menu.
        menu.removeItem(R.id.radio);
        menu.removeItem(R.id.introduction);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.download) {
            startActivity(new Intent(this, ActivityDownloads.class));
        } else if (item.getItemId() == R.id.media) {
            Intent intent = new Intent(getApplicationContext(), QuestionAnswer.class);
            // The media entry opens QuestionAnswer with type "alllist".
            intent.putExtra("type", "alllist");
            startActivity(intent);
        } else if (item.getItemId() == R.id.radio) {
            startActivity(new Intent(this, ActivityMadaniRadio.class));
        } else if (item.getItemId() == R.id.book) {
            startActivity(new Intent(this, ActivityBookList.class));
        } else if (item.getItemId() == R.id.introduction) {
            startActivity(new Intent(this, ActivityAbout.class));
        }
        // super is called for every item, whether or not a branch above matched.
        return super.onOptionsItemSelected(item);
    }

}

package com.telnero.molanailyasqadri.activities;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.reusableviews.Toolbar;
import com.telnero.molanailyasqadri.utilities.ServiceUrl;

/**
 * Shows one web page chosen by the extra "key": the donation page, the mureed page, or a news
 * page whose title and url come with the push message.
 */
public class ActivityWeb extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        String key = getIntent().getStringExtra("key");
        String title;
        String url;
        if ("donation".equals(key)) {
            title = "Donation";
            url = ServiceUrl.resolve("https://www.media-library.example/donation");
        } else if ("mureed".equals(key)) {
            title = "Mureed";
            url = ServiceUrl.resolve("https://www.media-library.example/mureed");
        } else {
            // "news": the push message brings both.
            title = getIntent().getStringExtra("title");
            url = getIntent().getStringExtra("url");
        }
        new Toolbar(title, this).initializeView();

        WebView webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Links on the page open in this view instead of handing them to a browser.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) webView.loadUrl(url);
    }
}

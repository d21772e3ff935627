/*
 * Shows four social network pages inside one WebView, with a row of icons for switching between
 * them. onCreate loads the icons, sets up the WebView and a progress dialog, wires each icon to
 * loadUrl and opens the Facebook page first. loadUrl loads only when the device is online, and it
 * marks the chosen icon by dimming the other three. The WebView client shows the dialog while a
 * page loads and hides it on finish or error, strips body padding and margins from http pages, and
 * changes the user agent for facebook links followed inside the view.
 */
package com.telnero.molanailyasqadri.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.telnero.molanailyasqadri.R;
import com.telnero.molanailyasqadri.reusableviews.Toolbar;
import com.telnero.molanailyasqadri.utilities.Connectivity;
import com.squareup.picasso.Picasso;

public class Contact_Service extends AppCompatActivity {

    LinearLayout facebook, insta, twitter, youtube;

    WebView web_page;

    ProgressDialog progress;

    ImageView insta_img, twitter_img, youtube_img, fb_img;

    @Override
    protected void onCreate(Bundle saved) {

        super.onCreate(saved);

        setContentView(R.layout.contact_service);

        new Toolbar("Social Networks", this).initializeView();

        facebook = findViewById(R.id.facebook);
        insta = findViewById(R.id.insta_);
        twitter = findViewById(R.id.twitter_);
        youtube = findViewById(R.id.youtube_);

        web_page = findViewById(R.id.web_page);

        insta_img = findViewById(R.id.insta);
        twitter_img = findViewById(R.id.twitter);
        youtube_img = findViewById(R.id.youtube);
        fb_img = findViewById(R.id.fb);

        progress = new ProgressDialog(this);
        progress.setMessage("Loading...\nPlease wait.");
        // Touching outside hides the dialog but the page keeps loading; the next page start shows
        // it again.
        progress.setCanceledOnTouchOutside(true);

        Picasso.get().load(R.drawable.fb_on).into(fb_img);
        Picasso.get().load(R.drawable.insta).into(insta_img);
        Picasso.get().load(R.drawable.twitter).into(twitter_img);
        Picasso.get().load(R.drawable.youtube).into(youtube_img);


        setupWebView();

        facebook.setOnClickListener(v -> loadUrl("https://www.facebook.com/ExampleProfile/", fb_img));
        insta.setOnClickListener(v -> loadUrl("https://www.instagram.com/exampleprofile/", insta_img));
        twitter.setOnClickListener(v -> loadUrl("https://twitter.com/ExampleProfile", twitter_img));
        youtube.setOnClickListener(v -> loadUrl("https://www.youtube.com/ExampleProfile", youtube_img));

        // Load the default page
        loadUrl("https://www.facebook.com/ExampleProfile", fb_img);
    }

    private void setupWebView() {

        WebSettings webSettings = web_page.getSettings();
        // JavaScript is needed by the social sites and by the padding script run in
        // onPageFinished; DOM storage lets those sites keep state between pages.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        // The feature checks keep calls the installed WebView does not support from running.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(webSettings, WebSettingsCompat.FORCE_DARK_ON);
        }

        if (WebViewFeature.isFeatureSupported(WebViewFeature.SAFE_BROWSING_ENABLE)) {
            // Enable Safe Browsing if the device supports it
            WebSettingsCompat.setSafeBrowsingEnabled(webSettings, true);
        }

        web_page.setWebChromeClient(new WebChromeClient());
        web_page.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // This sees only navigations the page starts itself, not loadUrl calls, so the
                // user agent changes only from the first facebook link followed inside the view.
                // Returning false lets the WebView load the link itself.
                String url = request.getUrl().toString();
                setUserAgentForUrl(url); // Update User-Agent based on the URL
                return false; // Allow WebView to load the URL
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progress.show();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progress.dismiss();

                // Adjust padding and margins after page load
                if (url != null && url.startsWith("http")) {
                    view.evaluateJavascript(
                            "(function() {" +
                                    "document.body.style.paddingLeft='0px';" +
                                    "document.body.style.paddingRight='0px';" +
                                    "document.body.style.margin='0px';" +
                                    "})()", null);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This callback also fires for failed subresources, so the toast can appear while
                // the main page still displays.
                showToast("Failed to load page");
                progress.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A page still loading would otherwise call back into this closed screen and its dialog.
        progress.dismiss();
        web_page.destroy();
        super.onDestroy();
    }

    private void loadUrl(String url, ImageView icon) {

        // When offline nothing loads, and the icon highlight stays on the previous page.
        if (Connectivity.isInternetOn(getApplicationContext(), true)) {
            web_page.loadUrl(url);
            setActiveIcon(icon);
        } else {
            showToast("No Internet Available.");
        }
    }

    // Methods to update UI
    private void setActiveIcon(ImageView activeIcon) {
        // Dims all four and then restores the chosen one, so exactly one icon is at full opacity.
        fb_img.setAlpha(0.3f);
        insta_img.setAlpha(0.3f);
        twitter_img.setAlpha(0.3f);
        youtube_img.setAlpha(0.3f);
        activeIcon.setAlpha(1.0f);
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    // Update User-Agent for specific URLs
    private void setUserAgentForUrl(String url) {

        WebSettings webSettings = web_page.getSettings();
        // Only facebook urls set the agent, and nothing resets it, so later pages on other sites
        // keep the facebook agent once it is set.
        if (url.contains("facebook.com")) {
            webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 10; Pixel 3a Build/QQ2A.191125.002; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/78.0.3904.108 Mobile Safari/537.36 [FB_IAB/FB4A;FBAV/250.0.0.14.241;]");
        }
    }
}

/*
 * Fills the screen with a WebView that loads the more_apps.html page under the configured
 * server_url.
 */
package com.jaltenor.shivay;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the content server's "more apps" page.
 */
public class ShowMoreAppActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The page name is appended with no separator, so server_url has to end with a slash to
        // reach a page inside its folder.
        webView.loadUrl(getString(R.string.server_url) + "more_apps.html");
    }
}

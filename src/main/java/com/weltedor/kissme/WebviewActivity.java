/*
 * Shows a fixed privacy-policy page in a WebView with JavaScript on, and tints the status bar on
 * Lollipop and later.
 */
package com.weltedor.kissme;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebviewActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // setStatusBarColor exists only from API 21 and takes effect only when the window draws
        // the system bar backgrounds, so that flag is added first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        webView = (WebView) findViewById(R.id.webView1);

        // Without a client, link taps would be handed to another app; this client keeps them
        // inside the WebView.
        webView.setWebViewClient(new WebClient());

        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl("http://privacy-pages.example/p/privacy-policy.html");


    }

    class WebClient extends WebViewClient {

        private WebClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself.
            return false;
        }
    }


}

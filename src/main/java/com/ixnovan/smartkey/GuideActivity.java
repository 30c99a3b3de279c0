package com.ixnovan.smartkey;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import butterknife.ButterKnife;

/**
 * Shows a page in a WebView: the "Url" extra, or the bundled manual page when there is none.
 */
public class GuideActivity extends AppCompatActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);

        String url = getIntent().getStringExtra("Url");
        if (url == null) {
            url = "file:///android_asset/manual.html";
        }
        webView.loadUrl(url);
    }
}

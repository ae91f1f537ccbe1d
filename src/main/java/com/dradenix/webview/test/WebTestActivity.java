/*
 * Shows a text field and two buttons. One opens the typed address in BrowserActivity and the other
 * opens the bundled bridge test page there. Both paths go through openBrowser, which passes the
 * address in the "target_url" extra.
 */
package com.dradenix.webview.test;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dradenix.base.MJActivity;
import com.dradenix.webview.BrowserActivity;
import com.dradenix.webview.R;

/**
 * 开发者网页测试页 (develop console): opens a typed address, or the local page that calls the JS
 * bridge handlers, in the in-app browser.
 */
public class WebTestActivity extends MJActivity implements View.OnClickListener {

    /**
     * Local page that drives the yy:// bridge (assets/web_bridge_test.html).
     */
    public static final String BRIDGE_TEST_URL = "file:///android_asset/web_bridge_test.html";

    private EditText urlInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_test);
        urlInput = (EditText) findViewById(R.id.et_web_test_url);
        findViewById(R.id.btn_web_test_open).setOnClickListener(this);
        findViewById(R.id.btn_web_test_bridge).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_web_test_open) {
            // Trimming means that input made only of spaces counts as empty and stray spaces never
            // reach the URL. Empty input shows an error on the field and opens nothing.
            String url = urlInput.getText().toString().trim();
            if (TextUtils.isEmpty(url)) {
                urlInput.setError(getString(R.string.web_test_url_empty));
                return;
            }
            if (!url.contains("://")) {
                url = "http://" + url;
            }
            openBrowser(url);
        } else if (id == R.id.btn_web_test_bridge) {
            openBrowser(BRIDGE_TEST_URL);
        }
    }

    private void openBrowser(String url) {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("target_url", url);
        startActivity(intent);
    }
}

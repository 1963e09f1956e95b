/*
 * Shows the privacy policy page in an embedded WebView, with a progress bar that hides once
 * loading completes. Links tapped in the page load in the same WebView, and password and form-data
 * saving are switched off. Leaving by the up button or the back key opens SettingActivity and then
 * finishes this screen.
 */
package workout.homeworkouts.workouttrainer.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.dazhongtiyu.R;

import workout.homeworkouts.workouttrainer.SettingActivity;
import workout.homeworkouts.workouttrainer.ToolbarActivity;

public class PrivacyPolicyActivity extends ToolbarActivity {
    /**
     * The field is static, so it outlives any one instance; if it is set when the screen is
     * created, the policy also opens in an external viewer and the flag is cleared so this happens
     * once.
     */
    private static boolean externalLinkPending = false;
    private ProgressBar progressBar;
    private WebView webView;

    @Override
    protected void initActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.privacy_policy));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
        this.webView = (WebView) findViewById(R.id.webView);
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides only at 100; partial progress leaves it visible.
                if (newProgress == 100) {
                    PrivacyPolicyActivity.this.progressBar.setVisibility(View.GONE);
                }
            }
        });
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings settings = this.webView.getSettings();
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        this.webView.loadUrl("http://app.example/privacypolicy.html");
        if (externalLinkPending) {
            go("http://app.example/privacypolicy.html");
            externalLinkPending = false;
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            returnToSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back go to the superclass; back is consumed here, so the default back
        // handling does not also run.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        returnToSettings();
        return true;
    }

    private void returnToSettings() {
        // SettingActivity is started explicitly rather than reached through the back stack, and
        // then this screen finishes.
        startActivity(new Intent(this, SettingActivity.class));
        finish();
    }

    public void go(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent("android.intent.action.VIEW");
        // FLAG_ACTIVITY_NEW_TASK lets the viewing activity start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected String getActivityName() {
        return "隐私政策界面";
    }
}

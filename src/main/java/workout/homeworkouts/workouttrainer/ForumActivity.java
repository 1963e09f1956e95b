/*
 * Shows a forum page in a WebView that is built in code and added to the layout's container, with
 * a progress bar shown until a page finishes loading. Every link the page opens is routed through
 * the WebViewClient: mailto links become an email send intent, app-store links become a store
 * intent with a web fallback, and any other URL is loaded in the same WebView. Network images and
 * ads stay off until onPageFinished turns both on and loads an ad. The back key walks the WebView
 * history before it closes the activity.
 */
package workout.homeworkouts.workouttrainer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.dazhongtiyu.R;

import java.net.URLDecoder;

import workout.homeworkouts.workouttrainer.utils.EmailAppChecker;
import workout.homeworkouts.workouttrainer.utils.AppRater;

public class ForumActivity extends ToolbarActivity {
    private LinearLayout contentLayout;
    private WebView webView ;
    private ProgressBar progressBar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // adsEnabled is inherited from the base activity. It stays false so that no ad loads
        // before onPageFinished sets it true.
        adsEnabled = false;
        initViews();
        setupWebView();
         }
    @Override
    public void onDestroy() {
        // The WebView is detached from its container before destroy() is called on it, and both
        // steps run before super.onDestroy().
        if (contentLayout != null) {
            contentLayout.removeAllViews();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    private void initViews() {
        contentLayout = (LinearLayout) findViewById(R.id.webview_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

    }
    private void setupWebView() {
        webView = new WebView(this);
        // The container comes from initViews, so onCreate must call initViews before this method,
        // or addView fails on a null container.
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contentLayout.addView(webView);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

            // Images stay blocked while the first page loads so its text shows first;
            // onPageFinished clears the flag.
            webSettings.setBlockNetworkImage(true);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The method returns true on every branch, so the WebView never navigates by
                // itself. Each URL either leaves the app through an intent or is reloaded
                // explicitly with loadUrl.
                if (url.startsWith("mailto")) {
                    sendMailto(url);
                } else if (url.startsWith("market://") || url.startsWith("https://play.google.com/store/apps/details?id") || url.startsWith("http://play.google.com/store/apps/details?id")) {
                    try {
                        startActivity(AppRater.getStoreIntent(ForumActivity.this,url) );
                    } catch (android.content.ActivityNotFoundException e) {
                        e.printStackTrace();
                        view.loadUrl(url.replace("market://", "https://play.google.com/store/apps/"));
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                // This runs for every finished page, not only the first one. It re-enables images
                // and loads an ad each time.
                webView.getSettings().setBlockNetworkImage(false);
                adsEnabled = true;
                loadAd();
            }

        });

        webView.loadUrl("http://forum.example/seven");
    }

    public void sendMailto(String url){
        String email = "";
        String subject = "";
        if (url != null && !url.equals("")) {
            if (url.contains("?")) {
                email = url.substring(url.indexOf(":") + 1, url.indexOf("?"));
                for (String param : url.substring(url.indexOf("?") + 1).split("&")) {
                    if (param.startsWith("subject=")) {
                        // Decoding turns percent escapes and '+' back into plain characters. If
                        // several subject parameters appear, the last one wins.
                        subject = URLDecoder.decode(param.substring("subject=".length()));
                    }
                }
            } else {
                email = url.substring(url.indexOf(":") + 1);
            }
        }
        try {
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            // When the checker reports the mail app installed, the intent is pinned to that
            // package. If that launch throws ActivityNotFoundException, the catch block rebuilds
            // the same intent without a package and lets the system pick a handler.
            if (EmailAppChecker.getInstance().isGmailInstalled(this)) {
                emailIntent.setPackage("com.google.android.gm");
            }
            startActivity(emailIntent);
        }catch (ActivityNotFoundException e){
            e.printStackTrace();
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
            try {
                startActivity(emailIntent);
            } catch (ActivityNotFoundException e1) {
                // If no app can send text at all, the failure is only printed and the user stays
                // on the forum.
                e1.printStackTrace();
            }
        }
     }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key first steps back through pages visited inside the WebView. Only when
            // there is no history does it finish the activity, and it consumes the key in both
            // cases.
            if (webView != null && webView.canGoBack()) {
                webView.stopLoading();
                webView.goBack();
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void initActionBar(){
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.forum));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.forum;
    }
    @Override
    protected String getActivityName() {
        return  "论坛界面";
    }
}

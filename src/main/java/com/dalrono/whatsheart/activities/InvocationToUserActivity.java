/*
 * Shows the user manual page from the app's assets in a WebView, picking the Russian or the US
 * HTML file by the current locale, and on each resume reapplies the keep-screen-on setting through
 * ScreenUtils.
 */
package com.dalrono.whatsheart.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.dalrono.whatsheart.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;
import com.dalrono.whatsheartwithlivedata.utils.ScreenUtils;

public class InvocationToUserActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.whats_heart_manual_layout);

        WebView webview = (WebView) findViewById(R.id.webViewWhatsHeartManual);
        // This first load is always superseded, since both switch branches load another page right
        // after it.
        webview.loadUrl("file:///android_asset/InvocationToUser.html");

        // Matches the whole locale string, so only "ru_RU" gets the Russian page; "ru" alone or
        // "ru_BY" fall to the US page.
        switch (getResources().getConfiguration().locale.toString())
        {
            case "ru_RU":
                webview.loadUrl("file:///android_asset/InvocationToUser_RU.html");
               break;
            default:
                webview.loadUrl("file:///android_asset/InvocationToUser_US.html");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenUtils screenUtils = new ScreenUtils(((ObjectBoxBaseApp) getApplication()).getBoxStore(), getWindow());
        screenUtils.refreshFlagKeepScreenOn();
    }

}

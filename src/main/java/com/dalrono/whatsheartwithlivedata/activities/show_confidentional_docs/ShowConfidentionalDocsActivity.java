/*
 * Displays one of two bundled HTML documents in a WebView, chosen by a string extra on the
 * launching intent. The extra is checked against the two accepted names, and the match gets an
 * .html suffix. The result is then loaded from the app's asset folder.
 */
package com.dalrono.whatsheartwithlivedata.activities.show_confidentional_docs;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.dalrono.whatsheartwithlivedata.R;

public class ShowConfidentionalDocsActivity extends AppCompatActivity {
    private static String FILE_EXTENTION = ".html";
    private String confidenDocShortFileName = "";
    private String confidenDocLongFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_confidentional_docs_layout);

        if (getIntent().hasExtra("EXTRA_CONFIDENTIONAL_DOC_TYPE")) {
            confidenDocShortFileName = getIntent().getStringExtra("EXTRA_CONFIDENTIONAL_DOC_TYPE");

            if (confidenDocShortFileName != null && !confidenDocShortFileName.isEmpty()) {
                // Only the exact values terms_and_conditions and privacy_policy produce a file
                // name. Any other value leaves the long name empty, so nothing is loaded and the
                // view stays blank.
                switch (confidenDocShortFileName) {
                    case "terms_and_conditions":
                    case "privacy_policy":
                        confidenDocLongFileName = confidenDocShortFileName.concat(FILE_EXTENTION);
                        break;
                }

                if (confidenDocLongFileName != null && !confidenDocLongFileName.isEmpty()) {
                    try {
                        WebView myWebView = findViewById(R.id.webViewTeachingMethodology);
                        myWebView.loadUrl("file:///android_asset/".concat(confidenDocLongFileName));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}

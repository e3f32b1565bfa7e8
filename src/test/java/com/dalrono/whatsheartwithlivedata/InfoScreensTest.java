/*
 * Robolectric tests of the about, privacy policy and terms screens and of the feedback mail that
 * they and the main menu send. Each screen is opened by clicking a main menu item and taking the
 * started activity through follow. The mail intents are read from each activity's queue of started
 * activities.
 */
package com.dalrono.whatsheartwithlivedata;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.activities.AboutProgramActivity;
import com.dalrono.whatsheartwithlivedata.activities.show_confidentional_docs.ShowConfidentionalDocsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.dalrono.whatsheartwithlivedata.ScreenSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class InfoScreensTest extends AppTest {

    /**
     * Checks for a chooser that wraps an ACTION_SEND intent whose first address is the developer
     * mailbox and whose subject is the feedback subject; the main menu item and the about screen
     * button must both produce it.
     */
    private static void assertMailToDeveloper(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("developer@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("WhatsHeart feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aboutShowsVersionAndAuthorAndMailsTheDeveloper() {
        Activity main = AppStart.launch();
        shadowOf(main).clickMenuItem(R.id.main_menu_action_email_to_developer);
        assertMailToDeveloper(shadowOf(main).getNextStartedActivity());

        shadowOf(main).clickMenuItem(R.id.main_menu_action_about);
        AboutProgramActivity about = follow(main);
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        assertEquals("Author WhatsHeart developer", ((TextView) about.findViewById(R.id.tvAuthor)).getText().toString());
        about.findViewById(R.id.btnSendMessageAboutProgram).performClick();
        assertMailToDeveloper(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void privacyPolicyAndTermsLoadTheirAssetPages() throws Exception {
        Activity main = AppStart.launch();
        // Both documents open the same screen; the menu item clicked decides which asset page it
        // loads.
        for (String doc : new String[]{"privacy_policy", "terms_and_conditions"}) {
            shadowOf(main).clickMenuItem(doc.equals("privacy_policy")
                    ? R.id.main_menu_action_privacy_policy : R.id.main_menu_action_terms_and_conditions);
            ShowConfidentionalDocsActivity page = follow(main);
            WebView web = page.findViewById(R.id.webViewTeachingMethodology);
            assertEquals("file:///android_asset/" + doc + ".html", shadowOf(web).getLastLoadedUrl());
            // Opening the asset also proves the page is packaged and not empty; open throws if the
            // file is missing, which is why the test declares Exception.
            assertTrue(page.getAssets().open(doc + ".html").available() > 0);
        }
        // A doc type that matches neither known page is built directly with its intent, and the
        // WebView must then load nothing.
        Intent other = new Intent(main, ShowConfidentionalDocsActivity.class).putExtra("EXTRA_CONFIDENTIONAL_DOC_TYPE", "faq");
        ShowConfidentionalDocsActivity none = Robolectric.buildActivity(ShowConfidentionalDocsActivity.class, other).setup().get();
        assertNull(shadowOf((WebView) none.findViewById(R.id.webViewTeachingMethodology)).getLastLoadedUrl());
    }
}

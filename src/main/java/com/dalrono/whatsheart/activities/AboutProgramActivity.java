/*
 * Shows the about screen: onCreate reads the app's version name from the package manager and the
 * author, date and mail texts from string resources, then writes prefixed labels into three text
 * views. The send button's listener receives this activity, and sendEmail uses the authorEmail,
 * mailSubject and mailText fields that onCreate filled, so it relies on onCreate having run first.
 * onResume reapplies window flags through WindowFlagsHelper each time the screen returns to the
 * foreground.
 */
package com.dalrono.whatsheart.activities;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.TextView;

import com.dalrono.whatsheart.R;
import com.dalrono.whatsheart.f.WindowFlagsHelper;

public class AboutProgramActivity extends AppCompatActivity {

    private TextView authorText;
    private TextView versionText;
    private TextView versionDateText;
    private Button sendMessageButton;
    /**
     * These start empty and stay empty if getPackageInfo throws, because every resource read comes
     * after that call inside the same try block.
     */
    private String appVersion = "";
    private String versionDate = "";
    private String authorName = "";
    private String authorEmail = "";
    private String mailSubject = "";
    private String mailText = "";
    private String labelText = "";

    /**
     * Открытие почтового клиента для отправки письма.
     */
    final void sendEmail() {

        // EXTRA_EMAIL takes an array of recipients; the second entry here is an empty string.
        String[] TO = { authorEmail, ""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, mailSubject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, mailText );

        // The message/rfc822 type limits the chooser to apps that declare they handle mail.
        emailIntent.setType("message/rfc822");

        // Wrapping the intent in a chooser shows the app picker each time instead of using a
        // remembered default.
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_program);

        authorText = (TextView) findViewById(R.id.tvAuthor);
        versionText = (TextView) findViewById(R.id.tvVersion);
        versionDateText = (TextView) findViewById(R.id.tvVersionDate);

        sendMessageButton = (Button)findViewById(R.id.btnSendMessageAboutProgram);
        sendMessageButton.setText(R.string.about_message_button_name);
        sendMessageButton.setOnClickListener(new SendMailClickListener(this));

        try {

            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            appVersion =info.versionName;

            Resources res = this.getResources();

            versionDate = res.getString(R.string.about_version_date);
            authorName = res.getString(R.string.about_author_name);
            authorEmail = res.getString(R.string.about_author_email);
            mailSubject = res.getString(R.string.about_mail_subject);
            mailText = res.getString(R.string.about_mail_text);

            labelText = res.getString(R.string.about_prefix_version);
            // Each label is the resource prefix, one space, then the value, e.g. prefix "Version"
            // and versionName "1.3" give "Version 1.3".
            labelText = labelText.concat(" ").concat(appVersion);
            versionText.setText(labelText);

            labelText = res.getString(R.string.about_prefix_date);
            labelText = labelText.concat(" ").concat(versionDate);
            versionDateText.setText(labelText);

            labelText = res.getString(R.string.about_prefix_author);
            labelText = labelText.concat(" ").concat(authorName);
            authorText.setText(labelText);

        } catch (PackageManager.NameNotFoundException e) {
            versionText.setText("");
            authorText.setText("");
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new helper is built from the current window on every resume.
        WindowFlagsHelper newWindow = new WindowFlagsHelper(getWindow());
        newWindow.applyFlags();
    }

}

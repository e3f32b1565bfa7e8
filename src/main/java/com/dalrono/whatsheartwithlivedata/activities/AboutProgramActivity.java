/*
 * Shows the app's version name, version date and author on an about screen, and offers a button
 * that asks HrmStartActivitiesUtils to send an email to the developer. onCreate inflates the
 * layout, finds the three text views and wires the button, and onResume then fills the labels
 * through initViews, so the views must be found before the first resume.
 */
package com.dalrono.whatsheartwithlivedata.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.utils.HrmStartActivitiesUtils;

public class AboutProgramActivity extends AppCompatActivity {
    private TextView mTvVersion;
    private TextView mTvVersionDate;
    private TextView mTvAuthor;

    /**
     * Raw values read in initViews; mTmp is a scratch string reused to build each "prefix value"
     * label in turn.
     */
    private String mVersionName = "";
    private String mVersionDate = "";
    private String mAuthorName = "";
    private String mTmp = "";

    private Button btnSendMessageAboutProgram;

    private HrmStartActivitiesUtils mHrmStartActivitiesUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_program);

        mHrmStartActivitiesUtils = new HrmStartActivitiesUtils(this);

        mTvAuthor = findViewById(R.id.tvAuthor);
        mTvVersion = findViewById(R.id.tvVersion);
        mTvVersionDate = findViewById(R.id.tvVersionDate);

        btnSendMessageAboutProgram = findViewById(R.id.btnSendMessageAboutProgram);
        btnSendMessageAboutProgram.setText(R.string.about_message_button_name);
        btnSendMessageAboutProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHrmStartActivitiesUtils.sendEmailToDEveloper();
            }
        });
    }

    /**
     * Reads the version name from the package manager and the date and author from string
     * resources, then shows each as its prefix string, one space and the value; for example, a
     * prefix "Version:" and a name "1.2" give "Version: 1.2".
     */
    private void initViews() {
        try {
            mVersionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            mVersionDate = getResources().getString(R.string.about_version_date);
            mAuthorName = getResources().getString(R.string.about_author_name);

            mTmp = getResources().getString(R.string.about_prefix_version);
            mTmp = mTmp.concat(" ").concat(mVersionName);
            mTvVersion.setText(mTmp);

            mTmp = getResources().getString(R.string.about_prefix_date);
            mTmp = mTmp.concat(" ").concat(mVersionDate);
            mTvVersionDate.setText(mTmp);

            mTmp = getResources().getString(R.string.about_prefix_author);
            mTmp = mTmp.concat(" ").concat(mAuthorName);
            mTvAuthor.setText(mTmp);
        } catch (PackageManager.NameNotFoundException e) {
            mTvVersion.setText("");
            mTvAuthor.setText("");
            e.printStackTrace();
        }
    }

    private void liaSendMessageAboutProgram() {
        String personEmail = getResources().getString(R.string.about_author_email);
        String theme = getResources().getString(R.string.about_mail_subject);
        String content = getResources().getString(R.string.about_mail_text);

        String[] TO = {personEmail, ""};
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);

        emailIntent.putExtra(Intent.EXTRA_SUBJECT, theme);
        emailIntent.putExtra(Intent.EXTRA_TEXT, content);
        emailIntent.setType("application/octet-stream");
        startActivity(Intent.createChooser(emailIntent, "Send mail..."));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume rather than once in onCreate, so the labels are rebuilt each time
        // the screen comes back to the foreground.
        initViews();
    }
}

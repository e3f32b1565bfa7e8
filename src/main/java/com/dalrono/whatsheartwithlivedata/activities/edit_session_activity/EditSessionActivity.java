/*
 * Lets the user edit the title and description of one stored session record and shows its start
 * time. onCreate builds a repository over the application's BoxStore, reads the session id from
 * the launching intent, and wires up the views and both buttons. onResume then loads the session
 * and fills the views, so this runs each time the activity comes to the foreground. OK writes the
 * edited text back through the repository and closes; Cancel closes without saving.
 */
package com.dalrono.whatsheartwithlivedata.activities.edit_session_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSession;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObHrmSessionRepository;
import com.dalrono.whatsheartwithlivedata.object_box_classes.ObjectBoxBaseApp;

import io.objectbox.BoxStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EditSessionActivity extends AppCompatActivity {

    private   BoxStore                       mBoxStore;
    private ObHrmSessionRepository mObHrmSessionRepository;
    /**
     * Set in onCreate: the extra's value when the intent carries it, -1 when it does not, and 0 if
     * there is no intent at all; only positive ids are looked up.
     */
    private long                   mSelectedSessionId;
    private ObHrmSession mObHrmSession;

    //  VIEWS
    private TextView mTvSessionStartTime;
    private EditText mEtSessionTitle;
    private EditText mEtSessionDescr;

    private void fillViews() {
        // With no session loaded (no usable id, or the repository found nothing), the views keep
        // whatever they already show.
        if (mObHrmSession == null) { return; }
        // When called from the UI thread, as from onResume, the runnable runs at once rather than
        // being queued.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Date d = new Date();
                // The stored start time is taken as milliseconds since the epoch.
                d.setTime(mObHrmSession.getSessionStartTime());
                // Formats in the device locale, keeps the double spaces between the parts, and
                // uppercases the result, so day and month names come out in capitals.
                mTvSessionStartTime.setText(new SimpleDateFormat("EEE,  dd MMM  yyyy - HH:mm:ss", Locale.getDefault())
                        .format(d).toUpperCase());
                // A null title or description is shown as an empty field instead of being passed
                // to setText.
                mEtSessionTitle.setText(mObHrmSession.getSessionTitle() == null ? "" : mObHrmSession.getSessionTitle());
                mEtSessionDescr.setText(mObHrmSession.getSessionDescr() == null ? "" : mObHrmSession.getSessionDescr());
            }
        });
    }

    private void initButtons() {
        Button btnOk = (Button) findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the text as typed, empty strings included, and saves before the activity
                // closes; with no loaded session it only closes.
                if (mObHrmSession != null) {
                    mObHrmSession.setSessionTitle(mEtSessionTitle.getText().toString());
                    mObHrmSession.setSessionDescr(mEtSessionDescr.getText().toString());
                    mObHrmSessionRepository.saveSession(mObHrmSession);
                }
                // Closes in both cases; the save above completes before finish is called.
                finish();
            }
        });
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        mTvSessionStartTime = (TextView) findViewById(R.id.tvSessionStartTime);
        mEtSessionTitle = (EditText) findViewById(R.id.etSessionTitle);
        mEtSessionDescr = (EditText) findViewById(R.id.etSessionDescr);
    }

    private void loadSession(long id) {
        // The guard reads the field, which onResume also passes in as the id; ids of 0 or -1 skip
        // the lookup and keep any session loaded before.
        if (mSelectedSessionId > 0) {
            mObHrmSession = mObHrmSessionRepository.getSessionById(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_session);
        mBoxStore = ((ObjectBoxBaseApp) getApplication()).getBoxStore();
        mObHrmSessionRepository = new ObHrmSessionRepository(mBoxStore);
        Intent intent = getIntent();
        if (intent != null) {
            // A present extra that is not a long reads as the 0L default, which loadSession then
            // ignores.
            mSelectedSessionId = intent.hasExtra("com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_ID")
                    ? intent.getLongExtra("com.dalrono.WhatsHealth.EXTRA_HRM_SESSION_ID",  0L) : -1;
        }
        initViews();
        initButtons();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the fields from the store, so text typed but not
        // saved is replaced when the activity returns.
        loadSession(mSelectedSessionId);
        fillViews();
    }
}

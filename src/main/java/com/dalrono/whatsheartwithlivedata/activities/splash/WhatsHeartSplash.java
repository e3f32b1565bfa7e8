/*
 * Shows the splash layout, then at once starts the main activity and finishes itself, so the
 * splash leaves the back stack and Back does not return to it.
 */
package com.dalrono.whatsheartwithlivedata.activities.splash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dalrono.whatsheartwithlivedata.R;
import com.dalrono.whatsheartwithlivedata.activities.main_activity.activity_itself.WhatsHeartMainActivity;

public class WhatsHeartSplash extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_whatsheart_splash);

        startActivity(new Intent(this, WhatsHeartMainActivity.class));
        finish();
    }
}

/*
 * Shows the user report screen by loading its layout; this activity sets up no other behaviour.
 */
package com.zenlenia.spofit.spofitbusiness;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class UserReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_report);
    }
}

/*
 * A screen that, when created, runs the base activity setup and inflates the account statement
 * layout, adding no behaviour of its own.
 */
package com.zenlenia.spofit.spofitbusiness;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class AccountStatementActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_statement);
    }
}

/*
 * A screen that, when created, runs the base activity setup and inflates the balance sheet layout,
 * with nothing further.
 */
package com.zenlenia.spofit.spofitbusiness;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BalanceSheetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_sheet);
    }
}

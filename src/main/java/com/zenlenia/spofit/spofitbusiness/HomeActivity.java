/*
 * Shows the ground's slots for one chosen date as a grid, each with its status and booking status,
 * and lets the user change the date with a picker. The date lives in myCalendar and updateLabel
 * writes it to tv_date. loadSlots reads the date back from that label, so the label must be
 * updated before each load. Loading runs on every resume and after each date pick, and each
 * response builds a fresh adapter. The options menu lists TITLES and starts the matching entry of
 * SCREENS.
 */
package com.zenlenia.spofit.spofitbusiness;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Response;
import com.zenlenia.spofit.spofitbusiness.api.Vconnection;
import com.zenlenia.spofit.spofitbusiness.pojo.Slots;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ground's slots on one date, today at start, as cards with their booking state; the menu
 * opens the screens that no other screen opens.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * TITLES and SCREENS run in parallel: the menu item at index i opens SCREENS[i], so both
     * arrays must keep the same length and order.
     */
    static final String[] TITLES = {"Bulk Booking", "Cash Receipt", "Refund", "Employees", "User Account",
            "Slot Report", "User Role", "User Report", "User Signup", "Balance Sheet", "Account Statement"};
    static final Class<?>[] SCREENS = {BulkBookingActivity.class, CashReceiptActivity.class, RefundAmountActivity.class,
            EmployeeInfoActivity.class, UserAccountActivity.class, SlotReportActivity.class, UserRoleActivity.class,
            UserReportActivity.class, UserSignupActivity.class, BalanceSheetActivity.class, AccountStatementActivity.class};

    GridView gridView;
    CardView cv_calendar;
    TextView tv_date;
    /**
     * Starts at the current date and time; after a pick, only the year, month and day change.
     */
    Calendar myCalendar = Calendar.getInstance();
    SharedPreferences sharedpreferences;
    String groundid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        sharedpreferences = PreferenceManager.getSharedPreferences(this, MODE_PRIVATE);
        groundid = sharedpreferences.getString("officeKey", null);
        gridView = (GridView) findViewById(R.id.gridview);
        tv_date = (TextView) findViewById(R.id.tv_date);
        cv_calendar = (CardView) findViewById(R.id.cv_calendar);
        updateLabel();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based, as Calendar expects; the label is rewritten before
                // loadSlots reads it.
                myCalendar.set(year, monthOfYear, dayOfMonth);
                updateLabel();
                loadSlots();
            }
        };
        cv_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(HomeActivity.this, date, myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    /**
     * Loads again on every return, so a booking made on another screen shows here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadSlots();
    }

    private void updateLabel() {
        // Locale.US keeps the digits ASCII whatever the device locale, so the server gets a
        // two-digit day and month and a four-digit year, split by slashes.
        tv_date.setText(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(myCalendar.getTime()));
    }

    void loadSlots() {
        // The date is taken from the label, so the request and each slot's choosedate match what
        // the user sees.
        final String cdate = tv_date.getText().toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("cdate", cdate);
        params.put("groundid", "" + groundid);
        Vconnection.getInstance(this).post("https://booking-api.example/mob4.0/slotsbydateinfo.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A new adapter per response replaces the old one, so reloads never pile rows on
                // top of earlier ones.
                SlotsAdapter slotsAdapter = new SlotsAdapter(HomeActivity.this, R.layout.grid_layout);
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("server_response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        Slots slots = new Slots();
                        slots.setSlotid(jo.getString("slotid"));
                        slots.setSlot(jo.getString("slot"));
                        slots.setStatus(jo.getString("status"));
                        slots.setBkstatus(jo.getString("bkstatus"));
                        slots.setChoosedate(cdate);
                        slotsAdapter.add(slots);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                gridView.setAdapter(slotsAdapter);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int i = 0; i < TITLES.length; i++) {
            // The item's id and order are the array index that onOptionsItemSelected uses to pick
            // the screen.
            menu.add(Menu.NONE, i, i, TITLES[i]);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        startActivity(new Intent(this, SCREENS[item.getItemId()]));
        return true;
    }
}

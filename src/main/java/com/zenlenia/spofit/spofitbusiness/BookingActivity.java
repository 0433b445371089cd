/*
 * Books one slot on one date for a customer. It loads the ground's slots, keeps the one whose id
 * came in the intent, and lets the user drop it; submit then posts the customer's name and mobile
 * with the slot list and the totals. The bookslots list and the adapter hold the same BookSlots
 * objects and must change together, because submit reads only the list. A reply of exactly
 * "success" reopens BookingBySlotActivity for the same slot and date and closes this screen.
 */
package com.zenlenia.spofit.spofitbusiness;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.zenlenia.spofit.spofitbusiness.api.Vconnection;
import com.zenlenia.spofit.spofitbusiness.pojo.Slots;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Books the slot and date it is opened with ("slotid", "bdate") for a customer, through
 * newbooking.php, then shows that slot's bookings again.
 */
public class BookingActivity extends AppCompatActivity {
    EditText txtmobile, txtname;
    ListView listslotinfo;
    Button btnsubmit;
    ImageView imgback;
    BookSlotsAdapter bookSlotsAdapter;
    /**
     * The rows that submit sends; each is the same instance the adapter shows, so removing it by
     * equals finds it.
     */
    List<BookSlots> bookslots = new ArrayList<>();
    String groundid, empid, bookdate, slotid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        imgback = (ImageView) findViewById(R.id.backbutton);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Both keys are written by LoginActivity at sign-in; if they were never stored they read
        // as null here.
        SharedPreferences sharedpreferences = PreferenceManager.getSharedPreferences(this, MODE_PRIVATE);
        empid = sharedpreferences.getString("empKey", null);
        groundid = sharedpreferences.getString("officeKey", null);
        txtmobile = (EditText) findViewById(R.id.txtmobile);
        txtname = (EditText) findViewById(R.id.txtname);
        listslotinfo = (ListView) findViewById(R.id.listslotinfo);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        // The intent must carry the extras "bdate" and "slotid"; with no extras at all b is null
        // and the next line throws.
        Bundle b = getIntent().getExtras();
        bookdate = b.getString("bdate");
        slotid = b.getString("slotid");
        bookSlotsAdapter = new BookSlotsAdapter(this, R.layout.row_slot_listview);
        listslotinfo.setAdapter(bookSlotsAdapter);
        SlotReportActivity.loadSlots(this, new Response.Listener<List<Slots>>() {
            @Override
            public void onResponse(List<Slots> slots) {
                for (Slots sl : slots) {
                    // Only the slot named by the intent is kept; if two loaded slots shared that
                    // id, two rows and two fares would be added.
                    if (sl.getSlotid().equals(slotid)) {
                        BookSlots bs = new BookSlots();
                        bs.setSlot(sl.getSlot());
                        bs.setSlotid(slotid);
                        bs.setFare(sl.getFare());
                        bs.setBkdate(bookdate);
                        bs.setBkingdate(bookdate);
                        bookslots.add(bs);
                        bookSlotsAdapter.add(bs);
                    }
                }
            }
        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * The adapter has already dropped the row from its own list.
     */
    public void onRemove(int position, BookSlots bookSlots) {
        // Removing the same instance from this list keeps submit's slots equal to the rows shown;
        // BookSlots defines no equals of its own, so only that instance matches.
        bookslots.remove(bookSlots);
        bookSlotsAdapter.notifyDataSetChanged();
    }

    void submit() {
        String mobile = txtmobile.getText().toString().trim();
        String name = txtname.getText().toString().trim();
        // Every check runs before the return, so empty fields and an empty slot list are all
        // flagged at once.
        boolean valid = true;
        if (mobile.length() <= 0) {
            txtmobile.setError("Enter Mobile Number");
            valid = false;
        }
        if (name.length() <= 0) {
            txtname.setError("Enter name");
            valid = false;
        }
        if (bookslots.isEmpty()) {
            Toast.makeText(this, "Add slot", Toast.LENGTH_LONG).show();
            valid = false;
        }
        if (!valid) {
            return;
        }
        double total = 0;
        // Sums the fares as doubles; for example, one slot with fare "400" gives 400.0, which is
        // sent below as "400.0". A fare that is not a number throws NumberFormatException.
        for (BookSlots bs : bookslots) {
            total += Double.parseDouble(bs.getFare());
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("bookslots", new Gson().toJson(bookslots));
        params.put("slotids", slotid);
        params.put("dsdate", bookdate);
        params.put("groundid", "" + groundid);
        params.put("mobile", mobile);
        params.put("name", name);
        params.put("empid", "" + empid);
        // A customer id of "0" and no advance mean the balance sent equals the total.
        params.put("custid", "0");
        params.put("advamt", "0.0");
        params.put("tamt", "" + total);
        params.put("balamt", "" + total);
        Vconnection.getInstance(this).post("https://booking-api.example/mob4.0/newbooking.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Every reply is shown as a toast; only the exact text "success" moves on.
                Toast.makeText(getApplicationContext(), response, Toast.LENGTH_LONG).show();
                if (response.equals("success")) {
                    Intent intent = new Intent(BookingActivity.this, BookingBySlotActivity.class);
                    Bundle b = new Bundle();
                    b.putString("bdate", bookdate);
                    b.putString("slotid", slotid);
                    intent.putExtras(b);
                    startActivity(intent);
                    // Closing this screen keeps Back from returning to a form that has already
                    // been booked.
                    finish();
                }
            }
        });
    }
}

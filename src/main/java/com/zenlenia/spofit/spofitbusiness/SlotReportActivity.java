/*
 * Lists every slot of the signed-in ground, one text row per slot, and opens EditSlotActivity with
 * the tapped slot's fields. loadSlots is static and takes any Context, so BookingActivity uses it
 * too. It reads the ground from preferences, posts the request and turns the reply into Slots
 * objects. The screen keeps the loaded list in listslots; row positions index that list because
 * the rows are built from it in the same order.
 */
package com.zenlenia.spofit.spofitbusiness;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.Response;
import com.zenlenia.spofit.spofitbusiness.api.Vconnection;
import com.zenlenia.spofit.spofitbusiness.pojo.Slots;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ground's slots; a tap opens the slot in EditSlotActivity.
 */
public class SlotReportActivity extends AppCompatActivity {
    ImageView imgback;
    ListView listslotinfo;
    /**
     * Empty until the load answers, then replaced by the loaded list; nothing is ever added to it.
     */
    List<Slots> listslots = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slot_report);
        imgback = (ImageView) findViewById(R.id.backbutton);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listslotinfo = (ListView) findViewById(R.id.listslotinfo);
        listslotinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Slots slot = listslots.get(position);
                Intent intent = new Intent(SlotReportActivity.this, EditSlotActivity.class);
                Bundle b = new Bundle();
                // Each field travels under its own key: sid, slot, from, to, days and amt, all as
                // the stored text.
                b.putString("sid", slot.getSlotid());
                b.putString("slot", slot.getSlot());
                b.putString("from", slot.getSlotfrom());
                b.putString("to", slot.getSlotto());
                b.putString("days", slot.getSlotdays());
                b.putString("amt", slot.getFare());
                intent.putExtras(b);
                startActivity(intent);
            }
        });
        loadSlots(this, new Response.Listener<List<Slots>>() {
            @Override
            public void onResponse(List<Slots> slots) {
                // The list is stored before the adapter is set, so any tap finds the row's slot at
                // the same position.
                listslots = slots;
                List<String> rows = new ArrayList<>();
                for (Slots slot : slots) {
                    // For example, slot "A", from "06:00", to "07:00", days "Mon" and fare "400"
                    // give the row "A  06:00 - 07:00  Mon  400".
                    rows.add(slot.getSlot() + "  " + slot.getSlotfrom() + " - " + slot.getSlotto() + "  " + slot.getSlotdays() + "  " + slot.getFare());
                }
                listslotinfo.setAdapter(new ArrayAdapter<String>(SlotReportActivity.this, android.R.layout.simple_list_item_1, rows));
            }
        });
    }

    /**
     * Hands on every slot of the signed-in employee's ground from slotsbydaysinfo.php.
     */
    static void loadSlots(Context context, final Response.Listener<List<Slots>> listener) {
        // Preferences are read on each call, so the ground follows the latest sign-in.
        SharedPreferences sharedpreferences = PreferenceManager.getSharedPreferences(context, Context.MODE_PRIVATE);
        Map<String, String> params = new HashMap<String, String>();
        params.put("days", "");
        params.put("groundid", "" + sharedpreferences.getString("officeKey", null));
        Vconnection.getInstance(context).post("https://booking-api.example/mob4.0/slotsbydaysinfo.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                List<Slots> slots = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("server_response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        Slots sl = new Slots();
                        sl.setSlotid(jo.getString("slotid"));
                        sl.setSlot(jo.getString("slot"));
                        sl.setSlotfrom(jo.getString("slotfrom"));
                        sl.setSlotto(jo.getString("slotto"));
                        sl.setFare(jo.getString("fare"));
                        sl.setSlotdays(jo.getString("slotdays"));
                        slots.add(sl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called once per answered request; a failed request is only logged by
                // Vconnection.post, and then the listener is never called.
                listener.onResponse(slots);
            }
        });
    }
}

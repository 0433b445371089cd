/*
 * Records a refund against a customer's booked slot and posts it to a booking server. On creation
 * the screen loads the ground's customers in the background so the mobile field can suggest
 * numbers. Picking or leaving that field with a known number fills the customer id and name and
 * fetches that customer's slots into the spinner. Choosing a slot copies its balance into the
 * pending amount, which the watchers turn into a default refund of the whole balance; editing the
 * refund recomputes the remainder. Submitting validates the form and posts it with Volley, and a
 * reply of exactly success clears the form and opens HomeActivity.
 */
package com.zenlenia.spofit.spofitbusiness;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenlenia.spofit.spofitbusiness.api.Vconnection;
import com.zenlenia.spofit.spofitbusiness.pojo.Slots;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RefundAmountActivity extends AppCompatActivity implements TextWatcher {
    /**
     * Suggestion adapter for the mobile field, built over listgroup.
     */
    ArrayAdapter<String> adapter = null;
    /**
     * Spinner adapter, replaced on each slot reload but always built over the one listslot list,
     * so tasks can fill that list in place and notify whichever adapter is current.
     */
    ArrayAdapter<String> spadapter = null;
    /**
     * Mobile numbers offered as suggestions, added in the same order as listcontacts.
     */
    List<String> listgroup = new ArrayList<String>();
    /**
     * Slot names for the spinner; every reload clears it and puts All back first before fetching.
     */
    List<String> listslot = new ArrayList<String>();
    /**
     * Customers from the server; the mobile-field listeners scan it for an exact mobile-number
     * match.
     */
    List<Contacts> listcontacts = new ArrayList<Contacts>();
    /**
     * Slot records in the order of listslot after its leading All entry; spinner selection and the
     * slot-name watcher match against them by name.
     */
    List<Slots> listslots = new ArrayList<Slots>();
    List<BookSlots> bookslots = new ArrayList<BookSlots>();
    /**
     * Read from preferences in onCreate; groundid goes with every server request and empid with
     * the refund.
     */
    String empid, groundid;
    /**
     * Holds each line as the background tasks read a reply.
     */
    String JSON_STRING;
    /**
     * Last reply text and its parsed parts, overwritten by whichever task finishes last.
     */
    String json_result;
    JSONObject jsonObject;
    JSONArray jsonArray;
    SharedPreferences sharedpreferences;
    AutoCompleteTextView autocomplete;
    ImageView imgback;
    RadioButton rbBank, rbCash;
    Button btnsubmit;
    EditText dateView, narrartion;
    EditText trefno, trem;
    /**
     * txtcustid holds 0 when the typed mobile matches no customer and after a successful submit.
     */
    EditText txtcustid, txtname, txtslots, txtcashid;
    /**
     * Pending, refund and balance are tied by watchers: balance is pending minus refund.
     */
    EditText txtpendingamount, txtamount, txtslotid, txtbalance;
    /**
     * Book id and number come from the chosen slot or from the launching intent.
     */
    EditText txtbookid, txtbookno, txtdiscount;
    Spinner spinner;


    private Calendar calendar;
    /**
     * Today's date taken in onCreate; the date picker is built starting from it.
     */
    private int year, month, day;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_amount);

        imgback = (ImageView) findViewById(R.id.backbutton);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A missing key leaves the id null.
        sharedpreferences = PreferenceManager.getSharedPreferences(this, MODE_PRIVATE);
        empid = sharedpreferences.getString("empKey", null);
        groundid = sharedpreferences.getString("officeKey", null);
        autocomplete = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        txtcustid = (EditText) findViewById(R.id.txtcustid);
        txtname = (EditText) findViewById(R.id.txtname);
        txtslots = (EditText) findViewById(R.id.txtslots);
        txtslotid = (EditText) findViewById(R.id.txtslotid);
        txtcashid = (EditText) findViewById(R.id.txtcashid);
        narrartion = (EditText) findViewById(R.id.narrartion);

        txtpendingamount = (EditText) findViewById(R.id.txtpendingamount);
        txtamount = (EditText) findViewById(R.id.txtrefund);
        trefno = (EditText) findViewById(R.id.trefno);
        txtbalance = (EditText) findViewById(R.id.txtbalance);


        txtbookid = (EditText) findViewById(R.id.txtbookid);
        txtbookno = (EditText) findViewById(R.id.txtbookno);
        trem = (EditText) findViewById(R.id.trem);


        rbBank = (RadioButton) findViewById(R.id.rbBank);
        rbCash = (RadioButton) findViewById(R.id.rbCash);

        spinner = (Spinner) findViewById(R.id.spinner);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        dateView = (EditText) findViewById(R.id.dateView);

        // Set before the watchers below are registered, so it does not recompute refund or
        // balance.
        txtpendingamount.setText("0");
        txtamount.setText("");
        // current date
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months run 0 to 11, so one is added for display.
        showDate(year, month + 1, day);


        // Until this task finishes, listcontacts is empty and the mobile-field listeners find no
        // match.
        ContactInfo contactInfo = new ContactInfo(this);
        contactInfo.execute();

        // The adapter is backed by listgroup, which ContactInfo fills through the adapter with
        // mobile numbers once its request finishes.
        adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, listgroup);
        autocomplete.setThreshold(0);
        autocomplete.setAdapter(adapter);

        // The first slot fetch uses whatever the mobile and customer-id fields hold now, before
        // any customer is chosen.
        listslot.add("All");
        SlotsInfo slotsInfo = new SlotsInfo(this);
        slotsInfo.execute(autocomplete.getText().toString(), txtcustid.getText().toString());
        spadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listslot);
        spadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spadapter);

        // A chosen suggestion is looked up by exact mobile number; each matching customer fills id
        // and name, then restarts the slot list from just All with a fresh fetch and a new
        // adapter.
        autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {
                for (Contacts contacts : listcontacts) {
                    if (contacts.getMobileno().equals(autocomplete.getText().toString())) {
                        txtcustid.setText(contacts.getCustid());
                        txtname.setText(contacts.getCustname());
                        listslots.clear();
                        listslot.clear();
                        listslot.add("All");
                        SlotsInfo slotsInfo = new SlotsInfo(RefundAmountActivity.this);
                        slotsInfo.execute(autocomplete.getText().toString(), txtcustid.getText().toString());
                        spadapter = new ArrayAdapter<String>(RefundAmountActivity.this, android.R.layout.simple_spinner_item, listslot);
                        spadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(spadapter);

                    }
                }
            }
        });

        // Runs on both gaining and losing focus. A known number refetches its slots each time; an
        // unknown or empty one sets the id to 0 and clears the name, which submit then rejects
        // because the name is empty.
        autocomplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                boolean found = false;
                for (Contacts contacts : listcontacts) {
                    if (contacts.getMobileno().equals(autocomplete.getText().toString())) {
                        txtcustid.setText(contacts.getCustid());
                        txtname.setText(contacts.getCustname());
                        listslots.clear();
                        listslot.clear();
                        listslot.add("All");
                        SlotsInfo slotsInfo = new SlotsInfo(RefundAmountActivity.this);
                        slotsInfo.execute(autocomplete.getText().toString(), txtcustid.getText().toString());
                        spadapter = new ArrayAdapter<String>(RefundAmountActivity.this, android.R.layout.simple_spinner_item, listslot);
                        spadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(spadapter);
                        found = true;
                    }
                }
                if (!found) {
                    txtcustid.setText("0");
                    txtname.setText("");
                }
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // "All" matches a slot only if a slot has that name, so choosing it normally
                // leaves the form unchanged. A chosen slot fills its name, balance and the ids
                // that submit posts. If several slots share a name, the last one wins.
                String item = spinner.getItemAtPosition(i).toString();
                for (Slots slots : listslots) {
                    if (slots.getSlot().equals(item)) {
                        // Setting the slot name fires its watcher and setting the pending amount
                        // fires the pending watcher, so a choice also resets the refund to the
                        // full balance.
                        txtslots.setText(slots.getSlot());
                        txtpendingamount.setText(slots.getBalance());
                        txtslotid.setText(slots.getSlotid());
                        txtbookid.setText(slots.getBookid());
                        txtbookno.setText(slots.getBookno());

                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Values passed by the launching screen prefill the form. They are applied before the
        // watchers below exist, so the refund stays empty and the balance is not recomputed until
        // the pending amount next changes.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String mob = extras.getString("mob");
            String slot = extras.getString("slot");
            String pamt = extras.getString("pamt");
            String bookid = extras.getString("bookid");
            String bookno = extras.getString("bookno");
            String slotid = extras.getString("slotid");


            autocomplete.setText(mob);
            txtslots.setText(slot);
            txtpendingamount.setText(pamt);
            txtbookid.setText(bookid);
            txtbookno.setText(bookno);
            txtslotid.setText(slotid);

        }


        // Typing a slot name that equals a fetched slot's name copies that slot's balance into the
        // pending amount, which in turn resets the refund; with duplicate names the last match
        // wins.
        txtslots.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String slot = txtslots.getText().toString();
                for (Slots slots : listslots) {
                    if (slots.getSlot().equals(slot)) {
                        txtpendingamount.setText(slots.getBalance());

                    }
                }
            }


            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Recomputes balance as pending minus refund, for example pending 500 and refund 200 give
        // 300.0. An empty refund leaves the balance untouched; if either value fails to parse, the
        // refund is reset to the pending text and the balance to 0.
        txtamount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pamount = txtpendingamount.getText().toString();
                String amount = txtamount.getText().toString().trim();
                double balance = 0;

                if (amount.length() > 0) {
                    try {
                        balance = Double.parseDouble(pamount) - Double.parseDouble(amount);
                        // Concatenating a double keeps its Java form, so whole numbers show a
                        // trailing .0.
                        txtbalance.setText("" + balance);
                    } catch (Exception ex) {
                        txtamount.setText(pamount);
                        txtbalance.setText("0");
                    }
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Any change to the pending amount, from a slot choice, a typed slot name or a reset,
        // proposes refunding all of it. Writing the refund fires the refund watcher, which may
        // write 0.0, and the balance then ends at 0.
        txtpendingamount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String pamount = txtpendingamount.getText().toString();
                String amount = txtamount.getText().toString().trim();

                txtamount.setText(pamount);
                txtbalance.setText("0");


            }

            public void afterTextChanged(Editable s) {
            }
        });

    }

    /**
     * Reads the whole form, checks for a mobile number, a name and a positive refund, and posts
     * only when all three pass. Each failed check marks its field and takes focus, so with several
     * failures focus ends on the last one checked.
     */
    public void onBtnSubmit(View view) {

        final String ptype;
        final String custid = txtcustid.getText().toString();
        final String mobile = autocomplete.getText().toString().trim();
        final String name = txtname.getText().toString().trim();
        final String slotid = txtslotid.getText().toString();
        final String bookid = txtbookid.getText().toString();
        final String bookno = txtbookno.getText().toString();
        final String slotname = txtslots.getText().toString();
        final String narr = narrartion.getText().toString();
        final String pamt = txtpendingamount.getText().toString();
        String amt = txtamount.getText().toString();

        final String cdate = dateView.getText().toString();
        final String refno = trefno.getText().toString();
        final String rem = trem.getText().toString();
        int flag = 1;
        String discamt = txtbalance.getText().toString();

        // Bank wins when checked, then Cash; with neither checked the payment type is sent empty.
        String cashType = rbCash.isChecked() ? "Cash" : "";
        ptype = rbBank.isChecked() ? "Bank" : cashType;

        // The balance field is what goes out as discamt; empty counts as 0.
        if (discamt.length() <= 0) {
            discamt = "0";
        }
        // An empty refund counts as 0 and so fails the positive-amount check below.
        if (amt.length() <= 0) {
            amt = "0";
        }
        final double tamount = Double.parseDouble(amt);
        // An empty pending amount counts as 0 as well.
        final double pamount = pamt.length() <= 0 ? 0 : Double.parseDouble(pamt);
        final double discount = Double.parseDouble(discamt);
        if (mobile.length() <= 0) {

            autocomplete.setError("Enter Mobile Number");
            autocomplete.requestFocus();
            flag = 0;
        }
        if (name.length() <= 0) {

            txtname.setError("Enter name");
            txtname.requestFocus();
            flag = 0;

        }
        if (tamount <= 0) {

            txtamount.setError("Enter amount");
            txtamount.requestFocus();
            flag = 0;

        }
        if (flag != 0) {
            // Posts form fields; Volley runs the listener on the main thread with the reply body
            // as text.
            Vconnection.getInstance(RefundAmountActivity.this).addRequestQue(new StringRequest(Request.Method.POST, "https://booking-api.example/mob4.0/newrefundamount.php", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    String res = response.toString();

                    // Only the exact text success counts; any other body is shown as a toast and
                    // the form is kept.
                    if (res.equals("success")) {

                        Toast.makeText(getApplicationContext(), res, Toast.LENGTH_LONG).show();
                        // Resets every field to the state a blank form needs, with the customer id
                        // at 0 and Cash checked.
                        autocomplete.setText("");
                        txtcustid.setText("0");
                        txtcashid.setText("0");
                        txtname.setText("");
                        Date date = new Date();
                        // Unlike showDate, this pattern pads day and month to two digits.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat
                                ("dd/MM/yyyy");
                        String currentDateTime = simpleDateFormat.format(date);

                        dateView.setText(currentDateTime);
                        txtpendingamount.setText("0");
                        txtamount.setText("");
                        txtslots.setText("");
                        txtbalance.setText("0");
                        txtslotid.setText("");
                        txtbookid.setText("");
                        txtbookno.setText("");
                        trefno.setText("");
                        trem.setText("");
                        narrartion.setText("");
                        rbCash.setChecked(true);
                        listslots.clear();
                        listslot.clear();
                        listslot.add("All");
                        // Reloads the slot list with an empty mobile and customer id 0.
                        SlotsInfo slotsInfo = new SlotsInfo(RefundAmountActivity.this);
                        slotsInfo.execute(autocomplete.getText().toString(), txtcustid.getText().toString());
                        spadapter = new ArrayAdapter<String>(RefundAmountActivity.this, android.R.layout.simple_spinner_item, listslot);
                        spadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(spadapter);

                        // The activity is not finished here, so returning to it shows the cleared
                        // form.
                        Intent intent = new Intent(RefundAmountActivity.this, HomeActivity.class);


                        startActivity(intent);

                    } else {
                        Toast.makeText(getApplicationContext(), res, Toast.LENGTH_LONG).show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network or HTTP failure is printed and told to the user, and the form
                    // keeps its contents.
                    error.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();

                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("ptype", ptype);
                    params.put("groundid", groundid + "");
                    params.put("mobile", mobile);
                    params.put("name", name);
                    params.put("narration", narr);
                    params.put("slot", slotname);
                    params.put("pendingamt", pamount + "");
                    params.put("amount", tamount + "");
                    params.put("cdate", cdate);
                    params.put("empid", empid);
                    params.put("custid", custid);
                    params.put("oldob", tamount + "");
                    params.put("refno", refno);
                    params.put("rem", rem);
                    params.put("slotid", slotid);
                    params.put("bookid", bookid + "");
                    params.put("discamt", discount + "");

                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
            });

        }

    }

    private void updateLabel() {

        listslot.clear();
        listslots.clear();
        spinner.setAdapter(null);
        listslot.add("All");
        SlotsInfo slotsInfo = new SlotsInfo(this);
        Toast.makeText(this, bookslots.size() + "", Toast.LENGTH_LONG).show();
        slotsInfo.execute(dateView.getText().toString());
        spadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listslot);
        spadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spadapter);
    }

    /**
     * Takes a View so it can serve as a click handler; 999 is the id onCreateDialog answers with
     * the date picker.
     */
    public void setDate(View view) {
        showDialog(999);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    /**
     * Writes the picked date into dateView; the year, month and day fields keep their onCreate
     * values.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker arg0,
                                      int arg1, int arg2, int arg3) {
                    // arg1 = year
                    // arg2 = month
                    // arg3 = day
                    showDate(arg1, arg2 + 1, arg3);
                }
            };

    /**
     * Writes day/month/year without zero padding; callers pass a month counted from 1.
     */
    private void showDate(int year, int month, int day) {
        dateView.setText(new StringBuilder().append(day).append("/")
                .append(month).append("/").append(year));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }


    /**
     * This task loads the ground's customers into listcontacts and their mobile numbers into
     * the suggestions adapter, kept in the same order.
     */
    class ContactInfo extends AsyncTask<Void, Void, String> {

        Context context;
        String json_url;
        /**
         * Collects the reply body; an AsyncTask instance runs only once, so the builder starts
         * empty.
         */
        StringBuilder stringBuilder = new StringBuilder();

        ContactInfo(Context ctx) {
            this.context = ctx;
        }


        @Override
        protected void onPreExecute() {
            json_url = "https://booking-api.example/mob4.0/contactsinfo.php";

        }

        @Override
        protected String doInBackground(Void... voids) {
            // Sends groundid as a form field and reads the reply line by line. On a network or
            // stream error the text read so far is returned, often empty.
            try {
                URL url = new URL(Vconnection.url(json_url));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String data = URLEncoder.encode("groundid", "UTF-8") + "=" + URLEncoder.encode(groundid, "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                // The reply is decoded as ISO-8859-1 while the request body is written as UTF-8.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                while ((JSON_STRING = bufferedReader.readLine()) != null) {

                    stringBuilder.append(JSON_STRING + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // trim drops the newline appended after the last line; the returned text is never
            // null.
            return stringBuilder.toString().trim();

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            json_result = result;
            if (json_result != null) {
                try {
                    jsonObject = new JSONObject(json_result);
                    jsonArray = jsonObject.getJSONArray("server_response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        String custid = jo.getString("custid");
                        String custname = jo.getString("custname");
                        String mobile = jo.getString("mobileno");

                        Contacts contact = new Contacts();
                        contact.setCustid(custid);
                        contact.setCustname(custname);
                        contact.setMobileno(mobile);

                        listcontacts.add(contact);
                        adapter.add(mobile);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }


    /**
     * Fetches one customer's booked slots and appends them to listslots and listslot; every caller
     * clears both lists and adds All first.
     */
    class SlotsInfo extends AsyncTask<String, Void, String> {

        Context context;
        String json_url;
        StringBuilder stringBuilder = new StringBuilder();

        SlotsInfo(Context ctx) {
            this.context = ctx;
        }


        @Override
        protected void onPreExecute() {
            json_url = "https://booking-api.example/mob4.0/slotinfobycustomer.php";

        }

        @Override
        protected String doInBackground(String... strings) {
            // With a single argument the same value is sent as both mobile and custid.
            String mob = strings[0];
            String custid = strings.length > 1 ? strings[1] : strings[0];
            try {
                URL url = new URL(Vconnection.url(json_url));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Each name and value is URL-encoded and joined with ampersands as a form body.
                String data = URLEncoder.encode("mobile", "UTF-8") + "=" + URLEncoder.encode(mob, "UTF-8") + "&"
                        + URLEncoder.encode("custid", "UTF-8") + "=" + URLEncoder.encode(custid, "UTF-8") + "&"
                        + URLEncoder.encode("groundid", "UTF-8") + "=" + URLEncoder.encode(groundid, "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                while ((JSON_STRING = bufferedReader.readLine()) != null) {

                    stringBuilder.append(JSON_STRING + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return stringBuilder.toString().trim();

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            json_result = result;
            if (json_result != null) {
                try {
                    jsonObject = new JSONObject(json_result);
                    jsonArray = jsonObject.getJSONArray("server_response");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        String slotid = jo.getString("slotid");
                        String slot = jo.getString("slot");
                        String fare = jo.getString("fare");
                        // This local shadows the activity's groundid only inside the loop and is
                        // stored as the slot's ground.
                        String groundid = jo.getString("ground");
                        String slotfrom = jo.getString("slotfrom");
                        String slotto = jo.getString("slotto");
                        String slotstatus = jo.getString("slotstatus");
                        String bookpcid = jo.getString("bookpcid");
                        String bookno = jo.getString("bookno");
                        String bookid = jo.getString("bookid");
                        String bookdate = jo.getString("bookdate");
                        String amount = jo.getString("amount");
                        String balance = jo.getString("balance");
                        String status = jo.getString("status");

                        Slots slots = new Slots();
                        slots.setSlotid(slotid);
                        slots.setSlot(slot);
                        slots.setFare(fare);
                        slots.setSlotfrom(slotfrom);
                        slots.setSlotto(slotto);
                        slots.setSlotstatus(slotstatus);
                        slots.setGroundid(groundid);
                        slots.setAmount(amount);
                        slots.setBalance(balance);
                        slots.setBookdate(bookdate);
                        slots.setBookid(bookid);
                        slots.setBookno(bookno);
                        slots.setBookpcid(bookpcid);
                        slots.setStatus(status);

                        // Adding to both lists together keeps slot k in listslots at position k
                        // plus one in listslot, behind All.
                        listslots.add(slots);
                        listslot.add(slot);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The spinner's adapter wraps listslot and is told of the slots just added.
                spadapter.notifyDataSetChanged();
            }

        }

    }
}

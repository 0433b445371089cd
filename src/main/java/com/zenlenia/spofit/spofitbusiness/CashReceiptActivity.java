/*
 * Records a customer's payment against a booked slot for the ground stored in preferences, then
 * posts it to the server. On start, background tasks fetch the ground's contacts and a slot list.
 * Contacts feed the mobile-number suggestions. Once a typed or picked number matches a contact,
 * that contact's id and name are filled in and the slot list is reloaded. Picking a slot in the
 * spinner copies its balance and booking ids into fields that onBtnSubmit reads back. onBtnSubmit
 * then validates, confirms in a dialog and posts the form with Volley. listslot and listslots are
 * filled together so spinner names and Slots entries stay in step.
 */
package com.zenlenia.spofit.spofitbusiness;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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

public class CashReceiptActivity extends AppCompatActivity implements TextWatcher {
    AutoCompleteTextView autocomplete;
    RadioButton rbCash, rbBank;
    Spinner spinner;
    ImageView imgback;
    /**
     * Backing list of the suggestions adapter; it starts empty and gets mobile numbers only
     * through adapter.add in ContactInfo.
     */
    List<String> listgroup = new ArrayList<String>();
    /**
     * Spinner adapter over listslot, replaced by a fresh instance whenever the slot list is
     * reloaded; SlotsInfo notifies whichever instance is current when its reply arrives.
     */
    ArrayAdapter<String> spadapter= null;
    EditText trem,dateView;
    ArrayAdapter<String> adapter = null;
    /**
     * Names shown in the spinner, starting with All; each later name is added together with its
     * Slots object in listslots.
     */
    List<String> listslot = new ArrayList<String>();
    /**
     * Contacts loaded by ContactInfo, searched by exact mobile number to find the customer id and
     * name.
     */
    List<Contacts> listcontacts = new ArrayList<Contacts>();
    /**
     * Slots from the latest loads; the spinner listener and the txtslots watcher look entries up
     * by slot name.
     */
    List<Slots> listslots = new ArrayList<Slots>();
    List<BookSlots> bookslots = new ArrayList<BookSlots>();
    SharedPreferences sharedpreferences;
    Button btnsubmit;
    /**
     * txtcustid, txtslotid, txtbookid, txtbookno and txtslots are filled from the chosen contact
     * or slot, and their text is what onBtnSubmit sends.
     */
    EditText txtamount,txtslotid,txtbookid,txtbookno,txtname, txtcustid, narrartion,txtpendingamount, txtslots,trefno,txtdiscount,txtcashid;
    /**
     * Read from preferences in onCreate and sent with each request; either is null when its key is
     * absent.
     */
    String groundid, empid;
    /**
     * Shared by both background tasks: JSON_STRING holds each line as it is read, and json_result,
     * jsonObject and jsonArray hold the last reply parsed.
     */
    JSONObject jsonObject;
    JSONArray jsonArray;
    String JSON_STRING;
    String json_result;
    private Calendar calendar;
    /**
     * Set once in onCreate to the current date; month stays zero-based as Calendar gives it and
     * seeds the date picker.
     */
    private int year, month, day;
    /**
     * Binds views, reads the employee and ground ids, shows the current date, starts the contact
     * and slot loads and installs listeners; intent extras are applied after the listeners exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_receipt);

        imgback = (ImageView)findViewById(R.id.backbutton);
        imgback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // empKey and officeKey give the employee and ground ids that the requests carry.
        sharedpreferences = PreferenceManager.getSharedPreferences(this, MODE_PRIVATE);
        empid = sharedpreferences.getString("empKey", null);
        groundid = sharedpreferences.getString("officeKey", null);
        autocomplete = (AutoCompleteTextView)findViewById(R.id.autoCompleteTextView);
        txtcustid = (EditText) findViewById(R.id.txtcustid);
        txtname = (EditText)findViewById(R.id.txtname);
        txtslots = (EditText)findViewById(R.id.txtslots);
        txtslotid = (EditText)findViewById(R.id.txtslotid);
        txtcashid = (EditText) findViewById(R.id.txtcashid);
        narrartion = (EditText)findViewById(R.id.narrartion);
        txtpendingamount = (EditText)findViewById(R.id.txtpendingamount);
        txtamount = (EditText)findViewById(R.id.txtamount);
        trefno = (EditText)findViewById(R.id.trefno);
        txtdiscount = (EditText) findViewById(R.id.txtdiscount);
        txtbookid = (EditText)findViewById(R.id.txtbookid);
        txtbookno = (EditText) findViewById(R.id.txtbookno);
        trem = (EditText)findViewById(R.id.trem);
        rbBank = (RadioButton)findViewById(R.id.rbBank);
        rbCash = (RadioButton)findViewById(R.id.rbCash);
        spinner = (Spinner)findViewById(R.id.spinner);
        btnsubmit = (Button)findViewById(R.id.btnsubmit);
        dateView = (EditText) findViewById(R.id.dateView);
        // Pending amount starts at 0 so submit has a number to parse even if no slot is chosen.
        txtpendingamount.setText("0");
        txtamount.setText("");
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months run from 0, so month 4 is shown as 5.
        showDate(year, month + 1, day);

        // The contact list is added to the adapter below, built on listgroup, later in
        // onPostExecute, so those mobile numbers become its suggestions even after a filter ran.
        new ContactInfo(CashReceiptActivity.this).execute();
        adapter = new ArrayAdapter<String>
                (this,android.R.layout.select_dialog_item,listgroup);
        // Android applies a threshold of 1 for any value of 0 or less, so one typed character is
        // needed before suggestions show.
        autocomplete.setThreshold(0);
        autocomplete.setAdapter(adapter);

        // All is added before the load so it stays first; SlotsInfo appends the real slots after
        // it.
        listslot.add("All");
        // Sends whatever the mobile and customer id fields hold now, before any intent extras are
        // applied.
        new SlotsInfo(CashReceiptActivity.this).execute(autocomplete.getText().toString(),txtcustid.getText().toString());
        // The adapter is bound right after execute returns; the reply arrives later on the main
        // thread, and onPostExecute notifies this adapter.
        spadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listslot);
        spadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spadapter);


        // Picking a suggestion puts that mobile number in the field; the loop finds the matching
        // contact, copies its id and name and reloads the slots for that customer.
        autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // There is no break, so if several contacts share a number, each match starts its
                // own slot load and the last match's id and name remain.
                for (Contacts contacts : listcontacts) {
                    if (contacts.getMobileno().equals(autocomplete.getText().toString())) {

                        txtcustid.setText(contacts.getCustid());
                        txtname.setText(contacts.getCustname());
                        // Both lists are cleared together and All re-added, so spinner positions
                        // stay aligned with listslots.
                        listslots.clear();
                        listslot.clear();
                        listslot.add("All");
                        new SlotsInfo(CashReceiptActivity.this).execute(autocomplete.getText().toString(),txtcustid.getText().toString());
                        // A new adapter is bound over listslot; the pending SlotsInfo notifies
                        // whichever adapter is current when it finishes.
                        spadapter = new ArrayAdapter<String>(CashReceiptActivity.this, android.R.layout.simple_spinner_item, listslot);
                        spadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(spadapter);

                    }
                }

            }
        });

        // Runs both when the field gains focus and when it loses it. An exact match behaves like a
        // picked suggestion; no match sets the customer id to 0 and clears the name, so submit
        // sends custid 0.
        autocomplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean exist = false;
                for (Contacts contacts : listcontacts) {
                    if (contacts.getMobileno().equals(autocomplete.getText().toString())) {

                        txtcustid.setText(contacts.getCustid());
                        txtname.setText(contacts.getCustname());
                        listslots.clear();
                        listslot.clear();
                        listslot.add("All");
                        new SlotsInfo(CashReceiptActivity.this).execute(autocomplete.getText().toString(),txtcustid.getText().toString());
                        spadapter = new ArrayAdapter<String>(CashReceiptActivity.this, android.R.layout.simple_spinner_item, listslot);
                        spadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(spadapter);
                        exist = true;
                    }
                }
                // exist stays false for any text that does not equal a stored number exactly, such
                // as a number with only its first five digits typed.
                if(!exist)
                {
                    txtcustid.setText("0");
                    txtname.setText("");
                }
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
            {
                // "All" matches no Slots entry unless a slot has that name, so choosing it leaves
                // the form as it was. A chosen slot fills its name, balance and the ids that submit
                // posts. If several slots share a name, the last one wins.
                String item = spinner.getItemAtPosition(position).toString();
                for (Slots slots : listslots) {
                    if (slots.getSlot().equals(item)) {
                        txtslots.setText(slots.getSlot());
                        txtpendingamount.setText(slots.getBalance());
                        txtslotid.setText(slots.getSlotid());
                        txtbookid.setText(slots.getBookid());
                        txtbookno.setText(slots.getBookno());
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) { }
        });
        // When started with extras, the mobile, slot, pending amount and booking ids are
        // prefilled; the customer id and name are not set here and fill only when the mobile field
        // changes focus or a suggestion is picked.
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
        // Added after the extras are applied, so the prefilled slot name does not trigger it;
        // later changes to the slot text copy that slot's balance from listslots, and the last
        // matching slot wins.
        txtslots.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String slot = txtslots.getText().toString();
                for (Slots slots : listslots) {
                    if (slots.getSlot().equals(slot)) {
                        txtpendingamount.setText(slots.getBalance());
                    }
                }
            }
        });


    }

    /**
     * Reads the form, requires a mobile number, a name and a positive amount, then asks for
     * confirmation before posting the receipt.
     */
    public void onBtnSubmit(View v)
    {
        final String custid = txtcustid.getText().toString();
        final String mobile = autocomplete.getText().toString().trim();
        final String name = txtname.getText().toString().trim();
        final String slotid = txtslotid.getText().toString();
        final String bookid = txtbookid.getText().toString();
        final String bookno = txtbookno.getText().toString();
        final String slotname = txtslots.getText().toString();
        final String narr = narrartion.getText().toString();
        final String pendingamtstr = txtpendingamount.getText().toString();
        String amountstr = txtamount.getText().toString();
        final String dateVw = dateView.getText().toString();
        final String refno = trefno.getText().toString();
        final String rem = trem.getText().toString();
        String discamtstr = txtdiscount.getText().toString();
        // If neither radio button is checked, ptype stays empty and is sent that way; if both were
        // checked, Bank would win because it is tested last.
        String ptype="";
        if(rbCash.isChecked())
        {
            ptype = "Cash";
        }
        if(rbBank.isChecked())
        {
            ptype = "Bank";
        }

        // An empty amount, discount or pending amount counts as 0 so parseDouble gets a number.
        // A non-numeric value, or text like "." in any of these fields, makes parseDouble throw
        // NumberFormatException.
        if(amountstr.length()<=0)
        {
            amountstr ="0";
        }
        if(discamtstr.length()<=0)
        {
            discamtstr ="0";
        }

        final double amount = Double.parseDouble(amountstr);
        // pendingamtstr keeps its raw text for the confirmation message, while pendingamount is
        // the parsed value sent in the request, 0 when the field is empty.
        final double pendingamount = pendingamtstr.length()<=0 ? 0 : Double.parseDouble(pendingamtstr);
        final double discamt = Double.parseDouble(discamtstr);
        final String paytyp =ptype;
        // Each failed check sets an error and requests focus, so when several fail, the focus ends
        // on the last one checked, the amount field.
        boolean check =true;
        if (mobile.length() <= 0) {
            autocomplete.setError("Enter Mobile Number");
            autocomplete.requestFocus();
            check = false;
        }
        if (name.length() <= 0) {
            txtname.setError("Enter name");
            txtname.requestFocus();
            check = false;

        }
        // An empty amount was turned into 0 above, so it fails here with the same error as a zero
        // or negative amount.
        if (amount <=0) {
            txtamount.setError("Enter amount");
            txtamount.requestFocus();
            check = false;
        }
        if (check)
        {
            // The message shows the raw field text: an empty discount appears as 0 because of the
            // default above, while the pending amount appears exactly as typed.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("Confirmation");

            builder.setMessage("Please verify the entered details\n" +
                    "Mobile No: "+mobile +
                    "\nName :"+name+
                    "\nPending Amount:"+pendingamtstr+
                    "\nDiscount:"+discamtstr+
                    "\nAmount :"+amountstr
            );

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    // Disabled while the request is pending so the receipt is not posted twice. It
                    // is enabled again when the server replies or the request fails.
                    btnsubmit.setEnabled(false);
                    // Volley POST whose reply body is compared as plain text.
                    StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/mob4.0/newcashreceipt.php", new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            String res = response.toString();
                            btnsubmit.setEnabled(true);
                            // Only a reply exactly equal to success counts; any other text, even
                            // with extra whitespace, is shown in a toast and the form is kept for
                            // another try.
                            if (res.equals("success")) {
                                Toast.makeText(getApplicationContext(),res,Toast.LENGTH_LONG).show();
                                // Resets the form: customer and cash ids go to 0, Cash is selected
                                // and the slot list is reloaded with an empty mobile number and a
                                // customer id of 0.
                                autocomplete.setText("");
                                txtcustid.setText("0");
                                txtcashid.setText("0");
                                txtname.setText("");
                                Date date = new Date();
                                // This pattern zero-pads, so day 3 of month 5 shows as 03/05,
                                // while showDate writes 3/5.
                                SimpleDateFormat sformat = new SimpleDateFormat("dd/MM/yyyy");
                                String cdate = sformat.format(date);
                                dateView.setText(cdate);
                                txtpendingamount.setText("0");
                                txtamount.setText("");
                                txtslots.setText("");
                                txtdiscount.setText("");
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
                                new SlotsInfo(CashReceiptActivity.this).execute(autocomplete.getText().toString(),txtcustid.getText().toString());
                                spadapter = new ArrayAdapter<String>(CashReceiptActivity.this, android.R.layout.simple_spinner_item, listslot);
                                spadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner.setAdapter(spadapter);
                                // Closes the screen once the receipt is saved and the form is
                                // reset.
                                onBackPressed();
                            } else {
                                Toast.makeText(getApplicationContext(), res, Toast.LENGTH_LONG).show();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network and server errors land here; re-enabling the button lets the
                            // user retry with the same form.
                            error.printStackTrace();
                            btnsubmit.setEnabled(true);
                            Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("ptype", paytyp);
                            // Concatenating with an empty string turns a null groundid into the
                            // text null rather than a null value.
                            params.put("groundid", "" + groundid);
                            params.put("mobile", mobile);
                            params.put("name", name);
                            params.put("narration", narr);
                            params.put("slot", slotname);
                            // Doubles are sent in Java's default form, so an amount of 250 goes
                            // out as 250.0 and a discount of 0 as 0.0.
                            params.put("pendingamt", "" + pendingamount);
                            params.put("amount", "" + amount);
                            params.put("cdate", dateVw);
                            params.put("empid", empid);
                            params.put("custid", custid);
                            // oldob carries the same value as amount.
                            params.put("oldob", "" + amount);
                            params.put("refno", refno);
                            params.put("rem", rem);
                            params.put("slotid", slotid);

                            params.put("bookid", "" + bookid);
                            params.put("discamt", "" + discamt);
                            return params;
                        }

                        @Override
                        public Map<String, String> getHeaders() throws AuthFailureError {
                            Map<String, String> params = new HashMap<String, String>();
                            // Declares the form encoding that the parameters are sent in.
                            params.put("Content-Type", "application/x-www-form-urlencoded");
                            return params;
                        }
                    };
                    // Hands the request to Vconnection's queue; Volley runs it off the main thread
                    // and calls the listeners above back on it.
                    Vconnection.getInstance(CashReceiptActivity.this).addRequestQue(request);
                }
            });

            // No closes the dialog and leaves the form unchanged.
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();


        }

    }

    /**
     * The activity declares TextWatcher, but these three callbacks do nothing; the slot watcher
     * registered in onCreate is a separate instance.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Loads this ground's contacts. Each entry goes into listcontacts, and its mobile number goes
     * into the suggestions adapter in the same order.
     */
    class ContactInfo extends AsyncTask<Void, Void, String>
    {
        /**
         * json_url is set in onPreExecute on the main thread and read in doInBackground;
         * stringBuilder belongs to one task, and an AsyncTask instance can run only once.
         */
        String json_url;
        Context context;
        StringBuilder stringBuilder = new StringBuilder();

        ContactInfo(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            json_url = "https://backend.example/mob4.0/contactsinfo.php";
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                URL url = new URL(Vconnection.url(json_url));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // The body is a single URL-encoded form field, groundid, holding the ground id
                // from preferences.
                String data =  URLEncoder.encode("groundid", "UTF-8")+"="+
                        URLEncoder.encode(groundid, "UTF-8");
                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                // Lines are rejoined with newlines, and trim on return drops the final one.
                while ((JSON_STRING = bufferedReader.readLine()) != null) {
                    stringBuilder.append(JSON_STRING + "\n");
                }
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();

            } catch (MalformedURLException mal) {
                mal.printStackTrace();

            } catch (IOException io) {
                io.printStackTrace();
            }

            return stringBuilder.toString().trim();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // doInBackground always returns a string, so an empty reply after a failed connection
            // reaches the JSONObject constructor, which throws, and no contacts are added.
            json_result = result;
            if(json_result != null) {
                try {
                    jsonObject = new JSONObject(json_result);
                    // The reply must be an object whose server_response array holds custid,
                    // custname and mobileno strings; a missing key stops the loop at that entry
                    // and keeps the contacts already added.
                    jsonArray = jsonObject.getJSONArray("server_response");

                    for(int i=0;i<jsonArray.length();i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        String custid = jo.getString("custid");
                        String name = jo.getString("custname");
                        String mobile = jo.getString("mobileno");
                        Contacts contact = new Contacts();
                        contact.setCustid(custid);
                        contact.setCustname(name);
                        contact.setMobileno(mobile);
                        listcontacts.add(contact);
                        // adapter.add appends to the suggestions and notifies the view, so no
                        // separate refresh is needed.
                        adapter.add(mobile);
                    }
                }catch (JSONException e) {e.printStackTrace();}
            }
        }

    }

    /**
     * Loads the slots booked for a mobile number and customer id at this ground, appending each
     * Slots entry to listslots and its name to listslot, then refreshes the spinner; the arguments
     * are the mobile number and the customer id, in that order.
     */
    class SlotsInfo extends AsyncTask<String, Void, String>
    {
        String json_url,mob,custid;
        Context context;
        StringBuilder stringBuilder = new StringBuilder();

        SlotsInfo(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            json_url = "https://backend.example/mob4.0/slotinfobycustomer.php";
        }

        @Override
        protected String doInBackground(String... params) {
            // With no arguments, params[0] throws ArrayIndexOutOfBoundsException, so at least one
            // argument is required.
            mob = params[0];
            // some callers pass only one argument
            custid = params.length > 1 ? params[1] : params[0];
            try {
                URL url = new URL(Vconnection.url(json_url));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Sends mobile, custid and groundid as URL-encoded form fields; for example, an
                // empty mobile field, a customer id of 0 and a ground id of 7 give
                // mobile=&custid=0&groundid=7.
                String data =  URLEncoder.encode("mobile", "UTF-8")+"="+
                        URLEncoder.encode(mob, "UTF-8")+"&"+
                        URLEncoder.encode("custid", "UTF-8")+"="+
                        URLEncoder.encode(custid, "UTF-8")+"&"+
                        URLEncoder.encode("groundid", "UTF-8")+"="+
                        URLEncoder.encode(groundid, "UTF-8");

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

            } catch (MalformedURLException mal) {
                mal.printStackTrace();

            } catch (IOException io) {
                io.printStackTrace();
            }

            return stringBuilder.toString().trim();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty reply makes parsing throw, but the spinner is still notified and keeps the
            // entries already in listslot.
            json_result = result;
            if(json_result != null) {
                try {
                    jsonObject = new JSONObject(json_result);
                    jsonArray = jsonObject.getJSONArray("server_response");
                    // Every key read below must be present in each entry; a missing one throws and
                    // ends the loop, so slots before it stay and later ones are dropped.
                    for(int i=0;i<jsonArray.length();i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        String slotid = jo.getString("slotid");
                        String slot = jo.getString("slot");
                        String fare = jo.getString("fare");
                        String ground = jo.getString("ground");
                        String slotfrom = jo.getString("slotfrom");
                        String slotto = jo.getString("slotto");
                        String slotstatus = jo.getString("slotstatus");
                        String pcid = jo.getString("bookpcid");
                        String bookno = jo.getString("bookno");
                        String bookid = jo.getString("bookid");
                        String cdate = jo.getString("bookdate");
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
                        // The reply's ground value is stored as the slot's ground id.
                        slots.setGroundid(ground);
                        slots.setAmount(amount);
                        slots.setBalance(balance);
                        slots.setBookdate(cdate);
                        slots.setBookid(bookid);
                        slots.setBookno(bookno);
                        slots.setBookpcid(pcid);
                        slots.setStatus(status);
                        // The two lists grow in step, so listslots entry i has its name at spinner
                        // position i + 1, after the leading All.
                        listslots.add(slots);
                        listslot.add(slot);
                    }
                }catch (JSONException e) {e.printStackTrace();}
                // The spinner's adapter wraps listslot and is told of the slots just added.
                spadapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Clears both slot lists and reloads them with the date field's text as the only argument,
     * which SlotsInfo then uses as both mobile number and customer id; it also toasts the size of
     * bookslots.
     */
    private void updateLabel()
    {
        listslot.clear();
        listslots.clear();
        // The spinner is detached while the lists are cleared, and a new adapter is attached once
        // the load has started.
        spinner.setAdapter(null);
        listslot.add("All");
        new SlotsInfo(CashReceiptActivity.this).execute(dateView.getText().toString());
        String s =bookslots.size()+"";
        Toast.makeText(CashReceiptActivity.this,s,Toast.LENGTH_LONG).show();
        spadapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, listslot);
        spadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spadapter);
    }

    /**
     * Opens the date picker through the managed-dialog mechanism; 999 is the id that
     * onCreateDialog answers.
     */
    @SuppressWarnings("deprecation")
    public void setDate(View view) {
        showDialog(999);
    }

    @Override
    @SuppressWarnings("deprecation")
    protected Dialog onCreateDialog(int id) {
        // Any other id returns null and no dialog is shown; year, month and day still hold the
        // date set in onCreate, because picking a date does not change them.
        if (id == 999) {
            return new DatePickerDialog(this,
                    myDateListener, year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new
            DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker,
                                      int selectedYear, int selectedMonth, int selectedDay) {
                    // The picker's month is zero-based, so the sixth month arrives as 5 and is
                    // shown as 6; only the date field's text changes.
                    showDate(selectedYear, selectedMonth+1, selectedDay);
                }
            };

    /**
     * Writes day/month/year without zero padding, with month already 1-based, so day 7 of month 3
     * shows as 7/3 followed by the year; this text is sent as cdate on submit.
     */
    private void showDate(int year, int month, int day) {
        dateView.setText(new StringBuilder().append(day).append("/")
                .append(month).append("/").append(year));
    }
}

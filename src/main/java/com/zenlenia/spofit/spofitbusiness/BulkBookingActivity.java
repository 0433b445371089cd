/*
 * Books a ground's slots for chosen weekdays across a date range, for one customer, with cash or
 * bank payment and total, advance and balance amounts. On create it reads the employee and ground
 * keys from preferences and starts two background tasks: one loads contacts into the mobile-number
 * autocomplete, the other loads the ground's slot catalogue into listslots. Ticking days rebuilds
 * the slot labels offered in the slot dialog. Search expands the range into date/weekday pairs,
 * fills bookslots, sums the fares and asks the server whether the slots are free; only the reply
 * "Ready for booking" reveals the booking form. Submit re-reads the summary views left by the last
 * search, validates them and posts everything in one form request.
 */
package com.zenlenia.spofit.spofitbusiness;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenlenia.spofit.spofitbusiness.api.Vconnection;
import com.zenlenia.spofit.spofitbusiness.pojo.Slots;
import com.google.gson.Gson;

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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the TextWatcher for the total and advance fields, so every edit to either
 * one recomputes the balance through onChangeAmount.
 */
public class BulkBookingActivity extends AppCompatActivity implements TextWatcher {
    Button btnsubmit, btnsearch;
    RadioButton rbCash, rbBank;
    TextView txdays, txfrom, txto, txslots, txaldates, txstatus, txtdays,txtslots;
    EditText advamt, totalamt, balamt;
    String groundid,empid;
    AutoCompleteTextView autocomplete;
    LinearLayout lybooking, lyslotstatus,lystatus;
    CashReceiptAdapter cashReceiptAdapter;
    ListView listslotinfo;
    SlotsAdapter slotsAdapter;
    GridView gridView;

    /**
     * Labels shown by the slot dialog, rebuilt each time the days text changes. Each label has the
     * form slot/slotid/days, with the days joined by colons, so index 1 after a split on "/" is
     * the slot id.
     */
    String[] selected_slots;
    /**
     * Tick state for the seven day names, passed to the days dialog as its checked items. Its
     * indexes match the selected_days array built in onCreate.
     */
    boolean[] checkeddays;
    /**
     * Tick state for the slot dialog. It is reallocated with the length of selected_slots whenever
     * the days change, so old slot ticks never carry over.
     */
    boolean[] checkedslots;

    EditText txtname,txtcustid,txtteam, txtemailid,txtaternateno,txtlocation;

    //search
    String JSON_STRING;
    /**
     * Body of the most recent reply read by any of the three background tasks, written in their
     * onPostExecute.
     */
    String json_result;
    JSONObject jsonObject;
    JSONArray jsonArray;
    ArrayAdapter<String> adapter = null;
    /**
     * Distinct slot labels for the currently chosen days, in the order they were found. When it is
     * empty, the slot dialog is not shown.
     */
    List<String>listslot=new ArrayList<>();
    /**
     * Whole slot catalogue for the ground, filled once by SlotInfo. The slot labels, the bookslots
     * entries and the fare total are all built from it.
     */
    List<Slots> listslots = new ArrayList<>();
    /**
     * One entry per matching pair of chosen slot and found date. It is cleared at the start of
     * each search, serialized to JSON at submit, and its size must be above zero for submit to
     * pass.
     */
    List<BookSlots> bookslots = new ArrayList<>();
    SharedPreferences sharedpreferences;
    ImageView imgback;
    /**
     * Indexes into selected_days in the order they were ticked, with no duplicates. The days text
     * is joined in this order, so ticking FRI then MON gives "FRI,MON".
     */
    ArrayList<Integer> mCheckedDays = new ArrayList<>();
    /**
     * Indexes into selected_slots in tick order, with no duplicates. Like the day indexes, they
     * are cleared whenever the days text changes.
     */
    ArrayList<Integer> mCheckedSlots = new ArrayList<>();

    //Contacts
    ArrayAdapter<String> spadapter = null;
    /**
     * Backing list of the autocomplete adapter. ContactInfo adds one mobile number per contact to
     * it through adapter.add.
     */
    List<String> listgroup = new ArrayList<>();
    TextView tv_date,tv_date0;
    private DatePicker datePicker;
    private EditText dateView;
    private Calendar calendar,calendar1;
    private int year, month, day;

    //calendar
    DatePickerDialog.OnDateSetListener date,date1;
    /**
     * Start and end dates last picked in the two date dialogs. Each dialog opens at its calendar's
     * current value.
     */
    Calendar myCalendar,myCalendar1;
    CardView cv_calendar,cv_calendar0;
    /**
     * Contacts loaded by ContactInfo. The autocomplete listeners match the typed mobile number
     * against this list to fill the customer id and name.
     */
    List<Contacts> listcontacts = new ArrayList<>();




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulk_booking);


        // Index i in this array is the index the days dialog reports for a tick. getdays maps
        // these same three-letter names to Calendar constants, and slot labels are matched by
        // them, so the names must stay in step.
        final String[] selected_days = new String[]{"MON", "TUE", "WED", "THU", "FRI", "SAT","SUN"};
        checkeddays = new boolean[selected_days.length];

        txaldates = (TextView) findViewById(R.id.txaldates);


        txtdays = (TextView) findViewById(R.id.txtdays);
        txtslots = (TextView) findViewById(R.id.txtslots);

        txfrom = (TextView) findViewById(R.id.txfrom);
        txto = (TextView) findViewById(R.id.txto);
        txslots = (TextView) findViewById(R.id.txslots);
        txdays = (TextView) findViewById(R.id.txdays);
        txstatus = (TextView) findViewById(R.id.txstatus);

        lybooking = (LinearLayout) findViewById(R.id.lybooking);
        lyslotstatus = (LinearLayout) findViewById(R.id.lyslotstaus);
        lystatus = (LinearLayout) findViewById(R.id.lystatus);


        //contacts
        autocomplete = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
        txtcustid = (EditText) findViewById(R.id.custid);
        txtname = (EditText) findViewById(R.id.txtname);

        txtaternateno = (EditText) findViewById(R.id.alternateno);
        txtteam = (EditText) findViewById(R.id.teamname);
        txtemailid = (EditText) findViewById(R.id.txtemailid);
        txtlocation = (EditText) findViewById(R.id.txtlocation);

        rbBank = (RadioButton)findViewById(R.id.rbBank);
        rbCash = (RadioButton)findViewById(R.id.rbCash);

        totalamt = (EditText) findViewById(R.id.totalamt);
        advamt=(EditText)findViewById(R.id.et_adv_amnt);
        balamt=(EditText)findViewById(R.id.et_bal_amnt);
        btnsubmit=(Button)findViewById(R.id.btnsubmit);
        imgback=(ImageView)findViewById(R.id.backbutton);
        imgback.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   onBackPressed();
               }
           });




        // Both keys fall back to null when absent. groundid is sent with every background request,
        // and empid is sent with the booking.
        sharedpreferences=PreferenceManager.getSharedPreferences(BulkBookingActivity.this, MODE_PRIVATE);
        empid = sharedpreferences.getString("empKey", null);
        groundid = sharedpreferences.getString("officeKey", null);
        listslotinfo = (ListView) findViewById(R.id.listslotinfo);


// datepicker
        myCalendar = Calendar.getInstance();
        myCalendar1 = Calendar.getInstance();

        tv_date=(TextView)findViewById(R.id.tv_date1);
        tv_date0=(TextView)findViewById(R.id.tv_date0);

        // Start-date listener. It writes the picked year, zero-based month and day into
        // myCalendar, then shows it in tv_date through updateLabel.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }
        };
        // End-date listener. It does the same for myCalendar1 and tv_date0.
        date1 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel0();
            }
        };
        cv_calendar=(CardView) findViewById(R.id.cv_calendar1);

        cv_calendar0=(CardView) findViewById(R.id.cv_calendar0);



        // Opens the start-date picker at myCalendar's current date. This card drives tv_date,
        // which search reads as the range start.
        cv_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(BulkBookingActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        // Opens the end-date picker at myCalendar1's current date. This card drives tv_date0,
        // which search reads as the range end.
        cv_calendar0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(BulkBookingActivity.this, date1, myCalendar1
                        .get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH),
                        myCalendar1.get(Calendar.DAY_OF_MONTH)).show();

            }
        });






        //contact Info
        new ContactInfo(BulkBookingActivity.this).execute();


        // The suggestion list is the listgroup mobile numbers, which stay empty until ContactInfo
        // finishes.
        adapter = new ArrayAdapter<>(BulkBookingActivity.this, android.R.layout.select_dialog_item, listgroup);
        autocomplete.setThreshold(0);
        autocomplete.setAdapter(adapter);


        totalamt.setText("0");
        advamt.setText("0");
        balamt.setText("0");
        //        current data set
        initUi();
        // Together with initUi, this shows today's date in both range labels, so a search with no
        // dates picked covers today only.
        initUi0();

        // Loads the slot catalogue asynchronously, sending the current days text. Until it
        // completes, listslots is empty and choosing days yields no slot labels.
        new SlotInfo(this).execute(txtdays.getText().toString());
        // Picking a suggestion copies the customer id and name of the contact whose mobile number
        // equals the field text. If several contacts share a number, the last one in the list
        // wins.
        autocomplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                for (Contacts con : listcontacts) {
                    if (con.getMobileno().equals(autocomplete.getText().toString())) {
                        txtcustid.setText(con.getCustid());
                        txtname.setText(con.getCustname());
                    }
                }

            }
        });
        // On focus change, in either direction, the same lookup runs. When no contact matches, the
        // id resets to "0" and the name is cleared, so a new number is submitted with customer id
        // 0.
        autocomplete.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                boolean f = false;

                for (Contacts con : listcontacts) {
                    if (con.getMobileno().equals(autocomplete.getText().toString())) {
                        txtcustid.setText(con.getCustid());
                        txtname.setText(con.getCustname());
                        f = true;
                    }
                }

                if (!f) {
                    txtcustid.setText("0");
                    txtname.setText("");
                }
            }
        });


        // Both amount fields share the activity's watcher, so the balance follows every keystroke
        // in either one.
        totalamt.addTextChangedListener(this);
        advamt.addTextChangedListener(this);




        //select days
        txtdays.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Days dialog. Its ticks live in checkeddays and mCheckedDays, which persist
                // between openings.
                AlertDialog.Builder builder  = new AlertDialog.Builder(BulkBookingActivity.this);
                builder.setTitle("Select Days");
                // A tick adds index i once and an untick removes it by value. Integer.valueOf is
                // needed so remove deletes the element and not the position.
                builder.setMultiChoiceItems(selected_days, checkeddays, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i, boolean b) {

                        if(b){
                            if(!mCheckedDays.contains(i)){
                                mCheckedDays.add(i);
                            }
                        }else if(mCheckedDays.contains(i)){
                            mCheckedDays.remove(Integer.valueOf(i));

                        }

                    }
                });

                // The dialog can only close through its three buttons.
                builder.setCancelable(false);
                // Joins the ticked day names with commas in tick order. An empty selection
                // restores "Select Days". Either setText fires the days watcher, which rebuilds or
                // clears the slot choices.
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String item = "";

                        for (int i1 = 0; i1 < mCheckedDays.size(); i1++) {

                            item = item + selected_days[mCheckedDays.get(i1)];

                            if (i1 != mCheckedDays.size() - 1) {

                                item = item + ",";
                            }

                        }
                        if(item.equals("")){
                            txtdays.setText("Select Days");

                        }else{
                            txtdays.setText(item);
                        }

                    }

                });
                // Closes without relabelling. Ticks made while the dialog was open remain in
                // mCheckedDays and checkeddays, so the next OK includes them.
                builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        //dismiss dialog box

                        dialogInterface.dismiss();
                    }

                });

                // By the end of the loop every day is unticked and the label reads "Select Days",
                // which also clears the slot choices through the watcher.
                builder.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        for(int i1=0; i1<checkeddays.length; i1++){
                            //remove finally selected item
                            checkeddays[i1]=false;
                            mCheckedDays.clear();
                            txtdays.setText("Select Days");

                        }
                    }

                });


                builder.create().show();

            }
        });


        // Any change to the days text, from OK, Clear All or the reset after booking, empties
        // listslot and the ticked slot indexes and puts txtslots back to "Select Slots", so a slot
        // choice never outlives the days it was built from.
        txtdays.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                listslot.clear();
                mCheckedSlots.clear();
                txtslots.setText("Select Slots");
                // Slot labels are built only when real days are shown. For the placeholder,
                // listslot stays empty and the slot dialog refuses to open.
                if(!txtdays.getText().toString().equals("Select Days")){
                    String day=txtdays.getText().toString().trim();
                    String[] days=day.split(",");


                    String slots = "";
                    StringTokenizer tokenizer = new StringTokenizer( day,",");
                    while (tokenizer.hasMoreTokens()){
                        String dd = tokenizer.nextToken();
                        for (Slots slot: listslots){
                            if(slot.getSlotdays().contains(dd)){
                                // Commas in slotdays become colons so the label survives the comma
                                // splits applied to the slot text later on.
                                String slotdays=slot.getSlotdays().replace(",",":");
                                String slts=slot.getSlot()+"/"+slot.getSlotid()+"/"+slotdays;
                                if(!listslot.contains(slts)){
                                    listslot.add(slts);
                                }

                            }
                        }
                    }
                    // Joins the labels with a trailing comma. String.split drops trailing empty
                    // strings, so selected_slots ends up with one entry per label.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int idx = 0; idx < listslot.size(); idx ++){
                        stringBuilder.append(listslot.get(idx)).append(",");
                    }
                    slots =  stringBuilder.toString().trim();

                    // checkedslots is sized to match, so the dialog's tick array and its items
                    // always have equal length.
                    selected_slots= slots.split(",");
                    checkedslots= new boolean[selected_slots.length];


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //select slots
        txtslots.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The days placeholder gets one message and an empty slot list gets another. The
                // dialog opens only when at least one label exists.
                if(txtdays.getText().toString().equals("Select Days")){
                    Toast.makeText(BulkBookingActivity.this, "Select days",Toast.LENGTH_LONG).show();
                }else if(listslot.size()>0){
                    AlertDialog.Builder builder  = new AlertDialog.Builder(BulkBookingActivity.this);
                    builder.setTitle("Select Slots");
                    // Same tick bookkeeping as the days dialog, applied to slot indexes.
                    builder.setMultiChoiceItems(selected_slots,checkedslots, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                            if(b){
                                if(!mCheckedSlots.contains(i)){
                                    mCheckedSlots.add(i);
                                }
                            }else if(mCheckedSlots.contains(i)){
                                mCheckedSlots.remove(Integer.valueOf(i));

                            }

                        }
                    });

                    builder.setCancelable(false);
                    // The slot text is the chosen labels joined by commas in tick order. Search
                    // and submit both split it by "," and then by "/" to take the slot id at index
                    // 1.
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            String item = "";

                            for (int i1 = 0; i1 < mCheckedSlots.size(); i1++) {

                                item = item + selected_slots[mCheckedSlots.get(i1)];

                                if (i1 != mCheckedSlots.size() - 1) {

                                    item = item + ",";
                                }

                            }

                            if(item.equals("")){
                                txtslots.setText("Select Slots");
                            }else{
                                txtslots.setText(item);
                            }

                        }

                    });
                    // Closes without relabelling; ticks made during this opening remain recorded.
                    builder.setNegativeButton("Dismiss", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            dialogInterface.dismiss();
                        }

                    });

                    // Unticks every slot and restores the "Select Slots" label.
                    builder.setNeutralButton("Clear All", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            for(int i1=0; i1<checkedslots.length; i1++){
                                //remove finally selected item
                                checkedslots[i1]=false;
                                mCheckedSlots.clear();
                                txtslots.setText("Select Slots");

                            }
                        }

                    });


                    builder.create().show();

                }else{
                    Toast.makeText(getApplicationContext(),"Please check your slots",Toast.LENGTH_LONG).show();
                }




            }
        });




        btnsearch=(Button)findViewById(R.id.btnsearch);
        btnsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    // Each search starts from an empty booking list, so a failed search leaves
                    // nothing to submit from earlier runs.
                    bookslots.clear();
                    String dsdates="";

                    // tv_date is the range start and tv_date0 the end. Both hold dd/MM/yyyy text
                    // written by initUi or updateLabel, which the formatter below parses.
                    String tfrom=tv_date.getText().toString();
                    String tto=tv_date0.getText().toString();
                    String days=txtdays.getText().toString();
                    String slotids=txtslots.getText().toString();


                    DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                    Date firstDate = formatter.parse(tfrom);
                    Date  secondDate = formatter.parse(tto);



                    // The inputs are copied into the summary views before validation. Submit later
                    // reads these views, not the dialogs.
                    txfrom.setText(tfrom);
                    txto.setText(tto);
                    txdays.setText(days);
                    txslots.setText(slotids);


                    //get diff dates
                    long diff= secondDate.getTime() - firstDate.getTime();

                    // Whole days between the two parsed dates, rounded so that a daylight-saving
                    // hour in the range does not drop its last date. 86,400,000 ms per day.
                    long diffdays=Math.round(diff/(24.0 * 60 * 60 * 1000));




                    // With the placeholder text, the single entry "Select Days" maps to 0 in
                    // getdays. DAY_OF_WEEK runs from 1 to 7, so no date matches it.
                    String[] daysArray = days.split(",");
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(firstDate);

                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTime(secondDate);


                    List<String> error_msg=new ArrayList<String>();

                    boolean valid=true;

                    boolean matchfound=false;
                    // For each chosen day in order, the whole range is walked from the start date,
                    // and every date falling on that weekday is appended as day/month/year-DAY
                    // followed by a comma. Month is Calendar.MONTH plus one, and neither part is
                    // zero-padded. The list is grouped by weekday, not sorted by date, so with
                    // "FRI,MON" all Fridays come before all Mondays.
                    for(String dd:daysArray){
                        int d=getdays(dd);
                        matchfound=false;
                        cal.setTime(firstDate);
                        // The range is inclusive at both ends. From 01/03 to 08/03 gives diffdays
                        // 7, so 8 dates are checked. If the end date is before the start date,
                        // diffdays is negative and no date is checked.
                        for(int i=0;i<=diffdays;i++){
                            //dates falling on the selected weekday
                            if(cal.get(Calendar.DAY_OF_WEEK)==d){
                                //date & days
                                dsdates+=cal.get(Calendar.DATE)+"/"+(cal.get(Calendar.MONTH)+1)+"/"+cal.get(Calendar.YEAR)+"-"+dd+",";
                                matchfound=true;
                            }
                            // Advances one calendar day at a time, so month and year boundaries
                            // roll over through Calendar.
                            cal.add(Calendar.DATE,1);


                        }
                        // A day with no date in range stops the scan only when nothing has been
                        // collected yet. Otherwise the remaining days are still scanned.
                        if(matchfound==false){
                            if(dsdates.length()<=0){
                                break;
                            }
                        }
                    }

                    // matchfound holds the result for the last day processed, so the mismatch
                    // error is raised when that day found no date in range.
                    if(matchfound==false){
                        valid=false;
                        error_msg.add("Date and days are not matched");

                    }
                    // With no date in range there is nothing to split below, so the search stops
                    // here with its message.
                    if(dsdates.length()<=0){
                        // With nothing collected, the message depends on whether days were chosen
                        // at all.
                        Toast.makeText(getApplicationContext(), days.equals("Select Days")?"Select Days":"Date and days are not matched",Toast.LENGTH_LONG).show();
                        return;
                    }
                    //sdates

                    String alldates=dsdates.substring(0,dsdates.length()-1);

                    String [] dates=alldates.split(",");
                    StringBuilder sdates=new StringBuilder();
                    StringBuilder sdays=new StringBuilder();

                    // Splits each date-DAY pair on "-" into two parallel comma lists, one of dates
                    // and one of day names, in the same order.
                    for(int i=0;i<dates.length;i++){
                        String date=dates[i];
                        String dt[]=date.split("-");
                        sdates.append(dt[0]);
                        sdays.append(dt[1]);


                        if(dates.length>i+1){
                            sdates.append(",");
                            sdays.append(",");
                        }
                    }



                    String locaddates=sdates.toString();
                    String allsdays=sdays.toString();

                    // Collects the slot ids at index 1 of each label, comma-joined in label order,
                    // for the availability request.
                    String slots[]=slotids.split(",");

                    StringBuilder strslotids=new StringBuilder();


                    for(int i=0;i<slots.length;i++){
                        String str=slots[i];
                        String ssplit[]=str.split("/");
                        strslotids.append(ssplit[1]);


                        if(slots.length>i+1){
                            strslotids.append(",");

                        }
                    }

                    String slotidss=strslotids.toString();

                    // Crosses every chosen slot with every found date. Each catalogue slot with
                    // that id whose days include the date's weekday adds one BookSlots. Two slots
                    // over four matching dates give eight entries.
                    for(int i=0;i<slots.length;i++){
                        String str=slots[i];

                        String ssplit[]=str.split("/");
                        String slotid=ssplit[1];
                        for(int i1=0;i1<dates.length;i1++) {
                            String date = dates[i1];
                            String dt[] = date.split("-");
                            String bdate = dt[0];
                            String bday = dt[1];

                            for(Slots sl:listslots){
                                // contains is a substring test on the slotdays text, so a date
                                // counts for a slot only when the slot lists that weekday name.
                                if(sl.getSlotdays().contains(bday) && sl.getSlotid().equals(slotid)){
                                    //bookslots
                                    BookSlots bs=new BookSlots();
                                    bs.setFare(sl.getFare());
                                    bs.setStatus("");
                                    bs.setBkdate(bdate);
                                    bs.setBkingdate(bdate);
                                    bs.setSlot(sl.getSlot());
                                    bs.setSlotid(slotid);
                                    bs.setBkstatus("");
                                    bs.setSlotstatus(sl.getSlotstatus());

                                    bookslots.add(bs);
                                }
                            }
                        }

                    }

                    // The placeholder checks run after the list building, and each adds its own
                    // line to the error message.
                    if(days.equals("Select Days")){
                        error_msg.add("Select Days");
                        valid=false;
                    }
                    if(slotids.equals("Select Slots")){
                        error_msg.add("Select slots");
                        valid=false;
                    }


                    // When valid, the availability request runs in the background while the fare
                    // total is computed here on the UI thread.
                    if(valid){
                        //total ammount

                        new SearchSlotInfo(BulkBookingActivity.this).execute(tfrom,tto,days,slotidss,locaddates);
                        // The date-DAY list shown here is what submit re-splits into dates and day
                        // names.
                        txaldates.setText(alldates);

                        String slts[]=slotidss.split(",");

                        String days1[]=allsdays.split(",");
                        int dys=days1.length;
                        double totamt=0.0;
                        // The total sums, over every found date and every chosen slot id, the fare
                        // of each catalogue slot with that id whose days include the date's
                        // weekday. Fares of 500 and 300 over four dates give 4 × 800 = 3200.
                        for(int i=0;i<dys;i++) {
                            String bday = days1[i];
                            for(String s:slts){
                                for(Slots sl:listslots){
                                    if(sl.getSlotid().equals(s) && sl.getSlotdays().contains(bday)){
                                        totamt+=Double.parseDouble(sl.getFare());
                                    }
                                }
                            }
                        }
                        // The double is concatenated as text, so 3200 shows as "3200.0". This
                        // setText fires the amount watcher, which refreshes the balance.
                        totalamt.setText(""+totamt);




                    }else{
                        //error msg

                        StringBuilder stringBuilder=new StringBuilder();

                        // Errors are joined one per line into a single toast.
                        for (String st:error_msg){
                            stringBuilder.append(st+"\n");
                        }
                        Toast.makeText(getApplicationContext(), stringBuilder.toString(),Toast.LENGTH_LONG).show();
                    }




                }catch (Exception e){

                }
            }
        });


    }

    /**
     * Maps a three-letter day name to its Calendar.DAY_OF_WEEK constant, where SUNDAY is 1 and
     * SATURDAY is 7. Any other text, including the placeholder, returns 0, which no date matches.
     */
    public int getdays(String day) {
        int d = 0;
        if (day.equals("MON")) {
            d = Calendar.MONDAY;
        } else if (day.equals("TUE")) {
            d = Calendar.TUESDAY;
        } else if (day.equals("WED")) {
            d = Calendar.WEDNESDAY;
        } else if (day.equals("THU")) {
            d = Calendar.THURSDAY;
        } else if (day.equals("FRI")) {
            d = Calendar.FRIDAY;
        } else if (day.equals("SAT")) {
            d = Calendar.SATURDAY;
        } else if (day.equals("SUN")) {
            d = Calendar.SUNDAY;
        }
        return d;
    }

    /**
     * Blank fields count as 0. The balance is total minus advance, so a total of 3200 and an
     * advance of 1000 show "2200.0", and an advance above the total gives a negative balance. Text
     * that is not a number makes parseDouble throw NumberFormatException.
     */
    public void onChangeAmount() {
        double tamt = Double.parseDouble(totalamt.getText().toString().trim().length() > 0 ? totalamt.getText().toString().trim() : "0");
        double aamt = Double.parseDouble(advamt.getText().toString().trim().length() > 0 ? advamt.getText().toString().trim() : "0");

        double balm = tamt - aamt;

        balamt.setText(""+balm );
    }

    /**
     * Click handler for submit. The booking values come from the summary views and from bookslots
     * as left by the last search, not from the current dialog selections.
     */
    public void btnsubmitonClick(View view)
    {
        String custid=txtcustid.getText().toString();
        String mobileno=autocomplete.getText().toString().trim();
        String name=txtname.getText().toString().trim();
        String alternateno=txtaternateno.getText().toString();
        String team=txtteam.getText().toString();
        String emailid = txtemailid.getText().toString();
        String location = txtlocation.getText().toString();
        String aldate=txaldates.getText().toString();
        String txslot=txslots.getText().toString();
        String txday=txdays.getText().toString();

        int tamountdays=bookslots.size();

        // Bank wins when both buttons are checked, and the type is empty when neither is.
        String ptype= rbCash.isChecked() ? "Cash" : "";

        ptype= rbBank.isChecked() ? "Bank" : ptype;
        String amt=totalamt.getText().toString();
        String advmt=advamt.getText().toString();
        String balmt=balamt.getText().toString();
        // Blank amount fields become "0" so the parsing below does not see empty text.
        amt= amt.length()>0?amt:"0";
        advmt= advmt.length()>0?advmt:"0";
        balmt= balmt.length()>0?balmt:"0";

        final double tamount = Double.parseDouble(amt);
        final double advamount =Double.parseDouble(advmt);
        final double balamount =Double.parseDouble(balmt);
        boolean valid=true;


        // Every check runs, so all failing fields get their error marker. The last failing field
        // ends up with focus, and any failure shows one toast instead of the dialog.
        if (mobileno.length() <= 0) {
            autocomplete.setError("Enter Mobile Number");
            autocomplete.requestFocus();
            valid = false;
        }
        if (txday.length() <= 0) {
            txdays.setError("Search again.day is empty");
            txdays.requestFocus();
            valid = false;
        }
        if (txslot.length() <= 0) {
            txslots.setError("Search again.slot is empty");
            txslots.requestFocus();
            valid = false;
        }
        if (aldate.length() <= 0) {
            txaldates.setError("Search again.date is empty");
            txaldates.requestFocus();
            valid = false;
        }
        if (name.length()<=0) {
            txtname.setError("Enter name");
            txtname.requestFocus();
            valid = false;
        }
        if (tamountdays<=0) {
            txslots.setError("Add slot");
            txslots.requestFocus();
            valid = false;
        }

        if(tamount<=0){
            totalamt.setError("Enter total amount");
            totalamt.requestFocus();
            valid=false;
        }

        // Rejects only when both balance and advance are zero or less. A total of 3200 with an
        // advance of 3200 and a balance of 0 passes.
        if(balamount<=0 &&  advamount<=0){
            balamt.setError("Enter balance amount");
            balamt.requestFocus();
            valid=false;
        }

        StringBuilder sdates=new StringBuilder();
        StringBuilder sdays=new StringBuilder();
        // Re-splits the date-DAY list from the last search into parallel date and day lists, as
        // search did, for the dsdate field.
        String [] dates=aldate.split(",");
        for(int i=0;i< dates.length;i++) {
            String date = dates[i];
            String dt[] = date.split("-");
            sdates.append(dt[0]);
            sdays.append(dt[1]);


            if (dates.length > i+1) {
                    sdates.append(",");
                    sdays.append(",");
                }
            }

        String dsdates=sdates.toString();
        String adays=sdays.toString();

        // Slot ids are re-derived from the slot labels shown by the last search, using index 1
        // after "/".
        String slots[]=txslot.split(",");

        StringBuilder strslotids=new StringBuilder();


        for(int i=0;i<slots.length;i++){
            String str=slots[i];
            String ssplit[]=str.split("/");
            strslotids.append(ssplit[1]);


            if(slots.length>i+1){
                strslotids.append(",");

            }
        }

        String slotids=strslotids.toString();



        if (valid) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(BulkBookingActivity.this);
            builder.setTitle("Confirmation");
            builder.setMessage("Do you want to book this slots");
            final String finalPtype = ptype;

            // On Yes, the booking request is built and queued.
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Blocks a second submit while the request is out. It is made clickable again
                    // when the server replies or the request fails.
                    btnsubmit.setClickable(false);
                    Gson gson = new Gson();


                    // bookslots is serialized at this moment, so it reflects the last search.
                    String bookslotArray = gson.toJson(bookslots);




                                    // Form POST; the reply body is handled as plain text.
                                    StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://booking-api.example/mob4.0/bulkbooking.php",
                                            new Response.Listener<String>() {
                                                @Override
                                                public void onResponse(String response) {
                                                    String json_result = response.toString();

                                                    // Only the exact body "success" counts as booked.
                                                    // Any other text is shown to the user as is, and the
                                                    // button becomes clickable again.
                                                    if(json_result.equals("success")){
                                                        Toast.makeText(getApplicationContext(),json_result,Toast.LENGTH_LONG).show();


                                                        autocomplete.setText("");
                                                        txtcustid.setText("0");
                                                        txtname.setText("");

                                                        txtemailid.setText("");
                                                        txtlocation.setText("");
                                                        txtaternateno.setText("");
                                                        txtemailid.setText("");

                                                        totalamt.setText("");
                                                        advamt.setText("");
                                                        balamt.setText("");
                                                        listgroup.clear();
                                                        listslot.clear();

                                                        // Resetting the days label fires the days watcher,
                                                        // which also clears the slot labels and ticks.
                                                        txtdays.setText("Select Days");
                                                        txtslots.setText("Select Slots");

                                                        lybooking.setVisibility(View.GONE);
                                                        lyslotstatus.setVisibility(View.GONE);
                                                        lystatus.setVisibility(View.GONE);
                                                        // After a successful booking the activity is left
                                                        // through the back action.
                                                        onBackPressed();
                                                        btnsubmit.setClickable(true);
                                                    }else{
                                                        Toast.makeText(getApplicationContext(),json_result,Toast.LENGTH_LONG).show();
                                                        btnsubmit.setClickable(true);
                                                    }



                                                }
                                            },

                                            new Response.ErrorListener() {
                                                @Override
                                                public void onErrorResponse(VolleyError error) {
                                                    // On a network or HTTP failure the form keeps its
                                                    // values, so the user can retry.
                                                    error.printStackTrace();
                                                    Toast.makeText(getApplicationContext(),R.string.request_failed,Toast.LENGTH_LONG).show();
                                                    btnsubmit.setClickable(true);


                                                }
                                            }) {
                                        @Override
                                        protected Map<String, String> getParams() throws AuthFailureError {
                                            // Every value is sent as a form field. bookslots is
                                            // the JSON array, and the other fields carry the raw
                                            // label and list texts built above.
                                            HashMap<String, String> parameters = new HashMap<>();
                                                parameters.put("bookslots",bookslotArray);
                                                parameters.put("bookslot", txslot);
                                                parameters.put("sdays", txday);
                                                parameters.put("dsdate", dsdates);
                                                parameters.put("slotids", slotids);
                                                parameters.put("aldates", aldate);
                                            parameters.put("ptype", finalPtype);
                                            parameters.put("groundid", groundid + "");
                                            parameters.put("mobile", mobileno);
                                            parameters.put("name", name);
                                            parameters.put("email", emailid);
                                            parameters.put("alternateno", alternateno);
                                            parameters.put("location", location);
                                            parameters.put("team", team);
                                            parameters.put("empid", empid);
                                            parameters.put("custid",custid);
                                            // Amounts are sent as double text, for example
                                            // "3200.0", taken from the values parsed above rather
                                            // than the raw field text.
                                            parameters.put("advamt", advamount+"");
                                            parameters.put("tamt", tamount+"");
                                            parameters.put("balamt", balamount+"");

                                            return parameters;
                                        }

                                        @Override
                                        public Map<String, String> getHeaders() throws AuthFailureError {
                                            HashMap<String, String> headers = new HashMap<>();
                                            // Declares form encoding, matching the key-value pairs
                                            // from getParams.
                                            headers.put("Content-Type", "application/x-www-form-urlencoded");
                                            return headers;
                                        }
                                    };

                                    // Hands the request to Vconnection's request queue; the
                                    // listeners above run when it completes.
                                    Vconnection.getInstance(BulkBookingActivity.this).addRequestQue(stringRequest);

                                }


            });
            // No closes the dialog without sending anything.
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();


        } else {
            // Shown whenever any validation above failed.
            Toast.makeText(this, "Please try again..", Toast.LENGTH_LONG).show();
        }

    }


    // display current date

    private void updateLabel() {
        // Uses the same dd/MM/yyyy pattern that search parses. Locale.US keeps the digits in a
        // form that parser reads.
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tv_date.setText(sdf.format(myCalendar.getTime()));
    }
    private void updateLabel0() {
        String myFormat = "dd/MM/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        tv_date0.setText(sdf.format(myCalendar1.getTime()));
    }
    /**
     * Shows today's date in the start label in the pattern search parses. The println only logs
     * the time.
     */
    private void initUi(){

     Date today=Calendar.getInstance().getTime();
     System.out.println("Current time => " + today);
     String dateformat="dd/MM/yyyy";

     String finaldt=new SimpleDateFormat(dateformat).format(today);
     tv_date.setText(finaldt);
    }

  /**
   * Same as initUi for the end label.
   */
  private void initUi0(){

     Date today=Calendar.getInstance().getTime();
     System.out.println("Current time => " + today);
     String dateformat="dd/MM/yyyy";

     String finaldt=new SimpleDateFormat(dateformat).format(today);
     tv_date0.setText(finaldt);
  }

    /**
     * Runs after onCreate and on every return to the screen, resetting both labels to today.
     * myCalendar and myCalendar1 are untouched, so the pickers still open at the last picked
     * dates.
     */
    @Override
    protected void onResume() {
        super.onResume();

        initUi();

        initUi0();

    }

    /**
     * Asks the activity's managed-dialog API to show dialog id 999.
     */
    @SuppressWarnings("deprecation")
    public void setDate(View view) {
        showDialog(999);
    }




    /**
     * Fires for both the total and the advance field, and for programmatic setText calls such as
     * the total written by search.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        onChangeAmount();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

//contactsin
    class ContactInfo extends AsyncTask<Void, Void, String> {

        /**
         * Background fetch of the ground's contacts. doInBackground only accumulates the reply
         * body; onPostExecute parses it on the UI thread and fills listcontacts and the
         * autocomplete adapter.
         */
        StringBuilder stringBuilder = new StringBuilder();
        String json_url;
        Context context;

        ContactInfo(Context ctx) {
            context = ctx;
        }

        /**
         * Posts groundid as a form field and reads the reply line by line into stringBuilder. If
         * an IOException occurs, whatever was read so far is returned, possibly empty.
         */
        @Override
        protected String doInBackground(Void... arg0) {

            try {
                URL url = new URL(Vconnection.url(json_url));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // groundid is URL-encoded as UTF-8, so URLEncoder.encode receives the preference
                // value directly.
                String post_data = URLEncoder.encode("groundid", "UTF-8") + "=" + URLEncoder.encode(groundid, "UTF-8");
                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                // The reply is decoded as ISO-8859-1, and each line is appended with a newline
                // that the final trim strips from the end.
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

        /**
         * AsyncTask runs this on the UI thread before doInBackground, so json_url is set before
         * the connection is opened.
         */
        @Override
        protected void onPreExecute() {
            json_url = "https://booking-api.example/mob4.0/contactsinfo.php";

        }

        /**
         * Expects an object whose "server_response" array holds custid, custname and mobileno per
         * row. An empty or malformed body throws JSONException, which is caught and leaves the
         * contact list empty.
         */
        @Override
        protected void onPostExecute(String result) {

            json_result = result;


            if (json_result != null) {

                try {

                    // The parsed object and array are kept in shared fields that the other tasks
                    // also overwrite.
                    jsonObject = new JSONObject(json_result);
                    jsonArray = jsonObject.getJSONArray("server_response");

                    int i;
                    String custname = "";
                    String custid = "";
                    String mobileno = "";

                    // Each row becomes one Contacts entry, and its mobile number becomes one
                    // suggestion, in the same order.
                    for (i = 0; i < jsonArray.length(); i++) {
                        JSONObject JO = jsonArray.getJSONObject(i);
                        custid = JO.getString("custid");
                        custname = JO.getString("custname");
                        mobileno = JO.getString("mobileno");

                        Contacts cont = new Contacts();

                        cont.setCustid(custid);
                        cont.setCustname(custname);
                        cont.setMobileno(mobileno);

                        listcontacts.add(cont);
                        adapter.add(mobileno);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    //slotsinfo
    class SlotInfo extends AsyncTask<String, Void, String> {

        /**
         * Holds the first execute argument, the days text sent to the server. The class as a whole
         * fetches the slot catalogue and appends it to listslots.
         */
        String type = "";
        StringBuilder stringBuilder = new StringBuilder();
        String json_url;
        Context context;

        SlotInfo(Context ctx) {
            context = ctx;
        }

        /**
         * Posts the days text and groundid as form fields and returns the trimmed body. A failed
         * connection yields the text read so far.
         */
        @Override
        protected String doInBackground(String... params) {
            type = params[0];

            try {
                URL url = new URL(Vconnection.url(json_url));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Both values are URL-encoded as UTF-8 and joined with "&" as form fields.
                String post_data = URLEncoder.encode("days", "UTF-8") + "=" + URLEncoder.encode(type, "UTF-8") + "&"
                        + URLEncoder.encode("groundid", "UTF-8") + "=" + URLEncoder.encode(groundid, "UTF-8");
                bufferedWriter.write(post_data);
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
        protected void onPreExecute() {
            json_url = "https://booking-api.example/mob4.0/slotsbydaysinfo.php";

        }

        /**
         * Each row of "server_response" must have all eight keys. A missing key throws
         * JSONException, which stops parsing at that row while the rows before it are kept.
         */
        @Override
        protected void onPostExecute(String result) {

            json_result = result;

            if (json_result != null) {

                try {
                    jsonObject = new JSONObject(json_result);
                    jsonArray = jsonObject.getJSONArray("server_response");

                    int i;
                    String slotid = "";
                    String slot = "";
                    String slotfrom = "";
                    String slotto = "";
                    String fare = "";
                    String status = "";
                    String ground = "";
                    String slotdays="";


                    // Rows are appended to listslots without clearing it first. Every slot starts
                    // unselected, and the row's "status" is stored as its slot status.
                    for (i = 0; i < jsonArray.length(); i++) {
                        JSONObject JO = jsonArray.getJSONObject(i);
                         slotid = JO.getString("slotid");
                         slot = JO.getString("slot");
                         slotfrom = JO.getString("slotfrom");
                         slotto = JO.getString("slotto");
                         fare = JO.getString("fare");
                         status = JO.getString("status");
                         ground = JO.getString("ground");
                         slotdays = JO.getString("slotdays");


                        Slots sl = new Slots();

                        sl.setSlotid(slotid);
                        sl.setSlot(slot);
                        sl.setSlotfrom(slotfrom);
                        sl.setSlotto(slotto);
                        sl.setFare(fare);
                        sl.setSlotstatus(status);
                        sl.setGroundid(ground);
                        sl.setSlotdays(slotdays);
                        sl.setSelected(false);


                        // Rows from the server are appended in reply order, which sets the order
                        // of the slot labels built from listslots.
                        listslots.add(sl);



                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

    /**
     * Availability check for the last search. It sends the range, days, slot ids and date list,
     * and its reply decides whether the booking form is shown.
     */
    class SearchSlotInfo extends AsyncTask<String, Void, String> {

        StringBuilder stringBuilder = new StringBuilder();
        String json_url;
        Context context;

        SearchSlotInfo(Context ctx) {
            context = ctx;
        }

        /**
         * The five arguments arrive in execute order: start date, end date, days text, slot ids
         * and the date list built by search.
         */
        @Override
        protected String doInBackground(String... params) {
                String fromdate=params[0];
                String todate=params[1];
                String days=params[2];
                String slotid=params[3];
                String dsdates=params[4];


            try {
                URL url = new URL(Vconnection.url(json_url));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                // Six form fields are sent. dsdate carries the date list and slotids the
                // comma-joined ids, all UTF-8 URL-encoded.
                String post_data = URLEncoder.encode("tfrom", "UTF-8") + "=" + URLEncoder.encode(fromdate, "UTF-8") + "&"
                        + URLEncoder.encode("tto", "UTF-8") + "=" + URLEncoder.encode(todate, "UTF-8") + "&"
                        + URLEncoder.encode("days", "UTF-8") + "=" + URLEncoder.encode(days, "UTF-8") + "&"
                        + URLEncoder.encode("dsdate", "UTF-8") + "=" + URLEncoder.encode(dsdates, "UTF-8") + "&"
                        + URLEncoder.encode("slotids", "UTF-8") + "=" + URLEncoder.encode(slotid, "UTF-8") + "&"
                        + URLEncoder.encode("groundid", "UTF-8") + "=" + URLEncoder.encode(groundid, "UTF-8");

                bufferedWriter.write(post_data);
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
        protected void onPreExecute() {
            json_url = "https://booking-api.example/mob4.0/searchslotsinfo.php";

        }

        /**
         * The status area is shown for any reply, and the booking form is hidden until the reply
         * is checked.
         */
        @Override
        protected void onPostExecute(String result) {

            json_result = result;
            lyslotstatus.setVisibility(View.VISIBLE);
            lystatus.setVisibility(View.VISIBLE);
            // Hiding the form first means an earlier "Ready" result never stays on screen while a
            // new reply is handled.
            lybooking.setVisibility(View.GONE);
            if (json_result != null) {
                txstatus.setText(result);
                // Only the exact text "Ready for booking" shows the form, with the status drawn in
                // a fixed opaque colour. Any other text, including an empty body after a failed
                // connection, is shown in red and keeps the form hidden.
                if(result.equals("Ready for booking")){

                    txstatus.setTextColor(Color.argb(255,11,102,29));
                    lybooking.setVisibility(View.VISIBLE);

                }else{
                    txstatus.setTextColor(Color.RED);
                    lybooking.setVisibility(View.GONE);
                }


            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

}

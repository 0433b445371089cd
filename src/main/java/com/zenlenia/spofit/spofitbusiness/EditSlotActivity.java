/*
 * Lets a user edit an existing booking slot. The screen is prefilled from intent extras, the time
 * fields open 24-hour pickers, seven day boxes and an all-days box are kept in step, and submit
 * checks the form before posting it. The employee and ground ids are read from shared preferences
 * in onCreate, and the background task reads them again when it builds the POST body. The inner
 * AsyncTask sends the fields to the editslot endpoint off the UI thread. On an exact "success"
 * reply it clears the form and opens SlotReportActivity; any other reply text is shown as a toast.
 */
package com.zenlenia.spofit.spofitbusiness;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.zenlenia.spofit.spofitbusiness.api.Vconnection;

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
import java.util.Calendar;

public class EditSlotActivity extends AppCompatActivity {
    EditText slots, amount, from, to, slotid;
    CheckBox ckall,ckmon,cktue,ckwed,ckthe,ckfri,cksat,cksun;
    TextView txtdays;
    Button btnsubmit;
    SharedPreferences sharedPreferences;
    ImageView imgback;
    /**
     * Read from preferences under "empKey" and "officeKey", null if absent; SlotsInfo reads these
     * fields when it builds the request, so they must be set before submit.
     */
    String empid, groundid;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_slot);
        imgback=(ImageView)findViewById(R.id.backbutton);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ckall=(CheckBox)findViewById(R.id.ckboxall) ;
        ckmon=(CheckBox)findViewById(R.id.ckboxmon);
        cktue=(CheckBox)findViewById(R.id.ckboxtue);
        ckwed=(CheckBox)findViewById(R.id.ckboxwed);
        ckthe=(CheckBox)findViewById(R.id.ckboxthe);
        ckfri=(CheckBox)findViewById(R.id.ckboxfri);
        cksat=(CheckBox)findViewById(R.id.ckboxsat);
        cksun=(CheckBox)findViewById(R.id.ckboxsun);
        txtdays=(TextView)findViewById(R.id.txtdays);
        slotid = (EditText) findViewById(R.id.txtslotid);
        slots = (EditText) findViewById(R.id.txtname);
        from = (EditText) findViewById(R.id.timefrom);
        to = (EditText) findViewById(R.id.timeto);
        amount = (EditText) findViewById(R.id.txtfare);
        btnsubmit = (Button) findViewById(R.id.btnsubmit);
        sharedPreferences = PreferenceManager.getSharedPreferences(this, Context.MODE_PRIVATE);
        empid = sharedPreferences.getString("empKey", null);
        groundid = sharedPreferences.getString("officeKey", null);
        // The extras carry the slot's current values under "sid", "slot", "from", "to", "days" and
        // "amt"; "days" is split below, so it must be present.
        Bundle b = getIntent().getExtras();
        slotid.setText(b.getString("sid"));
        slots.setText(b.getString("slot"));
        from.setText(b.getString("from"));
        to.setText(b.getString("to"));
        String days=b.getString("days");
        // Days arrive as a comma list such as "MON,WED,SUN", giving three tokens; each is matched
        // exactly and case-sensitively, so " TUE" or "tue" ticks nothing and unknown tokens are
        // ignored.
        String daysArray[]=days.split(",");
        if(daysArray.length>0){
            // These boxes are ticked before any checked-change listener is attached below, so
            // restoring a full week here does not run checkdays and leaves the all-days box
            // unticked.
            for (String ds : daysArray) {
                if(ds.equals("MON")){
                    ckmon.setChecked(true);
                }else if(ds.equals("TUE")){
                    cktue.setChecked(true);
                }else if(ds.equals("WED")){
                    ckwed.setChecked(true);
                }else if(ds.equals("THU")){
                    ckthe.setChecked(true);
                }else if(ds.equals("FRI")){
                    ckfri.setChecked(true);
                }else if(ds.equals("SAT")){
                    cksat.setChecked(true);
                }else if(ds.equals("SUN")){
                    cksun.setChecked(true);
                }
            }
        }
        amount.setText(b.getString("amt"));
        // Both pickers open at the current clock time rather than the time already in the field,
        // and they write hours and minutes unpadded: picking 9:05 writes "9:5", and that text is
        // what gets sent to the server.
        from.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(EditSlotActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        from.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });
        to.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();
                final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                int minute = mcurrentTime.get(Calendar.MINUTE);
                TimePickerDialog mTimePicker;
                mTimePicker = new TimePickerDialog(EditSlotActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        to.setText(selectedHour + ":" + selectedMinute);
                    }
                }, hour, minute, true);//Yes 24 hour time
                mTimePicker.setTitle("Select Time");
                mTimePicker.show();
            }
        });
        ckall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking "all" from an empty week sets each day in turn, and each change runs
                // checkdays. After Monday alone, checkdays unticks "all" again, which reaches the
                // else branch with an incomplete week and does nothing. Once Sunday is set,
                // checkdays ticks "all" back, and all eight boxes end ticked.
                if(isChecked){
                    ckmon.setChecked(true);
                    cktue.setChecked(true);
                    ckwed.setChecked(true);
                    ckthe.setChecked(true);
                    ckfri.setChecked(true);
                    cksat.setChecked(true);
                    cksun.setChecked(true);
                }else if(ckmon.isChecked() && cktue.isChecked() && ckwed.isChecked() && ckthe.isChecked()  && ckfri.isChecked() && cksat.isChecked() && cksun.isChecked()){
                    // Unticking "all" itself clears every day. When checkdays unticks it because one
                    // day box was unticked, the other days stay.
                    ckmon.setChecked(false);
                    cktue.setChecked(false);
                    ckwed.setChecked(false);
                    ckthe.setChecked(false);
                    ckfri.setChecked(false);
                    cksat.setChecked(false);
                    cksun.setChecked(false);
                }
            }
        });
        // Every day box routes to checkdays, so after any day change "all" is ticked only when all
        // seven days are.
        ckmon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkdays();
            }
        });
        cktue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {checkdays();}
        });
        ckwed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {checkdays();}
        });
        ckthe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {checkdays();}
        });
        ckfri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {checkdays();}
        });
        cksat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {checkdays();}
        });
        cksun.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {checkdays();}
        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled during the checks and re-enabled at the end of this
                // handler; because execute only queues the request, the button is clickable again
                // before the server replies.
                btnsubmit.setEnabled(false);
                String slotst = slots.getText().toString().trim();
                String sids = slotid.getText().toString().trim();
                String amt = amount.getText().toString().trim();
                String froms = from.getText().toString().trim();
                String tos = to.getText().toString().trim();
                // val starts at 1 and any failed check below drops it to 0. Every check runs, so
                // each empty field gets its own error, and focus ends on the last failing one:
                // with slot name and end time both empty, focus lands on the end time.
                int val =1;
                if (!(ckmon.isChecked() || cktue.isChecked() || ckwed.isChecked() || ckthe.isChecked() || ckfri.isChecked() || cksat.isChecked() || cksun.isChecked() || ckall.isChecked())) {
                    val = 0;
                    txtdays.setError("Selecr days");
                    txtdays.requestFocus();
                }
                double amts = 0.0;
                if (slotst.length() <= 0) {
                    val = 0;
                    slots.setError("Enter slot name");
                    slots.requestFocus();
                }
                if (amt.length() <= 0) {
                    val = 0;
                    amount.setError("Enter amount");
                    amount.requestFocus();
                }
                if (froms.length() <= 0) {
                    val = 0;
                    from.setError("Choose time from");
                    from.requestFocus();
                }
                if (tos.length() <= 0) {
                    val = 0;
                    to.setError("Choose time to");
                    to.requestFocus();
                }
                // Only a non-empty amount is parsed, so an empty one reports "Enter amount" alone,
                // while a value like "12a" fails parsing and gets the numeric error instead.
                if (amt.length()>0) {
                    try {
                        amts = Double.parseDouble(amt);
                    } catch (Exception e) {
                        val = 0;
                        amount.setError("Enter amount in numeric");
                        amount.requestFocus();
                    }
                }
                if (val == 1) {
                    // Days are joined in week order, whatever order they were ticked in: Monday
                    // and Friday give "MON,FRI". The length test decides whether a comma goes
                    // before the next day.
                    String mdays="";

                    if (ckmon.isChecked()) {
                        mdays="MON";
                    }
                    if (cktue.isChecked()) {
                        if(mdays.length() >0){
                            mdays+=",TUE";
                        }else{
                            mdays="TUE";
                        }
                    }
                    if (ckwed.isChecked()) {
                        if(mdays.length() >0){
                            mdays+=",WED";
                        }else{
                            mdays="WED";
                        }
                    }
                    if (ckthe.isChecked()) {
                        if(mdays.length() >0){
                            mdays+=",THU";
                        }else{
                            mdays="THU";
                        }
                    }
                    if (ckfri.isChecked()) {
                        if(mdays.length() >0){
                            mdays+=",FRI";
                        }else{
                            mdays="FRI";
                        }
                    }
                    if (cksat.isChecked()) {
                        if(mdays.length() >0){
                            mdays+=",SAT";
                        }else{
                            mdays="SAT";
                        }
                    }
                    if (cksun.isChecked()) {
                        if(mdays.length() >0){
                            mdays+=",SUN";
                        }else{
                            mdays="SUN";
                        }
                    }
                    // The all-days box replaces whatever was built above with the full week.
                    if(ckall.isChecked()){
                        mdays="MON,TUE,WED,THU,FRI,SAT,SUN";
                    }
                    SlotsInfo slotsinfo = new SlotsInfo(EditSlotActivity.this);
                    // The amount is sent as the parsed double's text, so "150" goes as "150.0".
                    // The argument order must match the params indexes read in doInBackground.
                    slotsinfo.execute("Edit Slot", froms, tos, amts + "", slotst,sids,mdays);
                } else {
                    Toast.makeText(EditSlotActivity.this, "Fill in the blank!", Toast.LENGTH_LONG).show();
                }
                btnsubmit.setEnabled(true);
            }
        });
    }
    /**
     * Keeps the all-days box in step with the seven day boxes. setChecked on "all" notifies its
     * listener only when the state flips, so repeated calls with the same outcome have no further
     * effect.
     */
    public void checkdays(){
        if(ckmon.isChecked() && cktue.isChecked() && ckwed.isChecked() && ckthe.isChecked()  && ckfri.isChecked() && cksat.isChecked() && cksun.isChecked()){
            ckall.setChecked(true);
        }else{
            ckall.setChecked(false);
        }
    }
    /**
     * Posts the edited slot and reports the reply. An AsyncTask runs once, so each submit creates
     * a new instance, and the result field collects the reply text.
     */
    class SlotsInfo extends AsyncTask<String, Void, String> {
        Context context;
        AlertDialog alertDialog;
        String result = "";

        SlotsInfo(Context ctx) {
            context = ctx;
        }

        /**
         * params must come in the order type, from, to, amount, slot name, slot id, days, as
         * passed at submit; any type other than "Edit Slot" skips the request and returns the
         * empty result.
         */
        protected String doInBackground(String... params) {
            String type = params[0];
            String from = params[1];
            String to = params[2];
            String amt = params[3];
            String slot = params[4];
            String slotid=params[5];
            String ckdays=params[6];
            if (type.equals("Edit Slot")) {
                try {
                    URL url = new URL(Vconnection.url("https://sports-booking.example/mob4.0/editslot.php"));
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setRequestMethod("POST");
                    httpURLConnection.setDoOutput(true);
                    httpURLConnection.setDoInput(true);
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                    // The body is form-encoded, so a slot name like "Court A & B" is sent with its
                    // spaces and ampersand escaped instead of splitting the field; empid and
                    // groundid come from the activity's fields.
                    String post_data = URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode(type, "UTF-8") + "&"
                            + URLEncoder.encode("from", "UTF-8") + "=" + URLEncoder.encode(from, "UTF-8") + "&"
                            + URLEncoder.encode("to", "UTF-8") + "=" + URLEncoder.encode(to, "UTF-8") + "&"
                            + URLEncoder.encode("amt", "UTF-8") + "=" + URLEncoder.encode(amt, "UTF-8") + "&"
                            + URLEncoder.encode("empid", "UTF-8") + "=" + URLEncoder.encode(empid, "UTF-8") + "&"
                            + URLEncoder.encode("grndid", "UTF-8") + "=" + URLEncoder.encode(groundid, "UTF-8") + "&"
                            + URLEncoder.encode("slotid", "UTF-8") + "=" + URLEncoder.encode(slotid, "UTF-8") + "&"
                            + URLEncoder.encode("ckdays", "UTF-8") + "=" + URLEncoder.encode(ckdays, "UTF-8") + "&"
                            + URLEncoder.encode("slot", "UTF-8") + "=" + URLEncoder.encode(slot, "UTF-8");


                    bufferedWriter.write(post_data);
                    bufferedWriter.flush();
                    bufferedWriter.close();
                    outputStream.close();
                    InputStream inputStream = httpURLConnection.getInputStream();
                    // The reply is read as ISO-8859-1 and its lines are joined with no separator,
                    // so "success" followed by a newline still equals "success" in onPostExecute.
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        result += line;
                    }
                    bufferedReader.close();
                    inputStream.close();
                    httpURLConnection.disconnect();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            return result;
        }

        protected void onPreExecute() {
            alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle("New Slot Entry");
        }

        protected void onPostExecute(String result) {
            // Only the exact text "success" counts; anything else, including an empty result after
            // a failed request, becomes the toast text.
            if (result.equals("success")) {

                Toast.makeText(getApplicationContext(), "Successfully updated.", Toast.LENGTH_LONG).show();
                slots.setText("");
                amount.setText("");
                to.setText("");
                from.setText("");

                // This activity is not finished, so it stays under the report screen in the back
                // stack with its cleared fields.
                Intent myIntent = new Intent(EditSlotActivity.this, SlotReportActivity.class);
                startActivity(myIntent);
            } else {
                Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
            }

        }

        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }

}

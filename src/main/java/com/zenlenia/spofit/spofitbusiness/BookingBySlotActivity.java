/*
 * Shows the bookings of one slot on one date for the ground stored in preferences. onCreate reads
 * the date and slot id from the intent, starts SlotsInfos, and wires the book button to open
 * BookingActivity with the same two values. SlotsInfos posts the date, slot id and ground id as a
 * form to a remote endpoint on a background thread. Back on the UI thread it parses the JSON reply
 * into BookingBySlot rows for a BookingSlotAdapter. The number of rows whose status is Booked
 * decides whether the listfree panel is shown.
 */
package com.zenlenia.spofit.spofitbusiness;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookingBySlotActivity extends AppCompatActivity {
    ImageView imgback,imgbook;
    ListView listslotinfo;
    String json_result,groundid,empid;
    JSONArray jsonArray;
    JSONObject jsonObject;
    BookingSlotAdapter bookingSlotAdapter;
    String JSON_STRING;
    SlotsAdapter slotsAdapter;
    GridView gridView;
    LinearLayout listfree;
    CardView cv_calendar;
    TextView tv_date;
    Calendar myCalendar;
    SharedPreferences sharedpreferences;
    DatePickerDialog.OnDateSetListener date;
    ArrayAdapter<String> adapter = null;
    private int year;
    private int month;
    private int day;
    private EditText dateView;
    private DatePicker datePicker;
    private Calendar calendar;
    /**
     * Count of parsed rows whose bkstatus is exactly Booked; onPostExecute shows listfree only
     * when it is zero.
     */
    int bcount=0;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_by_slot);

        imgback = (ImageView) findViewById(R.id.backbutton);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // officeKey supplies the groundid sent with every request; both values are null when their
        // keys are absent.
        sharedpreferences = PreferenceManager.getSharedPreferences(this,
                MODE_PRIVATE);
        empid = sharedpreferences.getString("empKey", null);
        groundid=sharedpreferences.getString("officeKey",null);

        listslotinfo=(ListView)findViewById(R.id.listslotinfo);

        listfree=(LinearLayout)findViewById(R.id.listfree);
        imgbook=(ImageView)findViewById(R.id.imgbook);

        // Both extras, bdate and slotid, are required: a missing one makes toString throw
        // NullPointerException and the screen fails to start.
        Bundle b = getIntent().getExtras();
        final String bookdate = b.get("bdate").toString();
        final String slotid = b.get("slotid").toString();
        // The task receives the date as params[0] and the slot id as params[1].
        new SlotsInfos(this).execute(bookdate, slotid);

        // Forwards the same date and slot id under the same keys, so BookingActivity receives the
        // slot shown on this screen.
        imgbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(BookingBySlotActivity.this, BookingActivity.class);
                Bundle b = new Bundle();
                b.putString("bdate", bookdate);
                b.putString("slotid", slotid);
                i.putExtras(b);
                startActivity(i);
            }
        });

    }



    /**
     * Runs onPreExecute on the UI thread, then doInBackground on a worker thread, then
     * onPostExecute back on the UI thread with the returned text.
     */
    class SlotsInfos extends AsyncTask<String,Void,String>{
        String json_url;
        Context context;
        SlotsInfos(Context context){
            this.context=context;
        }
        /**
         * Accumulates the response lines; it belongs to one task instance, and AsyncTask lets an
         * instance execute only once.
         */
        StringBuilder stringBuilder=new StringBuilder();
        @Override
        protected void onPreExecute() {
            // The endpoint is set before doInBackground runs, and it is passed through
            // Vconnection.url when the URL is built.
            json_url="https://api.example/mob4.0/slotsinfos.php";

        }

        @Override
        protected String doInBackground(String... params) {
            String bdate=params[0];
            String slotid=params[1];
            try {
                URL url=new URL(Vconnection.url(json_url));
                HttpURLConnection httpURLConnection=(HttpURLConnection)url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream=httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter=new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                // Form-encoded body with keys cdate, slotid and groundid; URLEncoder turns spaces
                // into plus signs, so a slot id of A 1 is sent as slotid=A+1.
                String data= URLEncoder.encode("cdate","UTF-8")+"="+URLEncoder.encode(bdate,"UTF-8")+"&"
                        +URLEncoder.encode("slotid","UTF-8")+"="+URLEncoder.encode(slotid,"UTF-8")+"&"
                        +URLEncoder.encode("groundid","UTF-8")+"="+URLEncoder.encode(groundid,"UTF-8");
                bufferedWriter.write(data);

                // The body is flushed and closed before getInputStream, which completes the
                // request and waits for the reply.
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                // The reply is decoded as ISO-8859-1 and its lines are rejoined with newlines; the
                // final trim removes the last newline.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
                // JSON_STRING is the activity field reused as the line buffer, and it ends as
                // null.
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

            // After an I/O failure the text read so far is returned, often empty; an empty string
            // makes the JSONObject constructor throw, which onPostExecute catches before still
            // setting the empty adapter.
            return stringBuilder.toString().trim();
        }


        @Override
        protected void onPostExecute(String result) {
            // A fresh adapter is made for each result and attached at the end even when parsing
            // stops early, so rows added before a failure stay visible.
            bookingSlotAdapter = new BookingSlotAdapter(BookingBySlotActivity.this,R.layout.slotinfo);
            json_result=result;
            if (json_result != null) {
                try {
                    jsonObject = new JSONObject(json_result);
                    // The reply must be an object whose server_response array holds one object per
                    // booking row.
                    jsonArray = jsonObject.getJSONArray("server_response");
                    int count = 0;
                    String slotid, slot, fare, ground,slotfrom,slotto,slotstatus,
                            bookpcid,bookno,bookid,bkstatus,bookingdate,amount,balance,status,custid,
                            custname,mobile,paidamt;
                    // getString throws JSONException for any missing key, which ends the loop at
                    // that row; earlier rows remain in the adapter.
                    while (count < jsonArray.length()) {
                        JSONObject JO = jsonArray.getJSONObject(count);
                        slotid = JO.getString("slotid");
                        slot = JO.getString("slot");
                        fare = JO.getString("fare");
                        ground=JO.getString("ground");
                        slotfrom=JO.getString("slotfrom");
                        slotto=JO.getString("slotto");
                        slotstatus=JO.getString("slotstatus");
                        bookpcid=JO.getString("bookpcid");
                        bookno=JO.getString("bookno");
                        bookid=JO.getString("bookid");
                        bookingdate=JO.getString("bookdate");
                        amount=JO.getString("amount");
                        balance=JO.getString("balance");
                        status=JO.getString("status");

                        // a missing customer field stops parsing and leaves the visibility untouched
                        custid=JO.getString("custid");
                        custname=JO.getString("custname");
                        mobile=JO.getString("mobile");
                        paidamt=JO.getString("paidamt");
                        bkstatus = JO.getString("bkstatus");

                        BookingBySlot bookingbyslot = new BookingBySlot();
                        bookingbyslot.setSlotid(slotid);
                        bookingbyslot.setSlot(slot);
                        bookingbyslot.setFare(fare);
                        bookingbyslot.setSlotfrom(slotfrom);
                        bookingbyslot.setSlotto(slotto);
                        bookingbyslot.setSlotstatus(slotstatus);
                        // The row's own ground value, not the groundid from preferences, is stored
                        // as its ground id.
                        bookingbyslot.setGroundid(ground);
                        bookingbyslot.setAmount(amount);
                        bookingbyslot.setBalance(balance);
                        bookingbyslot.setBkstatus(bkstatus);
                        bookingbyslot.setCustid(custid);
                        bookingbyslot.setCustname(custname);
                        bookingbyslot.setMobile(mobile);
                        bookingbyslot.setPaidamt(paidamt);
                        bookingbyslot.setBookdate(bookingdate);
                        bookingbyslot.setBookid(bookid);
                        bookingbyslot.setBookno(bookno);
                        bookingbyslot.setBookpcid(bookpcid);
                        // Every row gets the same fixed booking type.
                        bookingbyslot.setBooktype("5's");
                        bookingbyslot.setStatus(status);
                        bookingSlotAdapter.add(bookingbyslot);
                        // The comparison is exact and case-sensitive, so booked written in another
                        // case does not count.
                        if(bkstatus.equals("Booked")){
                            bcount++;
                        }

                        count++;
                    }
                    // For example, three rows with one Booked give bcount 1 and hide listfree,
                    // while three rows with none Booked show it.
                    if(bcount==0){
                        listfree.setVisibility(View.VISIBLE);
                    }
                    else{
                        listfree.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            listslotinfo.setAdapter(bookingSlotAdapter);

        }


        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }



}

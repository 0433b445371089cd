/*
 * Shows the employees of the ground whose id is stored in shared preferences. onCreate reads that
 * id and starts a background POST to the employee report endpoint, and the reply is parsed into
 * Employees objects that fill an EmployeeAdapter on the list view. onPreExecute sets the endpoint
 * URL before doInBackground runs, and onPostExecute builds and attaches a fresh adapter on the UI
 * thread. A failed request or malformed JSON leaves the list empty or partly filled rather than
 * stopping the screen.
 */
package com.zenlenia.spofit.spofitbusiness;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenlenia.spofit.spofitbusiness.adapter.EmployeeAdapter;
import com.zenlenia.spofit.spofitbusiness.pojo.Employees;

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

public class EmployeeInfoActivity extends AppCompatActivity {

    private Calendar calendar;

    private int year, month, day;
    ArrayAdapter<String> adapter = null;
    ImageView imgback;
    ListView listslotinfo;
    String groundid, empid;
    SharedPreferences sharedpreferences;
    GridView gridView;
    String JSON_STRING;
    EmployeeAdapter employeeAdapter;
    String json_result;
    JSONObject jsonObject;
    JSONArray jsonArray;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_info);
        imgback = (ImageView) findViewById(R.id.backbutton);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // groundid is null if "officeKey" was never stored; it is the only value sent with the
        // request.
        sharedpreferences = PreferenceManager.getSharedPreferences(this,
                Context.MODE_PRIVATE);
        empid = sharedpreferences.getString("empKey", null);
        groundid = sharedpreferences.getString("officeKey", null);
        listslotinfo = (ListView) findViewById(R.id.listslotinfo);


        // The fetch starts from onCreate, so the list is loaded again each time the activity is
        // created, including after recreation.
        SlotsInfos slotsInfo = new SlotsInfos(EmployeeInfoActivity.this);
        slotsInfo.execute(groundid);
    }

    class SlotsInfos extends AsyncTask<String, Void, String> {
        String json_url;
        Context context;
        /**
         * Collects the reply across readLine calls; each task instance runs once, so the builder
         * starts empty.
         */
        StringBuilder stringBuilder = new StringBuilder();

        SlotsInfos(Context context) {
            this.context = context;
        }

        protected String doInBackground(String... params) {
            String grndid = params[0];
            try {
                URL url = new URL(Vconnection.url(json_url));
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream = httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
                String post_data = URLEncoder.encode("groundid", "UTF-8") + "=" + URLEncoder.encode(grndid, "UTF-8");


                bufferedWriter.write(post_data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));

                // Lines are joined with newlines and the whole text is trimmed, so blank lines
                // around the JSON do not affect parsing.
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

        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, which reads json_url, so the URL must
            // be set here first.
            json_url = "https://sports-booking.example/mob4.0/employeereport.php";

        }

        protected void onPostExecute(String result) {
            employeeAdapter = new EmployeeAdapter(EmployeeInfoActivity.this, R.layout.employeeinfo);

            json_result = result;
            if (json_result != null) {
                try {
                    jsonObject = new JSONObject(json_result);
                    // Expects an object like {"server_response":[{...},...]}. Each element must
                    // carry all thirteen keys read below, because getString throws when one is
                    // missing.
                    jsonArray = jsonObject.getJSONArray("server_response");
                    int count = 0;
                    // A failing element ends the loop through the exception. Rows added before it
                    // stay in the adapter and are still shown, so a bad third row leaves two
                    // employees listed.
                    while (count < jsonArray.length()) {
                        JSONObject jo = jsonArray.getJSONObject(count);

                        String empid = jo.getString("empid");
                        String fname = jo.getString("fname");
                        String address = jo.getString("address");
                        String email = jo.getString("email");
                        String mobile = jo.getString("mobile");
                        String landline = jo.getString("landline");
                        String place = jo.getString("place");
                        String design = jo.getString("design");
                        String username = jo.getString("username");
                        String ground = jo.getString("ground");
                        String emptpid = jo.getString("emptpid");
                        String status = jo.getString("status");
                        String emptype = jo.getString("emptype");

                        Employees employees = new Employees();
                        employees.setEmp_id(empid);
                        employees.setFullname(fname);
                        employees.setAddress(address);
                        employees.setEmailid(email);
                        employees.setMobileno(mobile);
                        employees.setLandlineno(landline);
                        employees.setPlace(place);
                        employees.setDesignation(design);
                        employees.setUsername(username);
                        employees.setGrnd_id(ground);
                        employees.setEmptypeid(emptpid);
                        employees.setStatus(status);
                        employees.setEmptype(emptype);
                        employees.setPlace(place);
                        employeeAdapter.add(employees);
                        count++;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The adapter is attached even after a parse error, replacing any earlier list with
            // whatever rows were collected.
            listslotinfo.setAdapter(employeeAdapter);
        }

        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }
}

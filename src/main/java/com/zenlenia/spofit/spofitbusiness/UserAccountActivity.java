/*
 * Creates a user account for the current office from a form of personal and login details plus a
 * user type picked from a spinner that is filled from the server. On start, the stored employee
 * and office keys are read, a placeholder is put at index 0 of the spinner's name list, and
 * SlotsInfo fetches the office's employee types into two lists: names for the spinner and id-name
 * pairs for lookup. On submit, the form is checked, the chosen type name is mapped to its id and a
 * Volley POST sends everything. A success reply clears the form and reloads the types.
 */
package com.zenlenia.spofit.spofitbusiness;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenlenia.spofit.spofitbusiness.api.Vconnection;
import com.zenlenia.spofit.spofitbusiness.pojo.EmployeeType;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountActivity extends AppCompatActivity {

    EditText username,password,txtname,txtmobile,landlineno,address,location,emailid,designation;
    JSONArray jsonArray;
    JSONObject jsonObject;
    /**
     * JSON_STRING also serves as the line buffer in SlotsInfo's read loop. groundid and empid come
     * from shared preferences in onCreate and are sent with the requests.
     */
    String JSON_STRING,json_result,groundid,empid;
    ArrayAdapter<String> adapter=null;
    /**
     * listemptype holds the spinner texts with the placeholder User Type at index 0. listemptypes
     * holds only server types, so its indexes are one behind the spinner's.
     */
    ArrayAdapter<String> spadapter=null;    List<String> listemptype = new ArrayList<>();
    List<EmployeeType> listemptypes = new ArrayList<>();

    SharedPreferences sharedpreferences;
    ImageView imgback;
    Button btnSubmit;
    Spinner spinner;
BookSlotsAdapter bookAdapter=null;
    GroupAdapter groupAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_account);
        imgback=(ImageView)findViewById(R.id.backbutton);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtname=(EditText)findViewById(R.id.txtname);
        txtmobile=(EditText)findViewById(R.id.txtmobile);
        landlineno=(EditText)findViewById(R.id.txtlandlineno);
        username=(EditText)findViewById(R.id.txtusername);
        password=(EditText)findViewById(R.id.txtpassword);
        address=(EditText)findViewById(R.id.txtaddress);
        emailid=(EditText)findViewById(R.id.txtemailid);
        location=(EditText)findViewById(R.id.txtlocation);
        designation=(EditText)findViewById(R.id.txtdesignation);
        spinner=(Spinner) findViewById(R.id.spinner);
        btnSubmit=(Button)findViewById(R.id.btnsubmit);
        sharedpreferences= PreferenceManager.getSharedPreferences(this,MODE_PRIVATE);
        // Either key is null when nothing is stored under it.
        empid = (sharedpreferences.getString("empKey", null));
        groundid = (sharedpreferences.getString("officeKey", null));
        listemptype.add("User Type");

        // The task's onPostExecute runs on the main thread only after onCreate returns, so
        // spadapter, created below, exists by the time it is notified.
        new SlotsInfo(this).execute("user");
        spadapter= new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item,listemptype);
        spadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spadapter);




    }

    public void onBtnSubmit(View v){

        final String name=txtname.getText().toString();
        final String mobile=txtmobile.getText().toString();
        final String landline=landlineno.getText().toString();
        final String user=username.getText().toString();
        final String pass=password.getText().toString();
     final String addrs=address.getText().toString();
        final String email=emailid.getText().toString();
        final String loc=location.getText().toString();
        final String design=designation.getText().toString();
        final String spin=spinner.getSelectedItem().toString();


     // i stays 1 only if every check passes. Each failing check sets it to 0, but all checks still
     // run, so every empty field gets its error and focus ends on the last failing check.
     int i=1;

        if(name.length() <= 0) {
            txtname.setError("Enter name");
            txtname.requestFocus();
            i=0;

        }
        if(mobile.length() <= 0) {
            txtmobile.setError("Enter mobile number");
            txtmobile.requestFocus();
            i=0;
        }
        if(user.length() <= 0) {
            username.setError("Enter username");
            username.requestFocus();
            i=0;
        }
        if(pass.length() <= 0) {
            password.setError("Enter password");
            password.requestFocus();
            i=0;
        }
        if(design.length() <= 0) {
            designation.setError("Enter designation");
            designation.requestFocus();
            i=0;
        }
        // Stays empty when no loaded type has the chosen name; if several types share that name,
        // the last match's id is kept.
        String spinnerid="";
        // The placeholder at index 0 counts as no selection.
        if(spin.equals("User Type")){
          Toast.makeText(this, "Select user type", Toast.LENGTH_SHORT).show();
            spinner.requestFocus();
            i=0;
        }else {
            for (EmployeeType emptypes : listemptypes) {
                if (emptypes.getEmptype().equals(spin)) {
                    spinnerid = emptypes.getEmptypeid();
                }
            }

        }
        if(i!=0) {

            // Blocks a second submit while this request is pending; both branches of the response
            // listener and the error listener enable the button again.
            btnSubmit.setClickable(false);

            Response.Listener<String> responseListener = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    String str=response.toString();
                    // Only the exact reply success clears the form; any other text is shown as a
                    // message and leaves the entries for correction.
                    if(str.equals("success")) {

                        Toast.makeText(getApplicationContext(),str, Toast.LENGTH_LONG).show();
                        txtname.setText("");
                        txtmobile.setText("");
                        landlineno.setText("");
                        username.setText("");
                        password.setText("");
                     address.setText("");
                        emailid.setText("");
                        location.setText("");
                        designation.setText("");
// Empties both type lists, puts the placeholder back at index 0 and reloads the types from the
// server so the spinner is rebuilt for the next entry.
listemptype.clear();
                        listemptype.add("User Type");
                        listemptypes.clear();
                        new SlotsInfo(UserAccountActivity.this).execute("user");
                         // The new adapter wraps the same listemptype; the reload task's
                         // onPostExecute notifies whichever adapter spadapter holds when it
                         // finishes.
                         spadapter= new ArrayAdapter<String>(UserAccountActivity.this,android.R.layout.simple_spinner_item,listemptype);
                        spadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner.setAdapter(spadapter);

                        btnSubmit.setClickable(true);
                    }
                    else{
                        Toast.makeText(getApplicationContext(),str, Toast.LENGTH_LONG).show();
                        btnSubmit.setClickable(true);
                    }
                }
            };
            Response.ErrorListener errorListener =new Response.ErrorListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.request_failed, Toast.LENGTH_LONG).show();
                    btnSubmit.setClickable(true);


                }
            };
            // Copied into a final local so that the anonymous request class can read it.
            final String spinnerid1=spinnerid;
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/mob4.0/newuseraccount.php", responseListener, errorListener){
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {

                    Map<String, String> params = new HashMap<>();
                    params.put("name", name);
                    // The concatenation turns a null office key into the text null rather than a
                    // null map value.
                    params.put("groundid", ""+groundid);
                    params.put("mobile", mobile);
                    params.put("email", email);
                    params.put("loc", loc);
                    params.put("address", addrs);
                    params.put("landline", landline);
                    params.put("username", user);
                    params.put("password", pass);
                    params.put("empid",empid);
                    params.put("desig", design);
                    params.put("spin", spin);
                    params.put("spinid",spinnerid1);


                    return params;
                }
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String,String> params = new HashMap<String, String>();
                    params.put("Content-Type","application/x-www-form-urlencoded");
                    return params;
                }

            };
            // Queued through Vconnection; the listeners above run when the reply or the error
            // arrives.
            Vconnection.getInstance(UserAccountActivity.this).addRequestQue(stringRequest);


        }
    }


    /**
     * Posts the office id to the employee-type endpoint and fills both type lists from the reply.
     * Each load uses a new instance because an AsyncTask can be executed only once.
     */
    class SlotsInfo extends AsyncTask<String,Void,String> {
        Context context;
        String  json_url;

        /**
         * Per-instance buffer; with a fresh task for each load, replies are never appended to
         * earlier ones.
         */
        StringBuilder stringBuilder = new StringBuilder();
        SlotsInfo(Context context){
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            String type = params[0];
            try {


                // json_url is set in onPreExecute, which runs before doInBackground.
                URL url = new URL(Vconnection.url(json_url));
                HttpURLConnection httpURLConnection=(HttpURLConnection)url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setDoInput(true);
                OutputStream outputStream=httpURLConnection.getOutputStream();
                BufferedWriter bufferedWriter=new BufferedWriter(new OutputStreamWriter(outputStream,"UTF-8"));
                // Form-encoded body with groundid as its only field.
                String data=URLEncoder.encode("groundid","UTF-8")+"="+URLEncoder.encode(groundid,"UTF-8");

                bufferedWriter.write(data);
                bufferedWriter.flush();
                bufferedWriter.close();
                outputStream.close();
                InputStream inputStream=httpURLConnection.getInputStream();
                // Read line by line as ISO-8859-1; each line gets a newline back, and the whole
                // text is trimmed on return.
                BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream,"iso-8859-1"));

                while((JSON_STRING=bufferedReader.readLine())!=null)
                {
                    stringBuilder.append(JSON_STRING+"\n");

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
            json_url="https://api.example/mob4.0/employeetypesinfo.php";
        }

        @Override
        protected void onPostExecute(String result) {
            json_result=result;
            if(json_result!=null){
                try {
                    // Expects an object whose server_response array holds entries with emptypeid
                    // and emptype; an entry with id 3 and type Manager adds Manager after the
                    // placeholder and the pair 3/Manager for lookup.
                    jsonObject=new JSONObject(json_result);
                    jsonArray=jsonObject.getJSONArray("server_response");

                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject JO=jsonArray.getJSONObject(i);


                        String emptypeid=JO.getString("emptypeid");
                        String emptype=JO.getString("emptype");




                        EmployeeType emptypes= new EmployeeType();
                        emptypes.setEmptypeid(emptypeid);
                        emptypes.setEmptype(emptype);

                        listemptypes.add(emptypes);

                        listemptype.add(emptype);





                    }

                } catch (JSONException e) {
                    // An empty or malformed reply ends parsing here, but entries added before the
                    // bad one stay in both lists and the spinner is still notified.
                    e.printStackTrace();
                }
                // The spinner's adapter wraps listemptype and is told of the types just added.
                spadapter.notifyDataSetChanged();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }
    }




}

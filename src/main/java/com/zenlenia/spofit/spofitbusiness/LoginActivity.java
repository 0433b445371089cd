/*
 * Signs an employee in. It checks that both fields are filled and posts them to the login service.
 * When the reply holds the employee's record, it stores empid under "empKey" and groundid under
 * "officeKey", then opens HomeActivity and closes itself. Any other reply is shown as a toast.
 */
package com.zenlenia.spofit.spofitbusiness;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.zenlenia.spofit.spofitbusiness.api.Vconnection;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: signs the employee in and stores the employee id under "empKey" and the ground id
 * under "officeKey", which every other screen reads.
 */
public class LoginActivity extends AppCompatActivity {
    EditText username, password;
    Button btnlogin;
    SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        username = (EditText) findViewById(R.id.txtusername);
        password = (EditText) findViewById(R.id.txtpassword);
        btnlogin = (Button) findViewById(R.id.btnlogin);
        sharedpreferences = PreferenceManager.getSharedPreferences(this, MODE_PRIVATE);
        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    void login() {
        String user = username.getText().toString().trim();
        // Only the username is trimmed; spaces in the password are sent as typed.
        String pass = password.getText().toString();
        // Both checks run before the return, so both empty fields are flagged together.
        boolean valid = true;
        if (user.length() <= 0) {
            username.setError("Enter username");
            valid = false;
        }
        if (pass.length() <= 0) {
            password.setError("Enter password");
            valid = false;
        }
        if (!valid) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", user);
        params.put("password", pass);
        Vconnection.getInstance(this).post("https://booking-api.example/mob4.0/login.php", params, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only the first record in "server_response" is read. A reply with no such
                    // array, an empty array, or a record without empid or groundid throws
                    // JSONException and goes to the toast.
                    JSONObject jo = new JSONObject(response).getJSONArray("server_response").getJSONObject(0);
                    // apply updates the in-memory preferences at once and writes to disk later, so
                    // HomeActivity reads the new keys even if it starts before the write ends.
                    sharedpreferences.edit()
                            .putString("empKey", jo.getString("empid"))
                            .putString("officeKey", jo.getString("groundid"))
                            .apply();
                    startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    // Finishing keeps Back on the home screen from returning to sign-in.
                    finish();
                } catch (JSONException e) {
                    // Anything but the employee's record is the server's message.
                    Toast.makeText(LoginActivity.this, response, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}

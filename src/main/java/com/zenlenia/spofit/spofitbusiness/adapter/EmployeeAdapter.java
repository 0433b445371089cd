/*
 * Lists employees as cards showing id, name, mobile, place and designation, each with a call
 * button and a delete button. The constructor reads the signed-in employee's id and the office id
 * from shared preferences once, and both go with every delete request made here. getView binds the
 * employee at the given position and attaches fresh click handlers: call dials that employee's
 * number, and delete asks for confirmation, posts a form request through Vconnection and, on a
 * reply of exactly "success", opens EmployeeInfoActivity.
 */
package com.zenlenia.spofit.spofitbusiness.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.zenlenia.spofit.spofitbusiness.EmployeeInfoActivity;
import com.zenlenia.spofit.spofitbusiness.PreferenceManager;
import com.zenlenia.spofit.spofitbusiness.R;
import com.zenlenia.spofit.spofitbusiness.api.Vconnection;
import com.zenlenia.spofit.spofitbusiness.pojo.Employees;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmployeeAdapter extends ArrayAdapter {
    List list = new ArrayList();
    Context context;
    SharedPreferences sharedpreferences;
    String empid;
    String groundid;
    public EmployeeAdapter(Context context,  int resource) {
        super(context, resource);
        this.context = context;
        // Both keys default to null when absent; groundid is then sent as the text "null", since
        // it is concatenated with an empty string.
        sharedpreferences= PreferenceManager.getSharedPreferences(context, Context.MODE_PRIVATE);
        empid = sharedpreferences.getString("empKey",null);
        groundid = sharedpreferences.getString("officeKey",null);

    }

    public void add(Employees object)  {
        super.add(object);
        list.add(object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void remove(Object object) {
        super.remove(object);
        list.remove(object);
    }


    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {

        View row = convertView;
        SlotsHolder slotsholder;
        // Only a freshly inflated row needs its views looked up; a recycled row brings its holder
        // in the tag.
        if(row == null) {

            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.employeeinfo, parent, false);
            slotsholder = new SlotsHolder();
            slotsholder.cardView = (CardView)row.findViewById(R.id.cv_gridview);
            slotsholder.empid = (TextView) row.findViewById(R.id.txtempid);
            slotsholder.fullname = (TextView)row.findViewById(R.id.txtname);
            slotsholder.mobileno = (TextView)row.findViewById(R.id.txtmobile);
            slotsholder.place = (TextView)row.findViewById(R.id.txtplace);
            slotsholder.designation = (TextView)row.findViewById(R.id.txtdesgnation);

            slotsholder.imgcall = (ImageView)row.findViewById(R.id.imgcall);
            slotsholder.imgcancel  = (ImageView)row.findViewById(R.id.imgcancel);


            row.setTag(slotsholder);
        }
        else
        {

            slotsholder = (SlotsHolder)row.getTag();
        }

        // Declared final so the click handlers below can capture the employee this row shows at
        // this binding.
        final Employees ruser = (Employees)this.getItem(position);
        slotsholder.empid.setText(ruser.getEmp_id());
        slotsholder.fullname.setText(ruser.getFullname());
        slotsholder.mobileno.setText(ruser.getMobileno());
        slotsholder.place.setText(ruser.getPlace());
        slotsholder.designation.setText(ruser.getDesignation());




        // Listeners are set on every call, replacing those from the row's earlier use, so a tap
        // always acts on the employee currently shown rather than one bound before recycling.
        slotsholder.imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // ACTION_CALL places the call directly and needs the CALL_PHONE permission;
                    // without it startActivity throws SecurityException, which the catch absorbs,
                    // so the tap has no visible effect.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ruser.getMobileno()));
                    context.startActivity(intent);
                } catch (SecurityException e) {}
            }
        });

        slotsholder.imgcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The request is sent only from the Yes button, so choosing No or dismissing the
                // dialog changes nothing.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Confirmation");
                builder.setMessage("Do you want to delete this employee details");

                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // Volley delivers the reply and any error on the main thread, which is why
                        // the listeners can show toasts and start an activity directly.
                        StringRequest req = new StringRequest(Request.Method.POST, "https://backend.example/mob4.0/removeemployee.php" ,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response)
                                    {

                                        String msg = response.toString();



                                        // Only the exact body "success" counts; any other text,
                                        // even that word with surrounding whitespace, is shown as
                                        // a toast and nothing else happens.
                                        if (msg.equals("success")) {
                                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                                            // This is the only reaction to a successful delete; no
                                            // call here removes the employee from the adapter's
                                            // list.
                                            Intent i = new Intent(context, EmployeeInfoActivity.class);
                                            context.startActivity(i);


                                        } else {


                                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

                                        }

                                    }
                                }, new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                // Network and HTTP errors are logged and told to the user.
                                error.printStackTrace();
                                Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();

                            }
                        }
                        ){
                            //adding parameters to send
                            @Override
                            protected Map<String, String> getParams() throws AuthFailureError {
                                // Sent as a form body: groundid is the office id from preferences,
                                // empid the employee on this row, and aempid the signed-in
                                // employee read in the constructor.
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("groundid", ""+ groundid);
                                params.put("empid", ruser.getEmp_id());
                                params.put("aempid", empid);

                                return params;
                            }

                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                Map<String,String> headers = new HashMap<>();
                                // Declares the body as URL-encoded form data, matching the params
                                // built in getParams.
                                headers.put("Content-Type","application/x-www-form-urlencoded");
                                return headers;
                            }
                        };

                        // Building the request above sends nothing; it goes out only once handed
                        // to Vconnection here.
                        Vconnection.getInstance(context).addRequestQue(req);

                    }
                });


                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

// create and show the alert dialog
                builder.show();


            }
        });

        return row;

    }

    /**
     * getView fills only cardView, the five text views and the two image buttons of this holder.
     */
    static class SlotsHolder
    {

        LinearLayout linearLayout ;
        CardView cardView;
        TextView empid;
        TextView fullname;
        TextView mobileno;
        TextView landlineno;
        TextView emptypeid;
        TextView emptype;
        TextView designation;

        TextView status;
        TextView place;
        TextView email;
        TextView address;
        TextView ground;
        TextView username;
        ImageView imgcancel,imgcall;


    }
}

/*
 * Binds one list row per slot booking (a BookingBySlot) and wires the row's call, pay, confirm and
 * cancel buttons. The adapter keeps its own list next to the one ArrayAdapter holds; getCount and
 * getItem read only its own list, while add and remove update both. getView inflates or recycles a
 * row, fills its text from the booking, and chooses which action buttons show from the booking and
 * payment status. Confirm and cancel ask the user, then POST form data through Vconnection using
 * the employee and office ids read from preferences when the adapter is built. Depending on the
 * reply and the paid amount, the row then opens the refund, cash receipt, home or slot-list
 * screen.
 */
package com.zenlenia.spofit.spofitbusiness;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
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
import com.zenlenia.spofit.spofitbusiness.api.Vconnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookingSlotAdapter extends ArrayAdapter {

    /**
     * Used to build AlertDialogs and to start activities without a new-task flag, so it must be an
     * Activity context.
     */
    Context context;
    /**
     * The rows getCount and getItem read. It is kept in step with ArrayAdapter's own list only
     * through add and remove below.
     */
    List list = new ArrayList();

    int count=0;

    /**
     * Reads the employee and office ids once, when the adapter is built. They are later sent with
     * every confirm and cancel request, and each is null if its key was never stored.
     */
    public BookingSlotAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
        sharedpreferences = PreferenceManager.getSharedPreferences(context, Context.MODE_PRIVATE);
        empid = sharedpreferences.getString("empKey", null);
        groundid = sharedpreferences.getString("officeKey", null);
    }
    SharedPreferences sharedpreferences;
    /**
     * Adds the booking to both ArrayAdapter's list and this adapter's list, so the row count and
     * the item lookup agree with the base class.
     */
    public void add(BookingBySlot object){
        super.add(object);
        list.add(object);
    }

    /**
     * Counts only this adapter's list, so a row exists for each booking passed to add.
     */
    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Removes from both lists, mirroring add, so the count drops together with the base class's
     * list.
     */
    @Override
    public void remove(Object object) {
        super.remove(object);
        list.remove(object);
    }

    /**
     * Reads by position from the list that getCount measures, so any position below getCount is
     * valid.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    String empid,groundid;


    /**
     * Uses the view-holder pattern. A row is inflated only when no recycled view is given, and its
     * looked-up child views are stored as the tag so later calls skip findViewById. Everything
     * that depends on the booking, visibility and click listeners included, is set again on every
     * call, because a recycled row still carries the previous booking's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        SlotsHolder slotsHolder=null;
        // No view to reuse: inflate the slotinfo layout and look up each child once.
        if(row == null){
            LayoutInflater layoutInflater =(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.slotinfo, parent, false);
            slotsHolder = new SlotsHolder();

            slotsHolder.linearLayout=(LinearLayout)row.findViewById(R.id.listslotinfos);
            slotsHolder.custid=(TextView) row.findViewById(R.id.txtcustid);
            slotsHolder.name=(TextView) row.findViewById(R.id.txtname);
            slotsHolder.mobile=(TextView) row.findViewById(R.id.txtmobile);
            slotsHolder.slotid=(TextView) row.findViewById(R.id.txtslotid);
            slotsHolder.slot=(TextView) row.findViewById(R.id.txtslot);
            slotsHolder.bdate=(TextView) row.findViewById(R.id.txtdate);
            slotsHolder.fare=(TextView) row.findViewById(R.id.txtamount);
            slotsHolder.paidamt=(TextView) row.findViewById(R.id.txtpaid);
            slotsHolder.balance=(TextView) row.findViewById(R.id.txtbalance);
            slotsHolder.bookingstatus=(TextView) row.findViewById(R.id.txtbookstatus);
            slotsHolder.paidstatus=(TextView) row.findViewById(R.id.txtstatus);
            slotsHolder.bookid=(TextView) row.findViewById(R.id.txtbookid);
            slotsHolder.bookno=(TextView) row.findViewById(R.id.txtbookno);
            slotsHolder.freeslot=(TextView) row.findViewById(R.id.booktype);
            slotsHolder.imgcall=(ImageView) row.findViewById(R.id.imgcall);
            slotsHolder.imgcancel=(ImageView) row.findViewById(R.id.imgcancel);
            slotsHolder.imgconfirm=(ImageView) row.findViewById(R.id.imgconfirm);
            slotsHolder.imgpay=(ImageView) row.findViewById(R.id.imgpay);
            slotsHolder.listbook=(LinearLayout) row.findViewById(R.id.listbook);

            // Stores the holder on the row so the else branch below can fetch it when this view is
            // recycled.
            row.setTag(slotsHolder);
        }
        else{

            // The recycled row already has its holder, so only the data binding below runs.
            slotsHolder= (SlotsHolder)row.getTag();
        }

        // Declared final so the click listeners below can capture it. Each listener acts on the
        // booking bound at this call, not on whatever the row showed earlier.
        final BookingBySlot ruser = (BookingBySlot) getItem(position);

        slotsHolder.custid.setText(ruser.getCustid());
        slotsHolder.name.setText(ruser.getCustname());
        // A slash is appended to the displayed number. The comparisons and the dialer below use
        // the raw value from getMobile.
        slotsHolder.mobile.setText(ruser.getMobile()+"/");
        slotsHolder.slotid.setText(ruser.getSlotid());
        slotsHolder.slot.setText(ruser.getSlot());
        slotsHolder.bdate.setText(ruser.getBookdate());
        slotsHolder.fare.setText(ruser.getFare());
        slotsHolder.paidamt.setText(ruser.getPaidamt());
        slotsHolder.balance.setText(ruser.getBalance());
        slotsHolder.paidstatus.setText(ruser.getStatus());
        slotsHolder.bookingstatus.setText(ruser.getBkstatus());
        slotsHolder.bookid.setText(ruser.getBookid());
        slotsHolder.bookno.setText(ruser.getBookno());
        slotsHolder.freeslot.setText(ruser.getBooktype());


        // Enquiry rows can be confirmed or cancelled but not paid.
        if(ruser.getBkstatus().equals("Enquiry")){
            slotsHolder.imgpay.setVisibility(View.GONE);
            slotsHolder.imgconfirm.setVisibility(View.VISIBLE);
            slotsHolder.imgcancel.setVisibility(View.VISIBLE);


        }else if(ruser.getBkstatus().equals("Booked")&&(ruser.getStatus().equals("P-Paid")||ruser.getStatus().equals("Unpaid"))) {
            slotsHolder.imgpay.setVisibility(View.VISIBLE);
            slotsHolder.imgconfirm.setVisibility(View.GONE);
            slotsHolder.imgcancel.setVisibility(View.VISIBLE);

        }else if(ruser.getBkstatus().equals("Booked")&&ruser.getStatus().equals("Paid")) {
            slotsHolder.imgpay.setVisibility(View.GONE);
            slotsHolder.imgconfirm.setVisibility(View.GONE);
            slotsHolder.imgcancel.setVisibility(View.VISIBLE);

        }else if((ruser.getBkstatus().equals("Cancelled")||ruser.getBkstatus().equals("Canceled"))&&(ruser.getStatus().equals("P-Paid")||ruser.getStatus().equals("Unpaid")||ruser.getStatus().equals("Paid"))) {

            // A cancelled booking only offers the pay/refund action when something was paid
            if(Double.parseDouble(ruser.getPaidamt())>0) {
                slotsHolder.imgpay.setVisibility(View.VISIBLE);
            }else{
                slotsHolder.imgpay.setVisibility(View.GONE);
            }
            slotsHolder.imgconfirm.setVisibility(View.GONE);
            slotsHolder.imgcancel.setVisibility(View.GONE);
        }

        // The mobile field carries the marker "Available Slot" for slots with no booking, and for
        // those rows the action strip is hidden; a recycled row shows it again for a booking.
        if((ruser.getMobile().equals("Available Slot"))){

            slotsHolder.listbook.setVisibility(View.GONE);

        }else{
            slotsHolder.listbook.setVisibility(View.VISIBLE);
        }


        // The same button serves two flows, depending on status and amount at the time of the
        // click. It does not depend on the text the button shows.
        slotsHolder.imgpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // As during binding, a booking that is no longer booked (cancelled) with something
                // paid leads to the refund prompt; a booked one leads straight to the cash receipt.
                if(!ruser.getBkstatus().equals("Booked")&&Double.parseDouble(ruser.getPaidamt())>0) {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                    alertDialogBuilder.setTitle("Confirmation");
                    alertDialogBuilder.setMessage("Do you want to refund paid amount");
                    // Accepting passes the booking details and the amount already paid to
                    // RefundAmountActivity under the same keys the cash receipt uses.
                    alertDialogBuilder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    Intent intend = new Intent(context, RefundAmountActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("mob", ruser.getMobile());
                                    bundle.putString("slot", ruser.getSlot());
                                    bundle.putString("bdate", ruser.getBookdate());
                                    bundle.putString("slotid", ruser.getSlotid());
                                    bundle.putString("pamt", ruser.getPaidamt());
                                    bundle.putString("bookid", ruser.getBookid());
                                    bundle.putString("bookno", ruser.getBookno());
                                    intend.putExtras(bundle);
                                    context.startActivity(intend);
                                }
                            });

                    // Declining the refund shows a toast and goes back to HomeActivity.
                    alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            Toast.makeText(context, "", Toast.LENGTH_LONG).show();
                            Intent intend = new Intent(context, HomeActivity.class);
                            context.startActivity(intend);


                        }
                    });

                    alertDialogBuilder.show();
                }else{
                    // Booked rows (partly paid or unpaid) reach this branch and open the cash
                    // receipt screen for the booking.
                    Intent intend=new Intent(context, CashReceiptActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("mob",ruser.getMobile());
                    bundle.putString("slot",ruser.getSlot());
                    bundle.putString("bdate",ruser.getBookdate());
                    bundle.putString("slotid",ruser.getSlotid());
                    // The receipt is for the outstanding balance, so "pamt" carries the balance
                    // here and not the paid amount. For example, paid "300" and balance "500" send
                    // pamt "500".
                    bundle.putString("pamt",ruser.getBalance());
                    bundle.putString("bookid",ruser.getBookid());
                    bundle.putString("bookno",ruser.getBookno());
                    intend.putExtras(bundle);
                    context.startActivity(intend);
                }
            }
        });

        // Shown only for Enquiry rows. It asks first and turns the enquiry into a booking on the
        // server only if the user accepts.
        slotsHolder.imgconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle("Confirmation");
                alertDialogBuilder.setMessage("Do you want to book this slot");
                alertDialogBuilder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {


                                // The reply is compared with the exact text "success". Any other
                                // body, such as a server message, is shown as a toast and nothing
                                // else changes.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://booking-api.example/mob4.0/confirmbooking.php", new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        String result = response.toString();
                                        if (result.equals("success")) {
                                            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                                            // On success the slot list for the same date and slot
                                            // is opened again, so the row shows its new Booked
                                            // status.
                                            Intent intend = new Intent(context, BookingBySlotActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putString("bdate", ruser.getBookdate());
                                            bundle.putString("slotid", ruser.getSlotid());
                                            intend.putExtras(bundle);
                                            context.startActivity(intend);
                                        } else {
                                            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                                        }


                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // A network or server error is logged and told to the user.
                                        error.printStackTrace();
                                        Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();

                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("groundid", "" + groundid);
                                        params.put("slotid", ruser.getSlotid());
                                        params.put("slot", ruser.getSlot());
                                        params.put("bookid", ruser.getBookid());
                                        params.put("empid", empid);
                                        params.put("custid", ruser.getCustid());
                                        params.put("bookno", ruser.getBookno());
                                        params.put("bkdate", ruser.getBookdate());

                                        return params;
                                    }

                                    @Override
                                    public Map<String, String> getHeaders() throws AuthFailureError {
                                        Map<String, String> headers = new HashMap<String, String>();
                                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                                        return headers;
                                    }


                                };


                                // The request runs asynchronously through the Vconnection queue,
                                // and the listeners above are called back after the dialog has
                                // closed.
                                Vconnection.getInstance(context).addRequestQue(stringRequest);


                            }
                        });

                // Declining does nothing, and the dialog simply closes.
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });


                alertDialogBuilder.show();
            }
        });
        // Dials the booking's mobile value directly with ACTION_CALL.
        slotsHolder.imgcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_CALL needs the CALL_PHONE permission. Without it startActivity throws
                // SecurityException, which is caught and ignored, so the tap then has no effect.
                try {

                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ruser.getMobile()));
                    context.startActivity(callIntent);



                }catch (SecurityException e){}

            }
        });
        // Shown for Enquiry and Booked rows. After the user accepts and the server reports
        // success, a refund may be offered.
        slotsHolder.imgcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setTitle("Confirmation");
                alertDialogBuilder.setMessage("Do you want to cancel this booking");
                alertDialogBuilder.setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {


                                // The cancel request posts the office, employee, slot, booking id
                                // and date, but not the customer or booking number that confirm
                                // sends.
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://booking-api.example/mob4.0/cancelbooking.php", new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        String result = response.toString();
                                        // The paid amount is checked only after the server has
                                        // accepted the cancellation. Anything paid leads to the
                                        // refund prompt, and nothing paid leads straight home.
                                        if (result.equals("success")){

                                        // As during binding, the value must parse as a number. For
                                        // example, "200" opens the refund prompt and "0" goes
                                        // home.
                                        if(Double.parseDouble(ruser.getPaidamt())>0) {

                                            AlertDialog.Builder alertDialogBuilders = new AlertDialog.Builder(context);
                                            alertDialogBuilders.setTitle("Confirmation");
                                            alertDialogBuilders.setMessage("Do you want to refund paid amount");
                                            alertDialogBuilders.setPositiveButton("Yes",
                                                    new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface arg0, int arg1) {
                                                            // This passes the same extras as the refund branch
                                                            // of the pay button, including the paid amount under
                                                            // "pamt".
                                                            Intent intend = new Intent(context, RefundAmountActivity.class);
                                                            Bundle bundle = new Bundle();
                                                            bundle.putString("mob", ruser.getMobile());
                                                            bundle.putString("slot", ruser.getSlot());
                                                            bundle.putString("bdate", ruser.getBookdate());
                                                            bundle.putString("slotid", ruser.getSlotid());
                                                            bundle.putString("pamt", ruser.getPaidamt());
                                                            bundle.putString("bookid", ruser.getBookid());
                                                            bundle.putString("bookno", ruser.getBookno());
                                                            intend.putExtras(bundle);
                                                            context.startActivity(intend);
                                                        }
                                                    });

                                            alertDialogBuilders.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {

                                                    // result is effectively final, so this nested
                                                    // listener can show the server's "success" text
                                                    // after the user declines the refund.
                                                    Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                                                    Intent intend = new Intent(context, HomeActivity.class);
                                                    context.startActivity(intend);

                                                }
                                            });

                                            alertDialogBuilders.show();
                                        }else{

                                            // Nothing was paid, so the cancellation is announced
                                            // and the app returns to HomeActivity with no refund
                                            // step.
                                            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                                            Intent intend = new Intent(context, HomeActivity.class);
                                            context.startActivity(intend);
                                        }
                                        } else {
                                            // The server did not answer "success", so its text is
                                            // shown and the row keeps its current state.
                                            Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                                        }


                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // A network or server error is logged and told to the
                                        // user, as for confirm.
                                        error.printStackTrace();
                                        Toast.makeText(context, R.string.request_failed, Toast.LENGTH_LONG).show();

                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() throws AuthFailureError {
                                        Map<String, String> params = new HashMap<String, String>();
                                        params.put("groundid", "" + groundid);
                                        params.put("slotid", ruser.getSlotid());
                                        params.put("slot", ruser.getSlot());
                                        params.put("bookid", ruser.getBookid());
                                        params.put("empid", empid);
                                        params.put("bkdate", ruser.getBookdate());

                                        return params;
                                    }

                                    // Uses the same form content type as the confirm request, so
                                    // the server parses both alike.
                                    @Override
                                    public Map<String, String> getHeaders() throws AuthFailureError {
                                        Map<String, String> headers = new HashMap<String, String>();
                                        headers.put("Content-Type", "application/x-www-form-urlencoded");
                                        return headers;
                                    }


                                };


                                // This is queued the same way as confirm, and the response
                                // handling above runs later on Volley's callback.
                                Vconnection.getInstance(context).addRequestQue(stringRequest);

                            }
                        });

                // Declining leaves the booking unchanged.
                alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });


                alertDialogBuilder.show();
            }
        });

        return row;
    }

    /**
     * Holds the child views of one inflated row. It is stored as the row's tag, so recycled rows
     * skip the lookups, and it is static so it keeps no reference to the adapter.
     */
    static class SlotsHolder {

        TextView custid,name,mobile,paidamt,balance,bookid,bookno;
        /**
         * listbook wraps the action buttons and is hidden for rows marked "Available Slot".
         */
        LinearLayout linearLayout,listbook;
        TextView fare,slot,slotid,bdate,bookingstatus,freeslot;
        /**
         * The four buttons whose visibility getView sets from the booking and payment status are
         * imgcall, imgcancel, imgpay and imgconfirm.
         */
        ImageView imgbook,imglogo,imgcall,imgcancel,imgpay;
        ImageView imgconfirm;
        TextView paidstatus;
        LinearLayout listfree;
        CardView cardView;


    }
}

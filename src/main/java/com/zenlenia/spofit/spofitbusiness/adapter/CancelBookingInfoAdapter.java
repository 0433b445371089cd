/*
 * Shows cancelled-booking records in a list, one row each with customer id, name, mobile, slot
 * name and id, booking date, fare and status. add stores each record both in ArrayAdapter and in a
 * local list, and getCount and getItem read the local list, so that list decides which rows exist.
 * getView inflates the row layout once, keeps its text views in a holder on the row's tag, and on
 * reuse rebinds them to the record at the requested position.
 */
package com.zenlenia.spofit.spofitbusiness.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlenia.spofit.spofitbusiness.R;
import com.zenlenia.spofit.spofitbusiness.pojo.CancelBookinfo;

import java.util.ArrayList;
import java.util.List;

public class CancelBookingInfoAdapter extends ArrayAdapter {
    /**
     * Changed only by add and remove here; getView casts its elements to CancelBookinfo, so
     * everything stored must be of that type.
     */
    List list = new ArrayList();
    Context context;
    SharedPreferences sharedpreferences;
    public CancelBookingInfoAdapter(Context context,  int resource) {
        super(context, resource);
        this.context = context;
    }

    public void add(CancelBookinfo object)  {
        super.add(object);
        list.add(object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void remove(Object object) {
        // Each store drops its first element equal to the argument, so of two equal records one
        // row remains.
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
        CancelBookinfotHolder cancelBookinfotHolder;
        // A recycled row already carries its holder, so view lookups happen only when a row is
        // first inflated.
        if(row == null) {

            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false because the list view attaches the returned row itself.
            row = layoutInflater.inflate(R.layout.cancelbookinfo, parent, false);
            cancelBookinfotHolder = new  CancelBookinfotHolder();
            cancelBookinfotHolder.linearLayout = (LinearLayout)row.findViewById(R.id.listslotinfos);
            cancelBookinfotHolder.custid = (TextView) row.findViewById(R.id.custid);
            cancelBookinfotHolder.name = (TextView)row.findViewById(R.id.custname);
            cancelBookinfotHolder.mobile = (TextView)row.findViewById(R.id.tv_mobile);
            cancelBookinfotHolder.slot = (TextView)row.findViewById(R.id.tv_slot);
            cancelBookinfotHolder.slotid  = (TextView)row.findViewById(R.id.tv_slotid);
            cancelBookinfotHolder.amount = (TextView)row.findViewById(R.id.tv_dramt);
            cancelBookinfotHolder.cdate = (TextView)row.findViewById(R.id.tv_date);
            cancelBookinfotHolder.status = (TextView)row.findViewById(R.id.tv_status);



            row.setTag(cancelBookinfotHolder);
        }
        else
        {

            cancelBookinfotHolder = (CancelBookinfotHolder)row.getTag();
        }

        // All displayed fields are rewritten on each call, so a reused row shows nothing left from
        // its previous record.
        final CancelBookinfo ruser = (CancelBookinfo)this.getItem(position);


        cancelBookinfotHolder.custid.setText(ruser.getCustid());
        cancelBookinfotHolder.name.setText(ruser.getCustname());
        cancelBookinfotHolder.mobile.setText(ruser.getMobile());
        cancelBookinfotHolder.slot.setText(ruser.getSlotname());
        cancelBookinfotHolder.slotid.setText(ruser.getSlotid());
        cancelBookinfotHolder.cdate.setText(ruser.getBookingdate());
        cancelBookinfotHolder.amount.setText(ruser.getFare());

        cancelBookinfotHolder.status.setText(ruser.getStatus());

        return row;

    }

    static class CancelBookinfotHolder
    {

        LinearLayout linearLayout ;
        CardView cardView;
        TextView custid;
        TextView name;
        TextView mobile;
        TextView slot;
        TextView slotid;
        TextView amount;
        TextView cdate;
        TextView ptype;
        TextView status;
        ImageView imgcancel,imgcall,imgconfirm,imgpay;


    }
}

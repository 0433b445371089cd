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

/**
 * List adapter for cancelled-booking rows, one CancelBookinfo per row. Items live both in the base
 * adapter and in the local list. Count and lookup read only the local list.
 */
public class CancelBookingInfoAdapter extends ArrayAdapter {
    List list = new ArrayList();
    Context context;
    SharedPreferences sharedpreferences;
    public CancelBookingInfoAdapter(Context context,  int resource) {
        super(context, resource);
        this.context = context;
    }

    /**
     * Only this overload and remove keep both stores in step. Other ArrayAdapter mutators change
     * just the base copy, which getCount ignores.
     */
    public void add(CancelBookinfo object)  {
        super.add(object);
        list.add(object);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Removes the first equal element from each store. An object not present leaves both
     * unchanged.
     */
    @Override
    public void remove(Object object) {
        super.remove(object);
        list.remove(object);
    }


    /**
     * Valid positions run from 0 to getCount() - 1. Anything outside throws
     * IndexOutOfBoundsException.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {

        View row = convertView;
        CancelBookinfotHolder CancelBookinfotHolder;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are cached in a holder.
        if(row == null) {

            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attach set to false gives the row the parent's layout params
            // and leaves attaching to the ListView.
            row = layoutInflater.inflate(R.layout.cancelbookinfo, parent, false);
            CancelBookinfotHolder = new  CancelBookinfotHolder();
            CancelBookinfotHolder.linearLayout = (LinearLayout)row.findViewById(R.id.listslotinfos);
            CancelBookinfotHolder.custid = (TextView) row.findViewById(R.id.custid);
            CancelBookinfotHolder.name = (TextView)row.findViewById(R.id.custname);
            CancelBookinfotHolder.mobile = (TextView)row.findViewById(R.id.tv_mobile);
            CancelBookinfotHolder.slot = (TextView)row.findViewById(R.id.tv_slot);
            CancelBookinfotHolder.slotid  = (TextView)row.findViewById(R.id.tv_slotid);
            CancelBookinfotHolder.amount = (TextView)row.findViewById(R.id.tv_dramt);
            CancelBookinfotHolder.cdate = (TextView)row.findViewById(R.id.tv_date);
            CancelBookinfotHolder.status = (TextView)row.findViewById(R.id.tv_status);



            row.setTag(CancelBookinfotHolder);
        }
        else
        {

            // A recycled row always carries the holder set when it was first inflated.
            CancelBookinfotHolder = (CancelBookinfotHolder)row.getTag();
        }

        final CancelBookinfo ruser = (CancelBookinfo)this.getItem(position);


        // Every field is rewritten on each call because a recycled row still shows the values of
        // the item it last displayed.
        CancelBookinfotHolder.custid.setText(ruser.getCustid());
        CancelBookinfotHolder.name.setText(ruser.getCustname());
        CancelBookinfotHolder.mobile.setText(ruser.getMobile());
        CancelBookinfotHolder.slot.setText(ruser.getSlotname());
        CancelBookinfotHolder.slotid.setText(ruser.getSlotid());
        CancelBookinfotHolder.cdate.setText(ruser.getBookingdate());
        CancelBookinfotHolder.amount.setText(ruser.getFare());

        CancelBookinfotHolder.status.setText(ruser.getStatus());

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

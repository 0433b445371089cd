/*
 * Shows booking slots as grid cards with slot id, slot text, date, payment status and an icon
 * chosen from the booking and payment status. Slots added through add go both into the base
 * ArrayAdapter and into the adapter's own list, and getCount and getItem read only that own list.
 * Tapping a card opens BookingBySlotActivity with that slot's date and id.
 */
package com.zenlenia.spofit.spofitbusiness;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlenia.spofit.spofitbusiness.pojo.Slots;

import java.util.ArrayList;
import java.util.List;

public class SlotsAdapter extends ArrayAdapter {

    Context context;
    /**
     * Backing list for getCount and getItem; add and remove keep it in step with the base
     * adapter's storage, so items placed only in the base storage are not counted.
     */
    List list = new ArrayList();
    SharedPreferences sharedpreferences;

    public SlotsAdapter(Context context, int resource) {
        super(context, resource);
        this.context = context;
    }


    public void add(Slots object) {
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
    public View getView(int position, View row, ViewGroup parent) {
        final SlotsHolder slotsHolder;
        // A new row is inflated and its child views looked up once, then cached in a SlotsHolder
        // kept as the row's tag; a recycled row reuses that holder without calling findViewById
        // again.
        if (row == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.grid_layout, parent, false);
            slotsHolder = new SlotsHolder();
            slotsHolder.cardView = (CardView) row.findViewById(R.id.cv_gridview);
            slotsHolder.slotid = (TextView) row.findViewById(R.id.tv_slotid);
            slotsHolder.slot = (TextView) row.findViewById(R.id.tv_slot);
            slotsHolder.tvdate = (TextView) row.findViewById(R.id.tvdate);
            slotsHolder.status = (TextView) row.findViewById(R.id.tvstatus);
            slotsHolder.fbimg = (ImageView) row.findViewById(R.id.fbimg);
            row.setTag(slotsHolder);
        } else {
            slotsHolder = (SlotsHolder) row.getTag();
        }
        final Slots ruser = (Slots) this.getItem(position);
        slotsHolder.slot.setText(ruser.getSlot());
        slotsHolder.slotid.setText(ruser.getSlotid());
        slotsHolder.status.setText(ruser.getStatus());
        slotsHolder.tvdate.setText(ruser.getChoosedate());
       // Resetting the icon on every bind stops a recycled row from keeping the previous slot's
       // icon.
       slotsHolder.fbimg.setImageResource(R.drawable.fbll4);
        // Booked with no status, Unpaid or P-Paid gives fbll2, Booked and Paid gives fbll1,
        // Enquiry with no status or Unpaid gives fbll2, and anything else gives fbll4. The null
        // test comes first, so for a Booked slot the Paid comparison below only sees a non-null
        // status; Booked with Paid skips this branch and takes the next.
        if (ruser.getBkstatus().equals("Booked") && (ruser.getStatus() == null || ruser.getStatus().equals("Unpaid") || ruser.getStatus().equals("P-Paid"))) {
            slotsHolder.fbimg.setImageResource(R.drawable.fbll2);
        } else if (ruser.getBkstatus().equals("Booked") && ruser.getStatus().equals("Paid")) {
            slotsHolder.fbimg.setImageResource(R.drawable.fbll1);
        } else if (ruser.getBkstatus().equals("Enquiry") && (ruser.getStatus() == null || ruser.getStatus().equals("Unpaid"))) {
            slotsHolder.fbimg.setImageResource(R.drawable.fbll2);

        } else {
            slotsHolder.fbimg.setImageResource(R.drawable.fbll4);
        }
        // The listener is replaced on every bind and captures this position's slot, so a recycled
        // card opens the slot it now shows.
        slotsHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BookingBySlotActivity.class);

                Bundle bundle = new Bundle();
                bundle.putString("bdate", ruser.getChoosedate());
                bundle.putString("slotid", ruser.getSlotid());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return row;
    }

    static class SlotsHolder {
        ImageView fbimg;
        CardView cardView;
        TextView slotid;
        TextView slot, status, tvdate;
    }
}

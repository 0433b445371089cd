/*
 * Fills a list of booked slots with one row per BookSlots item, showing slot, id, fare and booking
 * date, and colours each row's background from its booking and payment status. Items are kept in
 * the adapter's own list as well as in the base ArrayAdapter's storage, and the count and item
 * lookups read only the own list. A delete icon on each row drops its item from the own list and,
 * when the adapter's context is a BookingActivity, reports the position and item to that
 * activity's onRemove.
 */
package com.zenlenia.spofit.spofitbusiness;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BookSlotsAdapter extends ArrayAdapter{
    /**
     * Backing list that getCount and getItem read; add and remove keep it in step with the base
     * adapter's storage, but the delete icon changes only this list.
     */
    List list = new ArrayList();
    SharedPreferences sharedpreferences;
    /**
     * Construction context, kept so the delete handler can decide whether a BookingActivity should
     * be told of the removal.
     */
    Context context;

    public BookSlotsAdapter(Context context,int resource)
    {
        super(context, resource);
        this.context=context;
    }

    public void add(BookSlots object)
    {
        super.add(object);
        list.add(object);
    }

    @Override
    public int getCount()
    {
        return this.list.size();
    }

    @Override
    public void remove(Object object)
    {
        super.remove(object);
        list.remove(object);
    }

    public Object getItem(int position)
    {
        return this.list.get(position);
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View row = convertView;
        final BookSlotsHolder bkslotsholder;
        BookSlots bkslots;

        // A new row is inflated and its child views are looked up once; a recycled row reuses the
        // holder stored in its tag.
        if (row == null) {

            LayoutInflater layoutInflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) ;
            row =layoutInflater.inflate(R.layout.row_slot_listview,parent,false);
            bkslotsholder = new BookSlotsHolder();
            bkslotsholder.ll=(LinearLayout)row.findViewById(R.id.linear);
            bkslotsholder.tvid=(TextView)row.findViewById(R.id.tv_slotid);
            bkslotsholder.tvdate=(TextView)row.findViewById(R.id.tv_date);
            bkslotsholder.tvfare=(TextView)row.findViewById(R.id.tv_fare);
            bkslotsholder.imgs=(ImageView)row.findViewById(R.id.iv_delete);
            bkslotsholder.tvslot=(TextView)row.findViewById(R.id.tv_slot);

            row.setTag(bkslotsholder);

        } else {
            bkslotsholder = (BookSlotsHolder) row.getTag();
        }
        bkslots = (BookSlots) this.getItem(position);
        bkslotsholder.tvslot.setText(bkslots.getSlot());
        bkslotsholder.tvid.setText(bkslots.getSlotid());
        bkslotsholder.tvfare.setText(bkslots.getFare());
       bkslotsholder.tvdate.setText(bkslots.getBkingdate());
       // These status pairs set a colour; any other pair is white, so a recycled row never keeps
       // the background of the row it showed before.
       if(bkslots.getBkstatus()==null){
           bkslotsholder.ll.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
       }
       else if(bkslots.getBkstatus().equals("Booked")&&bkslots.getStatus().equals("Paid")){
           bkslotsholder.ll.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.paidSlot));
       }
       else if(bkslots.getBkstatus().equals("Booked")&&bkslots.getStatus().equals("Unpaid")){
           bkslotsholder.ll.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.bookedSlot));
       }
        else if(bkslots.getBkstatus().equals("Booked")&&bkslots.getStatus().equals("P-Paid")){
            bkslotsholder.ll.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.ppaidSlot));
        }
        else{
            bkslotsholder.ll.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.white));
        }
        bkslotsholder.imgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound, and the item is read
                // before removal so the callback receives the removed object.
                BookSlots bookSlots=(BookSlots)list.get(position);
              list.remove(position);
                // Other contexts get no notice of the removal.
                if(context instanceof BookingActivity){
                    ((BookingActivity) context).onRemove(position,bookSlots);
                }

            }
        });

        return row;

    }
    /**
     * Caches the row's child views so that rebinding a recycled row skips findViewById.
     */
    static class BookSlotsHolder
    {
        TextView tvslot,tvfare,tvid,tvdate;
        ImageView imgs;
        LinearLayout ll;

    }
}

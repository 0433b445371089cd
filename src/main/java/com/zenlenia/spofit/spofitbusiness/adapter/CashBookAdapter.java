/*
 * Lists DayBook entries in the cashbook layout, one row each with date, group, narration, the
 * ptype and alltype values, and the expout and incin values. Entries added through add go both to
 * ArrayAdapter and to a local list, while the count and the item lookup use the local list alone.
 * getView builds a row only when no recycled one is offered, caching its text views in a holder on
 * the row's tag, then writes the entry's fields into them.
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
import com.zenlenia.spofit.spofitbusiness.pojo.DayBook;

import java.util.ArrayList;
import java.util.List;

public class CashBookAdapter extends ArrayAdapter {
    List list = new ArrayList();
    Context context;
    SharedPreferences sharedpreferences;
    public CashBookAdapter(Context context,  int resource) {
        super(context, resource);
        this.context = context;
    }

    /**
     * Typed as DayBook so the cast in getView holds for every stored element.
     */
    public void add(DayBook object)  {
        super.add(object);
        list.add(object);
    }

    @Override
    public int getCount() {
        // Entries become rows only through add, since this count comes from the local list.
        return list.size();
    }

    @Override
    public void remove(Object object) {
        super.remove(object);
        list.remove(object);
    }


    @Override
    public Object getItem(int position) {
        // Positions run from 0 to getCount() minus 1; anything else throws
        // IndexOutOfBoundsException.
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {

        View row = convertView;
        DayBookHolder dayBookHolder;
        if(row == null) {

            // Runs once per new row; the holder set below lets later calls skip both inflation and
            // the findViewById lookups.
            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.cashbook, parent, false);
            dayBookHolder = new DayBookHolder();
            dayBookHolder.linearLayout = (LinearLayout)row.findViewById(R.id.listslotinfos);
            dayBookHolder.cdate = (TextView) row.findViewById(R.id.tv_date);
            dayBookHolder.groups = (TextView)row.findViewById(R.id.tv_group);
            dayBookHolder.narration = (TextView)row.findViewById(R.id.tv_narration);
            dayBookHolder.ptype = (TextView)row.findViewById(R.id.tv_ptype);
            dayBookHolder.alltype  = (TextView)row.findViewById(R.id.tv_alltype);
            dayBookHolder.expout = (TextView)row.findViewById(R.id.tv_drexp);
            dayBookHolder.incin  = (TextView)row.findViewById(R.id.tv_drinc);

            row.setTag(dayBookHolder);
        }
        else
        {

            dayBookHolder = (DayBookHolder)row.getTag();
        }

        final DayBook ruser = (DayBook)this.getItem(position);
        dayBookHolder.cdate.setText(ruser.getCdate());
        dayBookHolder.groups.setText(ruser.getGroups());
        dayBookHolder.narration.setText(ruser.getNarration());
        dayBookHolder.ptype.setText(ruser.getPtype());
        dayBookHolder.alltype.setText(ruser.getAlltype());
        // expout goes to the tv_drexp view and incin to tv_drinc, so the two columns of a row are
        // filled from different fields.
        dayBookHolder.expout.setText(ruser.getExpout());
        dayBookHolder.incin.setText(ruser.getIncin());

        return row;

    }

    static class DayBookHolder
    {

        LinearLayout linearLayout ;
        CardView cardView;
        TextView cdate;
        TextView expin;
        TextView expout;
        TextView groups;
        TextView narration;
        TextView ptype;
        TextView incout;
        TextView incin;
        TextView alltype;

        ImageView imgcancel,imgcall,imgconfirm,imgpay;


    }
}

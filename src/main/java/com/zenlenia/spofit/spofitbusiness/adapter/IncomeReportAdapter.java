/*
 * Builds income report rows from ExpenseRptInfo objects, inflating the incomereport layout and
 * showing date, group, narration, the ptype and alltype values and the total amount for each. add
 * records each object in ArrayAdapter and in a local list, and the count, item lookup and binding
 * all use the local list by position. The holder pattern keeps the row views found at inflation on
 * the row's tag for reuse.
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
import com.zenlenia.spofit.spofitbusiness.pojo.ExpenseRptInfo;

import java.util.ArrayList;
import java.util.List;

public class IncomeReportAdapter extends ArrayAdapter {
    /**
     * Elements are cast to ExpenseRptInfo in getView; the typed add keeps that cast valid.
     */
    List list = new ArrayList();
    Context context;
    SharedPreferences sharedpreferences;
    public IncomeReportAdapter(Context context,  int resource) {
        super(context, resource);
        this.context = context;
    }

    public void add(ExpenseRptInfo object)  {
        super.add(object);
        list.add(object);
    }

    @Override
    public int getCount() {
        // Rows exist only for items added through this class's add, since the count is the local
        // list's size.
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
        DayBookHolder dayBookHolder;
        // Inflates and caches views only when the list view has no row to recycle.
        if(row == null) {

            LayoutInflater layoutInflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With attachToRoot false the list view, not the inflater, attaches the row.
            row = layoutInflater.inflate(R.layout.incomereport, parent, false);
            dayBookHolder = new DayBookHolder();
            dayBookHolder.linearLayout = (LinearLayout)row.findViewById(R.id.listslotinfos);
            dayBookHolder.cdate = (TextView) row.findViewById(R.id.tv_date);
            dayBookHolder.groups = (TextView)row.findViewById(R.id.tv_group);
            dayBookHolder.narration = (TextView)row.findViewById(R.id.tv_narration);
            dayBookHolder.ptype = (TextView)row.findViewById(R.id.tv_ptype);
            dayBookHolder.alltype  = (TextView)row.findViewById(R.id.tv_alltype);
            dayBookHolder.amount = (TextView)row.findViewById(R.id.tv_drexp);

            row.setTag(dayBookHolder);
        }
        else
        {

            dayBookHolder = (DayBookHolder)row.getTag();
        }

        final ExpenseRptInfo ruser = (ExpenseRptInfo)this.getItem(position);
        dayBookHolder.cdate.setText(ruser.getCdate());
        dayBookHolder.groups.setText(ruser.getGroups());
        dayBookHolder.narration.setText(ruser.getNarration());
        dayBookHolder.ptype.setText(ruser.getPtype());
        dayBookHolder.alltype.setText(ruser.getAlltype());
        // The same ExpenseRptInfo total field used for expense rows fills the amount view here,
        // and all fields are reset on each bind.
        dayBookHolder.amount.setText(ruser.getTotalamt());

        return row;

    }

    static class DayBookHolder
    {

        LinearLayout linearLayout ;
        CardView cardView;
        TextView cdate;
        TextView expin;
        TextView amount;
        TextView groups;
        TextView narration;
        TextView ptype;
        TextView incout;
        TextView incin;
        TextView alltype;

        ImageView imgcancel,imgcall,imgconfirm,imgpay;


    }
}

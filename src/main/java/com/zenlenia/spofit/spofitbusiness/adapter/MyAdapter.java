/*
 * Renders StateVO items for a spinner, giving the closed view and each drop-down entry the same
 * spinner_items layout with the item's title in both a text view and a checked text view. The list
 * handed to the constructor goes to ArrayAdapter and is also kept for reading titles by position,
 * and each row keeps its view holder on its tag.
 */
package com.zenlenia.spofit.spofitbusiness.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zenlenia.spofit.spofitbusiness.R;
import com.zenlenia.spofit.spofitbusiness.StateVO;

import java.util.ArrayList;
import java.util.List;

public class MyAdapter extends ArrayAdapter<StateVO> {
    private Context mContext;
    private ArrayList<StateVO> listState;
    private MyAdapter myAdapter;
    private boolean isFromView = false;

    /**
     * objects must be an ArrayList, since it is cast to one; any other List type throws
     * ClassCastException here.
     */
    public MyAdapter(Context context, int resource, List<StateVO> objects) {
        super(context, resource, objects);
        this.mContext = context;
        this.listState = (ArrayList<StateVO>) objects;
        this.myAdapter = this;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // Routing both methods through getCustomView makes the selected view and the list entries
        // look alike.
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(final int position, View convertView, ViewGroup parent) {
       final ViewHolder mViewHolder;
        if (convertView == null) {
            LayoutInflater layoutInflator = LayoutInflater.from(mContext);
            convertView = layoutInflator.inflate(R.layout.spinner_items, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mTextView = (TextView) convertView.findViewById(R.id.text);
            mViewHolder.mCheckBox1= (CheckedTextView) convertView.findViewById(R.id.checkbox);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mTextView.setText(listState.get(position).getTitle());
        isFromView = true;
        mViewHolder.mCheckBox1.setText(listState.get(position).getTitle());
        isFromView = false;
        // Records the row's position on the checked view, so the item can be found from the view
        // alone.
        mViewHolder.mCheckBox1.setTag(position);

        return convertView;
    }

    private class ViewHolder {
        private TextView mTextView;
        private CheckedTextView mCheckBox1;
        private CheckBox mCheckBox;
    }
}

/*
 * List adapter over the item array: the count is its length, and getItem and getItemId both return
 * the position itself. Each row inflates list_item and shows item[position] in the bnazaninbd
 * font. The itemHeader array is stored alongside it, and the rows show only item entries.
 */
package com.brivaza.alarmprayers.setting;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivaza.alarmprayers.R;

public class customAdapterBar   extends BaseAdapter{
   Context c;
   String[] item;
   String[] itemHeader;

    public customAdapterBar(Context c,String[] item,String[] itemHeader) {
        this.c =c;
        this.item=item;
        this.itemHeader=itemHeader;
    }

    @Override
    public int getCount() {
        return item.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating against parent without attaching gives the row the parent's layout parameters.
        // A new row is built on every call.
        View listViewItem = inflater.inflate(R.layout.list_item, parent, false);

        TextView textView = listViewItem.findViewById(R.id.label);
        textView.setText(item[position]);
        Typeface type = Typeface.createFromAsset(parent.getContext().getAssets(),
                "fonts/bnazaninbd.TTF");

        textView.setTypeface(type);
        return listViewItem;
    }

}

/*
 * Shows titles from itemname and matching values from item in rows of the list_item_manuel layout,
 * both set in the same bundled font. Unlike customAdapter_manuel, it adds no suffix to any value.
 */
package com.brivaza.alarmprayers.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivaza.alarmprayers.R;

@SuppressWarnings("unused")
public class customAdapter_mohasebe extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] itemname;
    private final String[] item;
    public customAdapter_mohasebe(Activity context, String[] itemname, String[] item)
    {
        // The superclass gets itemname, so the row count is itemname's length and item must be at
        // least that long. The layout passed here is not the one getView inflates, since getView
        // builds every row itself.
        super(context,R.layout.list_item, itemname);
        this.context=context;
        this.itemname=itemname;
        this.item=item;
    }
    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView;
        rowView=inflater.inflate(R.layout.list_item_manuel, null,true);
        TextView Title = rowView.findViewById(R.id.label);
        TextView Set_M = rowView.findViewById(R.id.set_m);

        Title.setText(itemname[position]);
        Set_M.setText(item[position]);
        Typeface font = Typeface.createFromAsset(parent.getContext().getAssets(),  "fonts/bnazaninbd.TTF");
        Title.setTypeface(font);
        font = Typeface.createFromAsset(parent.getContext().getAssets(),  "fonts/bnazaninbd.TTF");
        Set_M.setTypeface(font);
        return rowView;

    }
}

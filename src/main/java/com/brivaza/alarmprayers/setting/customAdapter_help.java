/*
 * Supplies list rows for a string array: each row inflates the list_item layout and shows the
 * string at its position in a bundled font. Even rows also get a grey background with darker text.
 */
package com.brivaza.alarmprayers.setting;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivaza.alarmprayers.R;

@SuppressWarnings("unused")
public class customAdapter_help extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] itemname;
    public customAdapter_help(Activity context,
                         String[] itemname)
    {
        super(context,R.layout.list_item, itemname);
        this.context=context;
        this.itemname=itemname;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.list_item, null,true);

        TextView txtTitle = rowView.findViewById(R.id.label);

        txtTitle.setText(itemname[position]);

        Typeface font = Typeface.createFromAsset(parent.getContext().getAssets(),  "fonts/bnazaninbd.TTF");
        txtTitle.setTypeface(font);

        // Positions 0, 2, 4 and so on get the grey styling. Odd rows keep the layout's own
        // colours, which holds because every call inflates a new row rather than reusing the
        // passed view.
        if (position % 2 == 0){
            txtTitle.setTextColor(Color.parseColor("#616161"));
            rowView.setBackgroundColor(Color.parseColor("#E0E0E0"));

        }

        return rowView;

    }
}

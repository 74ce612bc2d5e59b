/*
 * Array adapter that draws each string in itemname as a list_item row in the bnazaninbd font. Row
 * 8 is styled with grey text on a light grey background.
 */
package com.brivaza.alarmprayers.setting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivaza.alarmprayers.R;

public class customAdapter extends ArrayAdapter<String>{

    Context c;

    private final Activity context;

    private final String[] itemname;


    public customAdapter(Activity context, String[] itemname) {
        super(context, R.layout.list_item, itemname);

        this.context=context;

        this.itemname=itemname;

    }



    @Override
    public View getView(int position, View view, ViewGroup parent){
        LayoutInflater inflater=context.getLayoutInflater();

        // A new row is inflated on every call and the passed-in view is not reused, so the grey
        // styling of position 8 never carries over to another row. The font is also loaded again
        // for each row.
        View rowView=inflater.inflate(R.layout.list_item, null, true);



        TextView txtTitle = rowView.findViewById(R.id.label);



        txtTitle.setText(itemname[position]);

        Typeface type = Typeface.createFromAsset(parent.getContext().getAssets(),"fonts/bnazaninbd.TTF");
        txtTitle.setTypeface(type);
        if (position==8){
            txtTitle.setTextColor(Color.parseColor("#616161"));
            rowView.setBackgroundColor(Color.parseColor("#E0E0E0"));
        }




        return rowView;

    };


}

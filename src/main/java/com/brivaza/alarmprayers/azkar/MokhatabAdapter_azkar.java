/*
 * Renders each Mokhatab as a radif_azkar row whose text view shows getName, using the text size
 * and font index fixed when the adapter is built. getView maps the index to a typeface loaded from
 * the app's font assets. Changing the font or size therefore means building a new adapter.
 */
package com.brivaza.alarmprayers.azkar;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.database.Mokhatab;

import java.util.List;

public class MokhatabAdapter_azkar extends ArrayAdapter<Mokhatab> {

    Context context;
    Mokhatab mokhatab;
    View view;
    List<Mokhatab> mokhatabha;
    /**
     * font is an index from 0 to 11 that matches the switch in getView; size is the text size in
     * scaled pixels.
     */
    int font,size;

    public MokhatabAdapter_azkar(Context context, List<Mokhatab> mokhat,int font,int size) {
        super(context, R.layout.radif_azkar, mokhat);
        this.context = context;
        mokhatabha = mokhat;
        this.size=size;
        this.font=font;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on each call, so the fields view and mokhatab only hold the most
        // recently drawn row.
        view = inflater.inflate(R.layout.radif_azkar, null);

        // Rows are read from the list given to the constructor. It is the same list handed to the
        // ArrayAdapter parent, so the item count and position agree.
        mokhatab = mokhatabha.get(position);
        TextView text=view.findViewById(R.id.textazkar);
        text.setText(mokhatab.getName());
        text.setTextSize(size);
        // Indices 0 to 10 load a typeface asset on every call; a value outside 0 to 11 matches no
        // case and keeps the typeface from the layout.
        switch (font) {
            case 0:
                text.setTypeface(Typeface.createFromAsset(parent.getContext()
                        .getAssets(), "fonts/bnazaninbd.TTF"));
                break;
            case 1:
                text.setTypeface(Typeface.createFromAsset(parent.getContext()
                        .getAssets(), "fonts/byekan.TTF"));
                break;
            case 2:
                text.setTypeface(Typeface.createFromAsset(parent.getContext()
                        .getAssets(), "fonts/bdayat.TTF"));
                break;
            case 3:
                text.setTypeface(Typeface.createFromAsset(parent.getContext()
                        .getAssets(), "fonts/bkodak.TTF"));
                break;
            case 4:
                text.setTypeface(Typeface.createFromAsset(parent.getContext()
                        .getAssets(), "fonts/bbadr.TTF"));
                break;
            case 5:
                text.setTypeface(Typeface.createFromAsset(parent.getContext()
                        .getAssets(), "fonts/arial.TTF"));
                break;
            case 6:
                text.setTypeface(Typeface.createFromAsset(parent.getContext()
                        .getAssets(), "fonts/tahoma.TTF"));
                break;
            case 7:
                text.setTypeface(Typeface.createFromAsset(parent.getContext()
                        .getAssets(), "fonts/mshq.TTF"));
                break;
            case 8:
                text.setTypeface(Typeface.createFromAsset(parent.getContext()
                        .getAssets(), "fonts/uthmani.ttf"));
                break;
            case 9:
                text.setTypeface(Typeface.createFromAsset(parent.getContext()
                        .getAssets(), "fonts/trado.ttf"));
                break;
            case 10:
                text.setTypeface(Typeface.createFromAsset(parent.getContext()
                        .getAssets(), "fonts/msuighur.ttf"));
                break;
            case 11:
                // Index 11 clears the custom font, so the text falls back to the default typeface.
                text.setTypeface(null);
                break;
        }
        return view;
    }


}

/*
 * Renders each Mokhatab as a row of two text views: the name as the Arabic line and the comment as
 * its translation, each with its own text size and font index. The constructor copies the four
 * style ints, so DoaQurani builds a new adapter whenever they change. getView reads the row from
 * the same list given to ArrayAdapter and sets both sizes. It then maps each font index through an
 * identical switch to a typeface from assets.
 */
package com.brivaza.alarmprayers.doa;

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

public class MokhatabAdapter_doa extends ArrayAdapter<Mokhatab> {

    /**
     * These scratch fields are overwritten on every getView call and only ever hold the most
     * recently built row.
     */
    Mokhatab mokhatab;
    List<Mokhatab> mokhatabha;
    Context context;
    int size;
    int font;
    int font_t;
    int size_t;
    View view;




    /**
     * font and size style the name line; font_t and size_t style the comment line. Passing the
     * list to super makes ArrayAdapter report its count from that same list.
     */
    public MokhatabAdapter_doa(Context context, List<Mokhatab> list, int font,int size, int font_t,int size_t) {
        super(context, R.layout.radif_doa, list);
        this.context = context;
        this.mokhatabha = list;
        this.size=size;
        this.font=font;
        this.size_t=size_t;
        this.font_t=font_t;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each call inflates a new row and ignores convertView, so rows that scroll off screen are
        // never reused.
        view = inflater.inflate(R.layout.radif_doa, null);
        mokhatab = mokhatabha.get(position);
        TextView textView_ar = view.findViewById(R.id.textViewArabic);
        TextView textView_tar = view.findViewById(R.id.textViewtarjomeh);
        textView_ar.setText(mokhatab.getName());
        textView_tar.setText(mokhatab.getComment());
        // The one-argument setTextSize uses scaled-pixel units, so a stored size of 20 becomes
        // 20sp. A size of 0, which the settings slider allows, is passed through unchanged.
        textView_tar.setTextSize(size_t);
        textView_ar.setTextSize(size);
        // Indices 0 to 10 each load a font file from assets on every call, and 11 resets the
        // typeface to the system default. Any other value leaves the typeface that the row layout
        // defines. For example, the stored heading default 8 selects uthmani.ttf.
        switch (font) {
            case 0:
                textView_ar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/bnazaninbd.TTF"));
                break;
            case 1:
                textView_ar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/byekan.TTF"));
                break;
            case 2:
                textView_ar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/bdayat.TTF"));
                break;
            case 3:
                textView_ar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/bkodak.TTF"));
                break;
            case 4:
                textView_ar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/bbadr.TTF"));
                break;
            case 5:
                textView_ar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/arial.TTF"));
                break;
            case 6:
                textView_ar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/tahoma.TTF"));
                break;
            case 7:
                textView_ar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/mshq.TTF"));
                break;
            case 8:
                textView_ar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/uthmani.ttf"));
                break;
            case 9:
                textView_ar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/trado.ttf"));
                break;
            case 10:
                textView_ar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/msuighur.ttf"));
                break;
            case 11:
                textView_ar.setTypeface(null);
                break;
        }


        // Applies the same index table to the translation line; the stored default index 2 selects
        // bdayat.TTF.
        switch (font_t) {
            case 0:
                textView_tar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/bnazaninbd.TTF"));
                break;
            case 1:
                textView_tar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/byekan.TTF"));
                break;
            case 2:
                textView_tar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/bdayat.TTF"));
                break;
            case 3:
                textView_tar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/bkodak.TTF"));
                break;
            case 4:
                textView_tar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/bbadr.TTF"));
                break;
            case 5:
                textView_tar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/arial.TTF"));
                break;
            case 6:
                textView_tar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/tahoma.TTF"));
                break;
            case 7:
                textView_tar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/mshq.TTF"));
                break;
            case 8:
                textView_tar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/uthmani.ttf"));
                break;
            case 9:
                textView_tar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/trado.ttf"));
                break;
            case 10:
                textView_tar.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/msuighur.ttf"));
                break;
            case 11:
                textView_tar.setTypeface(null);
                break;
        }
        return view;
    }
}

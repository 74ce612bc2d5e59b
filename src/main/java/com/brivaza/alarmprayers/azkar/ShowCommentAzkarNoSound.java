package com.brivaza.alarmprayers.azkar;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;

import java.util.List;

/**
 * Shows one zekr of table azkar, without sound: the title Azkar passed (item_title) above the
 * row's text, read at the list position item_select.
 */
public class ShowCommentAzkarNoSound extends AppCompatActivity {

    DatabaseHelper db;
    List<Mokhatab> mokhatabha;
    Mokhatab mokhatab;
    Typeface type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_comment);

        int extra = getIntent().getIntExtra("item_select", 0);
        // Azkar puts the row's TextView text, a CharSequence.
        CharSequence title = getIntent().getCharSequenceExtra("item_title");
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        db = new DatabaseHelper(getBaseContext());
        db.getReadableDatabase();
        db.openDatabase();
        // The same list Azkar showed, so the position picks the tapped row.
        mokhatabha = db.getAllAzkar("azkar");
        mokhatab = mokhatabha.get(extra);

        type = Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/bnazaninbd.TTF");
        TextView txt_comment = findViewById(R.id.textViewNum);
        txt_comment.setMovementMethod(new ScrollingMovementMethod());
        txt_comment.setTypeface(type);
        txt_comment.setText(title + "\n\n" + mokhatab.getComment());
    }
}

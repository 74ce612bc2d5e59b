/*
 * Shows the answer to one help question. It reads the "item_select" index, loads the raw resource
 * named "help" plus that index, and displays its text in a scrolling view with the bkodak font.
 */
package com.brivaza.alarmprayers.setting;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.brivaza.alarmprayers.R;

import java.io.IOException;
import java.io.InputStream;

public class Help_Comment extends Activity {
   String displayText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_comment);

        // Defaults to 0 when no extra is given, which loads help0.
        int extra = getIntent().getIntExtra("item_select", 0);
        String s = "fonts/bkodak.TTF";
        Typeface font = Typeface.createFromAsset(getBaseContext().getAssets(), s);
        // txt title
        TextView txt_title = findViewById(R.id.textViewNum);
        txt_title.setMovementMethod(new ScrollingMovementMethod());
        displayText = "";

        Resources resources = this.getResources();
        final String packageName = this.getPackageName();
        String nameID="help" + String.valueOf(extra);
        // Index 4, for example, looks up "help4"; if no raw resource has that name, getIdentifier
        // returns 0 and openRawResource throws Resources.NotFoundException.
        final int resourceId = resources.getIdentifier(nameID, "raw", packageName);
        InputStream inputStream = getResources().openRawResource(resourceId);
        try {
            // The buffer covers the whole resource as reported by available(); on IOException the
            // view shows an empty string.
            byte[] bytes = new byte[inputStream.available()];

            inputStream.read(bytes);
            inputStream.close();
            displayText = new String(bytes);

        } catch (IOException e) {

        }

        txt_title.setTypeface(font);
        txt_title.setText(displayText);
    }


}

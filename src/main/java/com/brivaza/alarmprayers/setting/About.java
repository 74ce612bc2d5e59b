/*
 * Shows the about screen. It sets the action bar title from the "title" intent extra and applies
 * two asset fonts to the labels. It fills a scrolling text view from a raw text resource and opens
 * a tg: link when one label is tapped. sendEmail builds a chooser for an email to a fixed feedback
 * address.
 */
package com.brivaza.alarmprayers.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.R;

import java.io.IOException;
import java.io.InputStream;

public class About extends AppCompatActivity {
Typeface type,tf;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
//----------ActionBar
        Intent intent = getIntent();

       String title_s = intent.getStringExtra("title");

        getSupportActionBar().setTitle(title_s);

        // type is the body font for most labels; tf is the heading font for the version, title and
        // name labels.
        type = Typeface.createFromAsset(getAssets(), "fonts/bnazaninbd.TTF");
        tf = Typeface.createFromAsset(getAssets(), "fonts/btitr.TTF");
        TextView txt_version, txt_title, txt_user, txt_n, txt_m, txt_instag, txt_apparat, txt_telgram,txt_telgramaa,txt_telgramApp;
        txt_version = findViewById(R.id.text_version);
        txt_title = findViewById(R.id.text_title);
        txt_user = findViewById(R.id.text_user);
        txt_n = findViewById(R.id.text_n);
        txt_m = findViewById(R.id.text_m);
        txt_instag = findViewById(R.id.text_instag);
        txt_apparat = findViewById(R.id.text_apparat);
        txt_telgram = findViewById(R.id.text_telgram);
        txt_telgramaa = findViewById(R.id.text_telgramapp);
        txt_telgramApp = findViewById(R.id.text_telgramappa);
        txt_telgramaa.setTypeface(type);
        txt_telgramApp.setTypeface(type);
        txt_version.setTypeface(tf);
        txt_title.setTypeface(tf);
        txt_n.setTypeface(tf);
        txt_m.setTypeface(type);
        txt_instag.setTypeface(type);
        txt_apparat.setTypeface(type);
        txt_telgram.setTypeface(type);
        txt_telgramApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent tg;
                try {
                    // The tg: URI needs an installed app that handles it; any failure, including
                    // ActivityNotFoundException, is caught and its text shown in a short toast.
                    tg = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=ExampleChannel"));
                    startActivity(tg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
        txt_user.setMovementMethod(new ScrollingMovementMethod());
        String displayText = "";
        InputStream inputStream = getResources().openRawResource(R.raw.about_txt);
        try {
            // available() sizes the buffer for the whole raw resource and one read fills it. The
            // bytes are decoded with the platform default charset, which is UTF-8 on Android. On
            // IOException displayText stays empty.
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
            displayText = new String(bytes);

        } catch (IOException e) {

        }
        txt_user.setTypeface(type);
        txt_user.setText(displayText);

    }

    // ارسال ایمل
    protected void sendEmail() {

        String[] TO = {"feedback@mail.example"};
        // The message/rfc822 type steers the chooser toward email apps, and EXTRA_EMAIL carries
        // the recipient array.
        Intent emailIntent = new Intent(Intent.ACTION_SEND,Uri.parse("mailto:"));
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "اوقات شرعی");

        // If no app can handle the intent, a long toast is shown.
        try {
            startActivity(Intent.createChooser(emailIntent, "ارسال نظرات و پیشنهادات با ایمیل"));

        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "No email client installed.",
                    Toast.LENGTH_LONG).show();
        }
    }


}

package com.brivaza.alarmprayers.doa;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.setting.customAdapter;

/**
 * The doa tab of ActivityGroup: row 0 opens the Quranic prayers (DoaQurani) and row 1 the prayers
 * of the Sunnah (DoaNabavi). The row texts are the titles those screens give themselves.
 */
public class Doa extends AppCompatActivity {

    ListView list;
    public static String[] prgmNameList1 = {"دعاهای قرآنی", "دعاهای از سنت"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        list = findViewById(R.id.list1);
        customAdapter adapter = new customAdapter(Doa.this, prgmNameList1);
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(Doa.this, DoaQurani.class));
                        break;
                    case 1:
                        startActivity(new Intent(Doa.this, DoaNabavi.class));
                        break;
                }
            }
        });
    }
}

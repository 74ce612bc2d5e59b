/*
 * Lists the fixed help questions in prgmNameList1 through customAdapter_help and opens
 * Help_Comment for the tapped row. The action bar title comes from the "title" intent extra. The
 * clicked position is passed as "item_select", and Help_Comment turns it into the name of a raw
 * answer resource, so row positions must line up with the numbering of those resources.
 */
package com.brivaza.alarmprayers.setting;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.R;

public class Help_Activity extends AppCompatActivity {
    //-------------listview------------------------------
    String[] adobe_products;
    ListView list;
    Typeface type;
    /**
     * Twelve questions; if the adapter shows them in array order, the entry at index N opens
     * resource helpN, so reordering or inserting entries changes which answer each question opens.
     */
    public static String[] prgmNameList1 =
            {"چرا برنامه تاریخ را بطور صحیح نمایش نمی دهد؟",
                    "برای پخش دقیق اذان لازم است چه تنظیماتی را انجام دهم؟",
                   "شهر من در لیست شهرهای پیش فرض نیست چگونه می توانم آن را به لیست اضافه کنم؟",
                  "چرا اذان یک ساعت زودتر یا یک ساعت دیرتر پخش می شود؟",
                    "چرا وقتی صفحه خاموش است اذان نمی گوید؟(وقتی قفل صفحه را باز میکنیم شروع به پخش اذان می کند)",
           "چگونه به ویجت برنامه دسترسی پیدا کنم؟",
                    "چگونه می توانم اوقات شرعی را روی نوار اعلان ظاهر کنم؟",
                    "چگونه می توانم اوقات شرعی را چند دقیقه جلو و یا عقب ببرم؟",
           "اوقات شرعی شهرهایی که توسط مساجد یا مجتمع های دینی تهیه شده و در برنامه قرارداده شده است؟",
       "چگونه می توان اذان مورد نظر را به برنامه اضافه کرد؟",
                    "چرا وقتی گوشی در حالت بی صدا می باشد اذان پخش می شود؟",
        "چرا اذان پخش نمی شود و تاریخ ویجت تغییر نمی کند؟"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        //----------ActionBar
        Intent actInt = getIntent();

        String title_s = actInt.getStringExtra("title");
        getSupportActionBar().setTitle(title_s);


    //-------------listview------------------------------
        list=findViewById(R.id.list1);
        customAdapter_help adapter = new
                customAdapter_help(Help_Activity.this, prgmNameList1 );
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {


              // position is zero-based, so the first row opens help0.
              Intent intent = new Intent(Help_Activity.this, Help_Comment.class);
               // add selectedItem
              intent.putExtra("item_select", position);
        // start Activity
                startActivity(intent);


            }
        });
    }
}

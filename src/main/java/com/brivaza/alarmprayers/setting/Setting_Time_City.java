/*
 * One ListView serves two modes, chosen by ostan_select: -1 lists the provinces, and a province id
 * lists that province's cities. Clicks, long presses, the options menu and Back all branch on that
 * field. show_ostan and show_city switch the mode and call invalidateOptionsMenu so the add item
 * follows. A single DatabaseHelper opened in onCreate serves every list and dialog. Choosing a
 * city writes the setting, restarts ServicePrayers and closes the screen.
 */
package com.brivaza.alarmprayers.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.ServicePrayers;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;

import java.util.List;

/**
 * City choice, opened from ActivityOghat's menu. The list first shows the provinces; tapping one
 * shows its cities, and tapping a city stores its id in row 1 of setting_oghat. While the cities
 * are shown, the menu adds a city to that province and a long press deletes one. Back returns
 * from the cities to the provinces.
 */
public class Setting_Time_City extends AppCompatActivity {

    /**
     * Item id of the add entry, matched in onOptionsItemSelected.
     */
    static final int MENU_ADD_CITY = Menu.FIRST;

    ListView lv;
    DatabaseHelper db;
    List<Mokhatab> ostanha;
    List<Mokhatab> cityha;
    /**
     * Id of the province whose cities are shown, or -1 while the provinces are shown.
     */
    int ostan_select = -1;
    /**
     * Name of the shown province, used as the action bar title and in the add dialog's title.
     */
    String ostan_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        db = new DatabaseHelper(getBaseContext());
        db.getReadableDatabase();
        db.openDatabase();

        lv = findViewById(R.id.list1);
        show_ostan();

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In province mode, a row's getDay() is its province id, parsed and kept as
                // ostan_select before the cities are loaded.
                if (ostan_select == -1) {
                    Mokhatab ostan = ostanha.get(position);
                    ostan_select = Integer.parseInt(ostan.getDay());
                    ostan_name = ostan.getName();
                    show_city();
                } else {
                    Mokhatab city = cityha.get(position);
                    // Stores the city id as text in row 1, the row that delete_city later compares
                    // against.
                    db.updateSeting(1, city.getDay(), "setting_oghat");
                    Toast.makeText(Setting_Time_City.this, "شهر " + city.getName() + " انتخاب شد.", Toast.LENGTH_SHORT).show();
                    // The service computes the alarms, widgets and status bar times again for
                    // the new city.
                    startService();
                    // Closes right after the service start, returning to the screen that opened
                    // this one.
                    finish();
                }
            }
        });

        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (ostan_select == -1) {
                    // Returning false leaves the long press unconsumed while provinces are shown,
                    // so nothing can be deleted there.
                    return false;
                }
                delete_city(cityha.get(position));
                return true;
            }
        });
    }

    void show_ostan() {
        // Reset before reloading so every handler treats the list as provinces again.
        ostan_select = -1;
        getSupportActionBar().setTitle("انتخاب استان");
        ostanha = db.getAllOstan("ostan");
        String[] names = new String[ostanha.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ostanha.get(i).getName();
        }
        lv.setAdapter(new customAdapter_help(Setting_Time_City.this, names));
        // Makes onCreateOptionsMenu run again, which drops the add item in this mode.
        invalidateOptionsMenu();
    }

    void show_city() {
        getSupportActionBar().setTitle(ostan_name);
        // Queried again on each call, so the list reflects a city just added or deleted, and
        // cityha stays aligned with the rows.
        cityha = db.getAllCity(ostan_select, "city");
        String[] names = new String[cityha.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cityha.get(i).getName();
        }
        lv.setAdapter(new customAdapter_help(Setting_Time_City.this, names));
        invalidateOptionsMenu();
    }

    /**
     * Asks before deleting. The city stored in setting_oghat is refused, since every screen reads
     * it.
     */
    void delete_city(final Mokhatab city) {
        String city_select = db.getAllSetting("setting_oghat").get(0).getCity();
        // Compares the city's id text with the stored id text; only an exact string match is
        // refused.
        if (city.getDay().equals(city_select)) {
            Toast.makeText(this, "شهر انتخاب شده را نمی توان حذف کرد.", Toast.LENGTH_SHORT).show();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(Setting_Time_City.this);
        builder.setTitle("حذف شهر " + city.getName() + "؟");
        builder.setPositiveButton("حذف", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is parsed as a long for deleteCity, and the list is then rebuilt without
                // the deleted row.
                db.deleteCity(Long.parseLong(city.getDay()), "city");
                Toast.makeText(Setting_Time_City.this, "شهر " + city.getName() + " حذف شد.", Toast.LENGTH_SHORT).show();
                show_city();
            }
        });
        builder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Adds a city to the province shown. Latitude, longitude and zone must be numbers, since the
     * times are computed from them.
     */
    void add_city() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Setting_Time_City.this);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent; the dialog supplies the layout's container.
        View dialogView = inflater.inflate(R.layout.add_city, null);
        builder.setView(dialogView);
        builder.setTitle("افزودن شهر به " + ostan_name);

        final EditText edit_name = dialogView.findViewById(R.id.edit_name);
        final EditText edit_arz = dialogView.findViewById(R.id.edit_arz);
        final EditText edit_tol = dialogView.findViewById(R.id.edit_tol);
        final EditText edit_zone = dialogView.findViewById(R.id.edit_zone);

        builder.setPositiveButton("ذخیره", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = edit_name.getText().toString().trim();
                String arz = edit_arz.getText().toString().trim();
                String tol = edit_tol.getText().toString().trim();
                String zone = edit_zone.getText().toString().trim();
                // The name must be non-empty after trimming, and the other three fields must parse
                // as doubles: "35.7" passes, while "" or "35,7" fails. The dialog's buttons close
                // it in either case, so after a refusal the user must open it again.
                if (name.isEmpty() || !isNumber(arz) || !isNumber(tol) || !isNumber(zone)) {
                    Toast.makeText(Setting_Time_City.this, "نام شهر را بنویسید و عرض، طول و منطقه زمانی را با عدد وارد کنید.", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The new city goes under ostan_select, the province being shown, and the list is
                // reloaded so it appears.
                db.insertCity(name, tol, arz, zone, ostan_select, "city");
                Toast.makeText(Setting_Time_City.this, "شهر " + name + " اضافه شد.", Toast.LENGTH_SHORT).show();
                show_city();
            }
        });
        builder.setNegativeButton("انصراف", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Accepts anything Double.parseDouble accepts, such as "1e3" or "-51.4". Only a
     * NumberFormatException gives false.
     */
    static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The add item is there only while a province's cities are shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Checked each time the menu is rebuilt, which show_ostan and show_city trigger.
        if (ostan_select != -1) {
            menu.add(Menu.NONE, MENU_ADD_CITY, Menu.NONE, "افزودن شهر")
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_ADD_CITY) {
            add_city();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // While cities are shown, Back returns to the provinces instead of closing the screen.
        if (ostan_select != -1) {
            show_ostan();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Same start as the other settings screens: from API 26 on, a foreground start.
     */
    void startService() {
        Intent intent = new Intent(this, ServicePrayers.class);
        // From API 26, a service is started with startForegroundService rather than startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }
}

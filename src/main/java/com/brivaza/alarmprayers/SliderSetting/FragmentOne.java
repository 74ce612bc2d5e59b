/*
 * Builds the city slide around one DatabaseHelper, opened in onCreateView and closed in
 * onDestroyView. The spinner, the listeners and show_city all query through it while the view
 * lives. Province rows carry their id in getDay(), which show_city passes to getAllCity. For a
 * city row, getDay() is the id that gets stored. cityha is replaced by each show_city, so a tapped
 * position always refers to the list on screen.
 */
package com.brivaza.alarmprayers.SliderSetting;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;
import com.brivaza.alarmprayers.setting.customAdapter_help;

import java.util.List;

/**
 * First settings slide: the city. The spinner picks the province and the list below shows its
 * cities; tapping a city stores its id in row 1 of setting_oghat, as Setting_Time_City does.
 * ActivityGroup starts ServicePrayers after the slider, so nothing is restarted here.
 */
public class FragmentOne extends Fragment {

    Typeface type;
    Spinner list_ostan;
    ListView list_city;
    TextView text_city;
    DatabaseHelper db;
    List<Mokhatab> ostanha;
    List<Mokhatab> cityha;

    public static FragmentOne newInstance(String text) {

        FragmentOne f = new FragmentOne();
        Bundle b = new Bundle();
        b.putString("msg", text);
        f.setArguments(b);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slide_one, container, false);
        // One typeface is shared by the title, text_city and both spinner views drawn by the
        // adapter below.
        type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/bkodak.TTF");

        TextView title = view.findViewById(R.id.textView1);
        title.setText("انتخاب شهر");
        title.setTextSize(25);
        title.setTypeface(type);
        text_city = view.findViewById(R.id.text_city);
        text_city.setTypeface(type);
        list_ostan = view.findViewById(R.id.spinner_ostan);
        list_city = view.findViewById(R.id.list_city);

        // Opened here and closed in onDestroyView; every query in this method and in the listeners
        // needs it open.
        db = new DatabaseHelper(getActivity());
        db.getReadableDatabase();
        db.openDatabase();

        ostanha = db.getAllOstan("ostan");
        // Built in ostanha's order, so spinner position i is ostanha.get(i), which onItemSelected
        // relies on.
        String[] names = new String[ostanha.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ostanha.get(i).getName();
        }
        // Both getView and getDropDownView are overridden, so the closed spinner and its open list
        // use the same font at size 20.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, names) {
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setTypeface(type);
                v.setTextSize(20);
                return v;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getDropDownView(position, convertView, parent);
                v.setTypeface(type);
                v.setTextSize(20);
                return v;
            }
        };
        list_ostan.setAdapter(adapter);

        // The spinner opens on the province of the stored city, and the stored city is named above
        // it.
        String city_select = db.getAllSetting("setting_oghat").get(0).getCity();
        // The stored city is an id kept as text. A value that is not numeric throws
        // NumberFormatException, and an id with no city row makes get(0) throw.
        Mokhatab city = db.FindCity(Integer.parseInt(city_select), "city").get(0);
        text_city.setText("شهر انتخاب شده: " + city.getName());
        // Matches the city's province against each province id. The last match is kept, and sel
        // stays 0 when none matches, so the first province is shown.
        int sel = 0;
        for (int i = 0; i < ostanha.size(); i++) {
            if (ostanha.get(i).getDay().equals(city.getOstan())) {
                sel = i;
            }
        }
        list_ostan.setSelection(sel);
        // Filled directly so the city list is ready when the view first appears.
        show_city(Integer.parseInt(ostanha.get(sel).getDay()));

        // Selecting a province only fills the city list; nothing is stored until a city is tapped.
        list_ostan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long id) {
                // pos indexes ostanha because the spinner names were built in the same order.
                show_city(Integer.parseInt(ostanha.get(pos).getDay()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Mokhatab chosen = cityha.get(position);
                // Writes the city id to row 1 of setting_oghat, the same row the spinner's
                // start-up selection reads back.
                db.updateSeting(1, chosen.getDay(), "setting_oghat");
                text_city.setText("شهر انتخاب شده: " + chosen.getName());
                Toast.makeText(getActivity(), "شهر " + chosen.getName() + " انتخاب شد.", Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }

    /**
     * ostan is a province id, not a spinner position. cityha and the adapter are replaced together
     * so click positions match the rows.
     */
    void show_city(int ostan) {
        cityha = db.getAllCity(ostan, "city");
        String[] names = new String[cityha.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cityha.get(i).getName();
        }
        list_city.setAdapter(new customAdapter_help(getActivity(), names));
    }

    // As in FragmentTwo, the helper opened with the view is closed with it.
    @Override
    public void onDestroyView() {
        // Closed before super so the helper is released along with the view that opened it.
        db.closeDatabase();
        super.onDestroyView();
    }
}

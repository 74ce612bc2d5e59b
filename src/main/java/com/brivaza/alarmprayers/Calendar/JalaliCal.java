package com.brivaza.alarmprayers.Calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivaza.alarmprayers.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Grid of one Shamsi month in seven columns, Saturday first as the weekday headers of
 * activity_date. Cells before the 1st hold 0 and are not shown; the given day is marked.
 */
public class JalaliCal extends BaseAdapter {

    private final Context context;
    private final List<Integer> days = new ArrayList<Integer>();
    private final int day;

    public JalaliCal(Context context, int year, int month, int day) {
        this.context = context;
        this.day = day;

        // weekday of the 1st, counted from Saturday (DAY_OF_WEEK 7) as column 0
        DateConverter converter = new DateConverter();
        converter.persianToGregorian(year, month, 1);
        GregorianCalendar cal = new GregorianCalendar(converter.getYear(), converter.getMonth() - 1, converter.getDay());
        int blank = cal.get(Calendar.DAY_OF_WEEK) % 7;

        int length;
        if (month <= 6)
            length = 31;
        else if (month <= 11)
            length = 30;
        else if (year % 4 == 3)
            length = 30; // Esfand of a leap year, as date.shamsi.Utilities counts them
        else
            length = 29;

        for (int i = 0; i < blank; i++)
            days.add(0);
        for (int i = 1; i <= length; i++)
            days.add(i);
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call, so no cell is recycled.
        View row = LayoutInflater.from(context).inflate(R.layout.calendar_gridcell, parent, false);
        TextView gridcell = row.findViewById(R.id.calendar_day_gridcell);

        int number = days.get(position);
        // DateActivity reads the number back from the text, so the empty cells keep "0" but hide it.
        gridcell.setText(String.valueOf(number));
        if (number == 0) {
            gridcell.setVisibility(View.INVISIBLE);
        } else if (number == day) {
            gridcell.setBackgroundColor(Color.parseColor("#FFCC80"));
        }
        return row;
    }
}

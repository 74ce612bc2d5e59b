/*
 * Fills a home-screen widget with today's date and six daily times for the city stored in the
 * setting_oghat table. onUpdate builds one RemoteViews per widget id, then picks a source by city
 * code: five codes read a per-day table row through oghat_CityOffline1, five others read a
 * month-and-day row through oghat_CityOffline2, and any other code computes times with PrayTime
 * from the city's arz, tol and zone plus manual minute offsets. The helpers work through fields
 * that onUpdate sets first (context, date2, db, views) and write into the current views. They must
 * run after those are set and before db is closed and the views are pushed. onEnabled asks
 * DatabaseHelper to update its database when the first widget instance is added.
 */
package com.brivaza.alarmprayers.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.brivaza.alarmprayers.ActivityGroup;
import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;
import com.brivaza.alarmprayers.date.shamsi.Utilities;
import com.brivaza.alarmprayers.mohasebe.PrayTime;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppWidget_two extends AppWidgetProvider {

	/**
	 * Read once per onUpdate call, so every widget and every table lookup in the same pass uses
	 * the same day and month.
	 */
	Date date2;
	List<Mokhatab> mokhatabha;
	List<Mokhatab> mokhatabha_t;
	/**
	 * Reused as scratch: the settings row, then a city row, then a times row overwrite one another
	 * in turn.
	 */
	Mokhatab mokhatab,mokhatab_t;
	DatabaseHelper db;
	Context context;
	int item_day;
	/**
	 * Scratch table name, set to "city" before each city lookup and then to the times table chosen
	 * by the helpers.
	 */
	String tabelname;
	SharedPreferences StoreTimeManual;
	/**
	 * Shared with the helpers, which fill the time fields of the widget currently being built in
	 * the loop.
	 */
	RemoteViews views;
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		
		this.context = context;
   	 // Taken before the loop so all widgets get the same date even if the update crosses midnight.
   	 date2=new Date();
   	int N = appWidgetIds.length;

		for (int i=0; i<N; i++) { 

       int appWidgetId = appWidgetIds[i];
       
       // A fresh RemoteViews per widget, so any field not set below keeps the layout's own text.
       views = new RemoteViews(context.getPackageName(),R.layout.widget_two);
   	
       String nam_rooz= Utilities.name_days();   //get name day
       int roz2=Utilities.getDay(date2);  //get day
       String mah2=Utilities.getMonthStr(date2);   //get name month
       String saal=""+Utilities.getYear(date2);  //get year
       
       // Joined with two spaces, for example a day name, 12, a month name and the year.
       String back= nam_rooz+"  "+roz2+"  "+mah2+"  "+saal;
       views.setTextViewText(R.id.textdate, back);
       
       db = new DatabaseHelper(context);
       db.getReadableDatabase();
       db.openDatabase();
       	
       	// An empty settings table makes get(0) throw here, and nothing in onUpdate catches it.
       	mokhatabha=db.getAllSetting("setting_oghat");
      	mokhatab=mokhatabha.get(0);
      	
      	
      	// Only these five codes use oghat_CityOffline1 and only the next five use
      	// oghat_CityOffline2; any other code falls through to the computed path, which needs a
      	// numeric code for parseInt.
      	if(mokhatab.getCity().equalsIgnoreCase("259") || (mokhatab.getCity().equalsIgnoreCase("43")) || (mokhatab.getCity().equalsIgnoreCase("51"))
      			|| (mokhatab.getCity().equalsIgnoreCase("239")) || (mokhatab.getCity().equalsIgnoreCase("300")))
    	  oghat_CityOffline1(mokhatab.getCity());
    	  
    	else if(mokhatab.getCity().equalsIgnoreCase("296") || (mokhatab.getCity().equalsIgnoreCase("295")) || (mokhatab.getCity().equalsIgnoreCase("205"))
    			|| (mokhatab.getCity().equalsIgnoreCase("430")) || (mokhatab.getCity().equalsIgnoreCase("431")))
    		  oghat_CityOffline2(mokhatab.getCity());
      		
    	else
    	{
    	tabelname="city";
    	mokhatabha=db.FindCity(Integer.parseInt(mokhatab.getCity()), tabelname);
    	mokhatab=mokhatabha.get(0);
    	
    	String name_shahr=mokhatab.getName();
    	double arz=Double.parseDouble(mokhatab.getArz());
		double tol=Double.parseDouble(mokhatab.getTol());
		double zone=Double.parseDouble(mokhatab.getZone());
		
		
		PrayTime prayers = new PrayTime();
		prayers.setTimeFormat(prayers.Time24);
		
		// Read again because mokhatab now holds the city row from FindCity, not the settings row.
		mokhatabha=db.getAllSetting("setting_oghat");
	  	mokhatab=mokhatabha.get(0);
	  	
	  	int method =Integer.parseInt(mokhatab.getMohasebeh());
	  	
	  	// Codes outside 0 to 5 match no case and leave PrayTime with whatever method it already
	  	// holds.
	  	switch (method) {
  		case 0:
  			prayers.setCalcMethod(prayers.MWL);  //0	
  			break;
  		case 1:
  			prayers.setCalcMethod(prayers.Makkah);  //1	
  			break;
  		case 2:
  			prayers.setCalcMethod(prayers.Karachi);  //2	
  			break;
  		case 3:
  			prayers.setCalcMethod(prayers.Tehran);  //3	
  			break;	
  		case 4:
  			prayers.setCalcMethod(prayers.ISNA);  //4	
  			break;
  		case 5:
  			prayers.setCalcMethod(prayers.Egypt);  //5	
  			break;	
  		
  	}
	  
	  	int Asr =Integer.parseInt(mokhatab.getMohasebehAsr());
	  	// Codes other than 0 or 1 leave the Asr rule unchanged.
	  	switch (Asr) {
  		case 0:
  			prayers.setAsrJuristic(prayers.Shafii);  //0	
  			break;
  		case 1:
  			prayers.setAsrJuristic(prayers.Hanafi);  //1	
  			break;		
  		}

	  	prayers.setAdjustHighLats(prayers.AngleBased);
	  	
	  	// Each offset defaults to "0", so unset preferences tune nothing; a non-numeric stored
	  	// value makes parseInt throw.
	  	StoreTimeManual = context.getSharedPreferences("time_manual", Context.MODE_PRIVATE);
	  	
	  	String sobh1=StoreTimeManual.getString("manual_sobh", "0"); //fajr
	  	String tolo1=StoreTimeManual.getString("manual_tolo", "0"); //sunrise
	  	String zohr1=StoreTimeManual.getString("manual_zohr", "0"); //dhuhr
	  	String asr1=StoreTimeManual.getString("manual_asr", "0"); //asr
	  	String magreb1=StoreTimeManual.getString("manual_maghreb", "0"); //moghrb time;
	  	String esha1=StoreTimeManual.getString("manual_esha", "0"); //isha
	  	
	  	int sobh2=Integer.parseInt(sobh1);
	  	int tolo2=Integer.parseInt(tolo1);
	  	int zohr2=Integer.parseInt(zohr1);
	  	int asr2=Integer.parseInt(asr1);
	  	int mag2=Integer.parseInt(magreb1);
	  	int esh2=Integer.parseInt(esha1);
	  	
	  	
	  	 // Slot 4 always gets 0 and is never shown; the displayed indices 0, 1, 2, 3, 5 and 6
	  	 // match the six manual offsets.
	  	 int[] offsets = {sobh2,tolo2,zohr2,asr2, 0, mag2, esh2};  // 'tune' contents: minutes added to times
	  	 prayers.tune(offsets);         
	  	
	  	Date date = new Date(); 
         Calendar cal = Calendar.getInstance(); 
         cal.setTime(date); 
         
         // Hours added to zone when summer time is on, for example zone 3.5 becomes 4.5 in month 3
         // with the flag "1".
         int plus_time_one_h=0;
         
         // summer time adds one hour, except on 1/1 and 6/31
         if (Utilities.getMonth(date2)<7){
         if(mokhatab.getTimeTabestan().equalsIgnoreCase("1")) {
        	 // Month 1 day 1 and month 6 day 31 keep 0 even with the flag on, so only the days
        	 // strictly between them get the extra hour.
        	 if( ((Utilities.getMonth(date2)==1) && (Utilities.getDay(date2)==1)) || ((Utilities.getMonth(date2)==6) && (Utilities.getDay(date2)==31)) )
         	plus_time_one_h=0 ;
         	
         	else
         	plus_time_one_h=1 ;
         }
         }
		
		        // Times come back as strings in the 24-hour format set above.
		        ArrayList<String> prayerTimes = prayers.getPrayerTimes(cal,
		        		 arz, tol, zone + plus_time_one_h) ;
		    	
		    	views.setTextViewText(R.id.sobh, prayerTimes.get(0));
		    	views.setTextViewText(R.id.tolo, prayerTimes.get(1));
		    	views.setTextViewText(R.id.zohr, prayerTimes.get(2));
		    	views.setTextViewText(R.id.asr, prayerTimes.get(3));
		    	views.setTextViewText(R.id.maghreb, prayerTimes.get(5));
		    	views.setTextViewText(R.id.isha, prayerTimes.get(6));
		    	views.setTextViewText(R.id.textogh, "اوقات شرعی "+name_shahr);
			
    	}
    	// Must come after the branch, because both helpers query db through the shared field.
    	db.closeDatabase();
    	
    	// Tapping the linear1 area opens ActivityGroup; every widget uses request code 0 and flags
    	// 0.
    	Intent intent = new Intent(context, ActivityGroup.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
           intent, 0);
        views.setOnClickPendingIntent(R.id.linear1, pendingIntent);
        
       // Pushes this widget's views; without it none of the text set above would reach the screen.
       appWidgetManager.updateAppWidget(appWidgetId, views);
       
		}
	
	}
	
	@Override
	public void onEnabled(Context context){
		
		// Runs before the database update so the base provider handling comes first.
		super.onEnabled(context);
		
		db = new DatabaseHelper(context);
		try {
			db.updateDatabase();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, "Copy data error"+e.toString(), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Reads one row per day from a table named by city prefix plus month number, for example month
	 * 4 for code 259 gives table "m4" and the row for the current day.
	 */
	void oghat_CityOffline1(String city)
	{
		
		tabelname="city";
   	// This lookup sits outside the try, so an empty result or non-numeric code escapes to
   	// onUpdate.
   	mokhatabha=db.FindCity(Integer.parseInt(city), tabelname);
   	mokhatab=mokhatabha.get(0);
   	
   	String name_shahr=mokhatab.getName();
    
       	
       item_day=Utilities.getDay(date2);
       	
       // Codes 43 and 51 share the same "urmia" tables.
       if(city.equalsIgnoreCase("259"))
       	tabelname="m"+Utilities.getMonth(date2);
       	
       else if(city.equalsIgnoreCase("43"))
       	tabelname="urmia"+Utilities.getMonth(date2);
       	
       else if(city.equalsIgnoreCase("51"))
       	tabelname="urmia"+Utilities.getMonth(date2);
       	
       else if(city.equalsIgnoreCase("239"))
       	tabelname="ahel"+Utilities.getMonth(date2);
       	
       else if(city.equalsIgnoreCase("300"))
       	tabelname="kermansha"+Utilities.getMonth(date2);
       	
       	
       try
   	    {
   	    	mokhatabha=db.findContacts(item_day, tabelname);
   	    	mokhatab=mokhatabha.get(0);
          	
          	// Settings are read into mokhatab_t so mokhatab can keep the times row.
          	mokhatabha_t=db.getAllSetting("setting_oghat");
            mokhatab_t=mokhatabha_t.get(0);
            
            String otime1,otime2,otime3,otime4,otime5,otime6;
            
            // With summer time off, in months 1 to 6 except 1/1 and 6/31, one hour is taken off
            // each stored time; otherwise stored times are shown as they are.
            if( (Utilities.getMonth(date2)<7)){
            	
            	 if(mokhatab_t.getTimeTabestan().equalsIgnoreCase("0")) {
            		 
            		 if( ((Utilities.getMonth(date2)==1) && (Utilities.getDay(date2)==1)) || ((Utilities.getMonth(date2)==6) && (Utilities.getDay(date2)==31)) )
            			 {
            			 otime1 =mokhatab.getSobh();
                		  otime2 =mokhatab.getTolo();
                		  otime3 =mokhatab.getZohr();
                		  otime4 =mokhatab.getAsr();
                		  otime5 =mokhatab.getMaghreb();
                		  otime6 =mokhatab.getEsha();
            			 }
            		 
            		 else {
                     
            		  // Sunrise and the time before it assume a one-digit hour such as "5:23",
            		  // which gives 4 plus ":23", that is "4:23"; the other four assume two digits
            		  // such as "13:05", which gives "12:05".
            		  otime1 =  (Integer.parseInt(mokhatab.getSobh().substring(0, 1))-1) + (mokhatab.getSobh().substring(1,4));
                 		
            		  otime2 =  (Integer.parseInt(mokhatab.getTolo().substring(0, 1))-1) + (mokhatab.getTolo().substring(1,4));
                 		
            		  otime3 =  (Integer.parseInt(mokhatab.getZohr().substring(0, 2))-1) + (mokhatab.getZohr().substring(2,5));
                 		
            		  otime4 =  (Integer.parseInt(mokhatab.getAsr().substring(0, 2))-1) + (mokhatab.getAsr().substring(2,5));
                 		
            		  otime5 =  (Integer.parseInt(mokhatab.getMaghreb().substring(0, 2))-1) + (mokhatab.getMaghreb().substring(2,5));
                 		
            		  otime6 =  (Integer.parseInt(mokhatab.getEsha().substring(0, 2))-1) + (mokhatab.getEsha().substring(2,5));
            		 }
            		}
                 	 
                	 else {
                		  otime1 =mokhatab.getSobh();
                		  otime2 =mokhatab.getTolo();
                		  otime3 =mokhatab.getZohr();
                		  otime4 =mokhatab.getAsr();
                		  otime5 =mokhatab.getMaghreb();
                		  otime6 =mokhatab.getEsha(); }
            	
            }
            else{
            	
            	otime1 =mokhatab.getSobh();
      		  otime2 =mokhatab.getTolo();
      		  otime3 =mokhatab.getZohr();
      		  otime4 =mokhatab.getAsr();
      		  otime5 =mokhatab.getMaghreb();
      		  otime6 =mokhatab.getEsha();
            	
            }
          	
    
          	views.setTextViewText(R.id.sobh, otime1);
         	views.setTextViewText(R.id.tolo, otime2);
         	views.setTextViewText(R.id.zohr, otime3);
         	views.setTextViewText(R.id.asr, otime4);
         	views.setTextViewText(R.id.maghreb, otime5);
         	views.setTextViewText(R.id.isha, otime6);
         	
         	views.setTextViewText(R.id.textogh, "اوقات شرعی "+name_shahr);
         	
   	    }catch(Exception e)
   	    {
   	    	Toast.makeText(context, "Error"+e.toString(), Toast.LENGTH_LONG).show();
   	    }
		
	}
	
	/**
	 * Reads one row by month and day from a per-city table, with the same one-hour adjustment as
	 * oghat_CityOffline1.
	 */
	void oghat_CityOffline2(String city){
		
		tabelname="city";
	   	mokhatabha=db.FindCity(Integer.parseInt(city), tabelname);
	   	mokhatab=mokhatabha.get(0);
	   	
	   	String name_shahr=mokhatab.getName();
	    	
        item_day=Utilities.getDay(date2);
       	
       	// The table is chosen from the city row's day value, not from the city argument; a value
       	// outside the five cases leaves tabelname as "city".
       	int code_city=Integer.parseInt(mokhatab.getDay());
       	
       	switch (code_city) {
   		case 296:
   			tabelname="javan_rood";   
   			break;
   		case 295:
   			tabelname="pave";		
   			break;
   		case 205:
   			tabelname="sarepol_zehab";
   			break;
   		case 430:
   			tabelname="ravansar";
   			break;
   		case 431:
   			tabelname="selas";
   			break;
   		}
   	    		
   	    		
   		try
   	    {
   			// Both month and day come from date2, so the table holds one row per calendar day of
   			// the year.
   			mokhatabha=db.FindOghat(Utilities.getMonth(date2), Utilities.getDay(date2), tabelname);
   			mokhatab=mokhatabha.get(0);
          	
          	mokhatabha_t=db.getAllSetting("setting_oghat");
            mokhatab_t=mokhatabha_t.get(0);
            String otime1,otime2,otime3,otime4,otime5,otime6;
            
            if( (Utilities.getMonth(date2)<7)){
            	
            	 if(mokhatab_t.getTimeTabestan().equalsIgnoreCase("0")) {
            		 
            		 // Same rule as above: with summer time off, days in months 1 to 6 other than
            		 // 1/1 and 6/31 lose one hour.
            		 if( ((Utilities.getMonth(date2)==1) && (Utilities.getDay(date2)==1)) || ((Utilities.getMonth(date2)==6) && (Utilities.getDay(date2)==31)) )
            			 {
            			 otime1 =mokhatab.getSobh();
                		  otime2 =mokhatab.getTolo();
                		  otime3 =mokhatab.getZohr();
                		  otime4 =mokhatab.getAsr();
                		  otime5 =mokhatab.getMaghreb();
                		  otime6 =mokhatab.getEsha();
            			 }
            		 
            		 else {
                     
            		  // Same string arithmetic as above, for example "5:23" becomes "4:23" and
            		  // "13:05" becomes "12:05".
            		  otime1 =  (Integer.parseInt(mokhatab.getSobh().substring(0, 1))-1) + (mokhatab.getSobh().substring(1,4));
                 		
            		  otime2 =  (Integer.parseInt(mokhatab.getTolo().substring(0, 1))-1) + (mokhatab.getTolo().substring(1,4));
                 		
            		  otime3 =  (Integer.parseInt(mokhatab.getZohr().substring(0, 2))-1) + (mokhatab.getZohr().substring(2,5));
                 		
            		  otime4 =  (Integer.parseInt(mokhatab.getAsr().substring(0, 2))-1) + (mokhatab.getAsr().substring(2,5));
                 		
            		  otime5 =  (Integer.parseInt(mokhatab.getMaghreb().substring(0, 2))-1) + (mokhatab.getMaghreb().substring(2,5));
                 		
            		  otime6 =  (Integer.parseInt(mokhatab.getEsha().substring(0, 2))-1) + (mokhatab.getEsha().substring(2,5));
            		 }
            		}
                 	 
                	 else {
                		  otime1 =mokhatab.getSobh();
                		  otime2 =mokhatab.getTolo();
                		  otime3 =mokhatab.getZohr();
                		  otime4 =mokhatab.getAsr();
                		  otime5 =mokhatab.getMaghreb();
                		  otime6 =mokhatab.getEsha(); }
            	
            }
            else{
            	
            	otime1 =mokhatab.getSobh();
      		  otime2 =mokhatab.getTolo();
      		  otime3 =mokhatab.getZohr();
      		  otime4 =mokhatab.getAsr();
      		  otime5 =mokhatab.getMaghreb();
      		  otime6 =mokhatab.getEsha();
            	
            }
          	
          	
          	views.setTextViewText(R.id.sobh, otime1);
         	views.setTextViewText(R.id.tolo, otime2);
         	views.setTextViewText(R.id.zohr, otime3);
         	views.setTextViewText(R.id.asr, otime4);
         	views.setTextViewText(R.id.maghreb, otime5);
         	views.setTextViewText(R.id.isha, otime6);
         	
         		// Label is a fixed Persian prefix followed by the city name from the city row.
         		views.setTextViewText(R.id.textogh, "اوقات شرعی "+name_shahr);
         	
   	    	
   	    }catch(Exception e)
   	    {
   	    	Toast.makeText(context, "Error"+e.toString(), Toast.LENGTH_LONG).show();
   	    }
	
	}

	/**
	 * Maps a month number to its name: 1 gives the first entry, 12 the last.
	 */
	public String name_month(int m){
    	
    	String[] nam_mah={"فروردین","اردیبهشت","خرداد","تیر","مرداد",
    			"شهریور","مهر","آبان","آذر","دی","بهمن","اسفند"};
    	
    	// Any m outside 1 to 12 throws ArrayIndexOutOfBoundsException.
    	return nam_mah[m-1];
    	
    }
		
}

/*
 * Renders a home-screen widget that shows today's Shamsi date, the chosen city's name and six
 * daily prayer times. For each widget id, onUpdate reads the first `setting_oghat` row and picks
 * one of three sources for the times: a PrayTime calculation from the city's latitude, longitude
 * and zone, or one of two helpers that read precomputed timetable tables for cities listed by id.
 * All text is rasterised into bitmaps by `time`, `name_oghat` or `date_titr` and set into
 * ImageViews of one RemoteViews. The helpers read the `db`, `views`, `date2` and `context` fields,
 * so onUpdate must set them before calling the helpers. `onEnabled` runs the database update step
 * once.
 */
package com.brivaza.alarmprayers.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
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

public class AppWidget_one extends AppWidgetProvider {
	SharedPreferences StoreTimeManual;
	ArrayList<String> prayerTimes;
	int item_day;
	String tabelname;
	/**
	 * Settings rows, city rows and timetable rows all pass through `mokhatab` and `mokhatabha` in
	 * turn, so each read overwrites the last one; code that needs the settings row again fetches
	 * it anew.
	 */
	Mokhatab mokhatab,mokhatab_t;
	List<Mokhatab> mokhatabha;
	List<Mokhatab> mokhatabha_t;
	DatabaseHelper db;
	/**
	 * Fixes "today" for one update pass; every day and month lookup, in onUpdate and in both
	 * helpers, goes through this value.
	 */
	Date date2;
	Context context;
	/**
	 * A fresh RemoteViews goes here for each widget id, and the helpers write into it, so they
	 * always fill the widget currently being built.
	 */
	RemoteViews views;
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		// Build the widget update for today
		this.context=context;
		date2=new Date();
		for (int widgetId : appWidgetIds) {
			// Each widget id gets a new RemoteViews, so bitmaps from a previous id do not carry
			// over.
			views = new RemoteViews(context.getPackageName(),
					R.layout.widget_one);
			// The header line is the day name, day number, month name and year, separated by two
			// spaces.
			String date=Utilities.name_days()+"  "+Utilities.getDay(date2)+"  "+Utilities.getMonthStr(date2)+"  "+Utilities.getYear(date2) ;
			views.setImageViewBitmap(R.id.imageView1,date_titr (date,this.context));
			// The database is opened per widget id and closed after the city branch finishes,
			// because the helpers use `db` in between.
			db = new DatabaseHelper(context);
		       db.getReadableDatabase();
		       db.openDatabase();
		       mokhatabha = db.getAllSetting("setting_oghat");
		       // Only the first settings row is used; an empty result list makes `get(0)` throw
		       // and aborts the whole update.
		       mokhatab = mokhatabha.get(0);
		       // Cities with these five ids skip the calculation and take their times from
		       // per-month tables in `oghat_CityOffline1`.
		       if(!(mokhatab.getCity().equalsIgnoreCase("259")
		    		||mokhatab.getCity().equalsIgnoreCase("43")
		    		||mokhatab.getCity().equalsIgnoreCase("51")
		    		||mokhatab.getCity().equalsIgnoreCase("239")
		    		||mokhatab.getCity().equalsIgnoreCase("300")))
		       {
		    	    // A second set of five ids is routed to `oghat_CityOffline2`; every other id
		    	    // falls through to the PrayTime calculation below.
		    	    if(!(mokhatab.getCity().equalsIgnoreCase("296")
		    	    		||mokhatab.getCity().equalsIgnoreCase("295")
		    	    		||mokhatab.getCity().equalsIgnoreCase("205")
		    	    		||mokhatab.getCity().equalsIgnoreCase("430")
		    	    		||mokhatab.getCity().equalsIgnoreCase("431")))
		    	    {
		    	    	tabelname="city";
		    	    	 // The city row supplies the display name and the latitude, longitude and
		    	    	 // time zone strings. `parseDouble` throws if any of them is not numeric.
		    	    	 mokhatabha = db.FindCity(Integer.parseInt(mokhatab.getCity()), tabelname);
		    	    	 mokhatab = mokhatabha.get(0);
		    	    	 String name = mokhatab.getName();
		    	    	 
		    	    	 double arz_jqrafyai = Double.parseDouble(mokhatab.getArz());
		    			 double tol_jqrafyai = Double.parseDouble(mokhatab.getTol());
		   			 double zone_time = Double.parseDouble(mokhatab.getZone());
		   			 PrayTime prayers=new PrayTime();
		   			 // Selects 24-hour output, so the times in `prayerTimes` are drawn as
		   			 // returned, with no AM/PM text.
		   			 prayers.setTimeFormat(prayers.Time24);
		   			 
		   			 // The settings row is fetched again because `mokhatab` now holds the city
		   			 // row, and the method settings live only in the settings row.
		   			 mokhatabha = db.getAllSetting("setting_oghat");
		   			 mokhatab = mokhatabha.get(0);
		   			 int method=Integer.parseInt(mokhatab.getMohasebeh());
		   			   // Maps the stored method number 0–5 to a PrayTime constant; any other value
		   			   // leaves PrayTime's default method in place.
		   			   switch(method){
							  case 1: prayers.setCalcMethod(prayers.Makkah);
							  break;
							  case 2: prayers.setCalcMethod(prayers.Karachi);
							  break;
							  case 3: prayers.setCalcMethod(prayers.Tehran);
							  break;
							  case 4: prayers.setCalcMethod(prayers.ISNA);
							  break;
							  case 5: prayers.setCalcMethod(prayers.Egypt);
							  break;
							  case 0: prayers.setCalcMethod(prayers.MWL);
							 
							  break;
							 default: ;
							  
						  }		   			
		   			   // The Asr setting uses its own numbering: 0 picks Shafii, 1 picks Hanafi,
		   			   // and other values keep the default.
		   			   method=Integer.parseInt(mokhatab.getMohasebehAsr());
		   			   switch(method){
		  					  case 0: prayers.setAsrJuristic(prayers.Shafii);
		  					  break;
		  					  case 1: prayers.setAsrJuristic(prayers.Hanafi);
		  					  break;
		  		
		  					 default: ;
		  					  
		  				  }
		 			prayers.setAdjustHighLats(prayers.AngleBased);
		 		    // The manual minute adjustments come from the `time_manual` preferences. A
		 		    // missing key defaults to "0", so with nothing stored every time is left
		 		    // unshifted.
		 		    StoreTimeManual=context.getSharedPreferences("time_manual", Context.MODE_PRIVATE) ;
					 String manual_sobh=StoreTimeManual.getString("manual_sobh","0");
					 String manual_tolo=StoreTimeManual.getString("manual_tolo","0");
					 String manual_zohr=StoreTimeManual.getString("manual_zohr","0");
					 String manual_asr_=StoreTimeManual.getString("manual_asr","0");
					 String manual_maghreb=StoreTimeManual.getString("manual_maghreb","0");
					 String manual_esha=StoreTimeManual.getString("manual_esha","0");
					 // The seven-slot array lines up with PrayTime's result list. Slot 4 is fixed
					 // at 0, and result index 4 is never read below, so only six values are
					 // adjusted and shown. A non-integer preference string throws
					 // NumberFormatException here.
					 int offsets[]={Integer.parseInt(manual_sobh),
								  Integer.parseInt(manual_tolo),Integer.parseInt(manual_zohr)
								  ,Integer.parseInt(manual_asr_),0,Integer.parseInt(manual_maghreb),
								  Integer.parseInt(manual_esha)};
		 		    
		          // `tune` must run before `getPrayerTimes` so the offsets are applied to the
		          // computed list.
		          prayers.tune(offsets);
		          Date now = new Date();
			      Calendar cal = Calendar.getInstance();
			      cal.setTime(now);
		   			  	 // daylight saving time: first half of the year, except its first and last day
		   			  	 if(Utilities.getMonth(date2)<7&&mokhatab.getTimeTabestan().equalsIgnoreCase("1")){
		   	  				 // The check excludes month 1 day 1 and month 6 day 31. For example,
		   	  				 // month 3 day 10 with the setting "1" turns a zone of 3.5 into 4.5.
		   	  				 if(!(Utilities.getMonth(date2)==1&&Utilities.getDay(date2)==1||Utilities.getMonth(date2)==6&&Utilities.getDay(date2)==31))
		   		   			 { 
		   	  					zone_time=zone_time+1;
		   		   			 }
		   			  	 }
		   			 
		   			  // The Gregorian calendar date from `now` is what PrayTime computes for;
		   			  // `date2` only drives the Shamsi month and day checks above.
		   			  prayerTimes= prayers.getPrayerTimes(cal, arz_jqrafyai, tol_jqrafyai,zone_time);
		   			  String sobh=prayerTimes.get(0);
				   			  String tolo=prayerTimes.get(1);
				   			  String zohr=prayerTimes.get(2);
				   			  String asr_=prayerTimes.get(3);
				   			  // Index 4 is skipped; the displayed times use indexes 0, 1, 2, 3, 5
				   			  // and 6.
				   			  String maghreb=prayerTimes.get(5);
				   			  String esha=prayerTimes.get(6);
				   			  
				   			// The time ImageViews run from Esha down to Sobh, matching the label
				   			// columns set after the branch.
				   			views.setImageViewBitmap(R.id.imageView33,time (esha,this.context));
								 views.setImageViewBitmap(R.id.imageView44, time(maghreb,this.context)); 
								 
								 views.setImageViewBitmap(R.id.imageView55, time(asr_,this.context)); 
								 views.setImageViewBitmap(R.id.imageView66, time(zohr,this.context)); 
								 views.setImageViewBitmap(R.id.imageView77, time(tolo,this.context)); 
								 views.setImageViewBitmap(R.id.imageView88, time(sobh,this.context)); 
				   			// The title bitmap is the fixed Persian heading followed by the city
				   			// name.
				   			views.setImageViewBitmap(R.id.imageView2,date_titr( "اوقات شرعی "+name,this.context));
		    	    }
		    	    else 
		    	    {
		    	    	// The helper reads the same `db` connection and writes into the current
		    	    	// `views`, so it must run before `closeDatabase`.
		    	    	oghat_CityOffline2(mokhatab.getCity());
		    	    	
		    	    }
		       }

		       else
		       {
		    	
		    	   oghat_CityOffline1(mokhatab.getCity());
		    	  
		       }
		       // The labels are set after the city branch, so every branch shows the same six
		       // names, even if a helper's try block failed.
		       db.closeDatabase();
					 views.setImageViewBitmap(R.id.imageView3, name_oghat("عشاء",this.context)); 
					 views.setImageViewBitmap(R.id.imageView4, name_oghat("مغرب",this.context)); 
					 
					 views.setImageViewBitmap(R.id.imageView5, name_oghat("عصر",this.context)); 
					 views.setImageViewBitmap(R.id.imageView6, name_oghat("ظهر",this.context)); 
					 views.setImageViewBitmap(R.id.imageView7, name_oghat("طلوع",this.context)); 
					 views.setImageViewBitmap(R.id.imageView8, name_oghat("صبح",this.context)); 
			  Intent intent = new Intent(context, ActivityGroup.class);  
			  
			  
			  // Request code 0 and flags 0 are passed, so every widget id gets the same
			  // PendingIntent, which opens ActivityGroup.
			  PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);  
			  views.setOnClickPendingIntent(R.id.linear1, pendingIntent); 
			
		
			// The update is pushed only after all bitmaps and the click handler are set on this
			// id's RemoteViews.
			appWidgetManager.updateAppWidget(widgetId, views);
		}
	}
	/**
	 * Fills the six time images and the title from a per-month table whose name is a prefix for
	 * the city plus the Shamsi month number. For example, id "43" in month 4 reads table `urmia4`,
	 * using the day of the month as the row key.
	 */
	void oghat_CityOffline1(String id_city)
	{
	
		 tabelname="city";
		  // `tabelname` is reused: first it names the city table for the name lookup, then it is
		  // overwritten with the timetable name.
		  mokhatabha = db.FindCity(Integer.parseInt(id_city), tabelname);
		   mokhatab = mokhatabha.get(0);
		String name = mokhatab.getName();
		item_day=Utilities.getDay(date2);
		if(id_city.equalsIgnoreCase("259"))
		{
			tabelname="m"+Utilities.getMonth(date2);
		}
		else if(id_city.equalsIgnoreCase("43"))
		{
			// Ids "43" and "51" share the same table prefix, so both cities show identical times.
			tabelname="urmia"+Utilities.getMonth(date2);
		}
		else if(id_city.equalsIgnoreCase("51"))
		{
			tabelname="urmia"+Utilities.getMonth(date2);
		}
		else if(id_city.equalsIgnoreCase("239"))
		{
			tabelname="ahel"+Utilities.getMonth(date2);
		}
		else if(id_city.equalsIgnoreCase("300"))
		{
			tabelname="kermansha"+Utilities.getMonth(date2);
		}	
		// Any failure from here on, such as a missing row or a badly formatted time string, is
		// swallowed, and the time images keep whatever they held before.
		try {
			 
			mokhatabha = db.findContacts(item_day,tabelname);
			mokhatab = mokhatabha.get(0);
			mokhatabha_t = db.getAllSetting("setting_oghat");
			mokhatab_t = mokhatabha_t.get(0);
			// The six times start as "0" and every branch below replaces them, so "0" is never
			// drawn.
			String sobh="0",esha="0",tolo="0",zohr="0",asr_="0",maghreb="0";
			 if(Utilities.getMonth(date2)<7)
			 {
				if(mokhatab_t.getTimeTabestan().equalsIgnoreCase("0"))
				{
					// the stored times include daylight saving, so take off one hour
					if(!(Utilities.getMonth(date2)==1&&Utilities.getDay(date2)==1||Utilities.getMonth(date2)==6&&Utilities.getDay(date2)==31))
					{ 
						 // Minus one hour, assuming a one-digit hour before the colon. For
						 // example, "5:12" gives 5−1=4 plus ":12", which is "4:12".
						 sobh=(Integer.parseInt(mokhatab.getSobh().substring(0, 1))-1)+mokhatab.getSobh().substring(1, 4);
						 tolo=(Integer.parseInt(mokhatab.getTolo().substring(0, 1))-1)+mokhatab.getTolo().substring(1, 4);
						 // Later times are assumed to have a two-digit hour. For example, "13:05"
						 // gives 13−1=12 plus ":05", which is "12:05". A value like "09:30" would
						 // become "8:30".
						 zohr=(Integer.parseInt(mokhatab.getZohr().substring(0, 2))-1)+mokhatab.getZohr().substring(2, 5);
						 asr_=(Integer.parseInt(mokhatab.getAsr().substring(0, 2))-1)+mokhatab.getAsr().substring(2, 5);
						 maghreb=(Integer.parseInt(mokhatab.getMaghreb().substring(0, 2))-1)+mokhatab.getMaghreb().substring(2, 5);
						 esha=(Integer.parseInt(mokhatab.getEsha().substring(0, 2))-1)+mokhatab.getEsha().substring(2, 5);
					}
					else
					{
						 sobh=mokhatab.getSobh();
						 tolo=mokhatab.getTolo();
						 zohr=mokhatab.getZohr();
						 asr_=mokhatab.getAsr();
						 maghreb=mokhatab.getMaghreb();
						 esha=mokhatab.getEsha();
					}
				}
				else
				{
					 sobh=mokhatab.getSobh();
					 tolo=mokhatab.getTolo();
					 zohr=mokhatab.getZohr();
					 asr_=mokhatab.getAsr();
					 maghreb=mokhatab.getMaghreb();
					 esha=mokhatab.getEsha();
				}
			 }
			 else
			 {
				 sobh=mokhatab.getSobh();
				 tolo=mokhatab.getTolo();
				 zohr=mokhatab.getZohr();
				 asr_=mokhatab.getAsr();
				 maghreb=mokhatab.getMaghreb();
				 esha=mokhatab.getEsha();
			 }
		
			 // The six images are written in the same order as the calculated branch in onUpdate,
			 // so the columns line up with the same labels.
			 views.setImageViewBitmap(R.id.imageView33,time (esha,this.context));
				 views.setImageViewBitmap(R.id.imageView44, time(maghreb,this.context)); 
				 
				 views.setImageViewBitmap(R.id.imageView55, time(asr_,this.context)); 
				 views.setImageViewBitmap(R.id.imageView66, time(zohr,this.context)); 
				 views.setImageViewBitmap(R.id.imageView77, time(tolo,this.context)); 
				 views.setImageViewBitmap(R.id.imageView88, time(sobh,this.context)); 
   			views.setImageViewBitmap(R.id.imageView2,date_titr( "اوقات شرعی "+name,this.context));
		} catch (Exception e) {
		}
		
	
	}
	
	
	 /**
	  * Like `oghat_CityOffline1`, but each listed city has a single table keyed by both Shamsi
	  * month and day. Errors are shown as a long Toast instead of being ignored.
	  */
	 void oghat_CityOffline2(String id_city)
		{
		
			 tabelname="city";
			  mokhatabha = db.FindCity(Integer.parseInt(id_city), tabelname);
			   mokhatab = mokhatabha.get(0);
			String name = mokhatab.getName();
			item_day=Utilities.getDay(date2);
			// The table name comes from the integer parsed from the city row's `getDay()` value.
			// If it matches none of the cases, `tabelname` keeps "city" from the line above.
			switch (Integer.parseInt(mokhatab.getDay())) {
			case 295:	tabelname="pave";
				
				break;
			case 296:	tabelname="javan_rood";
				
				break;
			case 205:	tabelname="sarepol_zehab";
				
				break;
			case 430:tabelname="ravansar";
				
				break;
			case 431:tabelname="selas";
				
				break;

			default:
				break;
			}
				
			try {
				 
				// The month and day are passed as separate keys, unlike the per-month tables,
				// where only the day is passed.
				mokhatabha = db.FindOghat(Utilities.getMonth(date2), Utilities.getDay(date2), tabelname);
				mokhatab = mokhatabha.get(0);
				mokhatabha_t = db.getAllSetting("setting_oghat");
				mokhatab_t = mokhatabha_t.get(0);
				String sobh="0",esha="0",tolo="0",zohr="0",asr_="0",maghreb="0";
				 if(Utilities.getMonth(date2)<7)
				 {
					if(mokhatab_t.getTimeTabestan().equalsIgnoreCase("0"))
					{
						// the stored times include daylight saving, so take off one hour
						if(!(Utilities.getMonth(date2)==1&&Utilities.getDay(date2)==1||Utilities.getMonth(date2)==6&&Utilities.getDay(date2)==31))
						{ 
							 // The same one-hour subtraction as in `oghat_CityOffline1`: "5:12"
							 // becomes "4:12", and "13:05" becomes "12:05".
							 sobh=(Integer.parseInt(mokhatab.getSobh().substring(0, 1))-1)+mokhatab.getSobh().substring(1, 4);
							 tolo=(Integer.parseInt(mokhatab.getTolo().substring(0, 1))-1)+mokhatab.getTolo().substring(1, 4);
							 zohr=(Integer.parseInt(mokhatab.getZohr().substring(0, 2))-1)+mokhatab.getZohr().substring(2, 5);
							 asr_=(Integer.parseInt(mokhatab.getAsr().substring(0, 2))-1)+mokhatab.getAsr().substring(2, 5);
							 maghreb=(Integer.parseInt(mokhatab.getMaghreb().substring(0, 2))-1)+mokhatab.getMaghreb().substring(2, 5);
							 esha=(Integer.parseInt(mokhatab.getEsha().substring(0, 2))-1)+mokhatab.getEsha().substring(2, 5);
						}
						else
						{
							 sobh=mokhatab.getSobh();
							 tolo=mokhatab.getTolo();
							 zohr=mokhatab.getZohr();
							 asr_=mokhatab.getAsr();
							 maghreb=mokhatab.getMaghreb();
							 esha=mokhatab.getEsha();
						}
					}
					else
					{
						 sobh=mokhatab.getSobh();
						 tolo=mokhatab.getTolo();
						 zohr=mokhatab.getZohr();
						 asr_=mokhatab.getAsr();
						 maghreb=mokhatab.getMaghreb();
						 esha=mokhatab.getEsha();
					}
				 }
				 else
				 {
					 sobh=mokhatab.getSobh();
					 tolo=mokhatab.getTolo();
					 zohr=mokhatab.getZohr();
					 asr_=mokhatab.getAsr();
					 maghreb=mokhatab.getMaghreb();
					 esha=mokhatab.getEsha();
				 }
			
				 views.setImageViewBitmap(R.id.imageView33,time (esha,this.context));
					 views.setImageViewBitmap(R.id.imageView44, time(maghreb,this.context)); 
					 
					 views.setImageViewBitmap(R.id.imageView55, time(asr_,this.context)); 
					 views.setImageViewBitmap(R.id.imageView66, time(zohr,this.context)); 
					 views.setImageViewBitmap(R.id.imageView77, time(tolo,this.context)); 
					 views.setImageViewBitmap(R.id.imageView88, time(sobh,this.context)); 
	   			views.setImageViewBitmap(R.id.imageView2,date_titr( "اوقات شرعی "+name,this.context));
			} catch (Exception e) {
				// The error text is shown to the user; the widget still gets its header and labels
				// from onUpdate.
				Toast.makeText(context, "Error"+e.toString(), Toast.LENGTH_LONG).show();
			}
			
		
		}
	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		// This runs when the provider is first enabled, so the database is prepared before any
		// onUpdate reads it. An IOException is only logged and reported in a short Toast.
		db = new DatabaseHelper(context);
		try {
			db.updateDatabase();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, "Copy data error"+e.toString(), Toast.LENGTH_SHORT).show();
		}

	}
	 /**
	  * Scales dp by the density ratio against the 160 dpi baseline. For example, 15 dp at 480 dpi
	  * is 15 × (480/160) = 45 px.
	  */
	 public static float convertDpToPixel(float dp,Context context){
		    Resources resources = context.getResources();
		    DisplayMetrics metrics = resources.getDisplayMetrics();
		    // The cast to float keeps fractional ratios. For example, 240 dpi gives 1.5 instead of
		    // integer division's 1.
		    float px = dp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
		    return px;
	
	 }
	 /**
	  * Draws one prayer time as white centred text in a bitmap one sixth of the screen width, so
	  * six of them fit side by side.
	  */
	 public Bitmap time(String text,Context context) {
		  
		 final Resources res = context.getResources();
			DisplayMetrics metrics = res.getDisplayMetrics();
		int widthpix = metrics.widthPixels;
		 int heightpix = metrics.heightPixels;
				 
			
				 // For example, a 1080 px wide screen gives 1080/6−5 = 175 px per column; the 5 px
				 // trim leaves a margin.
				 int width = widthpix/6-5;
			     int height = 75;
			     // ARGB_4444 keeps transparency, so only the glyphs cover the widget background.
			     Bitmap myBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
			     Canvas myCanvas = new Canvas(myBitmap);
			     Paint paint = new Paint();
			     // The font is loaded from assets on every call, which happens once per bitmap.
			     paint.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/bkodak.TTF" ));
			     paint.setAntiAlias(true);
			     paint.setSubpixelText(true);
			     paint.setColor(Color.WHITE);
			     paint.setTextAlign(Align.CENTER);
			     paint.setTextSize(convertDpToPixel(15,context));
			     // `drawText` treats the y value as the baseline, so the glyphs sit above the
			     // vertical centre (here above y = 37), not centred on it.
			     myCanvas.drawText(text, (myCanvas.getWidth() /2), myCanvas.getHeight() /2, paint);
		    
			return myBitmap;
		 }
	 /**
	  * Same layout as `time`, but 80 px tall with 18 dp text, and used for the six fixed
	  * prayer-name labels.
	  */
	 public Bitmap name_oghat(String text,Context context) {
			
		  final Resources res = context.getResources();
				DisplayMetrics metrics = res.getDisplayMetrics();
			int widthpix = metrics.widthPixels;
			 int heightpix = metrics.heightPixels;
					 
				
					 int width = widthpix/6-5;
				     int height = 80;
				     Bitmap myBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
				     Canvas myCanvas = new Canvas(myBitmap);
				     Paint paint = new Paint();
				     paint.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/bkodak.TTF" ));
				     paint.setAntiAlias(true);
				     paint.setSubpixelText(true);
				     paint.setColor(Color.WHITE);
				     paint.setTextAlign(Align.CENTER);
				     paint.setTextSize(convertDpToPixel(18,context));
				     myCanvas.drawText(text, (myCanvas.getWidth() /2), myCanvas.getHeight() /2, paint);
			    
				return myBitmap;
			 }
	 /**
	  * Draws black title text across the full screen width in a 100 px tall bitmap, using the
	  * `btitr` font. It is used for both the date line and the city heading.
	  */
	 public Bitmap date_titr(String text,Context context) {
			
		  final Resources res = context.getResources();
				DisplayMetrics metrics = res.getDisplayMetrics();
			int widthpix = metrics.widthPixels;
			 int heightpix = metrics.heightPixels;
					 
				
					 // Full screen width is used, so the bitmap is scaled to the ImageView's width
					 // by the layout.
					 int width = widthpix;
				     int height =100 ;
				     Bitmap myBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
				     Canvas myCanvas = new Canvas(myBitmap);
				     Paint paint = new Paint();
				     paint.setTypeface(Typeface.createFromAsset(context.getAssets(),"fonts/btitr.TTF" ));
				     paint.setAntiAlias(true);
				     paint.setSubpixelText(true);
				     paint.setColor(Color.BLACK);
				     paint.setTextAlign(Align.CENTER);
				     paint.setTextSize(convertDpToPixel(18,context));
				     myCanvas.drawText(text, (myCanvas.getWidth() /2), myCanvas.getHeight() /2, paint);
			    
				return myBitmap;
			 }
	 /**
	  * Returns the Persian name for a Shamsi month number from 1 to 12.
	  */
	 public String name_month(int month)
	 {
    	 ArrayList<String> month_name=new ArrayList<String>();
    	 month_name.add("فروردین");
    	 month_name.add("اردیبهشت");
    	 month_name.add("خرداد");
    	 month_name.add("تیر");
    	 month_name.add("مرداد");
    	 month_name.add("شهریور");
    	 month_name.add("مهر");
    	 month_name.add("آبان");
    	 month_name.add("آذر");
    	 month_name.add("دی");
    	 month_name.add("بهمن");
    	 month_name.add("اسفند");
		// Converts from 1-based months to a 0-based index; 0 or 13 throws
		// IndexOutOfBoundsException.
		return month_name.get(month-1);
    	 
     }
}

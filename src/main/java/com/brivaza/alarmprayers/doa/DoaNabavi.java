/*
 * Lists the supplications stored in the doa_sonnat table, lets the user tune their fonts and
 * sizes, and shares one entry as text. onCreate reads four display settings from the setting_doa
 * preferences, loads all rows through DatabaseHelper, and hands both to MokhatabAdapter_doa
 * through tazesazi. Tapping a row stores its name and comment in displayText, which the share menu
 * item sends. The settings menu item opens a dialog whose seek bars and spinners edit the same
 * fields; Save writes them back to the preferences and calls tazesazi again so the list is
 * redrawn.
 */
package com.brivaza.alarmprayers.doa;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;

import java.util.List;

public class DoaNabavi extends AppCompatActivity{
	String tabelname;
	ListView list;
	Mokhatab mokhatab;
	Typeface type;
	DatabaseHelper db;
	/**
	 * Text to share; stays null until a row is tapped, and while null the share action does
	 * nothing.
	 */
	String displayText;
	List<Mokhatab>mokhatabha;
	/**
	 * Size and font index for the body text passed to the adapter; onCreate overwrites these
	 * starting values from preferences.
	 */
	int size_txt=20,font_txt=0;
	/**
	 * Same pair for the title text.
	 */
	int size_onvan=20,font_onvan=0;
	int selectItem=0;
	SharedPreferences.Editor editor;
	SharedPreferences pref;
	Button btnShare;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.azkar);
		
		//تنظیم عنوان
		getSupportActionBar().setTitle("دعاهای از سنت");
		
	    // Keys ending in at hold the text settings and keys ending in ao the title settings;
	    // missing keys default to size 20 and font indexes 2 and 8.
	    pref = getApplicationContext().getSharedPreferences("setting_doa", MODE_PRIVATE);
		editor = pref.edit();
		size_txt=pref.getInt("siz_at", 20); 
	    font_txt=pref.getInt("fnt_at", 2);
	    size_onvan=pref.getInt("siz_ao", 20);
	    font_onvan=pref.getInt("fnt_ao", 8);
	    
	    // The typeface is applied only to the labels of the settings dialog.
	    type=Typeface.createFromAsset(getBaseContext().getAssets(),"fonts/bnazaninbd.TTF");
		list=findViewById(R.id.listView1);
		
		tabelname = "doa_sonnat";
		db = new DatabaseHelper(getBaseContext());
        // The rows are read in full into mokhatabha and the database is closed before the adapter
        // is built, so the list works from the in-memory rows.
        db.getReadableDatabase();
        db.openDatabase();
		mokhatabha=db.getAllAzkar(tabelname);
		db.closeDatabase();
		tazesazi();

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,int position, long id) 
			{
				// position indexes mokhatabha directly because the adapter was built from that
				// same list.
				selectItem = position;
				
				mokhatab =mokhatabha.get(selectItem);
				
				displayText =mokhatab.getName()+"\n"+mokhatab.getComment(); 

			}
		});//end list click
		
	}
	
	private void tazesazi()
	{
		// A new adapter is created on each call so changed fonts and sizes reach every row; the
		// rows are reused, not reloaded from the database.
		MokhatabAdapter_doa adapter_amar =new MokhatabAdapter_doa(DoaNabavi.this, mokhatabha,font_onvan, size_onvan, font_txt, size_txt);
	    list.setAdapter(adapter_amar);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		getMenuInflater().inflate(R.menu.message_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		switch (item.getItemId()) 
		{
		case R.id.action_settings:
			showDialogAzkar();
			break;
			// Share.
			case R.id.action_share:
				// Nothing happens if no row has been tapped yet.
				if (displayText != null) 
				{
					Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					sharingIntent.putExtra(Intent.EXTRA_TEXT,displayText);
					try
					{
						// The chooser lets the user pick the receiving app; if no activity can be
						// started, a toast is shown instead.
						startActivity(Intent.createChooser(sharingIntent, "اشتراک..."));
					} catch (ActivityNotFoundException e) 
					{
						Toast.makeText(DoaNabavi.this,"No App client installed.", Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
			// Other items go to the default handling, whose result is returned; the handled cases
			// return true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	
	   public void showDialogAzkar()
	   {
		    // Settings are re-read so the dialog starts from the saved values; sizes slid in a
		    // dialog closed without Save are replaced here on the next open.
		    pref = getApplicationContext().getSharedPreferences("setting_doa", MODE_PRIVATE);
		  	editor = pref.edit();
			size_txt=pref.getInt("siz_at", 20); 
		    font_txt=pref.getInt("fnt_at", 2);
		    size_onvan=pref.getInt("siz_ao", 20);
		    font_onvan=pref.getInt("fnt_ao", 8);
		    
	        final AlertDialog.Builder imageDialog = new AlertDialog.Builder(this);
	        LayoutInflater inflater = (LayoutInflater)getSystemService(
	                Context.LAYOUT_INFLATER_SERVICE);
	        View layout = inflater.inflate(R.layout.setting_font_doa,
	                (ViewGroup) findViewById(R.id.layout_dialog));
	        TextView txt_user_amal=layout.findViewById(R.id.textView3);
	        TextView txt_user_arabi=layout.findViewById(R.id.textView4);
	        TextView txt_siz_ao = layout.findViewById(R.id.text_user);
	        TextView txt_siz_at = layout.findViewById(R.id.textView2); 
	        txt_user_amal.setText("تنظیمات اندازه و قلم دعا:");
	        txt_user_arabi.setText("تنظیمات اندازه و قلم ترجمه:");
	        imageDialog.setView(layout);
			 
	        txt_user_amal.setTypeface(type);
	        txt_user_arabi.setTypeface(type);
	        txt_siz_ao.setTypeface(type);
	        txt_siz_at.setTypeface(type);
	        txt_siz_ao.setText(size_onvan+"");
	        txt_siz_at.setText(size_txt+"");
	        SeekBar sea_siz_ao = layout.findViewById(R.id.seekBar1);
	        // Sizes range 0 to 50; each move updates the label and size_onvan at once, but nothing
	        // is saved or redrawn until Save.
	        sea_siz_ao.setProgress(size_onvan);
	        sea_siz_ao.setMax(50);
	        sea_siz_ao.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
					txt_siz_ao.setText(progress+"");
					size_onvan = progress;
				}
			});//end seekbar
	        //=============================================
	        SeekBar sea_siz_at = layout.findViewById(R.id.seekBar2);
	        // Same behaviour for the body text size through size_txt.
	        sea_siz_at.setProgress(size_txt);
	        sea_siz_at.setMax(50);
	        sea_siz_at.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
					txt_siz_at.setText(progress+"");
					size_txt = progress;
				}
			});//end seekbar
	      //=======================================
	        Spinner sps_select = layout.findViewById(R.id.spinner1);
	        // Spinners start at the stored font indexes; their selected positions become the new
	        // indexes on Save.
	        sps_select.setSelection(font_onvan);
	        Spinner sps_select_arabi = layout.findViewById(R.id.spinner2);
	        sps_select_arabi.setSelection(font_txt);
	        //====================================  
	        
	        Button btnSave = layout.findViewById(R.id.buttonSave);
	        final AlertDialog dialog = imageDialog.create();
	        btnSave.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View view) {
	            	font_onvan=sps_select.getSelectedItemPosition();
	            	font_txt=sps_select_arabi.getSelectedItemPosition();
	            	// Both font indexes and both sizes are committed synchronously to setting_doa
	            	// under the same keys onCreate reads.
	            	editor.putInt("fnt_at",sps_select_arabi.getSelectedItemPosition()); 
					editor.putInt("fnt_ao",sps_select.getSelectedItemPosition()); 
					editor.commit();
					editor.putInt("siz_ao",size_onvan); 
				    editor.commit();
				    editor.putInt("siz_at",size_txt); 
				    editor.commit();
				    
				    // The dialog closes and the adapter is rebuilt so the new fonts and sizes show
				    // at once.
				    dialog.dismiss();
				    tazesazi();
	            }
	        });
	        dialog.show();
	   }
}//end page

/*
 * Plays the call to prayer for one prayer time on a full-screen activity that can show over the
 * lock screen. onCreate reads the screen and silent settings from the first settings row and the
 * sound choices from the second. It reads the city name from the city table and picks the
 * background and caption from the "oghat_name" extra. SetMediaAzan then chooses, replaces and
 * starts the player. A handler polls every five seconds: while audio plays it keeps a call
 * listener registered so a ringing or answered call mutes the player, and once playback stops it
 * finishes and returns to ActivityGroup with the EXIT extra. The stop button and back key take the
 * same exit path early.
 */
package com.brivaza.alarmprayers;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivaza.alarmprayers.database.DatabaseHelper;
import com.brivaza.alarmprayers.database.Mokhatab;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ActivityAzan extends Activity {
	String fileName;
	SharedPreferences store;
	DatabaseHelper databaseHelper;
	List<Mokhatab> mokhatabha;
	Mokhatab mokhatabOgh;
	/**
	 * Holds settings row 0 during setup, then row 1, whose per-prayer sound values SetMediaAzan
	 * reads.
	 */
	Mokhatab mokhatab;
	MediaPlayer mediaPlayer;
	AudioManager audioManager; 
	TextView txt;
	TelephonyManager telephonyManager;
	PhoneStateListener callStateListener;
	final Handler handler = new Handler();
	Uri uriMp3;
	int length;
	Runnable myRunnable;
	/**
	 * Silent setting copied from row 0; "0" lets silent_vibre mute the player in silent or vibrate
	 * ringer mode.
	 */
	String sound;
	RelativeLayout rl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		
		// Any setup failure, such as a missing settings row or an absent or non-numeric
		// "oghat_city" extra, only shows its message as a toast and leaves later fields unset.
		try {

			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			rl=findViewById(R.id.rl_back);
			databaseHelper = new DatabaseHelper(getBaseContext());
			databaseHelper.getReadableDatabase();
			databaseHelper.openDatabase();
			mokhatabha = databaseHelper.getAllSetting("setting_oghat");
			mokhatab = mokhatabha.get(0);
			// On API 27 and later the activity methods replace the window flags of the else
			// branch; both paths show the activity over the keyguard and wake the screen.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
				setShowWhenLocked(true);
				setTurnScreenOn(true);
				KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
				if (keyguardManager != null)
					keyguardManager.requestDismissKeyguard(this, null);
			} else {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			}
			// Keeps the screen on during playback only when the play-screen setting is "1".
			if (mokhatab.getPlayScreen().equals("1")) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Default player; SetMediaAzan keeps it only for a prayer number outside 1 to 5 and
			// releases it once a branch replaces it, so the volume set below applies only to that
			// case.
			mediaPlayer = MediaPlayer.create(this, R.raw.azan);
			sound = mokhatab.getPlaySilent();
			float n = 50;
			mediaPlayer.setVolume(n, n);

			txt = findViewById(R.id.textoghat_name);
			TextView txt2 = findViewById(R.id.textView_azan);
			ImageView ivStop = findViewById(R.id.imageVie);

			Typeface typeace = Typeface.createFromAsset(getBaseContext()
					.getAssets(), "fonts/bnazaninbd.TTF");
			txt.setTypeface(typeace);

			Typeface typeace2 = Typeface.createFromAsset(getAssets(),
					"fonts/arial.TTF");
			txt2.setTypeface(typeace2);

			Intent intent = getIntent();
			String oghatCity = intent.getStringExtra("oghat_city");
			int name = intent.getIntExtra("oghat_name", 0);
			// Switches to the second settings row for sound choices, after the first row has
			// supplied the screen and silent settings.
			mokhatab = mokhatabha.get(1);
			// The list is reused for the city lookup, so index 0 is now the city row whose name
			// ends the caption.
			mokhatabha = databaseHelper.FindCity(Integer.parseInt(oghatCity),
					"city");
			mokhatabOgh = mokhatabha.get(0);

			// Numbers 1 to 5 pick background, caption colour and text; any other value leaves a
			// blank caption and the layout's own background.
			switch (name) {
			case 1:
				rl.setBackgroundResource(R.mipmap.back_azan_sobh);
				txt2.setTextColor(Color.parseColor("#ffffff"));
				txt2.setText(this.getString(R.string.str_azan_sobh));
				txt.setText("اذان صبح به افق " + mokhatabOgh.getName());
				break;
			case 2:
				rl.setBackgroundResource(R.mipmap.back_azan_zohrrr);
				txt2.setTextColor(Color.parseColor("#000000"));
				txt.setText("اذان ظهر به افق " + mokhatabOgh.getName());
				break;
			case 3:
				rl.setBackgroundResource(R.mipmap.back_azan_asrrrr);
				txt2.setTextColor(Color.parseColor("#000000"));
				txt.setText("اذان عصر به افق " + mokhatabOgh.getName());
				break;
			case 4:
				rl.setBackgroundResource(R.mipmap.back_azan_maghreb);
				txt2.setTextColor(Color.parseColor("#000000"));
				txt.setText("اذان مغرب به افق " + mokhatabOgh.getName());
				break;
			case 5:
				rl.setBackgroundResource(R.mipmap.back_azan_esha);
				txt2.setTextColor(Color.parseColor("#ffffff"));
				txt.setText("اذان عشاء به افق " + mokhatabOgh.getName());
				break;
			default:
				txt.setText(" ");
				break;
			}

			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			SetMediaAzan(name);

			// With a stopped player it ends the activity, otherwise it re-arms itself five seconds
			// later, so it runs until playback ends or another exit path removes it.
			myRunnable = new Runnable() {
				public void run() {
					if (mediaPlayer.isPlaying() != true) {
						handler.removeCallbacks(myRunnable);
						finish();
						Intent startActivity = new Intent(getApplicationContext(),
								ActivityGroup.class);
						startActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity.putExtra("EXIT", true);
						startActivity(startActivity);

					} else {
						checkCall();
						handler.postDelayed(myRunnable,
								TimeUnit.SECONDS.toMillis(5));
					}

				}
			};
			handler.postDelayed(myRunnable, TimeUnit.SECONDS.toMillis(5));
			ivStop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mediaPlayer.stop();
					handler.removeCallbacks(myRunnable);
					finish();
					Intent startActivity = new Intent(getApplicationContext(),
							ActivityGroup.class);
					startActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity.putExtra("EXIT", true);
					startActivity(startActivity);

				}
			});
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(),
					Toast.LENGTH_SHORT).show();

		}
	}

	public void checkCall() {
		// The listener is built once and reused, so each poll re-registers the same object.
		if (callStateListener == null) callStateListener = new PhoneStateListener() {
			public void onCallStateChanged(int state, String incomingNumber) {
				// Ringing and off-hook both mute the player, and nothing here raises the volume
				// again afterwards.
				if ((state == TelephonyManager.CALL_STATE_RINGING)) {
					mediaPlayer.setVolume(0, 0);
				}
				if ((state == TelephonyManager.CALL_STATE_OFFHOOK)) {
					mediaPlayer.setVolume(0, 0);
				}
			}
		};
		telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	}	
	public void displayExceptionMessage(String msg) {
		Toast.makeText(getApplicationContext(), "play Activity: " + msg,
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		// Stopping the player and removing the poll before finish keeps the runnable from firing
		// on a closed activity.
		mediaPlayer.stop();
		handler.removeCallbacks(myRunnable);
		finish();
		Intent startActivity = new Intent(getApplicationContext(),
				ActivityGroup.class);
		startActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity.putExtra("EXIT", true);
		startActivity(startActivity);
	
	}
	private void SetMediaAzan(int oghatName)
	{
		// Kept so the player created in onCreate can be released when a branch below replaces it.
		MediaPlayer defaultPlayer = mediaPlayer;

		// Each prayer's setting is a code that selects a bundled clip, or any other text parsed as
		// a URI to a chosen file; the morning prayer has codes 0 to 2, the others 0 to 3. Example:
		// Zohr "3" plays allah, Zohr "1" plays azan1.
		switch (oghatName) {
		case 1:
			if (mokhatab.getSobh().equalsIgnoreCase("0")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.azan_sobh);
			} else if (mokhatab.getSobh().equalsIgnoreCase("1")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.afasi_sobh);
			} else if (mokhatab.getSobh().equalsIgnoreCase("2")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.allah);
			} else {
				uriMp3 = Uri.parse(mokhatab.getSobh());
				mediaPlayer = MediaPlayer.create(this, uriMp3);
			}
			break;
		case 2:
			if (mokhatab.getZohr().equalsIgnoreCase("0")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.azan);
			} else if (mokhatab.getZohr().equalsIgnoreCase("1")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.azan1);
			} else if (mokhatab.getZohr().equalsIgnoreCase("2")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.azan2);
			} else if (mokhatab.getZohr().equalsIgnoreCase("3")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.allah);
			} else {
				uriMp3 = Uri.parse(mokhatab.getZohr());
				mediaPlayer = MediaPlayer.create(this, uriMp3);
			}
			break;
		case 3:
			if (mokhatab.getAsr().equalsIgnoreCase("0")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.azan);
			} else if (mokhatab.getAsr().equalsIgnoreCase("1")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.azan1);
			} else if (mokhatab.getAsr().equalsIgnoreCase("2")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.azan2);
			} else if (mokhatab.getAsr().equalsIgnoreCase("3")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.allah);
			} else {
				uriMp3 = Uri.parse(mokhatab.getAsr());
				mediaPlayer = MediaPlayer.create(this, uriMp3);
			}
			break;

		case 4:
			if (mokhatab.getMaghreb().equalsIgnoreCase("0")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.azan);
			} else if (mokhatab.getMaghreb().equalsIgnoreCase("1")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.azan1);
			} else if (mokhatab.getMaghreb().equalsIgnoreCase("2")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.azan2);
			} else if (mokhatab.getMaghreb().equalsIgnoreCase("3")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.allah);
			} else {
				uriMp3 = Uri.parse(mokhatab.getMaghreb());
				mediaPlayer = MediaPlayer.create(this, uriMp3);
			}
			break;
		case 5:
			if (mokhatab.getEsha().equalsIgnoreCase("0")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.azan);
			} else if (mokhatab.getEsha().equalsIgnoreCase("1")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.azan1);
			} else if (mokhatab.getEsha().equalsIgnoreCase("2")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.azan2);
			} else if (mokhatab.getEsha().equalsIgnoreCase("3")) {
				mediaPlayer = MediaPlayer.create(this, R.raw.allah);
			} else {
				uriMp3 = Uri.parse(mokhatab.getEsha());
				mediaPlayer = MediaPlayer.create(this, uriMp3);
			}
			break;
		}

		// A replaced default player is released.
		if (mediaPlayer != defaultPlayer) defaultPlayer.release();
		// MediaPlayer.create returns null when the source cannot be prepared, so an unplayable URI
		// makes start throw here; the catch falls back to azan_sobh for prayer 1 and azan for the
		// rest.
		try {
			// Muting is applied before start so no sound is heard in silent or vibrate mode.
			silent_vibre();

			mediaPlayer.start();
		} catch (Exception e) {
			if (oghatName == 1) {// sobh
				mediaPlayer = MediaPlayer.create(this, R.raw.azan_sobh);
			} else {
				mediaPlayer = MediaPlayer.create(this, R.raw.azan);
			}
			silent_vibre();
			mediaPlayer.start();
		}
	}
	/**
	 * Mutes only when the silent setting is "0" and the ringer is silent or vibrate; normal mode
	 * or any other setting leaves the volume as it is.
	 */
	private void silent_vibre() {
		/** get value silent OR Vibre */
		if (sound.equals("0")) {
			/** Chek set silent OR Vibre mod ? and check current Mode */
			int ringermode = audioManager.getRingerMode();
			switch (ringermode) {
			case AudioManager.RINGER_MODE_SILENT:
				mediaPlayer.setVolume(0f, 0f);
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				mediaPlayer.setVolume(0f, 0f);
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				
				break;
			}
		}
	}		
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the poll and the call listener and lets go of the player and the database. A setup
		// that failed part way leaves some of them unset.
		handler.removeCallbacks(myRunnable);
		if (callStateListener != null) telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		if (mediaPlayer != null) mediaPlayer.release();
		if (databaseHelper != null) databaseHelper.closeDatabase();
	}
}

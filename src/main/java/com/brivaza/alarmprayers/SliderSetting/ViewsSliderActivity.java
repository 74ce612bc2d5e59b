/*
 * Runs a three-page introduction in a ViewPager2 with a circle indicator and two buttons that
 * share one spot on screen. Every page change, whether from a swipe or from the Next button,
 * reaches the registered callback. That callback shows Next on pages 0 and 1, and on page 2 it
 * swaps in the animated Get Start button through loaddLastScreen. Get Start opens ActivityGroup
 * and finishes this activity, while Back walks the pages backward until page 0.
 */
package com.brivaza.alarmprayers.SliderSetting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.brivaza.alarmprayers.ActivityGroup;
import com.brivaza.alarmprayers.R;

import me.relex.circleindicator.CircleIndicator3;

public class ViewsSliderActivity extends AppCompatActivity  {

	public ViewPager2 viewPager;

	private FragmentStateAdapter pagerAdapter;

	Typeface type;

	/**
	 * Page count returned by the adapter; the last-page checks compare against the literal 2, so
	 * changing this count means changing those checks too.
	 */
	private static final int  NUM_PAGES = 3;

	Button btnNext, btnGetStart;

	/**
	 * Holds the page index worked out by the Next button's click handler.
	 */
	int postion=0;
	Animation btnAnim;

	ViewPager2.OnPageChangeCallback pageChangeCallback=new ViewPager2.OnPageChangeCallback() {
		@Override
		public void onPageSelected(int position) {
			super.onPageSelected(position);
			// Swiping back from page 2 lands here with position 1, which restores Next and hides
			// Get Start again.
			if (position == 2) {
				loaddLastScreen();
			} else {

				btnNext.setVisibility(View.VISIBLE);
				btnGetStart.setVisibility(View.INVISIBLE);

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature must be requested before setContentView, since Android rejects window
		// features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.activity_views_slider);

		getSupportActionBar().hide();

type=Typeface.createFromAsset(getBaseContext().getAssets(), "fonts/bkodak.TTF");
		btnNext = findViewById(R.id.btn_next);
		btnGetStart = findViewById(R.id.btn_GetStart);
		btnAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_animation);

		btnNext.setTypeface(type);
		btnGetStart.setTypeface(type);
		// A plain number is taken as scaled pixels, so both buttons show at 25sp.
		btnNext.setTextSize(25);
		btnGetStart.setTextSize(25);

		viewPager = findViewById(R.id.view_pager);
		pagerAdapter = new MyPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		// With the callback registered, button visibility follows every page change, including
		// swipes that never touch the buttons.
		viewPager.registerOnPageChangeCallback(pageChangeCallback);

		CircleIndicator3 indicator3Default = findViewById(R.id.indicator);
		indicator3Default.setViewPager(viewPager);

		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// advance one page; on the last page show the start button
				postion = viewPager.getCurrentItem();
				// For example, from page 1 the index becomes 2, the pager moves to the last page,
				// and the check below swaps the buttons.
				if (postion < NUM_PAGES) {
					// move to next screen
					postion++;
					viewPager.setCurrentItem(postion);
				}
				if(postion==2){

					loaddLastScreen();

				}

			}

		});

		btnGetStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mainActivity = new Intent(getApplicationContext(), ActivityGroup.class);
				startActivity(mainActivity);
				// Finishing removes the intro from the back stack, so pressing Back in
				// ActivityGroup does not return here.
				finish();
			}
		});

	}


	@Override
	public void onBackPressed() {

		// on the first page leave the screen, otherwise go to the previous page

		if (viewPager.getCurrentItem() == 0) {
			// On page 0 the default back handling runs, which closes the activity.
			super.onBackPressed();
		} else {
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
		}

	}
	private class MyPagerAdapter extends FragmentStateAdapter {

		public MyPagerAdapter(FragmentActivity fm) {
			super(fm);
		}

		/**
		 * Maps the fixed page indices to their fragments; an index outside 0 to 2 falls back to a
		 * FragmentOne instance.
		 */
		@Override
		public Fragment createFragment(int position) {

			switch (position) {
				case 0:
					return FragmentOne.newInstance("fragment 1");
				case 1:
					return FragmentTwo.newInstance("fragment 2");
			case 2:
				return FragmentThree.newInstance("fragment 3");
			}
			return FragmentOne.newInstance("fragment 1, Default");
		}

		@Override
		public int getItemCount() {
			return NUM_PAGES;
		}


	}

	

	/*
	 * Hide the next button and show the start button
	 * */
	private void loaddLastScreen() {

		// INVISIBLE rather than GONE keeps the hidden button's space in the layout.
		btnNext.setVisibility(View.INVISIBLE);
		btnGetStart.setVisibility(View.VISIBLE);

		// set the animation only on start button
		btnGetStart.setAnimation(btnAnim);
	}


	private boolean restorePrefData() {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
		Boolean isIntroActivityOpnendBefore = pref.getBoolean("isIntroOpnend", false);
		return  isIntroActivityOpnendBefore;
	}


	private void savePrefsData() {
		SharedPreferences pref = getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isIntroOpnend",true);
		editor.commit();
	}
}

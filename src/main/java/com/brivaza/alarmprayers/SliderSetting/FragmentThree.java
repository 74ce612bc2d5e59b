/*
 * Lets the user pick and preview the call-to-prayer sound for each of the five prayer times, and
 * saves each choice. onCreateView builds five groups of spinner, player and buttons that all
 * follow one pattern. The spinner chooses which raw sound a MediaPlayer holds and writes the
 * chosen index through DatabaseHelper. The play button pauses the other four players before
 * starting its own, and the stop button pauses its own. onStop pauses everything, and onDestroy
 * frees the players and closes the database, so the players live from view creation until the
 * fragment is destroyed.
 */
package com.brivaza.alarmprayers.SliderSetting;

import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivaza.alarmprayers.R;
import com.brivaza.alarmprayers.database.DatabaseHelper;

public class FragmentThree extends Fragment {

    /**
     * Three entries for the dawn spinner; positions 0 to 2 map to the three raw sounds in the
     * list_sobh listener, so adding an entry needs a matching branch there.
     */
    String[] items_sobh = new String[]{"اذان1", "اذان2", "چهار تکبیر"};
    /**
     * Four entries shared by the other four spinners; positions 0 to 3 each map to one raw sound
     * in their listeners.
     */
    String[] items_other = new String[]{"اذان1", "اذان2", "اذان3", "چهار تکبیر"};
    /**
     * adapter1 serves only list_sobh, while a single adapter2 instance backs four spinners; each
     * spinner keeps its own selection, so sharing the data does not link their choices.
     */
    ArrayAdapter<String> adapter1, adapter2;
    Typeface type;
    Spinner list_sobh, list_zohr, list_asr, list_maghreb, list_esha;
    /**
     * One player per prayer time, mp1 for sobh through mp5 for esha; a spinner selection replaces
     * the player, and the play and stop helpers and the lifecycle methods act on whatever the
     * field holds at that moment.
     */
    private MediaPlayer mp1, mp2, mp3, mp4, mp5;
    ImageButton btn_sobh_play, btn_sobh_stop, btn_zohr_play, btn_zohr_stop, btn_asr_play, btn_asr_stop,
            btn_maghreb_play, btn_maghreb_stop, btn_esha_play, btn_esha_stop;
    DatabaseHelper db;

    /**
     * Stores text in the arguments under the key "msg", which the framework keeps when it
     * recreates the fragment.
     */
    public static FragmentThree newInstance(String text) {

        FragmentThree f = new FragmentThree();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.slide_three, container, false);

        // Loaded once for the labels here; the spinner rows load the same asset again inside
        // populateSpinner.
        type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/bkodak.TTF");


        TextView title = view.findViewById(R.id.textView1);
        TextView text_sobh = view.findViewById(R.id.text_sobh);
        TextView text_zohr = view.findViewById(R.id.text_zohr);
        TextView text_asr = view.findViewById(R.id.text_asr);
        TextView text_maghreb = view.findViewById(R.id.text_maghreb);
        TextView text_esha = view.findViewById(R.id.text_esha);

        title.setText("انتخاب اذان اوقات");
        title.setTextSize(25);
        title.setTypeface(type);

        text_sobh.setTypeface(type);
        text_zohr.setTypeface(type);
        text_asr.setTypeface(type);
        text_maghreb.setTypeface(type);
        text_esha.setTypeface(type);

        // Each player starts with the sound its spinner's position 0 selects, matching the branch
        // each listener takes for pos 0.
        mp1 = MediaPlayer.create(getActivity(), R.raw.azan_sobh);
        mp2 = MediaPlayer.create(getActivity(), R.raw.azan);
        mp3 = MediaPlayer.create(getActivity(), R.raw.azan);
        mp4 = MediaPlayer.create(getActivity(), R.raw.azan);
        mp5 = MediaPlayer.create(getActivity(), R.raw.azan);

        list_sobh = view.findViewById(R.id.spinner_sobh);
        list_zohr = view.findViewById(R.id.spinner_zohr);
        list_asr = view.findViewById(R.id.spinner_asr);
        list_maghreb = view.findViewById(R.id.spinner_maghreb);
        list_esha = view.findViewById(R.id.spinner_esha);
        // Must run before the setAdapter calls below, which would otherwise receive null adapters.
        populateSpinner();

        list_sobh.setAdapter(adapter1);
        list_zohr.setAdapter(adapter2);
        list_asr.setAdapter(adapter2);
        list_maghreb.setAdapter(adapter2);
        list_esha.setAdapter(adapter2);

        btn_sobh_play = view.findViewById(R.id.btn_play_sobh);
        btn_sobh_stop = view.findViewById(R.id.btn_stop_sobh);
        btn_zohr_play = view.findViewById(R.id.btn_play_zohr);
        btn_zohr_stop = view.findViewById(R.id.btn_stop_zohr);
        btn_asr_play = view.findViewById(R.id.btn_play_asr);
        btn_asr_stop = view.findViewById(R.id.btn_stop_asr);
        btn_maghreb_play = view.findViewById(R.id.btn_play_maghreb);
        btn_maghreb_stop = view.findViewById(R.id.btn_stop_maghreb);
        btn_esha_play = view.findViewById(R.id.btn_play_esha);
        btn_esha_stop = view.findViewById(R.id.btn_stop_esha);

        // Opened before the listeners are attached because every spinner selection writes through
        // db; it stays open until onDestroy.
        db = new DatabaseHelper(getActivity());
        db.getReadableDatabase();
        db.openDatabase();


        // Pausing the other four players first keeps one preview playing at a time; because
        // stopping only pauses, pressing play again resumes from the paused point rather than from
        // the start.
        btn_sobh_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zohr_mp_stop();
                asr_mp_stop();
                maghreb_mp_stop();
                esha_mp_stop();
                sobh_mp_play();
            }
        });
        btn_sobh_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sobh_mp_stop();
            }
        });
        // A Spinner also reports its first selection once it is laid out, so this runs at startup
        // with pos 0, rebuilding mp1 with the same sound and writing "0".
        list_sobh.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long id) {
                // Recolors the row the closed spinner shows, which is its first child, to mark the
                // selection.
                TextView selectedText = (TextView) arg0.getChildAt(0);
                selectedText.setTextColor(getResources().getColor(R.color.select_sppiner));
                // The current player is paused, its buttons reset and the player freed before mp1
                // points to a new player. Otherwise the previous sound would keep playing with no
                // field left to pause it.
                sobh_mp_stop();
                mp1.release();
                if (pos == 0) {
                    // The dawn list has its own first sound, azan_sobh, unlike the other four
                    // lists, whose pos 0 is azan.
                    mp1 = MediaPlayer.create(getActivity(), R.raw.azan_sobh);
                } else if (pos == 1) {
                    mp1 = MediaPlayer.create(getActivity(), R.raw.afasi_sobh);
                } else if (pos == 2) {
                    // The last dawn entry (pos 2) uses allah, the sound the other lists put at pos
                    // 3, because items_sobh has one entry fewer.
                    mp1 = MediaPlayer.create(getActivity(), R.raw.allah);
                }
                // Stores the index as a string, for example choosing the third entry saves "2"
                // under "sobh"; the leading 2 and the table name are the same for all five
                // spinners here.
                db.updateSetingOghat(2, "sobh", String.valueOf(pos),"setting_oghat");
            }

            // Nothing to do here: the last chosen player and stored value stay as they were.
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Same pattern as sobh: the other four players are paused and their buttons reset before
        // mp2 starts.
        btn_zohr_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sobh_mp_stop();
                asr_mp_stop();
                maghreb_mp_stop();
                esha_mp_stop();
                zohr_mp_play();
            }
        });
        btn_zohr_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zohr_mp_stop();
            }
        });
        // Works like the sobh listener but with four positions; the old player is paused and
        // released before mp2 is reassigned.
        list_zohr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long id) {
                TextView selectedText = (TextView) arg0.getChildAt(0);
                selectedText.setTextColor(getResources().getColor(R.color.select_sppiner));
                zohr_mp_stop();
                mp2.release();
                // pos 0 uses azan, the sound mp2 was created with, so keeping the default choice
                // sounds unchanged.
                if (pos == 0) {
                    mp2 = MediaPlayer.create(getActivity(), R.raw.azan);
                } else if (pos == 1) {
                    mp2 = MediaPlayer.create(getActivity(), R.raw.azan1);
                } else if (pos == 2) {
                    mp2 = MediaPlayer.create(getActivity(), R.raw.azan2);
                } else if (pos == 3) {
                    mp2 = MediaPlayer.create(getActivity(), R.raw.allah);
                }
                // Choosing the fourth entry (pos 3) saves "3" under "zohr".
                db.updateSetingOghat(2, "zohr", String.valueOf(pos),"setting_oghat");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        btn_asr_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sobh_mp_stop();
                zohr_mp_stop();
                maghreb_mp_stop();
                esha_mp_stop();
                asr_mp_play();
            }
        });
        btn_asr_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                asr_mp_stop();
            }
        });
        // Same replace-and-save steps for mp3, stored under "asr".
        list_asr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long id) {
                TextView selectedText = (TextView) arg0.getChildAt(0);
                selectedText.setTextColor(getResources().getColor(R.color.select_sppiner));
                asr_mp_stop();
                mp3.release();
                if (pos == 0) {
                    mp3 = MediaPlayer.create(getActivity(), R.raw.azan);
                } else if (pos == 1) {
                    mp3 = MediaPlayer.create(getActivity(), R.raw.azan1);
                } else if (pos == 2) {
                    mp3 = MediaPlayer.create(getActivity(), R.raw.azan2);
                } else if (pos == 3) {
                    mp3 = MediaPlayer.create(getActivity(), R.raw.allah);
                }
                db.updateSetingOghat(2, "asr", String.valueOf(pos),"setting_oghat");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        btn_maghreb_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sobh_mp_stop();
                asr_mp_stop();
                zohr_mp_stop();
                esha_mp_stop();
                maghreb_mp_play();
            }
        });

        btn_maghreb_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                maghreb_mp_stop();
            }
        });
        // Same replace-and-save steps for mp4, stored under "maghreb".
        list_maghreb.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long id) {
                TextView selectedText = (TextView) arg0.getChildAt(0);
                selectedText.setTextColor(getResources().getColor(R.color.select_sppiner));
                maghreb_mp_stop();
                mp4.release();
                if (pos == 0) {
                    mp4 = MediaPlayer.create(getActivity(), R.raw.azan);
                } else if (pos == 1) {
                    mp4 = MediaPlayer.create(getActivity(), R.raw.azan1);
                } else if (pos == 2) {
                    mp4 = MediaPlayer.create(getActivity(), R.raw.azan2);
                } else if (pos == 3) {
                    mp4 = MediaPlayer.create(getActivity(), R.raw.allah);
                }
                db.updateSetingOghat(2, "maghreb", String.valueOf(pos),"setting_oghat");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });


        btn_esha_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sobh_mp_stop();
                asr_mp_stop();
                maghreb_mp_stop();
                zohr_mp_stop();
                esha_mp_play();
            }
        });

        btn_esha_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                esha_mp_stop();
            }
        });
        // Same replace-and-save steps for mp5, stored under "esha".
        list_esha.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int pos, long id) {
                TextView selectedText = (TextView) arg0.getChildAt(0);
                selectedText.setTextColor(getResources().getColor(R.color.select_sppiner));
                esha_mp_stop();
                mp5.release();
                if (pos == 0) {
                    mp5 = MediaPlayer.create(getActivity(), R.raw.azan);
                } else if (pos == 1) {
                    mp5 = MediaPlayer.create(getActivity(), R.raw.azan1);
                } else if (pos == 2) {
                    mp5 = MediaPlayer.create(getActivity(), R.raw.azan2);
                } else if (pos == 3) {
                    mp5 = MediaPlayer.create(getActivity(), R.raw.allah);
                }
                db.updateSetingOghat(2, "esha", String.valueOf(pos),"setting_oghat");
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        return view;
    }


    /**
     * Builds both adapters with overrides that give the closed view and every drop-down row the
     * bkodak font at size 20. The cast to TextView holds because
     * android.R.layout.simple_spinner_item is a single TextView. No separate drop-down layout is
     * set, so both kinds of row use that layout.
     */
    private void populateSpinner() {


        adapter1 = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, items_sobh) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Creates a Typeface from the asset each time a row is bound rather than reusing
                // the field.
                Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/bkodak.TTF");
                ((TextView) view).setTypeface(type);
                ((TextView) view).setTextSize(20);
                return view;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/bkodak.TTF");
                ((TextView) view).setTypeface(type);
                ((TextView) view).setTextSize(20);
                return view;
            }
        };
        adapter2 = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, items_other) {
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/bkodak.TTF");
                ((TextView) view).setTypeface(type);
                ((TextView) view).setTextSize(20);
                return view;
            }

            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                Typeface type = Typeface.createFromAsset(getContext().getAssets(), "fonts/bkodak.TTF");
                ((TextView) view).setTypeface(type);
                ((TextView) view).setTextSize(20);
                return view;
            }
        };//closing the arrayAdapter

    }


    /**
     * Starts or resumes mp1 and swaps the pair so only the stop button shows; the helpers below do
     * the same for mp2 to mp5.
     */
    void sobh_mp_play() {
        mp1.start();
        btn_sobh_play.setVisibility(View.INVISIBLE);
        btn_sobh_stop.setVisibility(View.VISIBLE);

    }

    void zohr_mp_play() {
        mp2.start();
        btn_zohr_play.setVisibility(View.INVISIBLE);
        btn_zohr_stop.setVisibility(View.VISIBLE);
    }

    void asr_mp_play() {
        mp3.start();
        btn_asr_play.setVisibility(View.INVISIBLE);
        btn_asr_stop.setVisibility(View.VISIBLE);
    }

    void maghreb_mp_play() {
        mp4.start();
        btn_maghreb_play.setVisibility(View.INVISIBLE);
        btn_maghreb_stop.setVisibility(View.VISIBLE);
    }

    void esha_mp_play() {
        mp5.start();
        btn_esha_play.setVisibility(View.INVISIBLE);
        btn_esha_stop.setVisibility(View.VISIBLE);
    }

    /**
     * The isPlaying check skips pause for a player that is not playing, but the buttons are reset
     * either way; this lets a spinner change restore the play button whether or not sound was
     * running.
     */
    void sobh_mp_stop() {
        if (mp1.isPlaying()) {
            mp1.pause();
        }
        btn_sobh_stop.setVisibility(View.INVISIBLE);
        btn_sobh_play.setVisibility(View.VISIBLE);
    }

    void zohr_mp_stop() {
        if (mp2.isPlaying()) {
            mp2.pause();
        }
        btn_zohr_stop.setVisibility(View.INVISIBLE);
        btn_zohr_play.setVisibility(View.VISIBLE);
    }

    void asr_mp_stop() {
        if (mp3.isPlaying()) {
            mp3.pause();
        }
        btn_asr_stop.setVisibility(View.INVISIBLE);
        btn_asr_play.setVisibility(View.VISIBLE);
    }

    void maghreb_mp_stop() {
        if (mp4.isPlaying()) {
            mp4.pause();
        }
        btn_maghreb_stop.setVisibility(View.INVISIBLE);
        btn_maghreb_play.setVisibility(View.VISIBLE);
    }

    void esha_mp_stop() {
        if (mp5.isPlaying()) {
            mp5.pause();
        }
        btn_esha_stop.setVisibility(View.INVISIBLE);
        btn_esha_play.setVisibility(View.VISIBLE);
    }

    /**
     * Players that are still playing get reset, then all five players and the database are freed.
     */
    @Override
    public void onDestroy() {
        if (mp1.isPlaying()) {
            mp1.reset();
        }
        if (mp2.isPlaying()) {
            mp2.reset();
        }
        if (mp3.isPlaying()) {
            mp3.reset();
        }
        if (mp4.isPlaying()) {
            mp4.reset();
        }
        if (mp5.isPlaying()) {
            mp5.reset();
        }
        // Each field holds the latest player a spinner created, since every earlier one was
        // released when it was replaced.
        mp1.release();
        mp2.release();
        mp3.release();
        mp4.release();
        mp5.release();
        db.closeDatabase();
        super.onDestroy();
    }

    /**
     * Leaving the screen pauses every player and shows every play button, so no preview keeps
     * playing once the fragment stops; sound comes back only when a play button is pressed again.
     */
    @Override
    public void onStop() {
        sobh_mp_stop();
        zohr_mp_stop();
        asr_mp_stop();
        maghreb_mp_stop();
        esha_mp_stop();
        super.onStop();
    }
}

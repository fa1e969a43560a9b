/*
 * Plays one of three bundled chants through the MediaPlayer held in audioPlay's static field. The
 * Play button's label doubles as the playback state. Choosing a track in the radio group or a
 * repeat count in the spinner stops playback and calls startPlayer, which builds a new player with
 * a completion listener that restarts it until the count is reached. A Handler task refreshes the
 * time labels and seek bar every 100 ms and drives the midpoint ad. Audio focus callbacks pause
 * and resume playback, and the remaining buttons open the lyrics screen or dialogs.
 */
package com.example.suprabhatamhq;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.suprabhatamhq.apk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as the seek bar, radio group, audio focus and spinner listener.
 * Its own onCompletion is empty, because repeats are counted by the listener each new player gets
 * in startPlayer.
 */
public class MainActivity extends Activity implements MediaPlayer.OnCompletionListener,
		SeekBar.OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener,
		AudioManager.OnAudioFocusChangeListener, AdapterView.OnItemSelectedListener {
    /**
     * The label is read back as state everywhere: "Play" means stopped or not started, "Pause"
     * means playing, and "Resume" means paused.
     */
    static Button startPause;
    Button exit, stop, lyrics;
	/**
	 * Counts lyrics taps so that every third tap shows an ad.
	 */
	int lyricsTaps = 0;
	String ButtonText = "Play";
    String name = "Om Namo Narayanaaya";
    Button bMyApps,bRate;
    private AudioManager mAudioManager;
    boolean focusPaused = false;
    Context mcontext;
    SeekBar pbar;
    RadioGroup rgplaylist;
    LinearLayout ll1;
    private TextView songCurrentDurationLabel;
    private TextView songTotalDurationLabel,songName;
    /**
     * midTrackAdShown latches to 1 once the midpoint ad has shown and drops back to 0 at 0 or 100
     * percent.
     */
    int midTrackAdShown = 0,firstTimeAd = 0;
    private StartAppAd startAppAd = new StartAppAd(this);
    int stopTaps = 1;
    /**
     * Set to 1, 2 or 3 by startPlayer from the chosen title. It is sent to the lyrics screen as
     * "id" and limits the midpoint ad to track 1.
     */
    int track = 1;

    /**
     * Stops the progress loop and gives up audio focus so no callbacks reach a destroyed activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(mUpdateTimeTask);
        mAudioManager.abandonAudioFocus(this);
        // Released only on Exit: a destroy for recreation, or one while the lyrics screen
        // plays on, leaves the shared player alone.
        if (isFinishing()) {
            audioPlay.release();
        }
	}

    protected void onResume() {
        super.onResume();

	}

    protected void onPause() {
        super.onPause();
	}

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
	}

    protected void onSaveInstanceState(Bundle outState) {
        startAppAd.onSaveInstanceState(outState);
	}

    /**
     * Moves the whole task to the background instead of finishing, so the activity stays alive and
     * playback continues.
     */
    public void onBackPressed() {
        //Show ad on Back Press
        StartAppAd.onBackPressed(this);
        moveTaskToBack(true);
	}

	private int seekForwardTime = 5000;
	private int seekBackwardTime = 5000;
	
	// Handler to update UI timer, progress bar etc,.
	private Handler mHandler = new Handler();
	
	/**
	 * Repeat count from the spinner. The value 999999 marks "forever", which startPlayer and the
	 * completion listener test for by exact value.
	 */
	public int song_times = 1;
	/**
	 * Counts spinner selections. The first one only sets the label, while later ones restart
	 * playback.
	 */
	int songSelectionCount = 0;
	// Progress update task, run on the main thread by mHandler
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			// Both values are in milliseconds and are read from the shared player on every tick.
			long totalDuration = audioPlay.mplayer.getDuration();
			long currentDuration = audioPlay.mplayer.getCurrentPosition();
			songTotalDurationLabel.setText(utils.milliSecondsToTimer(totalDuration));
			songCurrentDurationLabel.setText(utils.milliSecondsToTimer(currentDuration));
			// The percentage drives the bar, whose maximum startPlayer sets to 100.
			int progress = utils.getProgressPercentage(currentDuration, totalDuration);
			pbar.setProgress(progress);
			// The task reschedules itself every 100 ms before the ad checks, so the loop keeps
			// going until removeCallbacks is called in the seek bar handlers or onDestroy.
			mHandler.postDelayed(this, 100);

            if((track != 3) && (track != 2))
            {
            // Several 100 ms ticks fall inside the 50–51 percent window, so midTrackAdShown latches
            // after the first one and the ad shows once per pass.
            if(midTrackAdShown == 0 && progress >=50 && progress <=51)
			{
				//Show a random ad
				startAppAd.showAd();
				startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL);
				midTrackAdShown = 1; //Mark the ad as shown to avoid retrigger
			}
			// Clearing the latch at either end lets the next repeat of the track show the midpoint
			// ad again.
			if(progress == 0 || progress == 100)
			{
				midTrackAdShown = 0;
			}
            }
			// Once the player has stopped on its own rather than by a pause, the label goes back
			// to "Play". The next press then builds a fresh player instead of resuming.
			if(!audioPlay.mplayer.isPlaying()&& !startPause.getText().equals("Resume"))
			{
				startPause.setText("Play");
			}
		}
	};

	/**
	 * Audio focus loss values are zero or negative and gains are positive. Playback resumes on
	 * regain only if this listener paused it, which focusPaused records: the "Resume" label alone
	 * can't tell, since a user's pause sets it too.
	 */
	public void onAudioFocusChange(int focusChange) {
		if (focusChange <= 0) {
			if (startPause.getText().equals("Pause")) {
				audioPlay.mplayer.pause();
				startPause.setText("Resume");
				focusPaused = true;
			}
		} else {
			if (focusPaused && startPause.getText().equals("Resume")) {
				audioPlay.mplayer.start();
				startPause.setText("Pause");
			}
			focusPaused = false;
		}
	}

	/**
	 * Static and created in onCreate, before the progress task or seek handler can use it.
	 */
	public static utilsmplayer utils;

	/**
	 * The setup order matters: views and utils must exist before startPlayer runs, because
	 * startPlayer reads the button label and posts the progress task.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //Init the SDK in the OnCreate
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL);

		setContentView(R.layout.fragment_main);
		startPause = (Button) findViewById(R.id.buttonPlay);
		exit = (Button) findViewById(R.id.buttonExit);
		stop = (Button) findViewById(R.id.buttonStop);
		lyrics = (Button) findViewById(R.id.buttonLyrics);
		songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
        songName = (TextView)findViewById(R.id.songName);
		rgplaylist = (RadioGroup) findViewById(R.id.radioPlayList);
		bMyApps = (Button) findViewById(R.id.bmyApps);
		bRate = (Button) findViewById(R.id.bRate);
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Focus is requested for the music stream, and changes are reported to onAudioFocusChange.
		mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN);
		mcontext = getApplicationContext();
		pbar = (SeekBar) findViewById(R.id.seekBar);
		utils = new utilsmplayer();

		ImageView im2 = (ImageView) findViewById(R.id.imageView);
		im2.setBackgroundResource(R.drawable.newbalaji);
		pbar.setOnSeekBarChangeListener(this);
		rgplaylist.setOnCheckedChangeListener(this);

        Spinner spinner = (Spinner) findViewById(R.id.spinner_times);
        // Spinner click listener
        spinner.setOnItemSelectedListener(this);

        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        // These labels are matched by exact text in onItemSelected, so a renamed entry must be
        // changed in both places.
        categories.add("1 Time");
        categories.add("Repeat 3");
        categories.add("Repeat 5");
        categories.add("Repeat 11");
        categories.add("Repeat 21");
        categories.add("Repeat 36");
        categories.add("Repeat 108");
        categories.add("Repeat 1116");
        categories.add("Repeat forever");

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, categories) {

            // Each drop-down row is recoloured. The cast holds because the standard drop-down item
            // layout's root view is a TextView.
            @Override
            public View getDropDownView(int position, View convertView,
                                        ViewGroup parent) {

                View view = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) view;
                tv.setTextColor(Color.BLACK);
                tv.setBackgroundResource(R.drawable.newbutton);
                return view;
            }
        };

        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        // By Default Namo Narayanaaya is Selected
        startPlayer("Om Namo Narayanaaya");
        // If startPlayer took its "Play" path, this stops the default track right away. The
        // progress task then sees a stopped player with a "Pause" label and sets it back to "Play"
        // on its next tick.
        audioPlay.mplayer.stop();
    	lyrics.setOnClickListener(new View.OnClickListener() {

			// Passes the track, bar position and label text so the lyrics screen can mirror the
			// current state. Playback keeps going because the player lives in a static field.
			public void onClick(View view) {
                lyricsTaps++;
				Intent myIntent = new Intent(getApplicationContext(),
						lyricsPage.class);
				myIntent.putExtra("id", track);
				myIntent.putExtra("seekbarlyStatus", pbar.getProgress());
				myIntent.putExtra("startButtonText", startPause.getText());
				startActivity(myIntent);
                // With lyricsTaps counted before this check, the ad shows on taps 3, 6, 9 and so
                // on.
                if(lyricsTaps % 3 == 0)
                {
                    startAppAd.showAd();
                    startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL);
                }
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				exitApp();
			}
		});
		stop.setOnClickListener(new View.OnClickListener() {
			String msg = "Either Track is Paused or Stopped";

			// Stop is a no-op unless a player exists. It handles playing and paused players
			// separately, because a paused player's label is "Resume" rather than "Pause".
			public void onClick(View view) {
				if (audioPlay.mplayer != null) {
					if (audioPlay.mplayer.isPlaying()) {
						audioPlay.mplayer.seekTo(0);
						audioPlay.mplayer.stop();
						startPause.setText("Play");
                        // stopTaps starts at 1 and grows on every stop tap once a player exists,
                        // even when nothing was playing. The ad shows only when that count is a
                        // multiple of 3 while a track is playing.
                        if(stopTaps % 3 ==0){
                            startAppAd.showAd();
                            startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL);
                        }
					} else {
						// A paused player is started, rewound and stopped, which ends in the
						// stopped state with the label back at "Play".
						if (startPause.getText().equals("Resume")) {
							audioPlay.mplayer.start();
							audioPlay.mplayer.seekTo(0);
							audioPlay.mplayer.stop();
							startPause.setText("Play");
						}
					}
					// The title label is reset to the first track's name whichever track was
					// playing.
					songName.setText("Venkatesa Suprabhatam");
					stopTaps++;
				}

			}
		});
		bMyApps.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				myapps();
			}
		});

		bRate.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				myappsrate();
			}
		});

		startPause.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// The checked radio button's text is the title that startPlayer matches to pick a
				// track.
				int selectedId = rgplaylist.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) findViewById(selectedId);
				String checkedButton = rb.getText().toString();
				startPlayer(checkedButton);
			}
		});
	}

	/**
	 * Shows a long toast anchored to this activity.
	 */
	protected void toastSend(String msg) {
		Toast.makeText(MainActivity.this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Asks before opening the store listing for this package. If no app handles the market scheme,
	 * the catch opens the web page instead.
	 */
	protected void myappsrate() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog
				.setMessage("Thanks for using our App Please rate us?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Uri uri = Uri.parse("market://details?id="
										+ getPackageName());
								Intent goToMarket = new Intent(
										Intent.ACTION_VIEW, uri);
								// NO_HISTORY keeps the store out of this task's history, and
								// MULTIPLE_TASK with NEW_DOCUMENT opens it as its own task, so
								// Back returns here.
								goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
										| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
										| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
								try {
									startActivity(goToMarket);
								} catch (ActivityNotFoundException e) {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id="
													+ getPackageName())));
								}

							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = alertDialog.create();
		alert.show();
	}

	/**
	 * Same pattern as the rating dialog, but it opens the developer's store page.
	 */
	protected void myapps() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog
				.setMessage("Do you want to View all our Apps?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Uri uri = Uri.parse("market://developer?id=Example+Developer");
								Intent goToMarket = new Intent(
										Intent.ACTION_VIEW, uri);
								goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
										| Intent.FLAG_ACTIVITY_MULTIPLE_TASK
										| Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
								try {
									startActivity(goToMarket);
								} catch (ActivityNotFoundException e) {
									startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/developer?id=Example+Developer")));
								}

							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = alertDialog.create();
		alert.show();
	}

	/**
	 * Confirming stops playback and then calls finish, which makes isFinishing true so onDestroy
	 * releases the shared player.
	 */
	protected void exitApp() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog
				.setMessage("Are you sure you want to exit?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								if (audioPlay.mplayer != null) {
									if (audioPlay.mplayer.isPlaying()) {
										audioPlay.mplayer.stop();

									}
								}
                                startAppAd.showAd();
                                startAppAd.onBackPressed();
								finish();
							}

						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = alertDialog.create();
		alert.show();
	}

	/**
	 * Handles the button by the label read at entry: "Pause" pauses, "Resume" restarts the same
	 * player, and "Play" builds a new player for got_name and starts it.
	 */
	protected void startPlayer(String got_name) {
		// The label is captured once, so the release step and the branch below both act on the
		// state at the time of the call.
		ButtonText = startPause.getText().toString();
		try {
			if (audioPlay.mplayer != null) {

				// A player left while the label reads "Play", playing or stopped, is reset and
				// released before a new one replaces it. Any exceptions are only logged.
				if (ButtonText.equals("Play")) {
					audioPlay.mplayer.reset();
						audioPlay.mplayer.release();
				}
			}
		} catch (IllegalArgumentException e1) {
			
			e1.printStackTrace();
		}
		catch (IllegalStateException e2)
		{
			
			e2.printStackTrace();
		}
		
		
		try {
			
			
			if (startPause.getText().equals("Pause")) {
				audioPlay.mplayer.pause();
				startPause.setText("Resume");
			}
			else
			{
				if (ButtonText.equals("Play")) {
                    Toast.makeText(MainActivity.this, "Song Selected: "+got_name, Toast.LENGTH_LONG).show();
					// The name must match one of the three titles exactly. A name matching none
					// leaves audioPlay.mplayer and track as they were.
					if (got_name.equals("Venkatesa Suprabhatam")) {
                        audioPlay.mplayer = MediaPlayer.create(
								MainActivity.this, R.raw.suprabhatam);
                        track = 1 ;
                    }	 
					else if(got_name.equals("Om Namo Narayanaaya")) 
                    {
                        audioPlay.mplayer = MediaPlayer.create(
								MainActivity.this, R.raw.narayanaya_new);
                        track = 2;
                    }
					else if(got_name.equals("Sri Rama Rama Rameti"))
                    {
                        audioPlay.mplayer = MediaPlayer.create(
								MainActivity.this, R.raw.sriramaramarameti);
                        track = 3;
                    }
                    // For example, a song_times of 5 shows "0/5 Times played", 999999 shows
                    // "Looping Forever", and 1 shows the track name.
                    if(song_times > 1 && song_times != 999999) {
                        songName.setText("0/"+song_times+" Times played");
                    }
                    else if(song_times == 999999)
                        songName.setText("Looping Forever");

                    else if(song_times == 1)
                    {
                        songName.setText("Playing "+got_name);
                    }
                    // n counts finished passes from 1. With song_times 3, the first completion
                    // shows 1/3 and restarts with n at 2, the second shows 2/3 with n at 3, and
                    // the third shows 3/3 and stops. Each new player gets a new listener, so the
                    // count starts over.
                    audioPlay.mplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        int n = 1;

                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {

                            if (song_times != 999999) {
                                songName.setText(n+"/"+song_times+" Times played");
                                if (n < song_times && mediaPlayer != null) {
                                    mediaPlayer.start();
                                    startPause.setText("Pause");
                                    n++;
                                }
                            } else if (mediaPlayer != null) {
                                mediaPlayer.start();
                                startPause.setText("Pause");
                            }
                        }
                    });
					// Starts at the beginning with the bar reset and its maximum set to 100,
					// matching the percentage scale, then begins the progress loop.
					audioPlay.mplayer.start();
					pbar.setProgress(0);
					pbar.setMax(100);
					startPause.setText("Pause");
					updateProgressBar();
				} else if (ButtonText.equals("Resume")) {
					audioPlay.mplayer.start();
					startPause.setText("Pause");
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only the first tick is posted here, because the task reschedules itself.
	 */
	public void updateProgressBar() {
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch) {
	}


	/**
	 * Halts updates while the user drags, so the task doesn't move the thumb under their finger.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	/**
	 * Updates are paused while dragging. The bar's percentage is turned into a position in
	 * milliseconds, and updates resume after the seek. Only a playing or paused player seeks: a
	 * stopped one can't, and Play starts its track from the beginning anyway.
	 */
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
		int totalDuration = audioPlay.mplayer.getDuration();
		int currentPosition = utils.progressToTimer(seekBar.getProgress(),
				totalDuration);
		// A 30 percent drop on a 200000 ms track maps to about 60000 ms through
		// utils.progressToTimer.
		if (audioPlay.mplayer.isPlaying() || startPause.getText().equals("Resume")) {
			audioPlay.mplayer.seekTo(currentPosition);
		}
		updateProgressBar();
	}

	public void onCompletion(MediaPlayer arg0) {
	}

	/**
	 * Switching tracks stops playback and puts the label back to "Play" so that startPlayer builds
	 * the new track's player. The new title is kept in name for the spinner.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		int selectedId = rgplaylist.getCheckedRadioButtonId();
		RadioButton rb = (RadioButton) findViewById(selectedId);
		name = rb.getText().toString();

		if (audioPlay.mplayer != null) {
			if (audioPlay.mplayer.isPlaying()) {
				audioPlay.mplayer.seekTo(0);
				audioPlay.mplayer.stop();
				startPause.setText("Play");
			}
		}

		// The three cases are identical: a paused player is also stopped before the new track
		// starts. An id outside the three does nothing further.
		switch (checkedId) {
		case R.id.radio1: {
			if (startPause.getText().equals("Resume")) {
				audioPlay.mplayer.seekTo(0);
				audioPlay.mplayer.stop();
				startPause.setText("Play");
			}
			startPlayer(name);
			break;
		}
		case R.id.radio2: {
			if (startPause.getText().equals("Resume")) {
				audioPlay.mplayer.seekTo(0);
				audioPlay.mplayer.stop();
				startPause.setText("Play");
			}
			startPlayer(name);
			break;
		}
		case R.id.radio3:
			if (startPause.getText().equals("Resume")) {
				audioPlay.mplayer.seekTo(0);
				audioPlay.mplayer.stop();
				startPause.setText("Play");
			}
			startPlayer(name);
			break;
		default:
			break;
		}
	}


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The chosen label is mapped to a repeat count, so "Repeat 108" sets song_times to 108.
        String item = parent.getItemAtPosition(position).toString();
        if(item.equals("1 Time")){
            song_times = 1;
            songSelectionCount++;
        }
        else if(item.equals("Repeat 3"))
        {
            song_times =3;
            songSelectionCount++;
        }
        else if(item.equals("Repeat 5"))
        {
            song_times = 5;
            songSelectionCount++;
        }
        else if(item.equals("Repeat 11"))
        {
            song_times = 11;
            songSelectionCount++;
        }
        else if(item.equals("Repeat 21"))
        {
            song_times = 21;
            songSelectionCount++;
        }
        else if(item.equals("Repeat 36"))
        {
            song_times = 36;
            songSelectionCount++;
        }
        else if(item.equals("Repeat 108"))
        {
            song_times = 108;
            songSelectionCount++;
        }
        else if(item.equals("Repeat 1116"))
        {
            song_times = 1116;
            songSelectionCount++;
        }
        else if(item.equals("Repeat forever"))
        {
            song_times = 999999;
            songSelectionCount++;
        }
        // After the first selection, a new count restarts the current track from 0. A paused
        // player, whose label still reads "Resume", only resumes in startPlayer, so the new count
        // applies to its next new player.
        if(songSelectionCount>1) {
        songName.setText("0/"+song_times+" Times played");
        if (audioPlay.mplayer != null) {
            if (audioPlay.mplayer.isPlaying()) {
                audioPlay.mplayer.seekTo(0);
                audioPlay.mplayer.stop();
                startPause.setText("Play");
            }
        }
        startPlayer(name);
        }
        else
        {
            // The first selection leaves playback alone and only sets the title text.
            songName.setText("Om Narayanaaya");
        }
    }

    /**
     * A player that is still playing is reset and released, while a paused or stopped one is left
     * as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

        if (audioPlay.mplayer != null) {
            if (audioPlay.mplayer.isPlaying()) {
                audioPlay.mplayer.reset();
                audioPlay.mplayer.release();
            }
        }

    }
}

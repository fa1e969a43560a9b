/*
 * Shows the lyrics text in a language picked from a spinner, and mirrors the playback controls for
 * the player held in audioPlay.mplayer. The Play/Pause/Resume button's label is its state, and
 * each click also copies the new label to MainActivity.startPause. A Runnable posted on mHandlerL
 * every 100 ms polls the player to move the seek bar and time labels. Seek-bar touches cancel that
 * polling, seek, then restart it, and onDestroy cancels it for good.
 */
package com.example.suprabhatamhq;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.suprabhatamhq.apk.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class lyricsPage   extends Activity implements SeekBar.OnSeekBarChangeListener, AdapterView.OnItemSelectedListener  {

	private Handler mHandlerL = new Handler();
	Button startPauseLy;
	Button stopLy; 
	String playText;
	 SeekBar pbarly;
	 int pbarlyStatus;
	 private TextView songCurrentDurationLabel1;
	 private TextView songTotalDurationLabel1;
	 TextView tV;
	int track;
	ScrollView sv;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lyricslayout);
		Intent i  = getIntent();
		// The starting Intent must carry extras, or getExtras() returns null and this throws. A
		// missing int reads as 0, and a missing startButtonText leaves the button blank.
		track = i.getExtras().getInt("id");
		pbarlyStatus = i.getExtras().getInt("seekbarlyStatus");
		playText = i.getExtras().getString("startButtonText");
		pbarly = (SeekBar)findViewById(R.id.seekBarly);
		startPauseLy = (Button) findViewById(R.id.buttonPlayly);
		stopLy = (Button) findViewById(R.id.buttonStoply);
		tV = (TextView) findViewById(R.id.textView);
		sv = (ScrollView) findViewById(R.id.scrollView);
		songCurrentDurationLabel1 = (TextView) findViewById(R.id.songCurrentDurationLabel1);
        songTotalDurationLabel1 = (TextView) findViewById(R.id.songTotalDurationLabel1);
        // Opens on the Hindi text; the track is passed but showLyrics does not read it.
        tV.setText(showLyrics(3,track));
        sv.setBackgroundResource(R.drawable.newbalaji);
		pbarly.setOnSeekBarChangeListener(this);// set on seek bar change
        
        // The max is set before the passed status is applied, so pbarlyStatus is read as a 0–100
        // percentage, the same scale the polling task writes.
        pbarly.setProgress(0);//set the seekbar to zero
        pbarly.setMax(100);
        pbarly.setProgress(pbarlyStatus);
        startPauseLy.setText(playText);
        // Polling starts here only if audio is already playing; otherwise the Resume or Play click
        // starts it.
        if(audioPlay.mplayer.isPlaying()){
        updateProgressBar();
       }
        Spinner spinner2 = (Spinner) findViewById(R.id.spinner_times_lyrics);
		spinner2.setOnItemSelectedListener(this);

		// Spinner Drop down elements
		List<String> languages = new ArrayList<String>();
		languages.add("English");
		languages.add("Telugu");
		languages.add("Hindi");

		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, languages)
		{
				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent) {
					
					// The cast below relies on simple_spinner_dropdown_item inflating a bare
					// TextView.
					View view = super.getDropDownView(position, convertView, parent);

					TextView tv = (TextView) view;
					
				    tv.setTextColor(Color.BLACK);
				    tv.setBackgroundResource(R.drawable.newbutton);
				    return view;
				}
				
		};
		// Drop down layout style
		dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner2.setAdapter(dataAdapter2);
	
        startPauseLy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The label holds the state: Pause pauses, Resume continues from the paused
				// position, and Play starts again after Stop.
				if(startPauseLy.getText().equals("Pause")){
					audioPlay.mplayer.pause();
					startPauseLy.setText("Resume");
					MainActivity.startPause.setText("Resume");		
				}else if(startPauseLy.getText().equals("Resume")){
					audioPlay.mplayer.start();
					startPauseLy.setText("Pause");
					MainActivity.startPause.setText("Pause");
					updateProgressBar();
				}else if(startPauseLy.getText().equals("Play")){
					// Play releases the stopped player and builds a fresh one from R.raw.suprabhatam
					// before starting, unlike Resume.
					audioPlay.release();
					audioPlay.mplayerCreate(getApplicationContext(), R.raw.suprabhatam);
					audioPlay.mplayer.start();
					startPauseLy.setText("Pause");
					MainActivity.startPause.setText("Pause");
					updateProgressBar();
				}
					
			}
		});

        stopLy.setOnClickListener(new View.OnClickListener() {
             @Override
            public void onClick(View v) {
            	// After stop() the player stays stopped until Play rebuilds it. The polling task
            	// keeps running and leaves the label at Play.
            	audioPlay.mplayer.stop();
				startPauseLy.setText("Play");
                MainActivity.startPause.setText("Play");
            		}
        });
		
	}
	private String showLyrics(int lang,int track){
    	
    	
         InputStream inputStream = null;
         
         // reading the lyrics text of the chosen language from a raw resource
        	if(lang==1)
        	 inputStream = getResources().openRawResource(
                    R.raw.lyrics_telugu);
        	else if(lang==2)
        		 inputStream = getResources().openRawResource(
                         R.raw.lyrics_english);
        	else if(lang==3)
        		 inputStream = getResources().openRawResource(
                         R.raw.lyrics_hindi);
        	else
        		 inputStream = getResources().openRawResource(
                         R.raw.lyrics_hindi);
        		
        	System.out.println(inputStream);
        	ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        	int i;
        	
            try {
                // Reads one byte at a time until read() returns -1. An IOException skips close()
                // and keeps the bytes read so far.
                i = inputStream.read();
                while (i != -1)
                {
                    byteArrayOutputStream.write(i);
                    i = inputStream.read();
                }
                inputStream.close();
            } catch (IOException e) {               
                e.printStackTrace();
            }
            
    	
    	// Decodes the bytes with the platform default charset. After a read failure, the text is
    	// cut short.
    	return byteArrayOutputStream.toString();	
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this, the self-reposting task would keep touching this Activity's views after it
		// is gone.
		mHandlerL.removeCallbacks(mUpdateTimeTask);
	}

	public void updateProgressBar() {
		
		
		mHandlerL.postDelayed(mUpdateTimeTask, 100);
		
		
	}

	private Runnable mUpdateTimeTask = new Runnable() {
		@Override
		public void run() {
			
			long totalDuration = audioPlay.mplayer.getDuration();
			long currentDuration = audioPlay.mplayer.getCurrentPosition();

			songTotalDurationLabel1.setText(MainActivity.utils.milliSecondsToTimer(totalDuration));
			songCurrentDurationLabel1.setText(MainActivity.utils.milliSecondsToTimer(currentDuration));

			// In utilsmplayer, both times are cut to whole seconds first. For example, 90500 ms of
			// 181000 ms gives 90/181·100 = 49.7, which truncates to 49.
			int progress = MainActivity.utils.getProgressPercentage(currentDuration, totalDuration);
			pbarly.setProgress(progress);
			// The task reposts itself before checking state, so it runs until removeCallbacks is
			// called. The check below catches playback that ended on its own and sets the label to
			// Play, but leaves a paused Resume label alone.
			mHandlerL.postDelayed(this, 100);
			if(!audioPlay.mplayer.isPlaying() && !startPauseLy.getText().equals("Resume") ){
				startPauseLy.setText("Play");
			}
				
		}
	};

	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromTouch) {
	
	}
	@Override
    public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the polling while the user drags, so the thumb isn't pulled back to the player's
		// position.
		mHandlerL.removeCallbacks(mUpdateTimeTask);
		
		
		
	 }
	
	@Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Clears any pending tick so updateProgressBar below queues just one.
        mHandlerL.removeCallbacks(mUpdateTimeTask);
        int totalDuration = audioPlay.mplayer.getDuration();
        // utilsmplayer maps percent to milliseconds through whole seconds. For example, 50% of
        // 181000 ms becomes 181 s × 0.5 = 90.5, which is cut to 90, giving 90000 ms.
        int currentPosition = MainActivity.utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds; a stopped player can't seek
        if (audioPlay.mplayer.isPlaying() || startPauseLy.getText().equals("Resume")) {
            audioPlay.mplayer.seekTo(currentPosition);
        }

        // update timer progress again
        updateProgressBar();
       
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) 
	{
		// On selecting a spinner item
		String item = parent.getItemAtPosition(position).toString();
		
		// Spinner labels map to showLyrics codes that don't follow list order: English is 2,
		// Telugu is 1 and Hindi is 3. Any other label leaves the text unchanged.
		if(item.equals("English"))
			tV.setText(showLyrics(2,track));
		else if(item.equals("Telugu"))
			tV.setText(showLyrics(1,track));	
		else if(item.equals("Hindi"))
			tV.setText(showLyrics(3,track));	
		

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) 
	{
		
	}

	
	
	
}

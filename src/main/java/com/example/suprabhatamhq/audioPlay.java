/*
 * Keeps a single MediaPlayer in a static field so it outlives any one activity instance, with
 * static helpers that create, start, pause, stop, seek and release it.
 */
package com.example.suprabhatamhq;

import android.content.Context;
import android.media.MediaPlayer;

public class audioPlay{

	/**
	 * It is null until a player is created, and every helper except mplayerStatus assumes it is
	 * set.
	 */
	public static MediaPlayer mplayer;
	public static boolean isplayingAudio;
	public static void mplayerCreate(Context myContext, int track)
	{
		mplayer = MediaPlayer.create(
		myContext, track);
	}
	public static void playAudio()
	{
		if(!mplayer.isPlaying())
		mplayer.start();
	}
	public static boolean mplayerStatus()
	{
		return mplayer!=null;
	}
	public static void pauseAudio()
	{
		mplayer.pause();
	}
	public static void stopAudio()
	{
		isplayingAudio = false;
		mplayer.stop();
	}
	public static void release()
	{
		mplayer.release();
	}
	public static void seekTo(int position)
	{
		mplayer.seekTo(position);
	}
}

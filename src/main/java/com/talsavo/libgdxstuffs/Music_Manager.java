/*
 * Keeps app-wide audio in static fields. The constructor creates three MediaPlayers (two of them
 * looping) and a SoundPool with its effect IDs, and reads the saved mute flag. Every play_ method,
 * and the start methods except game_Overstop, act only while Mute is false. Mute_Task and
 * sound_Task flip the flag and pause or start the menu player. The constructor must run before the
 * static methods, since they use spool and the players without creating them.
 */
package com.talsavo.libgdxstuffs;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.talsavo.vegcrush.R;

public class Music_Manager {

	public static MediaPlayer Player,game_Player,game_OverPlayer;
	private static SoundPool spool;
	static int add_coin,add_raw,bomb_blast,button,color_bomb,connector,crash,flipcolumn,game_over,level_change,row,set_coin,time_up,un_match;
	/**
	 * Mute is a static field, so one flag governs every sound and music call across the app.
	 */
	public static Boolean Mute = false;
	private static int[] soundID = new int[12];
	
	public Music_Manager(Context con) {
		Player = MediaPlayer.create(con, R.raw.bgstart);
		Player.setLooping(true);
		Mute = PreferenceManager.getMute();
		
		game_Player = MediaPlayer.create(con, R.raw.bgplay);
		game_Player.setLooping(true);

		game_OverPlayer = MediaPlayer.create(con, R.raw.gameover);
		game_OverPlayer.setLooping(false);
		// Allows up to 10 effects at once on the music stream. The IDs returned by load are what
		// the play_ methods pass to play.
		spool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		add_coin=spool.load(con, R.raw.addcoin, 1);
		add_raw=spool.load(con, R.raw.addrow, 1);
		bomb_blast=spool.load(con, R.raw.bombblast, 1);
		button=spool.load(con, R.raw.button, 1);
		connector=spool.load(con, R.raw.connector, 1);
		crash=spool.load(con, R.raw.crash, 1);
		game_over=spool.load(con, R.raw.gameover, 1);
		level_change=spool.load(con, R.raw.levelchange, 1);
		// The colour bomb effect is loaded from slice9, and play_longest_chain reuses the same ID.
		color_bomb=spool.load(con, R.raw.slice9, 1);
		row=spool.load(con, R.raw.addrow, 1);
		set_coin=spool.load(con, R.raw.selfcoin, 1);
		time_up=spool.load(con, R.raw.timeup, 1);
		un_match=spool.load(con, R.raw.unmatch, 1);
		flipcolumn=spool.load(con, R.raw.flipcolumn, 1);
	}
	public static void startMediaPlayer(){
		if(Mute){
		}else{
			if(Player!=null){
				System.out.println("Music start in music manager");
				Player.start();	
			}
		}
		
	}
	public static void stopMediaPlayer(){
		if(Player!=null){
            Player.pause();
        }
	}
	/**
	 * Each effect plays at the same volume on both sides, priority 1, no loop (0) and normal rate
	 * (1f).
	 */
	public static void play_object(int id){
		if(!Mute)
			spool.play(soundID[id], 100, 100, 1, 0, 1f);
	}
	
	public static void play_addcoin(){
		if(!Mute){
			spool.play(add_coin, 100, 100, 1, 0, 1f);
		}
	}
	public static void play_colorbomb(){
		if(!Mute)
			spool.play(color_bomb, 100, 100, 1, 0, 1f);
	}
	public static void play_flipcolumn(){
		if(!Mute)
			spool.play(flipcolumn, 100, 100, 1, 0, 1f);
	}
	public static void play_addraw(){
		if(!Mute)
			spool.play(add_raw, 100, 100, 1, 0, 1f);
	}
	public static void play_bomb_blast(){
		if(!Mute)
			spool.play(bomb_blast, 100, 100, 1, 0, 1f);
	}
	public static void play_button(){
		if(!Mute)
			spool.play(button, 100, 100, 1, 0, 1f);
	}
	public static void play_connector(){
		if(!Mute)
			spool.play(connector, 100, 100, 1, 0, 1f);
	}
	public static void play_crash(){
		if(!Mute)
			spool.play(crash, 100, 100, 1, 0, 1f);
	}
	
	public static void play_gameover(){
		if(!Mute)
			spool.play(game_over, 100, 100, 1, 0, 1f);
	}
	
	public static void play_level_change(){
		if(!Mute){
			spool.play(level_change, 100, 100, 1, 0, 1f);	
		}
	}
	
	/**
	 * Plays the colour bomb sound, since no separate longest-chain effect is loaded.
	 */
	public static void play_longest_chain(){
		if(!Mute)
			spool.play(color_bomb, 100, 100, 1, 0, 1f);
	}

	public static void play_row(){
		if(!Mute)
			spool.play(row, 100, 100, 1, 0, 1f);
	}

	public static void play_set_coin(){
		if(!Mute)
			spool.play(set_coin, 100, 100, 1, 0, 1f);
	}

	
	
	public static void play_time_up(){
		if(!Mute)
			spool.play(time_up, 100, 100, 1, 0, 1f);
	}
	public static void play_un_match(){
		if(!Mute)
			spool.play(un_match, 100, 100, 1, 0, 1f);
	}
	
	/**
	 * Sets the flag before pausing, so later play calls stay silent.
	 */
	public static void Mute_Task(){
		Mute = true;
		stopMediaPlayer();
	}
	
	/**
	 * Clears the flag first, because startMediaPlayer does nothing while Mute is true.
	 */
	public static void sound_Task(){
		Mute = false;
		startMediaPlayer();
	}
	
	public static void game_Start(){
		if(!Mute)
			game_Player.start();
	}
	
	public static void game_stop(){
		if(game_Player!=null){
			game_Player.pause();
		}
	}
	
	public static void game_OverStart(){
		if(!Mute){
			game_OverPlayer.start();	
		}
	}
	public static void game_Overstop(){
		game_OverPlayer.pause();
	}
	
	public static void release(){
		System.out.println("Release called");
		if(Player!=null){
			System.out.println("Media player not null");
			Player.release();
		}
		
		if(game_Player!=null){
			game_Player.release();
			// The game players are nulled after release, so game_stop's null check then skips
			// them.
			game_Player = null;
		}
		if(game_OverPlayer!=null){
			game_OverPlayer.release();
			game_OverPlayer = null;
		}
		// spool has no null check, so release needs the constructor to have run.
		spool.release();
	}
}

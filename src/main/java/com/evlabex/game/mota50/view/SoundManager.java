/*
 * Plays looping background music through one MediaPlayer and short effects through a SoundPool,
 * both opened from assets. getInstance builds a single shared object on first use and keeps the
 * first context passed, ignoring later ones. init opens the five music descriptors and loads the
 * four effects. playSound and playMusic check GamePrefs on each call, so preference changes apply
 * from the next call.
 */
package com.evlabex.game.mota50.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.evlabex.game.mota50.support.GamePrefs;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundManager {
    private MediaPlayer player;
    private SoundPool soundPool;
    private Map<Integer, Integer> soundIds;
    /**
     * Keyed by the music constants; the descriptors stay open and are reused by every playMusic
     * call.
     */
    private HashMap<Integer, AssetFileDescriptor> musicFiles;
    private static SoundManager instance;
    private Context context;
    
	public AssetFileDescriptor beginMusic;
	public AssetFileDescriptor bgm1;
	public AssetFileDescriptor bgm2;
	public AssetFileDescriptor bgm3;
	public AssetFileDescriptor bgm4;
	
	//sound effects
    public static final int OPEN_DOOR_SOUND = 1;
    /**
     * Effect and music constants key separate maps, so their values need only be unique within
     * each group.
     */
    public static final int COMBAT_SOUND = 2;
    public static final int PICK_SOUND = 3;
    public static final int MEDICINE_SOUND = 4;
    
    //music
    public static final int BEGIN_MUSIC = 9;
    public static final int BGM1 = 5;
    public static final int BGM2 = 6;
    public static final int BGM3 = 7;
    public static final int BGM4 = 8;

    private SoundManager() {}

    public static SoundManager getInstance(Context context) {
        if (instance == null) {
        	instance = new SoundManager();
        	instance.init(context);
        }
        return instance;
    }
    
    private void loadSounds() {
        // Up to 10 effects can play at once, all on the music stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 100);
        soundIds = new HashMap<Integer, Integer>();
        try {
            soundIds.put(OPEN_DOOR_SOUND, soundPool.load(context.getResources().getAssets().openFd("sound/open_door_sound.ogg"), 1));
            soundIds.put(COMBAT_SOUND, soundPool.load(context.getResources().getAssets().openFd("sound/combat_sound.ogg"), 1));
            soundIds.put(PICK_SOUND, soundPool.load(context.getResources().getAssets().openFd("sound/pick_sound.mp3"), 1));
            soundIds.put(MEDICINE_SOUND, soundPool.load(context.getResources().getAssets().openFd("sound/medicine.ogg"), 1));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    private void init(Context context) {
    	this.context = context;
    	loadMusic();
        loadSounds();
    }

    private void loadMusic() {
        // This player is released and replaced by the first playMusic call, or released by
        // stopMusic.
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(true);
        musicFiles = new HashMap<Integer, AssetFileDescriptor>();
        try {
            beginMusic = context.getAssets().openFd("sound/begain.wav");
            bgm1 = context.getAssets().openFd("sound/bg1.wav");
            bgm2 = context.getAssets().openFd("sound/bg2.wav");
            bgm3 = context.getAssets().openFd("sound/bg3.wav");
            bgm4 = context.getAssets().openFd("sound/bg4.wav");
            musicFiles.put(BEGIN_MUSIC, beginMusic);
            musicFiles.put(BGM1, bgm1);
            musicFiles.put(BGM2, bgm2);
            musicFiles.put(BGM3, bgm3);
            musicFiles.put(BGM4, bgm4);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopMusic() {
        if (player != null) {
            player.stop();
            player.release();
            // Setting the field to null makes a second stopMusic call do nothing.
            player = null;
        }
    }
    
    public void playSound(int soundId) {
    	if (GamePrefs.isSoundEnabled(context)) {
	    	// An ID with no loaded effect, such as a music constant, is ignored.
	    	Integer id = soundIds.get(soundId);
	        if (id != null) {
	            // Plays at full volume on both channels, with priority 1, no repeat and normal
	            // speed.
	            soundPool.play(id, 1, 1, 1, 0, 1);
	        }
    	}
    }
    
    public void playMusic(int musicId) {
        stopMusic(); // Stop any existing music
        player = new MediaPlayer();
        player.setLooping(true);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // musicId must be one of the five music constants; any other value leaves afd null.
        AssetFileDescriptor afd = musicFiles.get(musicId);
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The player is prepared even when music is off; only the start below depends on the
            // preference, which is checked once per call.
            player.prepare();
            player.seekTo(0);
            if (GamePrefs.isMusicEnabled(context)) {
            	player.start();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Loads four sound effects from assets into a SoundPool and plays them by the game's own
 * constants. The map links each constant to the id that load returns, and playSound looks that id
 * up before playing.
 */
package com.evlabex.game.mota50.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;

/**
 * 声音管理sound pool
 * 
 */
public class MySoundPool {

	private static SoundPool soundPool;
	Context context;

	HashMap soundMap;
	public static final int OPEN_DOOR_SOUND = 1;
	public static final int COMBAT_SOUND = 2;
	public static final int PICK_SOUND = 3;
	public static final int MEDICINE_SOUND = 4;

	public MySoundPool(Context context) {
		this.context = context;
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
		// map
		soundMap = new HashMap();
		// One try block covers every load, so an IOException on any file leaves that sound and all
		// later ones out of the map, and playSound then skips them silently.
		try {
			// 通过AssetFileDescriptor对象获得音频文件
			AssetFileDescriptor afd = context.getResources().getAssets().openFd("sound/open_door_sound.ogg");
			// 通过SoundPoolMap对象的load()方法来加载音频
			// res_id为1
			soundMap.put(OPEN_DOOR_SOUND, soundPool.load(afd, 1));
			afd.close();

			afd = context.getResources().getAssets().openFd("sound/combat_sound.ogg");
			// 通过SoundPoolMap对象的load()方法来加载音频
			// res_id为2
			soundMap.put(COMBAT_SOUND, soundPool.load(afd, 1));
			afd.close();

			afd = context.getResources().getAssets().openFd("sound/pick_sound.mp3");
			// 通过SoundPoolMap对象的load()方法来加载音频
			// res_id为3
			soundMap.put(PICK_SOUND, soundPool.load(afd, 1));
			afd.close();

			// MEDICINE_SOUND loads the same asset as PICK_SOUND, under its own pool id.
			afd = context.getResources().getAssets().openFd("sound/pick_sound.mp3");
			soundMap.put(MEDICINE_SOUND, soundPool.load(afd, 1));
			afd.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void playSound(int sound) {
		Integer id = null;
		id = (Integer) soundMap.get(sound);
		if (null != id) {
			soundPool.play(id, 1.0f, // 左声道音量
					1.0f, // 右声道音量
					1, // 优先级，0表示最低
					0, // 循环次数，0表示不循环，-1表示一直循环
					1.0f); // 回放速度，0.5-2.0之间。1为正常速度
		}
	}

}

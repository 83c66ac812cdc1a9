/*
 * Runs the title screen that starts a new game, loads a save or opens the shop. onCreate builds
 * the game-data objects by constructing each map class, then writes the localized dialog strings
 * into DialogData.instance. A new game clears saved data, rebuilds those objects, resets the
 * static hero state and starts MainActivity with isload 0. Loading reads the saves on a worker
 * thread, which then messages loadHandler to start MainActivity with isload 1. The shop button
 * makes sure HeroView.instance exists before opening ShopActivity.
 */
package com.evlabex.game.mota50.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.evlabex.game.mota50.R;
import com.evlabex.game.mota50.storage.SaveRepository;
import com.evlabex.game.mota50.map.DialogData;
import com.evlabex.game.mota50.map.DoorMap;
import com.evlabex.game.mota50.map.GameConfig;
import com.evlabex.game.mota50.map.ItemMap;
import com.evlabex.game.mota50.map.MonsterMap;
import com.evlabex.game.mota50.map.MonsterTable;
import com.evlabex.game.mota50.map.NpcMap;
import com.evlabex.game.mota50.map.ShopMap;
import com.evlabex.game.mota50.map.StairData;
import com.evlabex.game.mota50.map.TileMap;
import com.evlabex.game.mota50.support.GamePrefs;

import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends Activity implements android.view.View.OnClickListener  {
    
	private Button startButton;
	/**
	 * Created on the main thread, so handleMessage runs there even though loadGame's worker thread
	 * sends the message. The message content is ignored.
	 */
	Handler loadHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Intent intent = new Intent();
			intent.setClass(WelcomeActivity.this, MainActivity.class);
			intent.putExtra("isload", 1);
			startActivity(intent);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
        setContentView(R.layout.activity_welcome);
        //初始化数据
        new DoorMap();
        new ItemMap();
        new TileMap();
        new MonsterTable(this);
        new MonsterMap();
        new NpcMap();
        new DialogData(this);
        new ShopMap();
        new StairData();

        initDialogTexts();
        // 设置商店按钮
        startButton = findViewById(R.id.button4);
        // This activity is the click listener only for this button, which is why onClick opens the
        // shop without checking the view.
        startButton.setOnClickListener(this);
        // The shop button stays hidden while GameConfig.rewardShopEnabled is false.
        if (!GameConfig.rewardShopEnabled) {
        	startButton.setVisibility(View.INVISIBLE);
		}
  
        // When the reward flag is not yet set, the points are read once and the flag is set.
        // ShopActivity.onResume repeats the same step.
        if (!GamePrefs.isRewarded(this)) {
			GamePrefs.getRewardPoints(this);
			GamePrefs.setRewarded(this);
		}
    }
    
    /**
     * Puts localized dialog strings into fixed slots of DialogData.instance.firstPages and
     * laterPages. Those slots must exist in its arrays.
     */
    private void initDialogTexts() {
        DialogData.instance.firstPages[1][0] = getResources().getString(R.string.dialog_1);
        DialogData.instance.firstPages[1][1] = getResources().getString(R.string.dialog_2);
        DialogData.instance.firstPages[1][2] = getResources().getString(R.string.dialog_3);
        DialogData.instance.firstPages[1][3] = getResources().getString(R.string.dialog_4);
        DialogData.instance.firstPages[1][4] = getResources().getString(R.string.dialog_5);
        DialogData.instance.firstPages[1][5] = getResources().getString(R.string.dialog_6);
        DialogData.instance.firstPages[1][6] = getResources().getString(R.string.dialog_7);
        DialogData.instance.firstPages[1][7] = getResources().getString(R.string.dialog_8);
        DialogData.instance.firstPages[1][8] = getResources().getString(R.string.dialog_9);
        DialogData.instance.firstPages[1][9] = getResources().getString(R.string.dialog_10);
        DialogData.instance.firstPages[1][10] = getResources().getString(R.string.dialog_11);
        DialogData.instance.firstPages[1][11] = getResources().getString(R.string.dialog_12);
        DialogData.instance.firstPages[2][0] = getResources().getString(R.string.dialog_15);
        DialogData.instance.firstPages[2][1] = getResources().getString(R.string.dialog_16);
        DialogData.instance.firstPages[3][0] = getResources().getString(R.string.dialog_17);
        DialogData.instance.firstPages[3][1] = getResources().getString(R.string.dialog_18);
        DialogData.instance.firstPages[3][2] = getResources().getString(R.string.dialog_19);
        DialogData.instance.firstPages[4][0] = getResources().getString(R.string.dialog_20);
        DialogData.instance.firstPages[4][1] = getResources().getString(R.string.dialog_21);
        DialogData.instance.firstPages[4][2] = getResources().getString(R.string.dialog_22);
        DialogData.instance.firstPages[5][0] = getResources().getString(R.string.dialog_23);
        DialogData.instance.firstPages[5][1] = getResources().getString(R.string.dialog_24);
        DialogData.instance.laterPages[1][0] = getResources().getString(R.string.dialog_13);
        DialogData.instance.laterPages[1][1] = getResources().getString(R.string.dialog_14);
        DialogData.instance.laterPages[2][0] = getResources().getString(R.string.dialog_35);
        DialogData.instance.laterPages[5][0] = getResources().getString(R.string.dialog_36);
    }

	/**
	 * Saved data is cleared first, and then every data object is rebuilt. DialogData is rebuilt
	 * before initDialogTexts, as in onCreate. The hero singleton, the two StatusView flags and the
	 * floor-18 flag are all reset before MainActivity starts with isload 0.
	 */
	private void startNewGame() {
		new SaveRepository(this).clearAll();
		new DoorMap();
		new ItemMap();
		new TileMap();
		new MonsterTable(this);
		new MonsterMap();
		new NpcMap();
		new DialogData(this);
		initDialogTexts();
		new ShopMap();
		new StairData();
		Intent i = new Intent();
		i.setClass(this, MainActivity.class);
		i.putExtra("isload", 0);
		StatusView.hasFlyer = false;
		StatusView.hasViewer = false;
		HeroView.instance = null;
		GamePrefs.set18Cleared(this, false);
		startActivity(i);
	}

	public void newGame(View view) {
		SoundManager.getInstance(this).playSound(SoundManager.PICK_SOUND);
		
		// On the first start the game begins at once, and the first-start flag is cleared after
		// startNewGame returns. Every later start asks for confirmation, because startNewGame
		// wipes the saved data.
		if (GamePrefs.isFirstStart(this)) {
			startNewGame();
			GamePrefs.clearFirstStart(this);
		}else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.ask).setMessage(R.string.newGameMsg);
			builder.setPositiveButton(getString(android.R.string.ok), new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					startNewGame();
				}
			}).setNegativeButton(getString(android.R.string.cancel), new android.content.DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel only closes the dialog and leaves saved data untouched.
					dialog.dismiss();
				}
			});
			AlertDialog m = builder.create();
			m.show();
		}
	}


	/**
	 * Plays only the pick sound and does nothing else.
	 */
	public void more(View view) {
		SoundManager.getInstance(this).playSound(SoundManager.PICK_SOUND);
	}

	public void loadGame(View view) {
		SoundManager.getInstance(this).playSound(SoundManager.PICK_SOUND);
		// Loading runs off the main thread. Maps are read first, then dialogs, and only then is
		// the message sent that switches screens.
		new Thread() {
			@Override
			public void run() {
				SaveRepository loadUtil = new SaveRepository(WelcomeActivity.this);
				loadUtil.loadAllMaps();
				loadUtil.loadDialogs();
				loadHandler.sendEmptyMessage(1);
			}
		}.start();

		
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
    
	/**
	 * Title music starts on every resume and stops on every pause, so it does not keep playing
	 * over other screens.
	 */
	public void onResume() {
        super.onResume();
        SoundManager.getInstance(this).playMusic(SoundManager.BGM2);
        MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		SoundManager.getInstance(this).stopMusic();
		MobclickAgent.onPause(this); 
	}

	public void onClick(View v) {
		// Every click routed here opens the shop.
		this.openShop();
	}
	
	public void openShop() {
		
		SoundManager.getInstance(this).playSound(SoundManager.PICK_SOUND);
		
		// The shop changes HeroView.instance, so a hero has to exist first. A new one is created
		// and the saved hero loaded into it.
		if (HeroView.instance == null) {
			HeroView heroView = new HeroView(this);
			heroView.loadProgress();
			// This hero is never shown, so its animation is stopped at once.
			heroView.animThread.interrupt();
		}
		
		// The shop is opened only after HeroView.instance is known to hold a hero.
		Intent intent = new Intent();
		intent.setClass(this, ShopActivity.class);
		startActivity(intent);
	}
    
}

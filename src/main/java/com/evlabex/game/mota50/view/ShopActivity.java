/*
 * Runs a shop where each rewarded video adds 20 points, and points are spent to add keys, attack
 * or defence to HeroView.instance. Points live in two places: the coins field and the count stored
 * through GamePrefs. onResume reloads coins from GamePrefs, and every earn or spend changes both
 * before posting moneyUpdater to refresh the label. Button 1 asks AdManager to show a video with
 * this activity as the listener, so points arrive through onRewarded. The lifecycle methods pass
 * pause, resume and destroy on to AdManager and the analytics agent.
 */
package com.evlabex.game.mota50.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evlabex.game.mota50.R;
import com.evlabex.game.mota50.support.AdManager;
import com.evlabex.game.mota50.support.GamePrefs;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/**
 * 商店界面：观看激励视频获得积分，用积分兑换道具
 */
public class ShopActivity extends Activity implements RewardedVideoAdListener {

	private TextView moneyText;
	private Button payButton1;
	private Button payButton2;
	private Button payButton3;
	private Button payButton4;
	private Button payButton5;
	private Button payButton6;
	private Button payButton7;
	private Button payButton8;
	/**
	 * In-memory copy of the stored reward points. The purchase check reads it, and onResume
	 * reloads it.
	 */
	private int coins;

	final Handler uiHandler = new Handler();
	/**
	 * Checks moneyText for null, so a post that runs before bindViews has found the label does
	 * nothing.
	 */
	final Runnable moneyUpdater = new Runnable() {
		@Override
		public void run() {
			if (moneyText != null) {
				moneyText.setText(String.valueOf(coins));
			}
		}
	};

	/**
	 * Maps item types to hero fields: 0 red keys, 1 blue keys, 2 yellow keys, 3 attack, 4 defence.
	 * Any other type changes nothing.
	 */
	private void applyItemEffect(int itemType, int amount) {
		switch (itemType) {
			case 0:
				HeroView.instance.keyRed += amount;
				break;
			case 1:
				HeroView.instance.keyBlue += amount;
				break;
			case 2:
				HeroView.instance.keyYellow += amount;
				break;
			case 3:
				HeroView.instance.attack += amount;
				break;
			case 4:
				HeroView.instance.defense += amount;
				break;
			default:
				break;
		}
	}

	/**
	 * Spends only when coins >= cost. For example, 250 coins and a cost of 200 leave 50. The
	 * stored count is re-read from GamePrefs and reduced separately from coins. When points are
	 * short, only a toast is shown.
	 */
	private void tryExchange(int cost, int itemType, int amount) {
		if (coins >= cost) {
			applyItemEffect(itemType, amount);
			coins -= cost;
			GamePrefs.setRewardPoints(this, GamePrefs.getRewardPoints(this) - cost);
			uiHandler.post(moneyUpdater);
			Toast.makeText(this, getString(R.string.exchange_ok), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getString(R.string.exchange_info), Toast.LENGTH_SHORT).show();
		}
	}

	private void bindViews() {
		moneyText = findViewById(R.id.shop_moneyText);
		payButton1 = findViewById(R.id.shop_payButton1);
		payButton2 = findViewById(R.id.shop_payButton2);
		payButton3 = findViewById(R.id.shop_payButton3);
		payButton4 = findViewById(R.id.shop_payButton4);
		payButton5 = findViewById(R.id.shop_payButton5);
		payButton6 = findViewById(R.id.shop_payButton6);
		payButton7 = findViewById(R.id.shop_payButton7);
		payButton8 = findViewById(R.id.shop_payButton8);
		payButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Points are granted only in the onRewarded callback, not here.
				AdManager.getInstance(ShopActivity.this).showRewardAd(ShopActivity.this, ShopActivity.this);
			}
		});
		payButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 200 points for 2 red keys. The next two buttons give 4 blue or 8 yellow keys for
				// the same price.
				tryExchange(200, 0, 2);
			}
		});
		payButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				tryExchange(200, 1, 4);
			}
		});
		payButton4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				tryExchange(200, 2, 8);
			}
		});
		payButton5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// 200 points add 20 attack, and button 6 adds 20 defence. Buttons 7 and 8 add 50
				// of each for 400.
				tryExchange(200, 3, 20);
			}
		});
		payButton6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				tryExchange(200, 4, 20);
			}
		});
		payButton7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				tryExchange(400, 3, 50);
			}
		});
		payButton8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				tryExchange(400, 4, 50);
			}
		});
	}

	@Override
	public void onRewarded(RewardItem rewardItem) {
		// Adds 20 to both coins and the stored count and records the reward time. It then loads
		// the next video so button 1 has one ready.
		coins += 20;
		GamePrefs.setRewardPoints(this, GamePrefs.getRewardPoints(this) + 20);
		uiHandler.post(moneyUpdater);
		Toast.makeText(this, R.string.get_reward, Toast.LENGTH_SHORT).show();
		GamePrefs.setRewardTime(this, new Date().getTime());
		AdManager.getInstance(this).loadRewardAd();
	}

	/**
	 * These ad events are received but change nothing here.
	 */
	@Override
	public void onRewardedVideoAdOpened() {
	}

	@Override
	public void onRewardedVideoStarted() {
	}

	@Override
	public void onRewardedVideoAdClosed() {
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
	}

	@Override
	public void onRewardedVideoAdLoaded() {
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN); //全屏
        setContentView(R.layout.activity_shop);
		
        bindViews();

	}
	
	public void onDestroy() {
		// The reward ad is destroyed through AdManager before the activity's own teardown runs.
		AdManager.getInstance(this).destroyRewardAd(this);
		super.onDestroy();
	}

	public void onPause() {
		super.onPause();
		AdManager.getInstance(this).pauseRewardAd(this);
		MobclickAgent.onPause(this);
	}

	public void onResume() {
		// Same reward-flag step as WelcomeActivity.onCreate. Afterwards coins is reloaded on every
		// resume, so points stored elsewhere appear here.
		if (!GamePrefs.isRewarded(this)) {
			GamePrefs.getRewardPoints(this);
			GamePrefs.setRewarded(this);
		}
		coins = GamePrefs.getRewardPoints(this);
		uiHandler.post(moneyUpdater);
		super.onResume();
		MobclickAgent.onResume(this);
		AdManager.getInstance(this).resumeRewardAd(this);
	}

}

/*
 * Sets up analytics, online configuration and two ad networks once, then shows interstitial,
 * banner, offer-wall and store ads according to remotely configured switches. The single instance
 * is built on the first getInstance call. Its constructor initializes both ad SDKs, preloads the
 * AdMob interstitial and starts a thread that reads the ad floor interval. Each show method reads
 * its channel string from the online config when it is called, so the chosen network can change
 * without an update; a blank value or "none" shows nothing. releaseResource ends the Adxmi
 * interstitial and offers sessions the constructor started.
 */
package com.evlabex.game.mota50.tools;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.evlabex.game.mota50.data.Constant;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;

import net.adxmi.android.AdManager;
import net.adxmi.android.interstitial.Interstitial;
import net.adxmi.android.interstitial.InterstitialListener;
import net.adxmi.android.os.OffersManager;

public class UmengAndAdManager {
	private Context context;
	private InterstitialAd mInterstitialAd;
	private AdRequest adRequest;
	private static UmengAndAdManager instance;
	
	/**
	 * Contexts passed on later calls are ignored; the instance keeps the first one and uses it for
	 * every config read.
	 */
	public static UmengAndAdManager getInstance(Context context){
		if(null == instance){
			instance = new UmengAndAdManager(context);
		}
		return instance;
	}
	
	private UmengAndAdManager(){
		
	}
	
	private UmengAndAdManager(Context context){
		this.context = context;
		
		// umeng analysis init
		MobclickAgent.setCheckDevice(false);
		// Asks the online config to refresh; the getConfigParams calls in this class read the
		// parameters it holds.
		OnlineConfigAgent.getInstance().updateOnlineConfig(context);
		AnalyticsConfig.enableEncrypt(true);
		OnlineConfigAgent.getInstance().setDebugMode(Constant.DEBUG);

		// ad init
		AdManager.getInstance(context).init("YOUR_ADXMI_APP_ID",
				"YOUR_ADXMI_APP_SECRET");
		com.adxmi.customizedad.AdManager.getInstance(context).init(
				"YOUR_ADXMI_APP_ID", "YOUR_ADXMI_APP_SECRET", 5);

		// setting debug
		AdManager.getInstance(context).setEnableDebugLog(Constant.DEBUG);
		com.adxmi.customizedad.AdManager.getInstance(context)
				.setEnableDebugLog(Constant.DEBUG);

		// init interstitial
		Interstitial.getInstance(context).loadAds();
		Interstitial.setAnimationType(Interstitial.ANIM_ADVANCE);
		Interstitial.setLabelTag(false);

		// init platform
		OffersManager.getInstance(context).onAppLaunch();

		// init admob
		mInterstitialAd = new InterstitialAd(context);
		mInterstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		// Loads a fresh ad each time one is closed, so AdMob has an ad ready for the next show.
		// The isLoaded checks elsewhere skip showing while a load is still pending.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});

		AdRequest.Builder builder = new AdRequest.Builder();
		// In debug builds the request is marked for the test device.
		if (Constant.DEBUG)
			builder.addTestDevice(Constant.TEST_DEVICE);

		adRequest = builder.build();
		requestNewInterstitial();

		// Reads the config off the main thread. If the value is missing or not an integer,
		// parseInt throws NumberFormatException and Constant.showAd_floors keeps its previous
		// value; "5" sets it to 5.
		new Thread() {
			@Override
			public void run() {
				String value = OnlineConfigAgent.getInstance().getConfigParams(UmengAndAdManager.this.context, "spotAdIntervalTime");
				try{
					Constant.showAd_floors = Integer.parseInt(value);
				}catch(NumberFormatException e){
				}
			}
		}.start();
	}
	
	private void requestNewInterstitial(){
		mInterstitialAd.loadAd(adRequest);
	}
	
	/**
	 * Shows the preloaded AdMob interstitial only when "splashSwitch" is set and is not "off". If
	 * the ad has not finished loading, nothing is shown or queued.
	 */
	public void showSplash(){
		String is_splash = OnlineConfigAgent.getInstance()
				.getConfigParams(context, "splashSwitch");
		
		if(!StringUtils.isBlank(is_splash) && !is_splash.equals("off")){
			if(mInterstitialAd.isLoaded())
				mInterstitialAd.show();
		}
	}
	
	public void showInterstitialAd(Context ctx){
		System.out.println("showInterstitialAd");
		String chanel = OnlineConfigAgent.getInstance().getConfigParams(
				context, "spotAdChannal");
		System.out.println("spotAdChannal:"+chanel);
		
		// Channel values: "admob" shows only a loaded AdMob ad, and "adxmi" always asks Adxmi.
		// "admob-adxmi" falls back to Adxmi when AdMob has nothing loaded. "adxmi-admob" tries
		// Adxmi first and shows AdMob from showFailed. Any other value shows nothing.
		if(!StringUtils.isBlank(chanel) && !chanel.equals("none")){
			if(chanel.equals("admob")){
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}
			}else if(chanel.equals("adxmi")){
				Interstitial.getInstance(context).showAd(ctx);
			}else if(chanel.equals("admob-adxmi")){
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}else{
					Interstitial.getInstance(context).showAd(ctx);
				}
			}else if(chanel.equals("adxmi-admob")){
				Interstitial.getInstance(context).showAd(ctx, new InterstitialListener() {
							@Override
							public void showSuccess() {
								System.out.println("adxim showSuccess");
							}

							@Override
							public void showFailed() {
								System.out.println("adxim showFailed");
								if (mInterstitialAd.isLoaded()) {
									mInterstitialAd.show();
								}
							}
							
							@Override
							public void onAdClosed() {
								System.out.println("adxim onAdClosed");
							}
							
							@Override
							public void onAdClick() {
							}
						});
			}
		}
		
	}
	
	public void showBannerAd(Activity activity){
		String chanel = OnlineConfigAgent.getInstance().getConfigParams(
				context, "bannerAdChannal");
		
		System.out.println("showBannerAd   chanal: "+chanel);
		// For "admob", builds a black LinearLayout holding a smart banner and adds it over the
		// activity's content, full width and wrapping its height; each call adds another view. The
		// "adxmi" branch does nothing.
		if(!StringUtils.isBlank(chanel) && !chanel.equals("none")){
			if(chanel.equals("admob")){
				FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				LinearLayout adLayout = new LinearLayout(activity);
				LinearLayout.LayoutParams adLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				adLayout.setBackgroundColor(Color.BLACK);
				AdView adView = new AdView(activity);
				adView.setAdSize(AdSize.SMART_BANNER);
				adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
				AdRequest.Builder builder = new AdRequest.Builder();
				if(Constant.DEBUG)
				    builder.addTestDevice(Constant.TEST_DEVICE);
				// Assigns the shared adRequest field, which requestNewInterstitial also sends.
				adRequest = builder.build();
				adView.loadAd(adRequest);
				adLayout.addView(adView, adLayoutParam);
				activity.addContentView(adLayout, layoutParam);
			}else if(chanel.equals("adxmi")){
			}
		}
	}
	
	public void showOfferWall(Context context){
		// Turns on the Adxmi label tag, which the constructor turned off; nothing in this class
		// turns it off again.
		Interstitial.setLabelTag(true);
		OffersManager.getInstance(context).showOffersWall();
	}
	
	public void showSugesstWall(Context context){
		com.adxmi.customizedad.AdManager.getInstance(context).showStore(16);
	}
	
	/**
	 * Pairs with the constructor's loadAds and onAppLaunch calls; the cached instance stays in
	 * place afterwards.
	 */
	public void releaseResource(){
		Interstitial.getInstance(context).onDestroy();
		OffersManager.getInstance(context).onAppExit();
	}
}

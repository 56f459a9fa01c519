/*
 * Loads a Google interstitial ad on request and shows it as soon as it has loaded, acting as its
 * own AdListener. ShowADAdmob stores the menu flag and starts the load. The SDK later calls
 * onAdLoaded, which shows the ad and, if the flag was set, sets MainActivity's isShowAD.
 */
package com.welrilia.ntalk5;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AD_AdMobController   extends AdListener{

	private boolean isMenuShow;
	private String _mainPopupKey ="YOUR_ADMOB_INTERSTITIAL_UNIT_ID"; // 전면 광고 단위 ID
	private MainActivity _main;
	private InterstitialAd _interstitial;

	public AD_AdMobController(Context context ) {
		// The context must be a MainActivity; any other Activity makes this cast throw
		// ClassCastException.
		_main = (MainActivity)context;
		
		_interstitial = new InterstitialAd(_main);		//구글 전면형. 아래에 선언된 onAdLoaded()와 연동.
		_interstitial.setAdUnitId(_mainPopupKey);
		_interstitial.setAdListener(this);
	}
	
	// isMenuShow가 true이면 광고 표시 후 _main.isShowAD를 true로 설정
	public void ShowADAdmob(boolean _isMenuShow ) {
		isMenuShow=_isMenuShow;
		AdRequest adRequest = new AdRequest.Builder().build();
		_interstitial.loadAd(adRequest);     //이후(시간걸림) onAdLoaded() 호출
	}
	
	@Override
	public void onAdOpened() {
		super.onAdOpened();
	}
	   
	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
	}
	   
    @Override
    public void onAdLoaded() {
        _interstitial.show();
     	if (isMenuShow)
    		_main.isShowAD = true;
    	super.onAdLoaded();
    }  

}

/* Stand-in for the AdMob interstitial: loadAd answers onAdLoaded; show() puts up a placeholder. */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

	private final Context context;
	private AdListener listener;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// Always answers onAdLoaded, unlike the SDK, which fetches an ad and can fail.
		new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded());
	}

	public void show() {
		new AlertDialog.Builder(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).setMessage("광고").show();
		listener.onAdOpened();
	}
}

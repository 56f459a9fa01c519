/*
 * On every create, starts the ad and opens PopActivity unless the notice popup was hidden for
 * today.
 */
package com.welrilia.ntalk5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welrilia.common.Global;
import com.welrilia.common.Util;

import java.util.Calendar;

public class MainActivity extends Activity {

	public boolean isShowAD = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		new AD_AdMobController(this).ShowADAdmob(true);

		// 오늘 "오늘 하루 보지 않기"를 누르지 않았으면 공지 팝업
		String date = String.valueOf(Calendar.getInstance().get(Calendar.DATE));
		if (!date.equals(Util.loadSharedPreferences(this, Global.TODAY))) {
			startActivity(new Intent(this, PopActivity.class));
		}
	}
}

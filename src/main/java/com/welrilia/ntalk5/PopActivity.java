/*
 * Shows a dialog-styled notice popup. On creation it fetches the notice text from the server's
 * notice endpoint and shows the first result, with a loading bar while it waits. The "today"
 * button saves the current day of the month under Global.TODAY and closes; the close button just
 * closes. A network error shows an alert unless the activity is already finishing.
 */
package com.welrilia.ntalk5;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.welrilia.common.Dictionary;
import com.welrilia.common.Global;
import com.welrilia.common.HttpRequest;
import com.welrilia.common.HttpRequest.HttpRequestListener;
import com.welrilia.common.LoadingBar;
import com.welrilia.common.Util;

import java.util.ArrayList;
import java.util.Calendar;

public class PopActivity extends Activity {

	private LoadingBar loadingBar;
	private TextView textNotice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, otherwise Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(false);
		setContentView(R.layout.activity_pop);
		
		Window window = getWindow();
		
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		loadingBar = new LoadingBar(this, "잠시만 기다려주세요.", null);
		
		textNotice = findViewById(R.id.text_notice);
		
		findViewById(R.id.btn_today).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				Calendar calendar = Calendar.getInstance();
				// Only the day of the month is kept, e.g. 14 for the 14th, so the same number
				// comes up again in other months.
				int date = calendar.get(Calendar.DATE);		//일(date)
				
				Util.saveSharedPreferences_string(PopActivity.this, Global.TODAY, String.valueOf(date));
				
				finish();
			}
		});
		
		findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				finish();
			}
		});
		
		setHttpRequestNotice();
	}
	
	
	private void setHttpRequestNotice(){
		
		loadingBar.show();
		
		//공지사항 주소
        String url = Global.NOTICE_SERVER + "/mobile7/xml_notice.php";

        //네트워크 통신 시작
		new HttpRequest(new HttpRequestListener() {
			
			@Override
			public void httpRequestError() {

				httpRequestErrorMsg();
			}
			
			@Override
			public void getRequestData(ArrayList<Dictionary> dicArray, boolean isError) {
				
				// Stops the loading bar only if it is still running. A null or empty result leaves
				// the notice text unchanged.
				if(loadingBar.isLoading){
					loadingBar.stop();
				}
				
				if(dicArray !=null && dicArray.size() > 0){
					textNotice.setText(dicArray.get(0).getString("result"));
				}
				
			}
		}, url, "list");
	}
	

	private void httpRequestErrorMsg(){

		//현재 액티비티가 화면이 있는지 여부 확인
		if(!isFinishing()){
			Util.showDialog(PopActivity.this, "알림", "인터넷 환경이 불안정합니다\r\n다시 시도해 주세요.", null);
		}
	}
	
}

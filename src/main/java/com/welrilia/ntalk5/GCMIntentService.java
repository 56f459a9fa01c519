/*
 * Receives GCM callbacks. Registration results and errors are written to GCMController.RegistID,
 * which Intro polls. Each incoming message with a "msg" extra becomes a status-bar notification
 * that opens MainActivity. The message text is split on '|' into the text shown, an optional
 * viewtype and optional data, and the last two ride along as Intent extras.
 */
package com.welrilia.ntalk5;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
	
	public GCMIntentService() {
		super(GCMController.gcmID);
		
	}

	//정상적으로 디바이스에 등록시 
	@Override
	protected void onRegistered(Context context, String registrationId) {
		GCMController.RegistID = registrationId;
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	// 도착한 데이터 
	// GCM이 보낸 Push Message를 받는 곳입니다. 
	//전달받은 메시지를 분석해서 표시하면 됩니다. 실제 노티 메세지를 표시하기위해서는 NotificationManager가 사용됩니다. 
	@Override
	protected void onMessage(Context context, Intent intent) {		
		String ServerMsg = intent.getStringExtra("msg");
		Log.e("getmessage","getmessage:"+ServerMsg );
		if(ServerMsg !=null){
			generateNotification(context, ServerMsg);
		}
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		
	}

	@Override
	public void onError(Context context, String errorId) {
		GCMController.RegistID = ""; // Intro goes on without push
	}
	
	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, String message) {
		
		int icon = R.drawable.ic_launcher;
		long when = System.currentTimeMillis();
		
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		
		Intent notificationIntent = new Intent(context, MainActivity.class);
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP	| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		// 메시지 형식: 내용|viewtype|data
		String[] data = message.split("\\|");
		// Example: "Hello|2|55" shows "Hello" and adds viewtype "2" and data "55"; a message
		// without '|' adds no extras and is shown whole.
		if (data.length > 1) {
			notificationIntent.putExtra("viewtype", data[1]);
			if (data.length > 2) {
				notificationIntent.putExtra("data", data[2]);
			}
		}
		// With FLAG_UPDATE_CURRENT and request code 0, a newer message replaces the extras of the
		// pending intent left by an earlier one.
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		Notification notification = new Notification(icon, data[0], when);
		String title = context.getString(R.string.app_name);
		notification.setLatestEventInfo(context, title, data[0], intent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		AudioManager clsAudioManager=(AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
			
		// Sound is set only in normal ringer mode and a vibration pattern only in vibrate mode;
		// silent mode gets neither.
		switch(clsAudioManager.getRingerMode()) {
        case AudioManager.RINGER_MODE_NORMAL: //2 소리
			notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); 
			break;
        case AudioManager.RINGER_MODE_SILENT: //0 무음
			break;
        case AudioManager.RINGER_MODE_VIBRATE: //1 진동
        	notification.vibrate = new long[] { 500, 500, 100, 500, 500, 500 };
			break;
		}
		
		
		// The fixed id 2015 makes each new notification replace the previous one instead of
		// stacking.
		notificationManager.notify( 2015, notification);
		
	}
}

/*
 * Checks that the device and manifest support GCM. It then either copies an existing registration
 * id into the shared static RegistID, or asks GCM to register, in which case the id arrives later
 * through GCMIntentService.
 */
package com.welrilia.ntalk5;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

public class GCMController {

	
	public static String gcmID ="YOUR_GCM_SENDER_ID";
	private Context _main;
	
	
	public static String RegistID = null;
	public GCMController(Context main){
		_main = main;
		GCMRegistrar.checkDevice(_main);
		GCMRegistrar.checkManifest(_main);
		
	}
	
	public void register(){
		String regId = GCMRegistrar.getRegistrationId(_main);
		
		if (regId.equals("")) {
			GCMRegistrar.register(_main, gcmID);
		}else{
			RegistID = regId;
		}
		
	}
	
	public void unregister(){
		
	}
	
}

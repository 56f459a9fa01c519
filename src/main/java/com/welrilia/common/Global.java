/*
 * Shared constants: the preference keys used with Util, and the notice server's base address,
 * which the notice.server system property overrides and tests reassign at run time.
 */
package com.welrilia.common;

public class Global {

	//SharedPreferences 키
	public static final String PUSH_REGISTRATION_ID = "PUSH_REGISTRATION_ID";
	public static final String PUSH = "PUSH";
	public static final String AUTO_LOGIN = "AUTO_LOGIN";
	public static final String TODAY = "TODAY";

	public static String NOTICE_SERVER = System.getProperty("notice.server", "http://203.0.113.10");
}

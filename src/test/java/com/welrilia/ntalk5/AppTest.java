/*
 * Robolectric tests of the app's start flow: push registration in Intro, notifications built from
 * push messages, the ad and popup in MainActivity, and the notice popup against a local
 * NoticeServer or an unreachable address. Background HTTP is awaited by polling the main looper,
 * while timed steps advance the looper clock.
 */
package com.welrilia.ntalk5;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.media.*;
import android.os.Looper;
import android.widget.TextView;
import com.welrilia.common.*;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import noticeserver.NoticeServer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void newProcess() {
		// A static field keeps its value between tests in the same JVM, so each test starts as a
		// fresh process would.
		GCMController.RegistID = null;
	}

	/**
	 * Advances the looper clock, running posted and delayed tasks that fall due within ms.
	 */
	private void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void waitFor(BooleanSupplier done) throws Exception {
		// At most 100 tries of 50 ms, about 5 seconds, then it returns without failing; the
		// assertions that follow report a timeout.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void runService(Intent intent) {
		// Runs onHandleIntent synchronously; the GCM stub then routes the intent by its action.
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}

	private String nextActivity() {
		Intent intent = shadowOf(app).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void introStoresDeliveredIdThenOpensMain() {
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		// Creating Intro queues the registration service, but nothing runs it yet, so the
		// following asserts check that Intro waits for an id.
		Intent registration = shadowOf(app).getNextStartedService();
		idle(5000);
		assertNull(Util.loadSharedPreferences(app, Global.PUSH_REGISTRATION_ID));
		assertFalse(intro.isFinishing());
		runService(registration);
		idle(1000);
		assertEquals(GCMController.RegistID, Util.loadSharedPreferences(app, Global.PUSH_REGISTRATION_ID));
		assertEquals(MainActivity.class.getName(), nextActivity());
		assertTrue(intro.isFinishing());
		String id = GCMController.RegistID;
		// The id stays in preferences, so register must restore it without starting another
		// registration service.
		GCMController.RegistID = null; // next start: the kept id, no new registration
		new GCMController(app).register();
		assertEquals(id, GCMController.RegistID);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void introGoesOnWhenRegistrationFails() {
		Intro intro = Robolectric.buildActivity(Intro.class).setup().get();
		// A registration with an error extra goes to onError; Intro must still finish within 3
		// seconds.
		runService(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "SERVICE_NOT_AVAILABLE"));
		idle(3000);
		assertTrue(intro.isFinishing());
	}

	private Notification push(int ringerMode, String msg) {
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(ringerMode);
		runService(new Intent().putExtra("msg", msg));
		// Null when the message posted no notification under id 2015.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2015);
	}

	@Test
	public void messageNotifiesAndTapOpensMain() {
		// The message splits on "|" into text, viewtype and data: "새 글|2|77" gives text "새 글",
		// viewtype "2" and data "77".
		Notification n = push(AudioManager.RINGER_MODE_NORMAL, "새 글|2|77");
		assertEquals("엔톡", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("새 글", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags & Notification.FLAG_AUTO_CANCEL);
		assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), n.sound);
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("2", tap.getStringExtra("viewtype"));
		assertEquals("77", tap.getStringExtra("data"));
	}

	@Test
	public void ringerModesMessagePartsAndNoMsg() {
		// A push with no msg extra posts no notification.
		assertNull(push(AudioManager.RINGER_MODE_NORMAL, null));
		Notification n = push(AudioManager.RINGER_MODE_VIBRATE, "새 글");
		assertNull(n.sound);
		assertEquals("[500, 500, 100, 500, 500, 500]", Arrays.toString(n.vibrate));
		// A one-part message leaves the tap intent with no extras.
		assertNull(shadowOf(n.contentIntent).getSavedIntent().getExtras());
		n = push(AudioManager.RINGER_MODE_SILENT, "새 글|3");
		assertNull(n.sound);
		assertNull(n.vibrate);
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals("3", tap.getStringExtra("viewtype"));
		assertFalse(tap.hasExtra("data"));
	}

	@Test
	public void mainShowsAdAndOpensPopup() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// idle(0) runs tasks already posted, such as the ad stub's onAdLoaded, which puts up its
		// placeholder dialog.
		idle(0);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(main.isShowAD);
		assertEquals(PopActivity.class.getName(), nextActivity());
		main.isShowAD = false;
		// Checks that with false nothing sets isShowAD back to true.
		new AD_AdMobController(main).ShowADAdmob(false);
		idle(0);
		assertFalse(main.isShowAD);
	}

	private PopActivity pop(String server) {
		// Static and read when the popup builds its request, so it must be set before the activity
		// is built.
		Global.NOTICE_SERVER = server;
		return Robolectric.buildActivity(PopActivity.class).setup().get();
	}

	@Test
	public void popupShowsFirstNoticeAndTodayHidesIt() throws Exception {
		File notices = File.createTempFile("notices", ".txt");
		// The first line has < and >, which NoticeServer escapes, so the check covers the XML
		// round trip; only the first row is shown.
		Files.write(notices.toPath(), "첫 공지 <1>\n둘째 공지\n".getBytes("UTF-8"));
		PopActivity pop = pop(new NoticeServer(notices).address());
		TextView text = pop.findViewById(R.id.text_notice);
		// The loading dialog is up while the request runs, and the later assert sees it dismissed
		// once the text arrives.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> text.length() > 0);
		assertEquals("첫 공지 <1>", text.getText().toString());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		pop.findViewById(R.id.btn_today).performClick();
		assertTrue(pop.isFinishing());
		assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DATE)), Util.loadSharedPreferences(app, Global.TODAY));
		// With TODAY stored as today's date, a new MainActivity starts no popup.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(nextActivity());
	}

	@Test
	public void serverDownWarnsAndCloseStoresNothing() throws Exception {
		// Nothing is expected to listen on this port, so opening the stream fails and the popup
		// gets httpRequestError.
		PopActivity pop = pop("http://127.0.0.1:9");
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("알림", alert.getTitle());
		assertEquals("인터넷 환경이 불안정합니다\r\n다시 시도해 주세요.", alert.getMessage());
		assertFalse(pop.isFinishing());
		pop.findViewById(R.id.btn_close).performClick();
		assertTrue(pop.isFinishing());
		// Close stores nothing, so the popup opens again on the next start.
		assertNull(Util.loadSharedPreferences(app, Global.TODAY));
	}
}

/*
 * Runs the real app under Robolectric as a printed walkthrough. Unless server=down, it serves a
 * notices file from a local NoticeServer, launches the launcher activity once per start, and steps
 * the main looper while running queued services and opening started activities. Each screen's
 * visible text is printed whenever it changes. The properties notices, starts, tap and push choose
 * the file, the number of launches, a view id to click after each launch, and a push message to
 * deliver at the end.
 */
package com.welrilia.ntalk5;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import com.welrilia.common.*;
import java.io.File;
import java.time.Duration;
import java.util.*;
import noticeserver.NoticeServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

/** The README's start, not a test: run with -Dtest=AppStart. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Insertion order keeps screens printed in the order they appeared; a null value means nothing
	 * has been printed for that screen yet.
	 */
	private final Map<Object, String> shown = new LinkedHashMap<>(); // screen -> its last printed texts
	/**
	 * The activity opened last; the tap view is looked up in it.
	 */
	private Activity top;

	@Test
	public void start() throws Exception {
		if (!"down".equals(System.getProperty("server"))) {
			// Every HttpRequest in this run then goes to the local server; with server=down the
			// default from Global stays.
			Global.NOTICE_SERVER = new NoticeServer(new File(System.getProperty("notices", "stubs/notices.txt"))).address();
		}
		for (int i = 1; i <= Integer.getInteger("starts", 1); i++) {
			out("== start " + i + ", notice server " + Global.NOTICE_SERVER);
			// The static id is reset as a new process would reset it, while preferences are kept
			// across starts.
			GCMController.RegistID = null; // a new process
			open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
			// Six seconds of looper time gives 30 steps of run.
			run(6);
			out("PUSH_REGISTRATION_ID=" + Util.loadSharedPreferences(app, Global.PUSH_REGISTRATION_ID));
			String tap = System.getProperty("tap", "");
			// An empty or unknown tap name gives identifier 0, which matches no view, so nothing
			// is clicked.
			View view = top.findViewById(app.getResources().getIdentifier(tap, "id", app.getPackageName()));
			if (view != null) {
				out("(tap " + tap + ")");
				view.performClick();
				run(1);
				out("TODAY=" + Util.loadSharedPreferences(app, Global.TODAY));
			}
		}
		if (System.getProperty("push") != null) {
			// RECEIVE is not the registration action, so the GCM stub hands this intent to
			// onMessage, with the push text in the msg extra.
			app.startService(new Intent("com.google.android.c2dm.intent.RECEIVE").setClass(app, GCMIntentService.class).putExtra("msg", System.getProperty("push")));
			run(1);
			for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
				out("[notification] " + n.extras.get(Notification.EXTRA_TITLE) + ": " + n.extras.get(Notification.EXTRA_TEXT) + " sound=" + n.sound + "\n(tap it)");
				// Sending the content intent starts its target as a tap would, and the run below
				// then opens it.
				n.contentIntent.send();
			}
			run(3);
		}
	}

	@SuppressWarnings("unchecked")
	private void run(int seconds) throws Exception {
		// Each step sleeps 100 ms of real time so background threads such as HttpRequest can
		// progress, then advances the looper clock 200 ms; run(6) is 30 steps, about 3 s of wall
		// time and 6 s of looper time.
		for (int step = 0; step < seconds * 5; step++) {
			Intent intent;
			// Services are drained first, because handling one may start activities that the next
			// loop then opens.
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				out("[service] " + intent.getComponent().getShortClassName() + " " + intent.getAction() + " " + Objects.toString(intent.getExtras(), ""));
				// handleIntent runs the service's onHandleIntent synchronously on this thread.
				Robolectric.buildIntentService((Class<IntentService>) Class.forName(intent.getComponent().getClassName()), intent).create().handleIntent();
			}
			while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
				open(intent);
			}
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			print();
		}
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent) throws Exception {
		out("[open] " + intent.getComponent().getShortClassName() + " " + Objects.toString(intent.getExtras(), ""));
		// setup takes the activity through create, start and resume; it is stored with null so the
		// next print reports it.
		shown.put(top = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get(), null);
		print();
	}

	private static void out(String line) {
		System.out.println(line);
	}

	// visible texts, printed on change
	private void print() {
		// Dialogs are added in first-seen order and are never removed, so a closed one later
		// prints as "closed".
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			shown.putIfAbsent(dialog, null);
		}
		for (Object screen : shown.keySet()) {
			boolean activity = screen instanceof Activity;
			// A finishing activity or a dialog no longer showing reads as "closed"; otherwise the
			// state is the text of its window.
			String state = (activity ? ((Activity) screen).isFinishing() : !((Dialog) screen).isShowing()) ? "closed"
					: texts((activity ? ((Activity) screen).getWindow() : ((Dialog) screen).getWindow()).getDecorView());
			// put returns the previous state, so a line is printed only on change, and always the
			// first time, when the previous state is null.
			if (!state.equals(shown.put(screen, state))) {
				out("[" + screen.getClass().getSimpleName() + "] " + state);
			}
		}
	}

	private static String texts(View view) {
		// Depth-first, each shown, non-empty TextView adds its text quoted with a trailing space;
		// an "A" label beside an empty field gives "A" in quotes followed by a space.
		String texts = view instanceof TextView && view.isShown() && ((TextView) view).length() > 0 ? "\"" + ((TextView) view).getText() + "\" " : "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts += texts(((ViewGroup) view).getChildAt(i));
		}
		return texts;
	}
}

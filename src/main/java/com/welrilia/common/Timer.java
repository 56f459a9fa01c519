/*
 * Runs a one-shot callback on the main thread after a delay; no handle is kept, so it cannot be
 * cancelled.
 */
package com.welrilia.common;

import android.os.Handler;
import android.os.Looper;

//delay(ms) 뒤에 메인 스레드에서 onTick()을 한 번 부른다
public class Timer {

	public interface TimerListener {
		void onTick();
	}

	public Timer(final TimerListener listener, long delay) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				listener.onTick();
			}
		}, delay);
	}
}

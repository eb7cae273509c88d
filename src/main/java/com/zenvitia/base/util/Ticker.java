/*
 * Handler-based repeating timer. start queues MSG_TICK after duration ms (3000 by default), and
 * each tick that arrives while isRunning queues the next one before calling onTick on the weakly
 * held listener. stop clears the flag and removes the queued tick. start and stop do nothing when
 * the timer is already in that state.
 */
package com.zenvitia.base.util;

import android.os.Handler;
import android.os.Message;

import com.zenvitia.base.contract.OnTickListener;

import java.lang.ref.WeakReference;

public class Ticker extends Handler {
	private int duration = 3000;
	private final int MSG_TICK = 1;
	private final WeakReference<OnTickListener> host;
	private boolean isRunning;

	public Ticker(OnTickListener host) {
		this.host = new WeakReference<OnTickListener>(host);
	}

	public Ticker(OnTickListener host, int duartion) {
		this(host);
		// A period of zero or less is rejected.
		if (duartion <= 0) {
			throw new IllegalArgumentException(
					"duartion should be more than zero");
		}
		this.duration = duartion;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_TICK && isRunning) {
			// The next tick is queued before onTick, so a stop called inside onTick removes it.
			sendEmptyMessageDelayed(MSG_TICK, duration);

			OnTickListener l = host.get();
			// If the listener has been collected, the callback is skipped but the ticks keep
			// running.
			if (l != null)
				l.onTick();
		}
		super.handleMessage(msg);
	}

	/**
	 * 启动计时器
	 */
	public void start() {
		if (!isRunning) {
			isRunning = true;
			sendEmptyMessageDelayed(MSG_TICK, duration);
		}
	}

	/**
	 * 停止计时器
	 */
	public void stop() {
		if (isRunning) {
			isRunning = false;
			removeMessages(MSG_TICK);
		}
	}
}

/*
 * Runs a caller-supplied action on a new thread while the calling thread blocks until the action
 * finishes or a 20-second timer fires. Each start() call makes its own ActionState, which the
 * worker, the Timer and the caller share through volatile flags. Only a timely finish with a true
 * result yields true; otherwise the worker is interrupted and false is returned.
 */
package xm.java.utils;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 看门狗
 * 
 */
public class WatchDog {

	public interface Runnable {
		boolean run();
	}

	private static class ActionState {
		public volatile boolean actionFinished = false;
		public volatile boolean watchdogFlag = false;
		public volatile boolean actionResult = false;
	}

	private long waitTime = 20 * 1000l;

	Runnable runnable = null;

	public WatchDog(Runnable mRunnable) {
		runnable = mRunnable;
	}

	public boolean start() {

		if (runnable != null) {

			final ActionState actionState = new ActionState();

			Thread mThread = new Thread() {
				public void run() {
					boolean actionResult = runnable.run();
					// The result is stored before the finished flag, so a caller that sees
					// actionFinished also sees the value the action returned.
					actionState.actionResult = actionResult;
					actionState.actionFinished = true;
					super.run();
				}
			};

			mThread.start();

			waitForActionComplete(actionState);

			if (actionState.watchdogFlag == false && actionState.actionFinished && actionState.actionResult) {

				return true;
			} else {
				try {
					mThread.interrupt();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

		return false;
	}

	private void waitForActionComplete(final ActionState actionState) {

		actionState.watchdogFlag = false;
		// 启动监听时钟
		new Timer().schedule(new TimerTask() {
			public void run() {
				actionState.watchdogFlag = true;
			}
		}, waitTime);

		// 等待函数执行完成或者看门狗异常
		while (!actionState.actionFinished && !actionState.watchdogFlag) {

		}
		// 处理看门狗异常消息
		if (actionState.watchdogFlag) {
			Log.e(this.getClass().getName(), "Watchdog timeout!");
		}
		// 处理函数执行成功的消息
		if (actionState.actionFinished) {

			Log.d(this.getClass().getName(), "Action completed!");
		}

	}

}

/*
 * Spin locks built on static boolean flags in GlobalFiled, one per resource: general, _1, picture
 * and database. Each Lock variant polls every 10 ms until it can set its flag, and the matching
 * UnLock clears it. The first three use a class-synchronized tryLock, so the test and the set
 * happen as one step. Callers must pair each Lock with its UnLock, since no owner is recorded.
 */
package com.pelrevex.process;

import com.ixlavik.globalfield.GlobalFiled;

public class ProcessLock {
	/**
	 * True while some thread is waiting in Lock_Pic; getLockPicWaitFlag exposes it.
	 */
	static boolean pic_wait = false; 

	static long pic_curTime = 0;
	public static void Lock()
	{
		// An interrupt is caught and printed, and the loop keeps waiting.
		while(!tryLock()){
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}	
	}
	
	private static synchronized boolean tryLock()
	{
		if(GlobalFiled.PROCESSLOCKFLAG){
			return false;
		}
		GlobalFiled.PROCESSLOCKFLAG = true;
		return true;
	}
	
	/**
	 * Clears the flag whichever thread calls it.
	 */
	public static synchronized void UnLock()
	{
		GlobalFiled.PROCESSLOCKFLAG = false;
	}
	
	public static void Lock_1()
	{
		while(!tryLock_1()){
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}	
	}
	
	private static synchronized boolean tryLock_1()
	{
		if(GlobalFiled.PROCESSLOCKFLAG_1){
			return false;
		}
		GlobalFiled.PROCESSLOCKFLAG_1 = true;
		return true;
	}
	
	public static synchronized void UnLock_1()
	{
		GlobalFiled.PROCESSLOCKFLAG_1 = false;
	}
	
	public static boolean getLockPicWaitFlag()
	{
		return pic_wait;
	}
	
	/**
	 * Only stores and returns the given value; nothing in this class reads it.
	 */
	public static void setCurSystemPic(long time)
	{
		pic_curTime = time;
	}
	
	public static long getCurSystemPic()
	{
		return pic_curTime;
	}
	
	public static void Lock_Pic()
	{
		// pic_wait is set on each failed attempt and cleared once the lock is taken.
		while(!tryLock_Pic()){
			pic_wait = true;
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}	
		pic_wait = false;
	}
	
	private static synchronized boolean tryLock_Pic()
	{
		if(GlobalFiled.PROCESSLOCKFLAG_2){
			return false;
		}
		GlobalFiled.PROCESSLOCKFLAG_2 = true;
		return true;
	}
	
	public static synchronized void UnLock_Pic()
	{
		GlobalFiled.PROCESSLOCKFLAG_2 = false;
	}
	
	public static void Lock_Database()
	{
		// Checks and sets the flag in two separate steps without synchronization, unlike the other
		// three locks.
		while(GlobalFiled.PROCESSLOCKFLAG_DATABASE){
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}	
		GlobalFiled.PROCESSLOCKFLAG_DATABASE = true;
	}
	
	public static void UnLock_Database()
	{
		GlobalFiled.PROCESSLOCKFLAG_DATABASE = false;
	}
}

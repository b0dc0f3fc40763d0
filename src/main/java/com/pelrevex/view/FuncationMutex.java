package com.pelrevex.view;

/**
 * Lets two features exclude each other: turning one on closes the other.
 */
public interface FuncationMutex
{
	/**
	 * 获取当前功能开关情况
	 * 
	 * @return true 打开,false 关闭
	 */
	public boolean getCurStatus();

	/**
	 * 关闭功能
	 */
	public void closeFuncation();

	/**
	 * 设置当前功能与哪一个功能互斥
	 * 
	 * @param mFuncationMutex
	 */
	public void setFuncationMutexObject(FuncationMutex mFuncationMutex);

	/**
	 * 执行功能互斥操作
	 */
	public void mutex();
}

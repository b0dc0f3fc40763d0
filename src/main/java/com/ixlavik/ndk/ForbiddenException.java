/*
 * Checked exception whose only content is the message handed to Exception.
 */
package com.ixlavik.ndk;

/** 权限拒绝异常 */
public class ForbiddenException extends Exception {
	public ForbiddenException(String msg) {
		super(msg);
	};
}

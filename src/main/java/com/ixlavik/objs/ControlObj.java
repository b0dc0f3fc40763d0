/*
 * Plain holder of two Android resource ids, read and written only through its getters and setters;
 * both stay 0 until set.
 */
package com.ixlavik.objs;

/**
 * One toolbar cell: a drawable id and a string id for its label (UILogic builds them,
 * ControlBarAdapter shows them).
 */
public class ControlObj {
	private int resid;
	private int nameid;

	public int getResid() {
		return resid;
	}

	public void setResid(int resid) {
		this.resid = resid;
	}

	public int getNameid() {
		return nameid;
	}

	public void setNameid(int nameid) {
		this.nameid = nameid;
	}
}

/*
 * Plain holder of one code and one value, with no checks or conversion; an unset code reads 0, the
 * same as success.
 */
package com.zenrevo.ydcoo.networks;

/**
 * A POST reply {"code":..,"reply":..}; code 0 is success.
 */
public class NetPostResPonseBean {
	private int returnCode;
	private String returnValue;

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnValue() {
		return returnValue;
	}

	public void setReturnValue(String returnValue) {
		this.returnValue = returnValue;
	}
}

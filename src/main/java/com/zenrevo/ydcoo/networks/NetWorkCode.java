/*
 * Shared integer codes: two request types that enable login cookie saving or skip signing, and the
 * result codes handed to listeners.
 */
package com.zenrevo.ydcoo.networks;

public class NetWorkCode {
	public static final int LoginCode = 10000;
	public static final int noSignCode = 20000;

	// net的返回码
	public static final int NetSuccessResultErreCode = -1; // 返回数据错误
	public static final int NetSuccessDateNullCode = 1; // 返回json为空数组
	public static final int NetSuccessCode = 2; // 返回数据正常
	public static final int NetFailureCode = -2; // 连接错误
	public static final int UnKnowHostCode = -3; // 域名有问题
}

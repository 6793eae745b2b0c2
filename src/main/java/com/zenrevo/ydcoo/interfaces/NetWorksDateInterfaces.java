/*
 * Callback contract for network request results, with one method for GET and one for POST, each
 * taking the same type, paging and code arguments.
 */
package com.zenrevo.ydcoo.interfaces;

/**
 * <p>
 * Summary: 网络请求数据返回处理接口
 * 
 * 
 */
public interface NetWorksDateInterfaces {
	public void transferGetResponse(int type, int requestType,
			String listModuleId, int startNumber, int totalCount, int code);

	public void transferPostResponse(int type, int requestType,
			String listModuleId, int startNumber, int totalCount, int code);
}

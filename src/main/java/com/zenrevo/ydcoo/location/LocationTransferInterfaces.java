package com.zenrevo.ydcoo.location;

/**
 * <br/>
 * 功能说明 				定位回调通知
 *
 */
public interface LocationTransferInterfaces {
	/**
	 * 定位结束时
	 * @param mCode 返回信息码
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @param province 定位正确时，表示返回的省份
	 * @param city 定位正确时，返回的城市
	 * @param area 定位正确时，返回的县区
	 * @param adress 定位成功时的，第三方接口返回的地址
	 */
    public void transferNavigation(int mCode, double latitude, double longitude,String province, String city,String area, String adress);
    /**
     * 非定位结束时， 后台执行定位
     * @param mCode
     * @param latitude
     * @param longitude
     * @param province
     * @param city
     * @param adress
     */
    public void transferNavigationing(int mCode, double latitude, double longitude,String province, String city, String adress);
}

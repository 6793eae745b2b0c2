/*
 * Builds the parameters for an image upload from a request name, an imageType string and the image
 * data as an InputStream.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

import java.io.InputStream;

/**
 * 类描述：上传图片对应的接口请求参数
 */

public class PostImageRequestParmars {
    public static  RequestParams postUpLoadImageRequestParams(String name, String imageType, InputStream is){
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("imageType", imageType);
        // The stream is stored under the key photos with a null file name. Nothing here reads or
        // closes it.
        params.put("photos",is,null);
        return params;
    }
}

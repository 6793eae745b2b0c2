/*
 * Parses a JSON array of album photos into a list of AlbumInfo beans, copying each key with opt*
 * reads so absent keys become 0 or an empty string.
 */
package com.zenrevo.ydcoo.networks.json2list;

import android.content.Context;

import com.zenrevo.ydcoo.bean.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumListJson2List {

    public static List<AlbumInfo> getAlbumList(Context context,
                                               String result) {
        List<AlbumInfo> phoneAlbumInfos = new ArrayList<AlbumInfo>();
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                AlbumInfo info = new AlbumInfo();
                JSONObject dataJson = array.getJSONObject(i);
                info.setUrl(dataJson.optString("Url"));
                info.setMaxUrl(dataJson.optString("MaxUrl"));
                info.setShareIconPath(dataJson.optString("ShareIconPath"));
                info.setShareComment(dataJson.optString("ShareComment"));
                info.setAccountId(dataJson.optInt("AccountId", 0));
                info.setIocnHeight(dataJson.optInt("IocnHeight", 0));
                info.setIocnWidth(dataJson.optInt("IocnWidth", 0));
                info.setUploadDate(dataJson.optString("UploadDate"));
                phoneAlbumInfos.add(info);
            }
        } catch (JSONException e) {
            // The photos parsed before the bad element are still returned; for example, a
            // malformed fourth element yields three photos.
            e.printStackTrace();
        }
        return phoneAlbumInfos;
    }
}

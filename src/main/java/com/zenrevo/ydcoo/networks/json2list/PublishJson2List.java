/*
 * Parses a JSON array of venues into PublishChoiceVenueInfo beans, keeping array order. A
 * JSONException stops the loop and returns the venues read so far, so text that is not an array
 * yields an empty list.
 */
package com.zenrevo.ydcoo.networks.json2list;

import android.content.Context;

import com.zenrevo.ydcoo.bean.PublishChoiceVenueInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishJson2List {
    public static List<PublishChoiceVenueInfo> getPublishChoiceVenueList(Context context, String json) {
        List<PublishChoiceVenueInfo> choiceVenueList = new ArrayList<PublishChoiceVenueInfo>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                PublishChoiceVenueInfo choiceVenueInfo = new PublishChoiceVenueInfo();
                JSONObject dataJson = jsonArray.getJSONObject(i);
                choiceVenueInfo.setVenueId(dataJson.optInt("VenueId", 0));
                choiceVenueInfo.setVenueName(dataJson.optString("VenueName"));
                // Coordinates come from the VenueNewLat and VenueNewLong keys. optDouble without a
                // fallback gives NaN, not 0, when a key is missing.
                choiceVenueInfo.setVenueLat(dataJson.optDouble("VenueNewLat"));
                choiceVenueInfo.setVenueLong(dataJson.optDouble("VenueNewLong"));
                choiceVenueInfo.setActiveDate(dataJson.optString("ActiveDate"));
                choiceVenueInfo.setVenueCity(dataJson.optInt("VenueCity", 0));
                choiceVenueInfo.setVenueArea(dataJson.optInt("VenueArea", 0));
                // These setters take the context and run last, after every JSON field has been
                // copied onto the bean.
                choiceVenueInfo.setDistance(context);
                choiceVenueInfo.setVenueAreaName(context);
                choiceVenueList.add(choiceVenueInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return choiceVenueList;
    }
}

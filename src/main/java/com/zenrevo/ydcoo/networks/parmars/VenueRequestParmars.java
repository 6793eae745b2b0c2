/*
 * Builds the form parameters for the venue calls: each static method fills a new RequestParams
 * with the caller's name plus its own keys and returns it, keeping no state, so calls may come in
 * any order. Ints and doubles go through String.valueOf, so 5 becomes "5" and 5.0 becomes "5.0",
 * and the set of keys is all that tells one request from another.
 */
package com.zenrevo.ydcoo.networks.parmars;

import com.loopj.android.http.RequestParams;

/**
 * Parameters for the venue requests; every builder takes the method name from the caller.
 */
public class VenueRequestParmars {

	/** Venues by city, area and sport, nearest first when lng/lat are given. */
	public static RequestParams getVenueFindNewRequestParams(String name, int accountId, int city,
			int area, int sport, double lng, double lat, int distance, int page, int count) {
		// lng and lat go out as Java's double text, for example 113.25 gives "113.25"; distance
		// here is an int, so 3 is sent as "3", unlike the double distance of
		// getVenueNearRequestParams.
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		params.put("city", String.valueOf(city));
		params.put("area", String.valueOf(area));
		params.put("sport", String.valueOf(sport));
		params.put("lng", String.valueOf(lng));
		params.put("lat", String.valueOf(lat));
		params.put("distance", String.valueOf(distance));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}

	/** The venues a person follows. */
	public static RequestParams getAttentionRequestParams(String name, int accountId, int page,
			int count) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}

	/**
	 * Builds exactly the keys that postVenueFocusRequestParams builds, so only the name passed
	 * tells the two requests apart.
	 */
	public static RequestParams getVenueDetailRequestParams(String name, int accountId,
			int venueId) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		params.put("venueId", String.valueOf(venueId));
		return params;
	}

	/** Follow or unfollow, by the name passed. */
	public static RequestParams postVenueFocusRequestParams(String name, int accountId,
			int venueId) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		params.put("venueId", String.valueOf(venueId));
		return params;
	}

	/** Activities held at a venue. */
	public static RequestParams getVenueNearActivitiesList(String name, int venueId, int page,
			int count) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("venueId", String.valueOf(venueId));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}

	/** Coaches teaching at a venue. */
	public static RequestParams getVenueCoach(String name, int venueId, int page, int count) {
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("venueId", String.valueOf(venueId));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}

	/** Claim a venue: contact name and phone, photos = the uploaded file names. */
	public static RequestParams postVunuesClaim(String name, int accountId, int venueId,
			String contacts, String phone, String photos) {
		// photos is a single string, so any list of uploaded file names has to be joined into it
		// before the call; contacts and phone are put as given.
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("accountId", String.valueOf(accountId));
		params.put("venueId", String.valueOf(venueId));
		params.put("contacts", contacts);
		params.put("phone", phone);
		params.put("photos", photos);
		return params;
	}

	/**
	 * Venues recently used for publishing: activeType 0 group (typeId = the group), 1 personal
	 * (typeId = the account).
	 */
	public static RequestParams getVenueRecentRequestParams(String name, int activeType,
			int typeId, int page, int count) {
		// activeType and typeId travel as decimal strings, so for group 12 the pair is "0" and
		// "12", and for personal account 7 it is "1" and "7".
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("activeType", String.valueOf(activeType));
		params.put("typeId", String.valueOf(typeId));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}

	/** Venues for a sport within distance (km) of lng/lat. */
	public static RequestParams getVenueNearRequestParams(String name, int sport, double lng,
			double lat, double distance, int page, int count) {
		// distance is a double here, so 2.5 is sent as "2.5" and a whole 3 as "3.0".
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("sport", String.valueOf(sport));
		params.put("lng", String.valueOf(lng));
		params.put("lat", String.valueOf(lat));
		params.put("distance", String.valueOf(distance));
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}

	/** Venues whose name contains key. */
	public static RequestParams getSearchRequestParams(String name, String key, int page,
			int count) {
		// key is put unchanged; page and count select the slice, as in the other list builders.
		RequestParams params = new RequestParams();
		params.put("name", name);
		params.put("key", key);
		params.put("page", String.valueOf(page));
		params.put("count", String.valueOf(count));
		return params;
	}
}

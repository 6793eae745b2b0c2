// Stand-in for android-async-http's com.loopj.android.http.RequestParams: version 1.4.3 (on Maven Central) hides getParamString(), which the project calls.
package com.loopj.android.http;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Request parameters, in the order they were put: text values, plus streams sent as file parts.
 * As a GET query (getParamString) or a POST body (getEntity: a UTF-8 form, or multipart when a
 * stream is present).
 */
public class RequestParams {
	private static final String ENCODING = "UTF-8";
	private final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	private final LinkedHashMap<String, InputStream> streams = new LinkedHashMap<String, InputStream>();
	private final LinkedHashMap<String, String> streamNames = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	/** Adds a stream sent as a file part named fileName ("nofilename" when null). */
	public void put(String key, InputStream stream, String fileName) {
		if (key != null && stream != null) {
			streams.put(key, stream);
			streamNames.put(key, fileName != null ? fileName : "nofilename");
		}
	}

	/** The text values URL-encoded (UTF-8), e.g. "name=a&page=1". */
	public String getParamString() {
		return URLEncodedUtils.format(getParamsList(), ENCODING);
	}

	public HttpEntity getEntity() {
		if (streams.isEmpty()) {
			try {
				return new UrlEncodedFormEntity(getParamsList(), ENCODING);
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		ContentType text = ContentType.create("text/plain", ENCODING);
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			builder.addTextBody(entry.getKey(), entry.getValue(), text);
		}
		for (Map.Entry<String, InputStream> entry : streams.entrySet()) {
			builder.addBinaryBody(entry.getKey(), entry.getValue(),
					ContentType.APPLICATION_OCTET_STREAM, streamNames.get(entry.getKey()));
		}
		return builder.build();
	}

	private List<NameValuePair> getParamsList() {
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			list.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return list;
	}

	/** "key=value&..." of the text values (unencoded), then "key=FILE" for each stream. */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			if (result.length() > 0) {
				result.append("&");
			}
			result.append(entry.getKey()).append("=").append(entry.getValue());
		}
		for (String key : streams.keySet()) {
			if (result.length() > 0) {
				result.append("&");
			}
			result.append(key).append("=FILE");
		}
		return result.toString();
	}
}

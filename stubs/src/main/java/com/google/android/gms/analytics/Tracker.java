// Replacement for the Google Analytics library (com.google.android.gms.analytics), which can't be had
// here: a small working version of the members that part 007 calls.
package com.google.android.gms.analytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps its fields (the tracking id "&tid" among them) and builds each hit from them and the hit's
 * params, as one Measurement-Protocol-style line: v=1&tid=...&name=value... With advertising id
 * collection on, hits carry ate=1.
 */
public class Tracker {
	private final GoogleAnalytics analytics;
	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	Tracker(GoogleAnalytics analytics, String trackingId) {
		this.analytics = analytics;
		fields.put("&tid", trackingId);
	}

	public void set(String name, String value) {
		fields.put(name, value);
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		if (enabled) fields.put("&ate", "1");
		else fields.remove("&ate");
	}

	public void send(Map<String, String> params) {
		Map<String, String> hit = new LinkedHashMap<String, String>(fields);
		hit.putAll(params);
		StringBuilder line = new StringBuilder("v=1");
		for (Map.Entry<String, String> e : hit.entrySet()) {
			String name = e.getKey().startsWith("&") ? e.getKey().substring(1) : e.getKey();
			line.append('&').append(encode(name)).append('=').append(encode(e.getValue()));
		}
		analytics.queue(line.toString());
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(String.valueOf(s), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}

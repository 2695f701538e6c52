/*
 * Builds a GET URL from the stored base URL, a method name and encoded parameters, then reads the
 * whole reply as text. Only the base URL is kept between calls, so one instance can serve any
 * number of requests.
 */
package com.crossfd.android.StickRunner.utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Client of the ranking web service.
 */
public class RestWebServiceClient {
	private String webServiceUrl;

	public RestWebServiceClient(String serviceUrl) {
		this.webServiceUrl = serviceUrl;
	}

	/**
	 * Sends the parameters, URL-encoded, in a GET of the service URL followed by methodName, and
	 * returns the response text. A null value is sent empty. Throws when the request fails.
	 */
	public String webGet(String methodName, Map<String, String> params) throws IOException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			// The first pair gets '?' and later ones '&', so {a=1, b=x y} gives ?a=1&b=x+y. The
			// pairs follow the map's own iteration order.
			query.append(query.length() == 0 ? "?" : "&");
			query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=');
			if (param.getValue() != null) query.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		// The parts are joined by plain concatenation, so the base URL and methodName must already
		// form a valid path. An empty map adds no query at all.
		HttpURLConnection connection = (HttpURLConnection) new URL(webServiceUrl + methodName + query).openConnection();
		try {
			// For an HTTP error status, HttpURLConnection throws an IOException here, so error
			// replies reach the caller as exceptions, not as text.
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder response = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Every line gets '\n', so CRLF replies come back with LF only, and a non-empty
				// reply always ends in a newline.
				response.append(line).append('\n');
			}
			reader.close();
			return response.toString();
		} finally {
			connection.disconnect();
		}
	}
}

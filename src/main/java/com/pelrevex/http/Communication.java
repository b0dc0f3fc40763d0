/*
 * Fetches a text response over HTTP GET and returns it as a single string. getData appends its
 * argument to GlobalFiled.IP_ADDRESS and GlobalFiled.IP_ADDRESS_COMMUNICATION to form the URL. It
 * blocks until the reply is read, and it never throws: on a failed request or a non-200 status it
 * returns an empty string.
 */
package com.pelrevex.http;

import com.ixlavik.globalfield.GlobalFiled;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class Communication {
	  static private String TAG = "Communication";
	  
	public static String getData(String CommunicationString) {
			BufferedReader in = null;
			StringBuffer sb = null;
			String result = "";

			try {
				HttpClient client = new DefaultHttpClient();
				String URL=GlobalFiled.IP_ADDRESS+GlobalFiled.IP_ADDRESS_COMMUNICATION+CommunicationString;
				HttpGet request = new HttpGet(URL);
				HttpResponse response = client.execute(request);
				// Any other status leaves sb null, so the method returns "".
				if (response.getStatusLine().getStatusCode() == 200) {
					in = new BufferedReader(new InputStreamReader(response
							.getEntity().getContent()));
					sb = new StringBuffer("");
					String line = "";
					// readLine strips line terminators, so a reply of "a\nb" comes back as "ab".
					while ((line = in.readLine()) != null) {
						sb.append(line);
					}
				}
			} catch (ClientProtocolException e) {
				// Exceptions are only printed, so callers cannot tell a failure from an empty
				// reply.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			if(sb != null)
				result = sb.toString();
			return result;
		
	}

}

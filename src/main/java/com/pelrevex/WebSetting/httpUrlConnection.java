/*
 * Sends HTTP requests to the device with the Apache HttpClient API and reduces the outcome to one
 * string. Status 200 gives the response body, 503 gives the sentinel "503", socket failures give
 * "timeout", and anything else gives null. The POST variant wraps the XML in a form field and
 * takes a timeout in seconds; the GET variant uses a fixed 5 seconds. Each call creates its own
 * DefaultHttpClient, so no connection state carries between calls.
 */
package com.pelrevex.WebSetting;

import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class httpUrlConnection {

    private static final String TAG = "httpUrlConnection";

    public static String httpUrlConnectiontest(String uriAPI,String xmlVal)
    {
        // The default timeout is 5 seconds.
        return httpUrlConnectiontest(uriAPI, xmlVal, 5);
    }

    public static String httpUrlConnectiontest(String uriAPI,String xmlVal,int timeout)
    {
        HttpPost httpRequest = new HttpPost(uriAPI);

		/* 添加Post参数 */
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The XML is sent as the url-encoded form field "data", encoded as UTF-8, not as a raw
        // request body.
        params.add(new BasicNameValuePair("data", xmlVal));
        try
        {
			/* 发起Post请求 */
            httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            DefaultHttpClient mDefaultHttpClient = new DefaultHttpClient();
            // timeout is in seconds and applies to both connecting and reading, so 5 becomes 5000
            // ms. Values above 2147483 overflow int, and 0 means no limit in HttpClient.
            mDefaultHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, timeout*1000);
            mDefaultHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, timeout*1000);
            HttpResponse httpResponse = mDefaultHttpClient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == 200)
            {
                String strResult = EntityUtils.toString(httpResponse.getEntity());
                return strResult;
            }
            else if(httpResponse.getStatusLine().getStatusCode() == 503)
            {
                Log.e(TAG, "Error Response = " +  httpResponse.getStatusLine().toString());
                // Callers compare against this literal to decide on a retry, so a 200 body that
                // read exactly "503" or "timeout" would look the same to them.
                return "503";
            }
            else
            {
                // Any other status falls through to the final return null.
                Log.e(TAG, "Error Response" + httpResponse.getStatusLine().toString());
            }
        }
        catch (ClientProtocolException e)
        {
            Log.e(TAG, e.getMessage().toString());
        }
        catch (UnsupportedEncodingException e)
        {
            Log.e(TAG, e.getMessage().toString());
        }
        catch	(SocketTimeoutException e){
            Log.e(TAG,   ""+ e);
            // SocketTimeoutException and SocketException both become "timeout". These catches must
            // stay ahead of the IOException catch, their superclass, or the later ones become
            // unreachable and the code will not compile.
            return "timeout";
        }catch	(SocketException e){
            Log.e(TAG, e.getMessage().toString());
            return "timeout";
        }
        catch (IOException e)
        {
            Log.e(TAG,   ""+ e);
        }
        // null is returned for statuses other than 200 and 503, and for protocol, encoding or
        // other I/O errors.
        return null;
    }

    public static String httpUrlConnectionget(String uriAPI)
    {
        // A GET with no body and fixed 5-second connect and read timeouts; status and error
        // mapping are the same as in the POST method.
        HttpGet httpRequest = new HttpGet(uriAPI);

        try
        {
            DefaultHttpClient mDefaultHttpClient = new DefaultHttpClient();
            mDefaultHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5*1000);
            mDefaultHttpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5*1000);
            HttpResponse httpResponse = mDefaultHttpClient.execute(httpRequest);
            if (httpResponse.getStatusLine().getStatusCode() == 200)
            {
                String strResult = EntityUtils.toString(httpResponse.getEntity());
                return strResult;
            }
            else if(httpResponse.getStatusLine().getStatusCode() == 503)
            {
                Log.e(TAG, "Error Response = " +  httpResponse.getStatusLine().toString());
                return "503";
            }
            else
            {
                Log.e(TAG, "Error Response" + httpResponse.getStatusLine().toString());
            }
        }
        catch (ClientProtocolException e)
        {
            Log.e(TAG, e.getMessage().toString());
        }
        catch (UnsupportedEncodingException e)
        {
            Log.e(TAG, e.getMessage().toString());
        }
        catch	(SocketTimeoutException e){
            Log.e(TAG,   ""+ e);
            return "timeout";
        }catch	(SocketException e){
            Log.e(TAG, e.getMessage().toString());
            return "timeout";
        }
        catch (IOException e)
        {
            Log.e(TAG,   ""+ e);
        }
        return null;
    }


}

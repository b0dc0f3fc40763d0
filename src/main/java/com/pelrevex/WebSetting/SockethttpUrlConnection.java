/*
 * Sends one HTTP/1.0 POST over a raw socket to port 80 of the host named in a URL, and returns one
 * line of the reply. The request body is the URL-encoded form of "data=", the XML and a line
 * break. The result is the first line after the status line that starts with <?, or null after a
 * network error.
 */
package com.pelrevex.WebSetting;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;

public class SockethttpUrlConnection {

    private static final String TAG = "SockethttpUrlConnection";
    
    private static final int DEFAULT_TIMEOUT = 10000;
    private static final int DEFAULT_PORT = 80;
    
    
    public static String httpUrlConnectiontest(String uriAPI,String xmlVal) 
    {
    	System.out.println(uriAPI);
        System.out.println(xmlVal);
        Socket socket = null;
        String mReturn = "null";
		try {
			String mTemp = uriAPI.substring(uriAPI.indexOf("//")+2);
			String mIP = mTemp.substring(0,mTemp.indexOf("/"));
			String mPath = mTemp.substring(mTemp.indexOf("/"));
			System.out.println(mTemp);
			System.out.println(mIP);
			System.out.println(mPath);
			socket = new Socket(mIP,80);
			
	        socket.setSoTimeout(DEFAULT_TIMEOUT);
	        OutputStream os = socket.getOutputStream();
	        InputStream ins = socket.getInputStream();
	        // The whole body is encoded, trailing CRLF included, so Content-Length counts the
	        // encoded ASCII characters that are actually written.
	        String data = URLEncoder.encode("data="+xmlVal+"\r\n");
	        Log.i(TAG, "data = " + data);
	        StringBuffer sb = new StringBuffer();
	        sb.append("POST "+ mPath +" HTTP/1.0\r\n");
	        sb.append("Connection: close\r\n");
	        sb.append("Content-Length: "+data.length()+"\r\n");
	        sb.append("\r\n");
	        sb.append(data);
	        sb.append("\r\n");
	        
	        os.write(sb.toString().getBytes());
	        os.flush();
	        String mTemp1=null;
            InputStreamReader ireader = new InputStreamReader(ins);
            BufferedReader reader = new BufferedReader(ireader); 
            String s = reader.readLine();
            System.out.println((new StringBuilder("response:")).append(s).toString());
            // A missing status line returns the literal string "null". A stream that ends before
            // any <? line returns null.
            if (s != null)
            {
               // Skip the headers up to the XML declaration line
               while((mTemp1 = reader.readLine()) != null && !mTemp1.startsWith("<?"))
            	  System.out.println(mTemp1);
               mReturn = mTemp1;
               System.out.println((new StringBuilder()).append("temp end = ").append(mTemp1).toString());
            }
			System.out.println("socket.close()");
			socket.close();
			return mReturn;
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(socket!=null){
				try {
					socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
		}
	    return null;
    }
}

/*
 * Sends an HTTPS POST with JSON content headers and returns the reply body as a string, or null on
 * any failure. httpsPost opens the connection, writes the body and reads the reply only when the
 * status is 200, using readStream to drain it into memory. Callers get the same null for an empty
 * URL, a network error, a timeout or any non-200 status.
 */
package com.obnolia.hbls.net;

import android.text.TextUtils;

import com.obnolia.hbls.ui.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtils {

    /**
     * Reads 1024-byte chunks until read returns -1, then closes the input and decodes the
     * collected bytes with the platform default charset.
     */
    private static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inputStream.read(buffer)) != -1) {
            baos.write(buffer, 0, len);
        }
        inputStream.close();
        String result = baos.toString();
        baos.close();
        return result;
    }

	public static String httpsPost(String url, String data) {
		LogUtils.log("httpsPost", "httpsPost..1..url:"+url);
		LogUtils.log("httpsPost", "httpsPost..2..data:"+data);
		if( TextUtils.isEmpty(url) ){
			return null;
		}
        try {
            // The cast fails for a non-https URL; that exception is caught below and null is
            // returned.
            HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();

            conn.setRequestMethod( "POST" );
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Content-type", "application/json");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // Connecting and reading each give up after 3000 ms, and the timeout ends in the catch
            // with a null result.
            conn.setReadTimeout(3000);
            conn.setConnectTimeout(3000);
            
            OutputStream os = conn.getOutputStream();
            // getBytes uses the platform default charset; a null data throws here and also ends in
            // the catch, returning null.
            os.write(data.getBytes());
            
            os.flush();
            os.close();
            
            int responseCode = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == responseCode) {
    			String res = readStream(conn.getInputStream());
    			LogUtils.log("httpsPost", "httpsPost..3..response:" + res);
    			return res;
    		}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
	}
}

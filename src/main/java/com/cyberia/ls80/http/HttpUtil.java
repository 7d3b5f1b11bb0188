package com.cyberia.ls80.http;

import android.util.Log;

import com.cyberia.ls80.util.Constant;
import com.cyberia.ls80.util.MD5;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求类
 * 发送http请求
 */
public final class HttpUtil {
    private static final String TAG = "HttpUtil";
    
    public static String submit(Form req) throws IOException{
        // 默认参数不够,添加默认参数
    	HashMap<String, String> params = req.getParams();
    	
    	// Defaults are written into the Form's own map, so they stay on the Form. Submitting the
    	// same Form again reuses the first vy_time.
    	if (!params.containsKey("vy_time")) {
    		// Milliseconds are cut to whole seconds, e.g. 1700000000123 becomes "1700000000".
    		params.put("vy_time", String.valueOf(System.currentTimeMillis()/1000));
    	}
    	if (!params.containsKey("source")) {
    		params.put("source", "APP_SOURCE_ID");
    	}
    	
        // The signed string is built before vy_sign is added and uses raw, unencoded values.
        final String str = paramsSort(params);
        
        String url = Constant.URL + req.getAction();
        if (req.getAction().startsWith("http://")) {
            url = req.getAction();
        }

        String result = null;
        
        final String vy_sign = MD5.getMD5(str + "&CLIENT_KEY_PLACEHOLDER");
        
        if (req.getMode() == Form.REQUEST_MODE_POST) {
            // This also puts vy_sign into the Form's map. A second submit of the same Form would
            // include vy_sign in the signed string.
            params.put("vy_sign", vy_sign);
            result = doPost(url, params);
        } else if (req.getMode() == Form.REQUEST_MODE_GET) {
        	// Query values are URL-encoded but the signature covers the raw values, so the server
        	// must decode them before verifying.
        	String param = paramsSortUrlEncoded(params) + "&vy_sign=" +  MD5.getMD5(str + "&CLIENT_KEY_PLACEHOLDER");
        	url += "?"+param;
            result = doGet(url);
        }
        // For a mode that is neither POST nor GET, no request is sent and null is returned.
        Log.v(TAG, "result:" + result);
        return result;
    }
    
    
    /**
     * Same as submit, except that relative actions go to Constant.FRONT_URL.
     */
    public static String submit2(Form req) throws IOException{
        // 默认参数不够,添加默认参数
    	HashMap<String, String> params = req.getParams();
    	
    	if (!params.containsKey("vy_time")) {
    		params.put("vy_time", String.valueOf(System.currentTimeMillis()/1000));
    	}
    	if (!params.containsKey("source")) {
    		params.put("source", "APP_SOURCE_ID");
    	}
    	
        final String str = paramsSort(params);
        
        String url = Constant.FRONT_URL + req.getAction();
        if (req.getAction().startsWith("http://")) {
            url = req.getAction();
        }

        String result = null;
        
        final String vy_sign = MD5.getMD5(str + "&CLIENT_KEY_PLACEHOLDER");
        
        if (req.getMode() == Form.REQUEST_MODE_POST) {
            params.put("vy_sign", vy_sign);
            result = doPost(url, params);
        } else if (req.getMode() == Form.REQUEST_MODE_GET) {
        	String param = paramsSortUrlEncoded(params) + "&vy_sign=" +  MD5.getMD5(str + "&CLIENT_KEY_PLACEHOLDER");
        	url += "?"+param;
            result = doGet(url);
        }
        Log.v(TAG, "result:" + result);
        return result;
    }
    
    
    /**
     * This never throws. On IOException it returns the exception message, and on a 200 response it
     * returns "true".
     */
    public static String submitReport(String data) {
      	
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("data", data);
        
        String result = "";
        String url = "http://beacon.travelguide.example/a.gif";
        try {
			result = doPost(url, map);
		} catch (IOException e) {
			e.printStackTrace();
			result = e.getMessage();
		}
        Log.v(TAG, "result:" + result);
        return result;
    }


    /**
     * A non-200 status returns "" and logs the body. abort in finally releases the connection on
     * every path, including exceptions.
     */
    private static String doGet(String url) throws IOException {
        Log.i(TAG, "GET URL: "+url);
        String result = "";
        HttpGet get = new HttpGet(url);
        try {
            HttpClient client = MultiHttpClient.getHttpClient();
            HttpResponse response = client.execute(get);

            int status = response.getStatusLine().getStatusCode();
            Log.i(TAG, "STATUS CODE:" + status);
            if (status == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity(), "UTF-8");
            } else {
                Log.e(TAG, "request err,status:" + status);
                // Without a charset, the entity's own charset is used, or ISO-8859-1 if none is
                // declared.
                Log.e(TAG, "Response Entity:\n" + EntityUtils.toString(response.getEntity()));
            }
        } finally {
            get.abort();
        }
        return result;
    }

    /**
     * http post请求
     * @param url
     * @param params 普通key-value类型参数
     * @return 
     * @throws IOException 
     */
    private static String doPost(String url,
            HashMap<String, String> params) throws IOException {
        Log.i(TAG, "POST URL: "+url);
        List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
        // Pairs follow HashMap order, so the POST body is unsorted. Only the signature string is
        // sorted.
        for (HashMap.Entry<String, String> entry : params.entrySet()) {
            nameValuePairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        Log.i(TAG, "POST DATA: "+nameValuePairs);
        String result = "";
        HttpPost post = new HttpPost(url);
        try {
            post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
            HttpClient client = MultiHttpClient.getHttpClient();
            HttpResponse response = client.execute(post);
            int status = response.getStatusLine().getStatusCode();
            Log.i(TAG, "STATUS CODE:" + status);
            if (status == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity(), "UTF-8");
                // The beacon's body is discarded, and any 200 response reads as "true".
                if (url.startsWith("http://beacon.travelguide.example/a.gif")) {
                	result = "true";
                }
            } else {
                Log.e(TAG, "request err,status:" + status);
                Log.e(TAG, "Response Entity:\n" + EntityUtils.toString(response.getEntity()));
            }
        } finally {
            post.abort();
        }
        return result;
    }

    
    /**
     * 数组按key排序,组成key=value&key=value的形式
     * 
     * @param params
     * 
     * @return
     */
    private static String paramsSort(Map<String, String> params) {

        // Keys are sorted in case-sensitive String order, e.g. {vy_time=5, a=1} gives
        // "a=1&vy_time=5". A null value is appended as "null", and an empty map gives "".
        int size = params.size();

        StringBuilder sb = new StringBuilder();

        List<String> nameArray = new ArrayList<String>(size);

        for (Map.Entry<String, String> entry : params.entrySet()) {

            nameArray.add(entry.getKey());

        }

        Collections.sort(nameArray);

        String key;

        for (int i = 0; i < size; i++) {

            key = nameArray.get(i);

            sb.append(key).append("=").append(params.get(key));

            if (i != size - 1) {

                sb.append("&");
            }
        }

        return sb.toString();
    }
    
    /**
     * 数组按key排序,组成key=value&key=value的形式
     * value需要做URLEncode
     * @param params
     * 
     * @return
     */
    private static String paramsSortUrlEncoded(Map<String, String> params) {

        int size = params.size();

        StringBuilder sb = new StringBuilder();

        List<String> nameArray = new ArrayList<String>(size);

        for (Map.Entry<String, String> entry : params.entrySet()) {

            nameArray.add(entry.getKey());

        }

        Collections.sort(nameArray);

        String key;

        for (int i = 0; i < size; i++) {

            key = nameArray.get(i);

            // Keys are not encoded. The single-argument encode uses the platform default charset,
            // and a null value throws NullPointerException.
            sb.append(key).append("=").append(URLEncoder.encode(params.get(key)));

            if (i != size - 1) {

                sb.append("&");
            }
        }

        return sb.toString();
    }
}

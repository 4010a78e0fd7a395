/*
 * Runs one HTTP GET or POST off the main thread and hands the body to an IHttpListener. doPost or
 * doGet stores the listener, mode and parameters, then execute starts doInBackground, which calls
 * executeHttp up to three times until it gets a non-null body. onPostExecute then passes the
 * result, possibly null, to onResponse, while a cancelled task goes to onCancelled instead.
 * AsyncTask runs an instance only once, so each request needs a new HttpTask, and setHeaders must
 * come before doPost to change how the body is encoded.
 */
package com.fenmetix.libsupersdk.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.fenmetix.libsupersdk.manager.i.IHttpListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

public class HttpTask extends AsyncTask<String, Void, String> {
    /**
     * Counts attempts, not retries: at most three requests are sent in total.
     */
    private static final int MAX_RETRY_TIME = 3;// 最多重试次数
    private static final int CONN_TIMEOUT = 15000;// 连接超时时间
    private static final int SO_TIMEOUT = 20000;// 读取超时

    private boolean mIsHttpPost;
    private IHttpListener mListener;
    private Map<String, String> mParams;
    private int mRetryCount;
    private Context mContext;

    public HttpTask(Context context) {
        this.mContext = context;
    }

    /**
     * When non-null, these replace the default form Content-Type and switch the POST body to JSON;
     * GET ignores them.
     */
    private Map<String, String> headers;

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * to convert the InputStream to String we use the
     * BufferedReader.readLine() method. We iterate until the BufferedReader
     * return null which means there's no more data to read. Each line will
     * appended to a StringBuilder and returned as String. A read that breaks off throws, so a
     * cut-off body is never taken for the whole answer.
     *
     * @param is
     * @return String
     */
    private static String convertStreamToString(InputStream is) throws IOException {
        // readLine drops line terminators, so a multi-line body comes back joined with no
        // separators; bytes are decoded with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;

        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    private String post(Context context, String url, Map<String, String> params) throws SSLHandshakeException,
            IOException {
        // Only spaces are escaped; any other special characters must already be encoded by the
        // caller.
        String urlstr = url.replaceAll(" ", "%20");
        URL requestUrl = new URL(urlstr);
        HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setConnectTimeout(CONN_TIMEOUT);
        conn.setReadTimeout(SO_TIMEOUT);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        } else {
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        }
        conn.setRequestProperty("Connection", "close");
        conn.connect();

        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
        if (headers != null) {
            // With headers set, the params go out as a JSON object, and the caller's headers must
            // supply any Content-Type the server expects.
            writer.write(JSONUtil.mapToJsonStr(params));
        } else {
            writer.write(getPostDataString(params));
        }
        writer.close();

        // Any status other than 200, including other 2xx codes, yields null, which doInBackground
        // treats as a failed attempt and retries.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream instreams = conn.getInputStream();
            return convertStreamToString(instreams);
        } else {
            conn.disconnect();
            return null;
        }
    }

    private String getPostDataString(Map<String, String> params) throws UnsupportedEncodingException{
        StringBuilder result = new StringBuilder();
        boolean first = true;
        // Pairs follow the map's iteration order and a null value becomes empty, so {a:"x y",
        // b:null} gives a=x+y&b=.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first)
                first = false;
            else
                result.append("&");

            String val = entry.getValue();
            if (val == null) {
                val = "";
            }

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(val, "UTF-8"));
        }

        return result.toString();
    }

    private static String get(Context context, String url) throws SSLHandshakeException, IOException {
        String urlstr = url.replaceAll(" ", "%20");
        URL requestUrl = new URL(urlstr);
        HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(CONN_TIMEOUT);
        conn.setReadTimeout(SO_TIMEOUT);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        conn.setRequestProperty("Connection", "close");
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream instreams = conn.getInputStream();
            return convertStreamToString(instreams);
        } else {
            conn.disconnect();
            return null;
        }
    }

    /**
     * The fields are set before validation; on an empty url or null listener the task never starts
     * and the listener is never called.
     */
    public void doPost(Map<String, String> params, String url, IHttpListener listener) {
        this.mListener = listener;
        mIsHttpPost = true;
        this.mParams = params;
        mRetryCount = 0;
        if (TextUtils.isEmpty(url)) {
            LogUtil.d("HttpTask: 请求地址不能为空");
            return;
        }
        if (listener == null) {
            LogUtil.d("HttpTask: 回调接口不能为null");
            return;
        }

        execute(url);
    }

    public void doGet(String url, IHttpListener listener) {
        this.mListener = listener;
        mIsHttpPost = false;
        mRetryCount = 0;
        if (TextUtils.isEmpty(url)) {
            LogUtil.d("HttpTask: 请求地址不能为空");
            return;
        }
        if (listener == null) {
            LogUtil.d("HttpTask: 回调接口不能为null");
            return;
        }
        execute(url);
    }

    @Override
    protected String doInBackground(String... urls) {
        String httpResponse = null;
        // Example: two non-200 replies followed by a 200 return the third body; three failures in
        // a row return null, which still reaches onResponse.
        while (httpResponse == null && mRetryCount < MAX_RETRY_TIME) {
            // Cancellation is checked only between attempts; a request already under way runs
            // until it finishes or times out.
            if (isCancelled()) {
                return null;
            }
            try {
                String url = urls[0];
                httpResponse = executeHttp(mContext, url);
                LogUtil.d("Http Response: " + httpResponse);
            } catch (SSLHandshakeException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Exceptions are only printed, so an I/O error and a non-200 reply each use up one
            // attempt.
            mRetryCount++;
        }
        return httpResponse;
    }

    /**
     * Reached through AsyncTask's cancellation path in place of onPostExecute; it forwards to the
     * listener's onCancelled.
     */
    protected void onCancelled() {
        super.onCancelled();
        cancel();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (!isCancelled())
            postExecute(result);
    }

    private String executeHttp(Context context, String url) throws SSLHandshakeException, IOException {
        // The mode flag set by doPost or doGet picks the method; mParams is read only for POST.
        return mIsHttpPost ? post(context, url, mParams) : get(context, url);
    }

    public void postExecute(String serverString) {
        mListener.onResponse(serverString);
    }

    public void cancel() {
        mListener.onCancelled();
    }

}

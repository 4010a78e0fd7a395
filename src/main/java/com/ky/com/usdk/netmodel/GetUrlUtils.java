package com.ky.com.usdk.netmodel;

import android.content.Context;
import android.os.AsyncTask;

import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.net.NetCallBack;
import com.ky.com.usdk.net.NetModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches a JSON document with a plain GET on its own AsyncTask, rather than going through
 * NetTask.
 */
public class GetUrlUtils extends NetModel {

    @Override
    public boolean dowork(Context context, NetCallBack callback) {
        System.out.println("lhqqqq getUrl:"+getUrl());
        // The task reads the URL from the first argument and the callback from the second, so
        // swapping them fails the cast in doInBackground.
        new MyAsyncTask().execute(getUrl(),callback);
        return true;
    }

    @Override
    protected String getUrl() {
        // The time value changes every ten seconds. For example, 1700000123456 ms divided by 10000
        // gives 170000012, so all requests in the same ten-second window build the same URL. The
        // quotient still fits in an int.
        // The setting usdk_url in UsdkConfig.properties points the table elsewhere.
        String table = AgentAdapter.manager().getGameParam("usdk_url");
        return (table == null ? "https://downloads.example/other-down/usdk_url.2.1.json" : table)
                + "?time="+(int)(System.currentTimeMillis()/10000)
                +"&game_id="+AgentAdapter.manager().getGameParam("game_id")
                +"&channel_id="+AgentAdapter.manager().getAgentParam("channel_id")
                +"&usdk_version="+AgentAdapter.manager().getGameParam("usdk_version")
                +"&csdk_version="+AgentAdapter.manager().getAgentParam("csdk_version");
    }

    public static class MyAsyncTask extends AsyncTask<Object,Integer,String> {
        private BufferedReader reader;
        private  NetCallBack callback;

        @Override
        protected void onPostExecute(String s) {
            System.out.println("lhqqq:onPostExecute");
            // Any body other than the literal "fail" goes to onSuccess, including an empty body
            // from a 200 reply.
            if (!s.isEmpty()&&s.equals("fail")){
                System.out.println("lhqqq:"+"JSONException");
                callback.onFailure(s);
            }else {
                callback.onSuccess(s);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Object... objects) {
            callback= (NetCallBack) objects[1];
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(objects[0].toString());
            HttpResponse response;
            try {
                response = client.execute(get);
                // Only status 200 reads the body. Any other status, or an IOException, returns
                // "fail". Lines are joined with no separator, so line breaks are dropped.
                if (response.getStatusLine().getStatusCode() == 200) {
                    InputStream inputStream = response.getEntity().getContent();
                    reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder builder = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    reader.close();
                    client.getConnectionManager().shutdown();
                    return builder.toString();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "fail";
        }
    }
}

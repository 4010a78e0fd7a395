/*
 * Sends POST and GET requests and returns the response body as an InputStream, or null when every
 * attempt fails. On API 14 and newer, doRequest and doTPRequest hand off to HttpURLConnection
 * variants, while older devices use the HttpClient from NetworkImpl, built from the shared static
 * Context. Instances are keyed by a caller-chosen thread id: getInstance creates or reuses one,
 * and close disconnects its stored connection and drops the entry, so each getInstance should be
 * paired with close. Two static session ids, HUOSHUID for the HttpClient path and PHPSESSID for
 * the connection path, are cleared by a request to Constant.URL_INIT and sent as a HUOSHUID cookie
 * on later requests.
 */
package com.ky.com.usdk.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.ky.com.usdk.Constant;
import com.ky.com.usdk.model.AgentAdapter;
import com.ky.com.usdk.tool.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;

/**
 * One instance is kept per thread id in a static HashMap, used under the class lock. The Context
 * sits in a single static field that all instances share.
 */
public class GetDataImpl {
    /**
     * Maps a thread id to its instance; it is read and changed only inside the synchronized static
     * methods getInstance and close.
     */
    private static Map<String, GetDataImpl> dataMap = new HashMap<>();
    
    /**
     * Filled from the HttpClient cookie store after a successful Constant.URL_INIT request in
     * doTPRequest; public and static, so every instance shares it.
     */
    public static String HUOSHUID;
    /**
     * Shared by all instances and by the static doRequestGet, and handed to
     * NetworkImpl.getHttpClient.
     */
    private static Context ctx;
    
    /**
     * Writes the shared static field, so creating a new instance replaces the Context that older
     * instances use too.
     */
    private GetDataImpl(Context ctx) {
        this.ctx = ctx;
    }
    
    /**
     * A null threadId maps to the key "default". The Context is stored only when an instance is
     * created or when none is held, so reusing an existing entry keeps the earlier Context.
     */
    public static synchronized GetDataImpl getInstance(Context context, String threadId) {
    	if(threadId == null) {
    		threadId = "default";
    	}
        GetDataImpl getDataImpl = dataMap.get(threadId);
        if (getDataImpl == null) {
            getDataImpl = new GetDataImpl(context);
            dataMap.put(threadId, getDataImpl);
        }
        
        if(ctx == null) {
        	ctx = context;
        }
        return getDataImpl;
    }
    
    /**
     * Connection from the latest call to the three-argument doRequestFromUrlConnection; close
     * disconnects it after the caller has read the returned stream.
     */
    public HttpURLConnection conn;
    
    /**
     * Disconnects the stored connection, if any, and removes the entry; threadid must be a key
     * that getInstance has put into the map.
     */
    public static synchronized void close(String threadid){
    	HttpURLConnection con = dataMap.get(threadid).conn;
    	if(con != null){
    		con.disconnect();
    	}
    	dataMap.remove(threadid);
    }
    
    public InputStream doRequest(String urls,String data, Encrypt encode) {
    	// Build.VERSION.SDK is a string, so it is parsed before comparing with API level 14; on
    	// those devices the HttpURLConnection variant with the same Encrypt runs instead.
    	if(Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
    		return doRequestFromUrlConnection(urls, data, encode);
    	}
        HttpClient httpClient = NetworkImpl.getHttpClient(ctx);
        if (httpClient == null) {
            return null;
        }
        // Connect and read timeouts are both 20 seconds on the client's parameters.
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 20000);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), 20000);
        HttpPost post = new HttpPost(urls);
        // With null data no request is sent and the method returns null.
        if(data != null) {
            ArrayList<NameValuePair> nvps = new ArrayList<NameValuePair>();
            try {
				// The form body carries two fields: key from the Encrypt instance and data
				// transformed by the static Encrypt.encode.
				nvps.add(new BasicNameValuePair("key", encode.getKey()));
				String codeStr = Encrypt.encode(data);
                nvps.add(new BasicNameValuePair("data", codeStr));
                post.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            // Up to two attempts; a non-200 status or an exception both lead to a 3-second pause,
            // including after the second attempt, before the loop ends and null is returned.
            int count = 0;
            while (count < 2) {
                count++;
                try {
                    HttpResponse response = httpClient.execute(post);
                    int statusCode = response.getStatusLine().getStatusCode();
                    System.out
                            .println("response.getStatusLine().getStatusCode():"
                                    + response.getStatusLine().getStatusCode()
                                    + " -- url:" + urls);
                    if (statusCode == HttpStatus.SC_OK) {
                        return response.getEntity().getContent();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    Thread.currentThread().sleep(3000);
                } catch (InterruptedException e1) {
                    Logger.msg(e1.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * Single GET with game_id appended as the only query parameter, so urls must not already carry
     * a query string. It uses the static Context set by getInstance and returns the body on 200,
     * otherwise null.
     */
    public static InputStream doRequestGet(String urls) {
        try {
            HttpClient httpClient = NetworkImpl.getHttpClient(ctx);
            urls += "?game_id="+AgentAdapter.manager().getGameParam("game_id");
        	Logger.msg("lhq_doRequestGet_url:"+urls);
            HttpGet httpGet = new HttpGet(urls);
            HttpResponse response = httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                return response.getEntity().getContent();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Posts a body built by Encrypt.computeData with the given encode and zip flags. On API 14 and
     * newer, the four-argument doRequestFromUrlConnection runs instead, and that method keeps its
     * session id in PHPSESSID rather than HUOSHUID.
     */
    public InputStream doTPRequest(String urls,String data,boolean isEncode, boolean isZip) {
        if(Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH){
            return doRequestFromUrlConnection(urls, data, isEncode, isZip);
        }
        HttpClient httpClient = NetworkImpl.getHttpClient(ctx);
        if (httpClient == null) {
            return null;
        }
        HttpPost post = new HttpPost(urls);
        // A request to Constant.URL_INIT starts a new session by dropping the held id; any other
        // URL sends the held id as a cookie, and sends none before the first init.
        if(Constant.URL_INIT.equals(urls)) {
            HUOSHUID = null;
        } else 
            if(HUOSHUID != null) {
                post.setHeader("Cookie", "HUOSHUID="+HUOSHUID);
        }
        post.setHeader("content-type", "application/x-www-form-urlencoded");
        if(data != null) {
            // A null body from computeData ends the call with null before any request is sent.
            byte[] entityData = Encrypt.computeData(data, isEncode, isZip);
            if(entityData == null) {
                Logger.msg("GetDataImpl doRequest: entityBytes is null");
                return null;
            }
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(entityData);
            post.setEntity(byteArrayEntity);
        }
        // Two attempts with a 3-second pause after each failure, the same scheme as doRequest.
        int count = 0;
        while (count < 2) {
            count++;
            try {
                HttpResponse response = httpClient.execute(post);
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == HttpStatus.SC_OK) {
                    // After init succeeds, the client's cookie store is searched for HUOSHUID. An
                    // empty value throws an IOException that the catch below logs, so the loop
                    // retries instead of returning the body. The cast requires the client to be an
                    // AbstractHttpClient.
                    if(Constant.URL_INIT.equals(urls)) {
                        List<Cookie> cookies =((AbstractHttpClient) httpClient).getCookieStore().getCookies();
                        for(int i=0; i<cookies.size(); i++){
                            //读取HUOSHUID保存下来，之后每次请求时带上
                            if("HUOSHUID".equals(cookies.get(i).getName())){
                                HUOSHUID = cookies.get(i).getValue();
                                if(TextUtils.isEmpty(HUOSHUID)){
                                    //没有返回sessionid，联系不到服务端
                                    throw new IOException("can not chat with service");
                                }
                                break;
                            }
                        }
                    } 
                    return response.getEntity().getContent();
                }
                Logger.msg("请求失败：HttpStatus "+statusCode);
            } catch (ClientProtocolException e) {
            	Logger.msg("网络连接异常:"+urls);
                e.printStackTrace();
            } catch (IOException e) {
            	Logger.msg("网络连接异常"+urls);
                e.printStackTrace();
            }

            try {
                Thread.currentThread().sleep(3000);
            } catch (InterruptedException e1) {
            	Logger.msg("网络连接异常"+urls);
                e1.printStackTrace();
            }
        }
        return null;
    }
    
    /**
     * Posts "&data=" plus the URL-encoded raw data, with no key field and no Encrypt step, and
     * returns the response stream on status 200.
     */
    public InputStream doRequestFromUrlConnection(String urls,String data) {
    	HttpURLConnection  con = null;
    	try {
    		URL url = new URL(urls);
			con = (HttpURLConnection ) url.openConnection();
			if (con == null) {
				return null;
			}
			con.setDoInput(true);// 设置是否从HttpUrlConnection读入，默认值为true
			con.setDoOutput(true);// 设置是否向HttpURLConnection输出
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			con.setRequestMethod("POST");
			con.setConnectTimeout(20000);
			con.setDoOutput(true);
			con.setDoInput(true);
			// Returns on the first 200 response; otherwise a second pass runs on the same
			// connection object before null is returned.
			for(int i=0;i<2;i++){
				con.connect();
				OutputStream out = con.getOutputStream();
				String str = "&data="+URLEncoder.encode(data,"utf-8");
				Logger.msg("GetDataImpl:"+str);
				out.write(str.getBytes());
				out.flush();
				out.close();
				if(con.getResponseCode() == 200){
					return con.getInputStream();
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    /**
     * Synchronized because each attempt replaces the shared conn field that close later
     * disconnects. Each attempt opens a fresh connection and posts key and data, both URL-encoded,
     * with data first run through Encrypt.encode. A 200 returns the still-open input stream; any
     * other status disconnects and tries once more, while an exception ends the loop at once.
     */
    public synchronized InputStream doRequestFromUrlConnection(String urls,String data, Encrypt encode) {
    	conn = null;
    	int count = 0;
    	// count++ < 2 lets count 0 and 1 through, so there are at most two attempts, and count-1
    	// in the log below is 0 or 1.
    	while(count++ < 2){
    		try {
        		URL url = new URL(urls);
    			conn = (HttpURLConnection ) url.openConnection();
    			if (conn == null) {
    				return null;
    			}
    			conn.setDoInput(true);// 设置是否从HttpUrlConnection读入，默认值为true
    			conn.setDoOutput(true);// 设置是否向HttpURLConnection输出
    			conn.setConnectTimeout(5000);
    			conn.setRequestProperty("Charset", "UTF-8");
    			conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
    			conn.setRequestMethod("POST");
    			// This later call replaces the 5-second connect timeout set above, so 20 seconds
    			// applies.
    			conn.setConnectTimeout(20000);
    			conn.setDoOutput(true);
    			conn.setDoInput(true);
    			conn.connect();
				OutputStream out = conn.getOutputStream();
				String keyPart = "key="+URLEncoder.encode(encode.getKey(),"UTF-8");
				String dataPart = "&data="+URLEncoder.encode(Encrypt.encode(data),"UTF-8");
				Logger.msg("url:"+url);
				out.write(keyPart.getBytes());
				out.write(dataPart.getBytes());
				
				out.flush();
				out.close();
				System.out.println("conn.getResponseCode():"+conn.getResponseCode()+" -- count:"+(count-1));
				if(conn.getResponseCode() == 200){
					return conn.getInputStream();
				}else{
					conn.disconnect();
				}
    		} catch (MalformedURLException e) {
    			e.printStackTrace();
    			break;
    		} catch (IOException e) {
    			e.printStackTrace();
    			break;
    		}
    		
    	}
    	return null;
    }
    
    /**
     * Session id for the HttpURLConnection path; it is sent as the HUOSHUID cookie.
     */
    public static String PHPSESSID = null;
	/**
	 * Posts the computeData bytes with a JSON content type over up to three passes and keeps the
	 * session id from the Set-Cookie header. Because the finally block disconnects on every exit,
	 * a 200 body is first copied into memory and returned as a ByteArrayInputStream that stays
	 * readable afterwards.
	 */
	@SuppressWarnings("resource")
	public InputStream doRequestFromUrlConnection(String urls,String data,boolean isEncode, boolean isZip) {
		HttpURLConnection con = null;
		try {
			URL url = new URL(urls);
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);// 设置是否从HttpUrlConnection读入，默认值为true
			con.setDoOutput(true);// 设置是否向HttpURLConnection输出
			con.setConnectTimeout(5000);

			con.setRequestProperty("Charset", "UTF-8");
            con.setRequestProperty("content-type", "application/json");

			// As in doTPRequest, an init request clears the held id and later requests send it.
			if (Constant.URL_INIT.equals(urls)) {
				PHPSESSID = null;
			} else if (PHPSESSID != null) {
				con.setRequestProperty("Cookie", "HUOSHUID=" + PHPSESSID);
			}
			con.setRequestMethod("POST");
			int count = 0;
			while(count++ < 3){
				con.connect();
				// With null data no body is written before the response code is read.
				if(data != null){
					byte[] bytes = Encrypt.computeData(data, "", isEncode, isZip);
					OutputStream out = con.getOutputStream();
					out.write(bytes);
					out.write(("key=" + "").getBytes());
					out.flush();
				}
				
				// A non-200 status sends the loop back over the same connection object; after
				// three passes the method returns null.
				if (con.getResponseCode() == 200) {
					InputStream is = con.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] b = new byte[1024];
					int len;
					while ((len = is.read(b)) != -1) {
						bos.write(b, 0, len);
					}
					is.close();
					byte[] data1 = bos.toByteArray();
					bos.close();
					ByteArrayInputStream bis = new ByteArrayInputStream(data1);
					
		            String set_cookie = con.getHeaderField("Set-Cookie");

		            // The id is taken only while none is held: the first Set-Cookie value up to
		            // its first ';' (or whole, without one), minus "HUOSHUID=". For example,
		            // "HUOSHUID=abc; path=/" and "HUOSHUID=abc" give "abc".
		            if (TextUtils.isEmpty(PHPSESSID) && !TextUtils.isEmpty(set_cookie)) {
		                int end = set_cookie.indexOf(";");
		                PHPSESSID = (end < 0 ? set_cookie : set_cookie.substring(0, end)).replace("HUOSHUID=", "");
		            }
		            
					return bis;
				}

			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return null;
	}

    
    /**
     * Always uses HttpClient whatever the API level. It posts the raw bytes of data in the
     * platform default charset under a text/html content type, with the same two attempts and
     * 3-second pauses as doRequest.
     */
    public InputStream doRequesttwo(String urls,String data) {
        HttpClient httpClient = NetworkImpl.getHttpClient(ctx);
        if (httpClient == null) {
            return null;
        }
        HttpPost post = new HttpPost(urls);
        post.setHeader("content-type", "text/html");
        if(data != null) {
            ByteArrayEntity byteArrayEntity = new ByteArrayEntity(data.getBytes());
            post.setEntity(byteArrayEntity);
        }
        int count = 0;
        while (count < 2) {
            count++;
            try {
                HttpResponse response = httpClient.execute(post);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    return response.getEntity().getContent();
                }
            } catch (ClientProtocolException e) {
                Logger.msg("网络连接异常");
                e.printStackTrace();
            } catch (IOException e) {
                Logger.msg("网络连接异常");
                e.printStackTrace();
            }

            try {
                Thread.currentThread().sleep(3000);
            } catch (InterruptedException e1) {
                Logger.msg("网络连接异常");
                e1.printStackTrace();
            }
        }
        return null;
    }
}

/*
 * Loads configuration shipped in the app's assets and posts work to the main thread.
 * getAssetPropConfig parses a UTF-8 properties file into a map. getAssetConfigs returns a whole
 * asset as a string, which getComponents parses as XML to map plugin type numbers to plugin names.
 * runOnMainThread shares one Handler bound to the main Looper, created lazily.
 */
package com.ky.com.usdk.tool;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SDKTools {

    private static Handler mainThreadHandler;

    /**
     * 读取assets中的属性配置文件
     *
     * @return Map
     */
    public static Map<String, String> getAssetPropConfig(Context context, String filename) {
        AssetManager am = context.getAssets();
        InputStream in = null;
        try {
            in = am.open(filename);
            BufferedReader br = new BufferedReader(new InputStreamReader(in, "utf-8"));
            Properties ps = new Properties();
            ps.load(br);
            in.close();
            // Copying the Properties into a HashMap gives a String map; a missing asset or a read
            // error returns null instead.
            return new HashMap<String, String>((Map) ps);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 插件配置文件
     */
    public static String getAssetConfigs(Context context, String filename) {
        AssetManager assetManager = context.getAssets();
        InputStream is = null;
        try {
            is = assetManager.open(filename);
            // The buffer is sized from available() and filled with one read, and the bytes are
            // decoded with the platform default charset.
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            return new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null means the asset could not be opened or read.
        return null;
    }

    /**
     * 读取每一个插件的名称和类型
     */
    public static Map<Integer, String> getComponents(Context context, String filename) {
        String configs = getAssetConfigs(context, filename);
        if (configs == null) {
            Logger.msg("插件配置为:null");
            return null;
        }
        // A null result means the asset is absent, while an empty map means it held no plugin
        // tags.
        Map<Integer, String> mapComponents = new HashMap<>();
        Logger.msg("插件配置为:" + configs);
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(configs));

            int type = parser.getEventType();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        String tag = parser.getName();
                        if ("plugin".equals(tag)) {
                            // The first attribute is taken as the name and the second as the
                            // numeric type, so attribute order matters; e.g. name=pay then type=3
                            // stores key 3 with value pay. A non-numeric type throws
                            // NumberFormatException, which is not caught here.
                            String name = parser.getAttributeValue(0);
                            String type_ = parser.getAttributeValue(1);
                            Integer index = Integer.parseInt(type_);
                            // A repeated type number overwrites the earlier name.
                            mapComponents.put(index, name);
                            Logger.msg("当前支持的插件类型: " + index + "; name:" + name);
                        }
                        break;
                    default:
                        break;
                }
                type = parser.next();
            }


        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mapComponents;
    }

    /**
     * post always queues the runnable, even on the main thread, so it runs after the current
     * message finishes.
     */
    static void runOnMainThread(Runnable runnable) {
        if (mainThreadHandler == null) {
            mainThreadHandler = new Handler(Looper.getMainLooper());
        }
        mainThreadHandler.post(runnable);
    }
}

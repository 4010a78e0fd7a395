/*
 * Converts between locale strings and Locale objects, and applies a locale configured in manifest
 * meta-data under OPENSDK_LOCALE. setOrGetSystemLocale reads that value through
 * ResourceUtil.getAppMetaData and compares it with getDefaultLocale. When they differ, it parses
 * the value with toLocale and passes it to updateResources, which changes both the JVM default
 * locale and the application resources' configuration.
 */
package com.fenmetix.libopensdk.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtil {

    private static final String OPENSDK_LOCALE = "OPENSDK_LOCALE";

    /**
     * Locale.toString uses '_', which is rewritten to '-', so en_US is reported as "en-US".
     */
    public static String getDefaultLocale() {
        return Locale.getDefault().toString().replace("_", "-");
    }


    // 将locale字符串转成Locale实例
    public static Locale toLocale(String locale) {
        // Input must hold a language and a region separated by '_' or '-'. "en_US" and "en-US"
        // both split into {"en","US"} and give Locale("en","US"); any further tokens are ignored.
        String[] tokens = null;
        if (locale.contains("_")) {
            tokens = locale.split("_");
        } else {
            tokens = locale.split("-");
        }
        return new Locale(tokens[0], tokens[1]);
    }

    // 更新语言配置
    public static void updateResources(Context context, Locale locale) {
        // Setting the default first means later getDefaultLocale calls also report the new locale.
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // The resources themselves take the locale on every version; a configuration context
        // made here would be discarded, as no caller can use it.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * 读取meta-data中配置的语言，与设备语言不同时更新语言配置；未配置时返回设备语言
     */
    public static String setOrGetSystemLocale(Context activity) {
        /*
         * savedLanguageCode格式为language_REGION或language-REGION，例如：en_US
         */
        String savedLanguageCode = ResourceUtil.getAppMetaData(activity, OPENSDK_LOCALE);

        // 获取设备语言
        String defaultLanguageCode = getDefaultLocale();
        LogUtil.d("defaultLocale: " + defaultLanguageCode);

        // The comparison is textual, so a saved "en_US" differs from a device "en-US" and still
        // triggers updateResources. The saved string is returned whether or not an update ran.
        if (TextUtils.isEmpty(savedLanguageCode)) {
            return defaultLanguageCode;
        } else {
            // 判断设置是否相同
            if (!savedLanguageCode.equalsIgnoreCase(defaultLanguageCode)) {
                // 更新语言配置
                updateResources(activity.getApplicationContext(), toLocale(savedLanguageCode));
            }
        }
        return savedLanguageCode;
    }
}

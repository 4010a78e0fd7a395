/*
 * Resolves the host app's resources by name and type, converts units, loads assets, and applies
 * text, font-scale and keyboard changes to views and activities. All named lookups go through
 * getIdentifier(Context, String, String) against the context's own package. getDrawable and
 * getColor choose the theme-aware or the older Resources call depending on the SDK level. The
 * methods are static and share only the fixed type strings.
 */
package com.fenmetix.libopensdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class ResourceUtil {
    private static String ANIM = "anim";
    private static String STRING = "string";


    private static String DRAWABLE = "drawable";
    private static String LAYOUT = "layout";
    private static String ID = "id";

    private static String STYLEABLE = "styleable";
    private static String ATTR = "attr";
    private static String COLOR = "color";

    private static String DIMEN = "dimen";


    /**
     * The key must occur in label, and only its first occurrence is styled. For label "Total: 5"
     * and key "5", the span covers indices 7 to 8. INCLUSIVE_INCLUSIVE also extends the style to
     * text inserted at either edge.
     */
    public static void setTextWithSpan(TextView tv, String label, String key, StyleSpan style) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(label);
        int start_point = label.indexOf(key);
        int end_point = start_point + key.length();
        ssb.setSpan(style, start_point, end_point, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(ssb);
    }


    /**
     * Loads a font bundled under assets/fonts; Typeface.createFromAsset throws if the file is
     * missing.
     */
    public static Typeface setTypeFace(Context context, View view) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/minijianzhunyuan.ttf");
    }

    public static String setStyle(String descString, String color) {
        return "<font color=" + color + ">" + descString + "</font>";
    }


    public static float getDimenValue(Context context, String name) {
        int id = getDimenIdentifier(context, name);
        return context.getResources().getDimension(id);
    }

    public static int getStyleableIdentifier(Context activity, String name) {
        return getIdentifier(activity, name, STYLEABLE);
    }

    public static int getDimenIdentifier(Context activity, String name) {
        return getIdentifier(activity, name, DIMEN);
    }

    public static int getAttrIdentifier(Context activity, String name) {
        return getIdentifier(activity, name, ATTR);
    }

    public static int getColorIdentifier(Context activity, String name) {
        return getIdentifier(activity, name, COLOR);
    }


    public static int getAnimIdentifier(Context activity, String name) {
        return getIdentifier(activity, name, ANIM);
    }

    public static int getStringIdentifier(Context activity, String name) {
        return getIdentifier(activity, name, STRING);
    }

    public static int getDrawableIdentifier(Context activity, String name) {
        return getIdentifier(activity, name, DRAWABLE);
    }

    public static int getLayoutIdentifier(Context activity, String name) {
        return getIdentifier(activity, name, LAYOUT);
    }

    public static int getIdentifier(Context activity, String name) {
        return getIdentifier(activity, name, ID);
    }

    /**
     * From LOLLIPOP on, the theme-aware overload resolves theme attributes inside the drawable;
     * older levels use the one-argument call.
     */
    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context context, String name) {
        Drawable drawable = null;
        int id = getDrawableIdentifier(context, name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = context.getResources().getDrawable(id, context.getTheme());
        } else {
            drawable = context.getResources().getDrawable(id);
        }
        return drawable;
    }

    /**
     * Returns 0 when the name is unknown for that type in the context's package; every typed
     * helper in this class relies on this single lookup.
     */
    public static int getIdentifier(Context activity, String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    public static int getColorId(Context context, String name) {
        return getColorIdentifier(context, name);
    }

    /**
     * Below M, Resources.getColor is called directly; from M on, ContextCompat resolves the color
     * with the context's theme.
     */
    @SuppressWarnings("deprecation")
    public static int getColor(Context context, String name) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.getResources().getColor(getColorId(context, name));
        }
        return ContextCompat.getColor(context, getColorId(context, name));
    }

    /**
     * Unlike getColor, this always goes through ContextCompat, which picks the call that matches
     * the SDK level.
     */
    public static int getColorRGB(Context context, String name) {
        return ContextCompat.getColor(context, getColorId(context, name));
    }

    public static String getStringResource(Context activity, String name) {
        int id = getStringIdentifier(activity, name);
        return activity.getResources().getString(id);
    }

    /**
     * An empty key, a failed package lookup and an absent key all return "", which LocaleUtil
     * treats as no locale configured.
     */
    public static String getAppMetaData(Context context, String key) {
        LogUtil.d("metaData key:  " + key);

        if (key.length() == 0) {
            return "";
        }
        Object value = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                value = ai.metaData.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LogUtil.d("error getMetaData:  " + e.toString());
        }
        if (value == null) {
            LogUtil.d("can't find value");
            return "";
        }
        LogUtil.d("metaData value: " + value.toString());
        return value.toString();
    }


    /**
     * Scales dp by display density and rounds to the nearest pixel. 16dp at density 1.5 is 24px,
     * and 1.5dp at density 1.5 gives 2.25, which rounds to 2.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }


    public static Bitmap getAssetsBitmap(Context context, String name) {
        AssetManager assets = context.getResources().getAssets();
        Bitmap bitmap = null;
        // try-with-resources closes the stream. The method returns null if the asset can't be
        // opened or decodeStream can't decode it.
        try (InputStream in = assets.open(name)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Reads the static int[] field with this name from the package's generated R$styleable class
     * by reflection. It returns null when no field matches and throws ClassNotFoundException when
     * that class doesn't exist under the context's package name.
     */
    public static final int[] getResourceDeclareStyleableIntArray(Context context, String name) throws ClassNotFoundException, IllegalAccessException{
        String packageName = context.getPackageName();

        Log.d("SuperSDK", "getDelcareStyleable: " + packageName + ".R$styleable");
        Log.d("SuperSDK", "Attr name: " + name);

        Class<?> r = Class.forName(packageName + ".R$styleable");

        for(Field f : r.getFields()){
            if(f.getName().equals(name)){
                return (int[])f.get(null);
            }
        }
        return null;
    }



    @SuppressWarnings("deprecation")
    public static void fontResize(Activity activity) {
        // 固定字体缩放比例为1.0，不随系统字体大小变化
        Resources res = activity.getResources();
        // Changing the shared Configuration and calling updateConfiguration makes resources
        // resolved afterwards ignore the user's system font size.
        Configuration config = res.getConfiguration();
        config.fontScale = 1.0f;
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the view's window token, so the view must be attached to a window for this
        // to take effect.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


}

/*
 * Detects whether the screen has a notch or cutout, measures its height, and switches the window
 * to a full-screen layout, picking a method per device brand. DrivesHasTotch and GetNotchHeight
 * ask DeviceBrandTools for the brand and dispatch to a vendor helper, falling back to aspect ratio
 * or status bar height. setNotchFullScreen applies a vendor hook where one applies and then always
 * calls forceFullScreen. Most vendor helpers read system features, framework resources or hidden
 * classes by reflection, and turn lookup failures into false or 0. Most entry points take the
 * activity from UnityPlayerActivity.thisClass rather than from a parameter.
 */
package com.brilatec.qinjian;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class NotchCheck {
	public static final String logTag = "NotchCheck";
	/**
	 * Read once when the class loads; every version check in this class compares against this
	 * cached value.
	 */
	private static final int CURRENT_SDK = Build.VERSION.SDK_INT;
    public static final int VERSION_O = 26;
    public static final int VERSION_P = 28;
    public static final int Oppo = 1;
    public static final int Vivo = 2;
    
    public static final int Huawei = 3;
    public static final int XiaoMi = 4;

    /**
     * Passed to the Huawei LayoutParamsEx addHwFlags call in setFullScreenHuawei.
     */
    public static final int FLAG_NOTCH_SUPPORT = 0x00010000;
    public static final int VIVO_NOTCH = 0x00000020;   

	/**
	 * Brand checks run in order and the first match decides, so a device matching several checks
	 * uses the earliest branch. Vivo and unknown brands are judged by aspect ratio: 2340x1080
	 * gives about 2.17, which is above 2.1, so the result is true; 1920x1080 gives about 1.78, so
	 * it is false.
	 */
	public static boolean DrivesHasTotch(){
		boolean ret =  false;
		
		DeviceBrandTools brandTool = DeviceBrandTools.getInstance();
		
		if(brandTool.isHuaWei()){
			ret = hasNotchInHuawei(UnityPlayerActivity.thisClass);
		}else if(brandTool.isMiui()){
			ret = hasNotchInXiaoMi(UnityPlayerActivity.thisClass);
		}else if(brandTool.isOppo()){
			ret = hasNotchInOppo(UnityPlayerActivity.thisClass);
		}else if(brandTool.isVivo()){
			ret = getVivoScreenAspectRatio() > 2.1;
		}else if(brandTool.isSamsung()){
			ret = hasNotchInSam(UnityPlayerActivity.thisClass);
		}else{
			ret = getScreenAspectRatio() > 2.1;
			// Recomputes the ratio only for the log; the earlier result is not reused.
			Log.i(logTag, "AspectRatio : " + getScreenAspectRatio());
		}
		
		Log.i(logTag,"DrivesHasTotch : " + ret);
		
		return ret;
	}
	/**
	 * Oppo and Vivo have no branch here and fall through with other brands to the status bar
	 * height. The value is therefore the real notch height only where a vendor source exists.
	 * Returns pixels, or 0 when no source resolves.
	 */
	public static int GetNotchHeight(){
		int ret = 0;
		
		DeviceBrandTools brandTool = DeviceBrandTools.getInstance();
		//华为
		if(brandTool.isHuaWei()){
			ret = getNotchHeightHuaWei(UnityPlayerActivity.thisClass);
		}
		//小米
		else if(brandTool.isMiui()){
			ret = getNotchHeightXiaoMi(UnityPlayerActivity.thisClass);
		}
		//三星
		else if(brandTool.isSamsung()){
			ret = getNotchHeightSam(UnityPlayerActivity.thisClass);
		}
		else{
			ret =  getStatusBarHeight(UnityPlayerActivity.thisClass);
		}
			
		return ret;
	}
	

	
	/**
     * 是否刘海屏
     */
    public static boolean hasNotchInOppo(Context act) {
		boolean ret = false;
        try {
            // A vendor feature flag that is absent on other devices, so non-Oppo devices report
            // false.
            ret = act.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } catch (Exception e) {
            e.printStackTrace();
			Log.i(logTag,"hasNotchInOppo Error");
        }

        return ret;
    }
    
    
    /**
     * 检查是否有刘海
     */
    public static boolean hasNotchInHuawei(Context act) {
        boolean ret = false;
        try {
            ClassLoader cl = act.getClassLoader();
            // This class exists only on Huawei firmware; on other devices ClassNotFoundException
            // is caught and false is returned.
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so the target passed to invoke is ignored.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
			Log.i(logTag, "hasNotchAtHuawei ClassNotFoundException");
        } catch (NoSuchMethodException e) {
			Log.i(logTag, "hasNotchAtHuawei NoSuchMethodException");
        } catch (Exception e) {
			Log.i(logTag, "hasNotchAtHuawei Exception");
        } finally {
            // Returning from finally means any exception, including ones not listed above, ends
            // with ret still false unless invoke succeeded.
            return ret;
        }
    }
    /**
     * 获取刘海的尺寸
     *
     * @return 刘海高度
     */
    public static int getNotchHeightHuaWei(Context context) {
		int ret = 0;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The second element of the returned int array is taken as the height; any failure
            // leaves 0.
            ret = ((int[]) get.invoke(HwNotchSizeUtil))[1];
        } catch (ClassNotFoundException e) {
			Log.e(logTag, "getNotchSize ClassNotFoundException");
        } catch (Exception e) {
			Log.e(logTag, "getNotchSize Exception");
        }
        return ret;
    }
    

    /**
     * 设置华为全屏
     */
    public static void setFullScreenHuawei(Window window) {
        if (window == null) {
            return;
        }
        // The hook wraps the window's own LayoutParams object, so the flag is added to those
        // params. Any failure, such as the class being missing on non-Huawei devices, is logged
        // and otherwise ignored.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, FLAG_NOTCH_SUPPORT);
        } catch (Exception e) {
			Log.e(logTag, "setFullScreenHuawei Error");
        }

    }
    

    
    /**
     * 是否刘海屏
     */
    public static boolean hasNotchInXiaoMi(Context activity) {
        boolean ret = false;
        try {
            ClassLoader cl = activity.getClassLoader();
            // SystemProperties is a hidden platform class, so it is reached through reflection.
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
			
			Method get = SystemProperties.getMethod("getInt", String.class, int.class);
			Object[] params = new Object[2];
			params[0] = "ro.miui.notch";
			params[1] = 0;
			// Reads ro.miui.notch with a default of 0. Only the value 1 counts as a notch, so 0, a
			// missing property or any other value gives false.
			int result = (int) get.invoke(SystemProperties, params);

            if (result == 1) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
			Log.i(logTag, "_____________hasNotchInXiaoMi Error");
        }

        return ret;
    }
    
    /**
     * 获取小米刘海屏信息
     */
    public static int getNotchHeightXiaoMi(Context context) {
		int ret = 0;
        // Prefers the notch_height dimension and falls back to status_bar_height. getIdentifier
        // returns 0 for a missing name, so the result is 0 when neither exists.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen",
				"android");
        if (resourceId > 0) {
            ret = context.getResources().getDimensionPixelSize(resourceId);
        }else{
			resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",
				"android");
			if (resourceId > 0) {
				ret = context.getResources().getDimensionPixelSize(resourceId);
			}
		}
		
        return ret;
    }
    

    
    /**
     * 设置全面屏
     */
     public static void setFullScreenXiaoMi(Activity act) {
        try {
            // Looked up by reflection, so on builds without this method NoSuchMethodException is
            // caught and logged, and the window is left unchanged.
            Method addExtraFlags = Window.class.getMethod("addExtraFlags", int.class);
            if (!addExtraFlags.isAccessible()) {
                addExtraFlags.setAccessible(true);
            }
            addExtraFlags.invoke(act.getWindow(),
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE | //防止系统栏隐藏时内容区域大小发生变化
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | //防止status bar隐藏
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION //防止navigation bar隐藏
					);/*1792*/
        } catch (Exception e) {
			Log.i(logTag, "setFullScreenXiaoMi___" + e.getMessage());
        }
    }
    
    
    public static boolean hasNotchInSam(Context context){
		boolean ret = false;
        String displayCutout = null;
        try {
            Resources resources = context.getResources();
            // A non-empty config_mainBuiltInDisplayCutout string means a cutout is configured; a
            // missing resource or an empty string gives false.
            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout",
					"string", "android");
            if (resourceId > 0) {
                displayCutout = resources.getString(resourceId);
            }
			
			if(displayCutout != null && !TextUtils.isEmpty(displayCutout))
				ret = true;

        } catch (Exception e) {
			Log.i(logTag, "Can not update hasDisplayCutout. " + e.toString());
        }
		
		Log.i(logTag, "hasNotchInSam Value : " + ret);
        return ret;
    }
    
    /**
     * Uses the status bar height as the notch height, or 0 if that dimension is absent.
     */
    public static int getNotchHeightSam(Context context){
		int ret = 0;
        int resourceId = context.getResources().getIdentifier(
			    "status_bar_height",
			    "dimen", "android");
        if (resourceId > 0) {
            ret = context.getResources().getDimensionPixelSize(resourceId);
        }
		
		Log.i(logTag, "getNotchHeightSam : " + ret);
        return ret;
		
    }
    
    /**
     * Requires API 28 and a decor view already attached to a window, since getRootWindowInsets is
     * null before attachment. In either case the result is false.
     */
    @TargetApi(VERSION_P)
    public static boolean isNotchScreen(Window window) {
        // 先判断当前系统版本
        if (CURRENT_SDK < VERSION_P) {
            return false;
        }

        WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
        if (windowInsets == null) {
            Log.i(logTag, "Error windowInsets == null");
            return false;
        }

        DisplayCutout displayCutout = windowInsets.getDisplayCutout();
        if (displayCutout == null || displayCutout.getBoundingRects() == null) {
            Log.i(logTag, "Error displayCutout == null");
            return false;
        }

        return true;
    }
    
    /**
     * The cutout mode is set only on API 28 and later, but the system UI flags are applied on
     * every version. IMMERSIVE_STICKY with HIDE_NAVIGATION and FULLSCREEN keeps both bars hidden,
     * letting them reappear only briefly after a swipe.
     */
    @TargetApi(VERSION_P)
    public static void forceFullScreen(final Window window) {
        if (CURRENT_SDK >= VERSION_P) {
            // 全屏下，延伸到刘海区显示
            // LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT：异形屏区域不会被使用，两边会填充上黑色
            // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES：异形屏区域会被使用，需另外控制隐藏或者显示
            // LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER：异形屏区域不会被使用
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The modified params take effect only once they are passed back through
            // setAttributes.
            window.setAttributes(layoutParams);
        }

        final View decor = window.getDecorView();
        // 沉浸式全屏，隐藏状态栏和导航栏
        decor.setSystemUiVisibility(
            /* 防止内容区域大小发生变化 */
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            /* 防止顶部状态栏发生大小变化 */
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            /* 防止内容区域被底部虚拟按键遮挡 */
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            /* 全屏沉浸的黏性模式 */
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            /* 隐藏虚拟按键/导航栏 */
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            /* 隐藏状态栏 */
            | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }



			
    /**
     * Below API 28, Huawei or MIUI devices get their vendor hook; on 28 and later only MIUI does.
     * The vendor hooks act on the activity's window, while forceFullScreen runs last on the window
     * passed in, in every case.
     */
    public static void setNotchFullScreen(Window window) {	
		DeviceBrandTools deviceBrand = DeviceBrandTools.getInstance();
		Log.i(logTag, "CURRENT_SDK Version : " + CURRENT_SDK);
		if (CURRENT_SDK < VERSION_P) {
			if (deviceBrand.isHuaWei()) {
				setFullScreenHuawei(UnityPlayerActivity.thisClass.getWindow());
			} else if (deviceBrand.isMiui()) {
				setFullScreenXiaoMi(UnityPlayerActivity.thisClass);
			}
		}
		else if(CURRENT_SDK >= VERSION_P){
			if (deviceBrand.isMiui()) {
				setFullScreenXiaoMi(UnityPlayerActivity.thisClass);
			}
		}
		
		forceFullScreen(window);
	}

    
	/**
	 * Returns 0 when the framework has no status_bar_height dimension.
	 */
	public static int getStatusBarHeight(Activity act) {
        int result = 0;
        int resourceId = act.getResources().getIdentifier("status_bar_height", "dimen",
                "android");
        if (resourceId > 0) {
            result = act.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavigationBarHeight(Activity act) {
        int resourceId = 0;
        // A missing or false config_showNavigationBar gives 0. If navigation_bar_height is missing,
        // resourceId stays 0 and getDimensionPixelSize throws Resources.NotFoundException.
        int rid = act.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        if (rid != 0 && act.getResources().getBoolean(rid)) {
            resourceId = act.getResources().getIdentifier("navigation_bar_height",
                    "dimen", "android");
            return act.getResources().getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }

    }
	
	/**
     * 获取手机分辨率
     */
    @SuppressLint("NewApi")
    public static Point getRealResolution() {
		Point point = new Point();
		
        try {
            // Any exception on this path leaves the point at (0,0).
            Display display = ((WindowManager) UnityPlayerActivity.thisClass.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			

			// getRealSize includes the system bar areas. Below API 17, the hidden getRawWidth and
			// getRawHeight methods are tried instead.
			if(Build.VERSION.SDK_INT >= 17)
			{
				//新方法(可靠)
				display.getRealSize(point);
			} 
			else
			{
				//反射方法(非公开API，虽然可用，但是有可能在某些版本被修改方法名或删掉方法)
				try {
					Method mGetRawHeight = Display.class.getMethod("getRawHeight");
					Method mGetRawWidth = Display.class.getMethod("getRawWidth");
					point.set((Integer) mGetRawWidth.invoke(display), (Integer) mGetRawHeight.invoke(display));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }
	
	/**
     * 获取全面屏宽高比
     */
	public static float getScreenDisplayAspectRatio(Activity act){

		float ret;
        // DisplayMetrics from resources may exclude system bars, so this ratio can be smaller than
        // getScreenAspectRatio. Orientation is normalised by dividing the longer side by the
        // shorter.
        DisplayMetrics dm = act.getResources().getDisplayMetrics();
		Point point = new Point();
		point.set(dm.widthPixels, dm.heightPixels);
		if(point.x > point.y){
			ret = ((float)point.x) / (1.0f * point.y);
		}else{
			ret = ((float)point.y) / (1.0f * point.x);
		}
		
        return ret;
    }
	
	/**
     * 获取分辨率宽高比
     */
	public static float getScreenAspectRatio() {
		// If the resolution lookup failed, both sides are 0 and 0f/0f gives NaN, which compares
		// false against 2.1.
		Point point = getRealResolution();
		
		Log.i(logTag, "x = " + point.x + "\t y = " + point.y);
		
		if(point.x > point.y){
			return (float)point.x / (point.y * 1.0f);
		}else{
			return (float)point.y / (point.x * 1.0f);
		}
    }
    

    /**
     * 获取vivo分辨率宽高比
     */
	public static float getVivoScreenAspectRatio() {
		
		// Takes the larger of the real ratio and the app-area ratio. For example, real 2340x1080
		// at 2.17 and an app area of 2201x1080 at 2.04 give 2.17.
		float aspectRatio = getScreenAspectRatio();
		float displayRatio = getScreenDisplayAspectRatio(UnityPlayerActivity.thisClass);
		
		return (aspectRatio > displayRatio) ? aspectRatio : displayRatio;
    }
}

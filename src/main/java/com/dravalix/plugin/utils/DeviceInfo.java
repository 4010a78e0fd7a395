/*
 * Gathers device and hardware details as plain strings and numbers: phone identity from
 * TelephonyManager, memory from /proc/meminfo and ActivityManager, CPU details from /proc/cpuinfo
 * and the cpufreq sysfs files, battery state from broadcast receivers, and the Wi-Fi MAC address.
 * InitMobileInfoInterface must run first, because it stores the Activity in shared static state
 * and registers the two battery receivers that fill the static battery fields. Before that,
 * getters guarded by ms_inited return "" or 0, while the file-based CPU and total-memory readers
 * work regardless. Read failures are logged and turned into defaults such as "", 0, "N/A" or 1.
 */
package com.dravalix.plugin.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class DeviceInfo
{
	/**
	 * Set only by InitMobileInfoInterface; gates the getters that need g_context.
	 */
	private static boolean ms_inited = false;
	/**
	 * Shared Activity used for system services and receiver registration; a later null init clears
	 * ms_inited but keeps this reference.
	 */
	private static Activity g_context = null;	
	/**
	 * Calling this again registers another pair of battery receivers.
	 */
	public static void InitMobileInfoInterface(Activity context)
	{	
		if (context != null)
		{
			ms_inited = true;
			g_context = context;
			
			//电池电量初始化
			BatteryLevelListenerInit();
			//是否在充电初始化
			BatteryChargingListenerInit();
		}
		else
		{
			ms_inited = false;
		}
	}
	
	public static String getPhoneInfo()
	{
		// Stays "" until initialized.
		String result = "";
		if (ms_inited)
		{
			// 直接从 TelephonyManager 获取到的值,部分 Android 设备无法获取这些值(返回null)
			TelephonyManager telephonyManager = (TelephonyManager) g_context .getSystemService(Context.TELEPHONY_SERVICE);		
			String phoneBrand = android.os.Build.BRAND;		// 获取品牌
			String phoneModel = android.os.Build.MODEL;		// 获取手机型号
			String deviceId = null, subscribeId = null, lineNumber = null;
			try {
				deviceId = telephonyManager.getDeviceId(); 							// deviceId
				subscribeId = telephonyManager.getSubscriberId(); 					// SubscriberId: IMSI
				lineNumber = telephonyManager.getLine1Number();						// 手机号码
			} catch (SecurityException e) {
				// Without phone permission, or on Android 10 and later, the identifiers stay null.
			}
			String serviceName = telephonyManager.getSimOperatorName(); 			// 获取电信服务商		
			// Six slash-separated fields; identifiers left null by the catch appear as the text
			// "null", e.g. "brand/model/null/null/null/operator".
			result = phoneBrand + "/" + phoneModel + "/" + deviceId + "/" + subscribeId + "/" + lineNumber + "/" + serviceName;
		}
		return result;
	}
	
	public static long getTotalMemoryByte()
	{	
		long totalMemory = 0;
		// The first line looks like "MemTotal:  3882344 kB".
		String memInfoPath = "/proc/meminfo";
		String firstLine = "";
	    try
	    {
	    	FileReader fileReader = new FileReader(memInfoPath);
	    	BufferedReader localBufferedReader = new BufferedReader(fileReader, 8192);	    	
	        firstLine = localBufferedReader.readLine();     // total Memory	    
	        // Splitting on whitespace gives ["MemTotal:", "3882344", "kB"], so index 1 holds the
	        // number of kilobytes.
	        String[] arrayOfString = firstLine.split("\\s+");
	        for (String num : arrayOfString) 
	        {
	            Log.i(firstLine, num + "\t");            
	        }        
	        // MemTotal,1     KB,2
	        totalMemory = Integer.valueOf(arrayOfString[1]).intValue() * 1024L;  
	        // The 1024L makes the product a long, so 3882344 kB becomes 3975520256 bytes without
	        // int overflow.
	        localBufferedReader.close();	        
	    } 
	    catch (IOException localIOException)
	    {
	        Log.w("Unity", "getTotalMemory IOException : " + localIOException.toString());
	    }
	    // Stays 0 when the file can't be read.
	    return totalMemory;
	}

	public static long getAvailMemoryByte()
	{
		long availMemoryByte = 0;
		// Returns 0 before initialization, since g_context is needed for ActivityManager.
		if (ms_inited)
		{
			ActivityManager am = (ActivityManager) g_context.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo localMemoryInfo = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(localMemoryInfo);
			availMemoryByte = localMemoryInfo.availMem;	
		}
		return availMemoryByte;
	}
	
	public static String getCpuInfo()
	{
		String firstLineValue = "";
		String secondLineValue = "";
		 try
	        {
	            FileReader fileReader = new FileReader("/proc/cpuinfo");
	            BufferedReader localBufferedReader = new BufferedReader(fileReader, 8192);	             
	            //first line: fields after the label
	            String firstLineFields[] = localBufferedReader.readLine().split("\\s+");
	            // Starting at index 2 skips the label and the ":" token, so "Processor : AArch64
	            // Processor rev 4" yields "AArch64 Processor rev 4 ".
	            for (int j = 2; j < firstLineFields.length; j++)
	            {
	                firstLineValue =  firstLineValue + firstLineFields[j] + " ";
	            }
	            //second line: third field
	            String secondLineFields[] = localBufferedReader.readLine().split("\\s+");
	            // Index 2 is the first token after the label and colon, e.g. "0" from "processor :
	            // 0".
	            secondLineValue = secondLineValue + secondLineFields[2];    
	            localBufferedReader.close();
	        } 
	        catch (IOException localIOException)
	        {
	            Log.w("Unity", "getCpuInfo IOException : " + localIOException.toString());
	        }
		     
		String[] result = new String[2];
		result[0] = firstLineValue;
		result[1] = secondLineValue;
		String resultStr = "";
		// Joins both parts with a trailing "/", giving "model /0/"; if the reads fail both parts
		// stay empty and the result is "//".
		for(String str : result)
		{
			resultStr += str + "/";
		}
		return resultStr;
	}
	
	public static String getMaxCpuFreq() 
	{
        String result = "";
        InputStream is = null;
        try 
        {
            // Runs cat as a child process and reads its standard output instead of opening the
            // sysfs file directly.
            Process p = new ProcessBuilder("/system/bin/cat","/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").start();
            is = p.getInputStream();
            byte[] buffer = new byte[24];
            // Appends each 24-byte chunk as text; the trim at the end drops the trailing newline
            // and padding.
            while(is.read(buffer) != -1)
            {
            	result = result + new String(buffer);
            }
            is.close();    
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
            // Failure to start the process or read its output gives "N/A".
            result = "N/A";
        }
        return result.trim();
    }

	
	public static String getMinCpuFreq() 
	{
        String result = "";
        InputStream is = null;
        try 
        {
            // Same process-and-read approach as getMaxCpuFreq, against the minimum-frequency file.
            java.lang.Process p = new ProcessBuilder("/system/bin/cat","/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq").start();
            is = p.getInputStream();
            byte[] buffer = new byte[24];
            while(is.read(buffer) != -1)
            {
            	result = result + new String(buffer);
            }
            is.close();    
        } 
        catch (IOException ex) 
        {
            ex.printStackTrace();
            result = "N/A";
        }
        return result.trim();
    }
 
	
	public static String getCurCpuFreq()
	{
        // Left as "N/A" when the file can't be opened or read.
        String result = "N/A";
        FileReader fileReader = null;
        try 
        {
        	fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");        	
        	BufferedReader br = new BufferedReader(fileReader);
        	String text = br.readLine(); 
        	br.close();
        	result = text.trim();  
        } catch (IOException e) { e.printStackTrace(); }
        return result;
	}
	
	public static String getCpuName()
	{
	  	String cpuInfoPath = "/proc/cpuinfo";
	    String firstLine = "";
	    try
	    {
	        FileReader fr = new FileReader(cpuInfoPath);
	        BufferedReader localBufferedReader = new BufferedReader(fr);            
	        firstLine = localBufferedReader.readLine();
	        localBufferedReader.close();
	        
	        // The limit of 2 splits only at the first colon followed by whitespace, so
	        // "Processor\t: ARMv7 rev 1 (v7l)" returns "ARMv7 rev 1 (v7l)" with any later colons
	        // kept.
	        String [] cpuArrayString = firstLine.split(":\\s+", 2);
	        return cpuArrayString[1];
	    } catch (IOException e) { e.printStackTrace(); }	    
	    return "";
	}
	
	public static int getNumCores() 
	{
	    //Private Class to display only CPU devices in the directory listing
	    class CpuFilter implements FileFilter 
	    {
	        @Override
	        public boolean accept(File pathname) 
	        {
	            //Check if filename is "cpu", followed by a single digit number
	            if(Pattern.matches("cpu[0-9]", pathname.getName())) 
	            {
	                return true;
	            }
	            return false;
	        }      
	    }
	
	    // If listFiles returns null, reading its length throws and the catch below reports 1.
	    try 
	    {
	        //Get directory containing CPU info
	        File dir = new File("/sys/devices/system/cpu/");
	        //Filter to only list the devices we care about
	        File[] files = dir.listFiles(new CpuFilter());
	        //Return the number of cores (virtual CPU devices)
	        return files.length;
	    } 
	    catch(Exception e) 
	    {
	        //Print exception
	        e.printStackTrace();
	        //Default to return 1 core
	        return 1;
	    }
	}
	
	/**
	 * Fraction from 0 to 1; it reads as 1 (full) until the first battery broadcast arrives.
	 */
	private static float ms_batteryRemaining = 1;
	private static void BatteryLevelListenerInit()
	{
		BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver()
	    {
	        public void onReceive(Context context, Intent intent)
	        {
	            // Unregistering on the first delivery makes this a one-shot reading, so later
	            // level changes don't update ms_batteryRemaining.
	            context.unregisterReceiver(this);
	            
	            int rawLevel = intent.getIntExtra("level", -1);
	            int rawScale = intent.getIntExtra("scale", -1);            
	            
	            // Skips the -1 defaults from missing extras and a zero scale; level 45 with scale
	            // 100 gives 0.45.
	            if (rawLevel >= 0 && rawScale > 0)
	            {
	                ms_batteryRemaining = (float)rawLevel / (float)rawScale;
	            }           
	        }
	    };

	    IntentFilter batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	    // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
	    // battery state right away.
	    g_context.registerReceiver(batteryLevelReceiver, batteryLevelFilter);
	}
	
	public static float GetBatteryRemain()
	{
		return ms_batteryRemaining;
	}
	
	/**
	 * 1 while charging, else 0; unlike the level receiver, this one stays registered and updates
	 * on every battery change.
	 */
	private static int ms_batteryCharging = 0;	
	private static void BatteryChargingListenerInit()
	{
		BroadcastReceiver batteryChargingLevelReceiver = new BroadcastReceiver() 
		{
		      public void onReceive(Context context, Intent intent) 
		      {
		        String action = intent.getAction();
		        if (!Intent.ACTION_BATTERY_CHANGED.equals(action)) 
		        {
		        	return;
		        }
		        
		        // The default 1 is not BATTERY_STATUS_CHARGING, so a missing status extra reads as
		        // not charging.
		        int status = intent.getIntExtra("status", 1);		    
		        if (status == BatteryManager.BATTERY_STATUS_CHARGING)
		        {
		        	ms_batteryCharging = 1;
		        } 
		        else 
		        {
		        	ms_batteryCharging = 0;
		        }
		      }
		   };

		   IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		   g_context.registerReceiver(batteryChargingLevelReceiver, filter);
	}	
	
	public static int GetBatteryCharging()
	{
		return ms_batteryCharging;
	}
	
	/**
	 * Does not check ms_inited; a null g_context or a refused call is caught and gives "".
	 */
	public static String GetDeviceID()
	{		
        try {
            TelephonyManager tm = (TelephonyManager) g_context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getDeviceId();
        } catch (Exception e) {
            Log.w("Unity", e);
            return "";
        }
	}
	
	public static String GetMacAddress()
	{
		try {
        	WifiManager wifi = (WifiManager) g_context.getSystemService(Context.WIFI_SERVICE);
        	WifiInfo info = wifi.getConnectionInfo();
       	 	String mac = info.getMacAddress();
       	 	// Without a MAC, the current time in milliseconds is returned as text, so the value is
       	 	// not the same across calls.
       	 	if(mac == null) {
       	 		mac = String.valueOf(System.currentTimeMillis());
       	 	}
       	 	return mac;
        } catch (Exception e) {
            Log.w("Unity", e);
            return "";
        }
	}
	
}

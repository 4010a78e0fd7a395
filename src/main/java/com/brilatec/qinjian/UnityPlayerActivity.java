/*
 * Connects a Unity game to a native platform SDK and to device services. The activity hosts a
 * UnityPlayer and passes each lifecycle, input, permission and activity-result callback to both
 * the player and ZenvovoGameSdkProxy. It registers the SDK's init, session and pay callbacks in
 * doInit. Unity calls the public static methods, which reach the running activity through the
 * static thisClass set in onCreate; many of them return early through CheckIsInit until that field
 * is set. Results come back asynchronously as UnitySendMessage calls to the object named by
 * mGameObject, usually with JSON text. Shared static state covers the SDK init outcome, the last
 * purchase fields and the media scanner connection.
 */
package com.brilatec.qinjian;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.event.ZenvovoEventPublisher;
import com.zenvovo.platform.android.event.ZenvovoSDKEventReceiver;
import com.zenvovo.platform.android.event.Subscribe;
import com.zenvovo.platform.android.game.proxy.ZenvovoActivityStubImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl;
import com.zenvovo.platform.android.game.proxy.ZenvovoException;
import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformNoticeListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformServerListCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayListCallBack;
import com.zenvovo.platform.android.game.proxy.session.ZenvovoSession;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.ZenvovoSDKHelpShift;
import com.zenvovo.platform.android.plugin.ZenvovoSDKPush;
import com.zenvovo.platform.android.plugin.ZenvovoSDKShare;
import com.zenvovo.platform.android.plugin.callback.IZenvovoPushCallBack;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;
import com.gcloudsdk.gcloud.voice.GCloudVoiceEngine;
import com.dravalix.plugin.utils.Utils;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.brilatec.customdialog.QinJianCustomDialog;
import com.brilatec.network.CheckNetWork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity {
	// 加载原生库
	static {
		// Both libraries load in the static initializer, when the class is first initialized and
		// before any instance exists. A library that cannot be found fails class initialization
		// with UnsatisfiedLinkError, so the activity never starts.
		System.loadLibrary("GVoice");
		System.loadLibrary("FGDKit_NativeCore");
	}

	private String TAG = getClass().getName();
	/**
	 * Guards doInit so the SDK init call, and with it the three callback objects, is made only
	 * once for this instance. InitSDK sets it to true right after its own doInit call.
	 */
	private boolean isInited = false;

	// BI
	private static final String UserID = "usermark";
	/**
	 * These keys are used in both directions. They name the fields read from the JSON that Unity
	 * sends, and they name the parameters passed on to the SDK. Renaming a constant therefore
	 * changes what Unity must send and what the SDK receives.
	 */
	private static final String RoleId = "role_id";
	private static final String ServerId = "serverno";
	private static final String ServerName = "server_name";
	private static final String RoleName = "role_name";
	private static final String GameCoinBalance = "role_gamegold_balance"; // 游戏币余额
	private static final String GameGoldBalance = "role_recharge_balance"; // 游戏元宝余额
	private static final String GameUnionName = "role_gameunion_name";
	private static final String VipLevel = "role_vip_level";
	private static final String RoleLevel = "role_level";
	private static final String CreatRoleTime = "role_creat_time";
	private static final String UpgradeRoleTime = "role_upgrade_time";
	/**
	 * Name of the Unity GameObject that receives the SDK result messages. Unity must have an
	 * object with exactly this name, or UnitySendMessage has nowhere to deliver them.
	 */
	public static final String mGameObject = "ZenvoVoSDKObject";
	private static final String OrderId = "order_id";
	/**
	 * Holds the exit confirmation dialog built in onGameExit.
	 */
	private Dialog dialog; // 退出确认弹窗
	private static final String ExtrasParams = "extras_params";
	private static final String ItemAmount = "item_amount";
	private static final String ItemCount = "item_count";
	private static final String ItemDescription = "item_description";
	private static final String ItemId = "item_id";
	private static final String ItemName = "item_name";
	private static final String ItemType = "item_type";
	private static final String GameName = "gamename";
	/**
	 * 0 until the init callback arrives, 1 after onInitSuccess and -1 after onInitFailure.
	 * GetSDKInitState exposes it, so Unity can poll the outcome instead of waiting for the
	 * message.
	 */
	private static int initSDKState = 0;
	/**
	 * Failure text from the last onInitFailure, read back through GetSDKInitFailInfo.
	 */
	private static String initFailInfo = "";
	/**
	 * doPay overwrites these four fields with each pay request. purchase_currency holds the
	 * literal text "currency = null!" when the request JSON has no currency key.
	 */
	public static String priceAmount = "";
	public static String purchase_currency = "";
	public static String purchase_content_type = "";
	public static String purchase_content_id = "";

	/**
	 * Shared helpers that the static entry points use with thisClass as their context.
	 */
	static QinJianCustomDialog customDialog = new QinJianCustomDialog();
	static CheckNetWork netWork = new CheckNetWork();
	/**
	 * The running activity, assigned first in onCreate. Static entry points use it as their
	 * Context and as the readiness test in CheckIsInit.
	 */
	static UnityPlayerActivity thisClass = null;
	/**
	 * Filled in onCreate; getAppPagekeName returns null before that.
	 */
	static String packageName = null;
	/**
	 * Static so the anonymous scanner client can reach the connection from its own callbacks. Each
	 * successful image save replaces it with a new connection.
	 */
	public static MediaScannerConnection mMediaScanner = null;

	/**
	 * Created in onCreate and used as the content view. Every input handler below passes its event
	 * to it.
	 */
	protected UnityPlayer mUnityPlayer;
	/**
	 * Runtime permission
	 */
	private AlertDialog alertDialog;
	/**
	 * mDialog and alertDialog are both built by initDiaLogs; their button handlers dismiss them by
	 * these fields.
	 */
	private AlertDialog mDialog;

	/**
	 * requestPermission asks for this whole set under request code 1, the only code
	 * onRequestPermissionsResult actually evaluates.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	/**
	 * Request code for the app-details settings screen opened from mDialog. Its result reaches
	 * onActivityResult, which passes it on to the SDK.
	 */
	private static final int NOT_NOTICE = 2;// 如果勾选了不再询问

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		// thisClass must be set before InitSDK, because GetPlatformName inside InitSDK passes
		// thisClass to the proxy.
		thisClass = this;
		// requestWindowFeature must run before any content view is set; calling it later throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// InitSDK runs before super.onCreate and before mUnityPlayer exists. The SDK's onCreate
		// hooks and the init call therefore happen before Unity is on screen.
		InitSDK(savedInstanceState);
		super.onCreate(savedInstanceState);
		Utils.init(this);
		// The player has to exist before the first input or lifecycle event arrives, since those
		// handlers call it without a null check.
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
		// Hands the activity to native code as its Context.
		nativeSetContext(this);
		packageName = getPackageName();
		if (!isInited) {
			Log.e(TAG, "invoke init by SDK");
			doInit();
		}
		// The subscription lets eventReceiver get the SDK's callFunctionCallBack events. onDestroy
		// unregisters it, so the two calls stay paired.
		ZenvovoEventPublisher.getInstance().register(eventReceiver);
		// The answer to this request reaches onRequestPermissionsResult, which tells Unity whether
		// every permission was granted.
		requestPermission();

		// 语音引擎初始化
		GCloudVoiceEngine.getInstance().init(thisClass.getApplicationContext(),
				thisClass);
		// Starts crash reporting with the application context. The final false argument is the
		// library's debug switch.
		CrashReport.initCrashReport(getApplicationContext(),
				"YOUR_BUGLY_APP_ID", false);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	private void InitSDK(Bundle savedInstanceState) {
		ZenvovoPluginHelper.callFunction(this,
				ZenvovoActivityStubImpl.getInstance(), "onCreate",
				savedInstanceState);
		// On the "ingcle_juhe" platform the proxy's onCreate is skipped and only logged. Every
		// other platform name gets the proxy's onCreate before init.
		String platformName = GetPlatformName();
		if (platformName.equals("ingcle_juhe")) {
			Log.i("platformName", "2platformName : " + platformName);
		} else {
			ZenvovoGameSdkProxy.getInstance().onCreate(this);
		}
		if (!isInited) {
			Log.e(TAG, "invoke init by SDK");
			doInit();
			isInited = true;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The SDK is told first and the event subscription removed next; the Unity player is shut
		// down last with quit.
		ZenvovoGameSdkProxy.getInstance().onDestroy(this);
		ZenvovoEventPublisher.getInstance().unregister(eventReceiver);
		mUnityPlayer.quit();
	}

	// Pause Unity
	@Override
	protected void onPause() {
		super.onPause();
		// stopSession here pairs with startSession in onResume, so the analytics session covers
		// only the time in the foreground.
		mUnityPlayer.pause();
		ZenvovoGameSdkProxy.getInstance().onPause(this);
		ZenvovoSDKAnalytics.getInstance().stopSession();
	}

	// Resume Unity
	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		ZenvovoGameSdkProxy.getInstance().onResume(this);
		ZenvovoSDKAnalytics.getInstance().startSession();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The proxy gets thisClass here; on the normal path thisClass is this activity.
		ZenvovoGameSdkProxy.getInstance().onConfigurationChanged(thisClass,
				newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ZenvovoGameSdkProxy.getInstance().onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ZenvovoGameSdkProxy.getInstance().onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ZenvovoGameSdkProxy.getInstance().onStop(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ZenvovoGameSdkProxy.getInstance().onActivityResult(this, requestCode,
				resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ZenvovoGameSdkProxy.getInstance().onNewIntent(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Only request code 1, the code used by both permission request paths here, is checked.
		// Any other code counts as all granted. Example: grantResults {0, -1} gives false. An
		// empty array, as when the request is cancelled, leaves true.
		boolean isAllGranted = true;
		switch (requestCode) {
		case 1:
			for (int grantResult : grantResults) {
				if (grantResult != PackageManager.PERMISSION_GRANTED) {
					isAllGranted = false;
					break;
				}
			}
			break;
		default:
			isAllGranted = true;
			break;
		}

		if (isAllGranted) {
			Log.i("Permission", "All permissions have been granted");
		} else {
			Log.w("Permission",
					"There is at least a permission which aren't granted");
		}

		ZenvovoGameSdkProxy.getInstance().onRequestPermissionsResult(
				requestCode, permissions, grantResults);

		// 将是否同意的通知发给Unity
		thisClass.sendMsg2Unity("[Main]", "onRequestPermissionsResult", Boolean
				.toString(isAllGranted));
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		ZenvovoGameSdkProxy.getInstance().onRestart(this);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
		// The notch full-screen layout is applied again on each focus change, so it still holds
		// after dialogs or the system UI take focus.
		NotchCheck.setNotchFullScreen(this.getWindow());
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// ACTION_MULTIPLE events go straight to Unity. All other key events take the normal
		// dispatch path, which can reach onKeyDown or onKeyUp below.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Key, touch and generic motion events go only to Unity and are never passed to super. The
		// Activity's default handling for these events does not run from these methods.
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	@Override
	public boolean onGenericMotionEvent(MotionEvent event) {
		return mUnityPlayer.injectEvent(event);
	}

	/**
	 * Set by onLoginSuccess. The role and login event methods treat null as not logged in, and
	 * read the user id from it otherwise.
	 */
	ZenvovoSession mSession;

	/**
	 * Reports only whether onCreate has run and set thisClass. It does not report the SDK init
	 * outcome, which initSDKState tracks.
	 */
	private static boolean CheckIsInit() {

		if (thisClass == null) {
			return false;
		} else {
			return true;
		}
	}

	public static String getAppPagekeName() {
		return packageName;
	}

	public static String getSDCRootDir() {

		File sdDir = null;

		// Returns the external storage root path when storage is mounted.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory(); // 获取跟目录

		}

		return sdDir.toString();

	}

	/**
	 * Reads versionCode from the package info. The result stays 0 if the package lookup throws.
	 */
	public static int getAppVersioncode() {
		PackageManager manager = thisClass.getPackageManager();
		int code = 0;

		try {
			PackageInfo info = manager.getPackageInfo(
					thisClass.getPackageName(), 0);
			code = info.versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	public static void RestartApp() {
		Log.v("RestartApp", "RestartApp");
		// Fetches the launch intent for this package, so the restart opens the same entry activity
		// a home-screen tap would.
		Intent mStartActivity = thisClass.getBaseContext()
				.getPackageManager()
				.getLaunchIntentForPackage(
						thisClass.getBaseContext().getPackageName());
		int mPendingIntentId = 0;
		// FLAG_ONE_SHOT lets the pending intent fire once. Request code 0 with the same intent
		// would reuse a matching pending intent.
		PendingIntent mPendingIntent = PendingIntent.getActivity(thisClass
				.getApplicationContext(), mPendingIntentId, mStartActivity,
				PendingIntent.FLAG_ONE_SHOT);
		AlarmManager mgr = (AlarmManager) thisClass
				.getSystemService(Context.ALARM_SERVICE);
		// The alarm is set for the current time on the RTC clock, which does not wake the device.
		// System.exit then ends the process, and the alarm starts the app again.
		mgr.set(AlarmManager.RTC, System.currentTimeMillis(), mPendingIntent);
		System.exit(0);
	}

	public static String GetEveData() {
		return ZenvovoGameSdkProxy.getInstance().GetEveData();
	}

	public static String GetClientId() {
		// GetClientId, GetPlatformName, GetPlatformGameID and GetAppVersion all read one platform
		// parameter from the proxy; they differ only in the PlatformParamsType they pass.
		return ZenvovoGameSdkProxy.getInstance().GetPlatformParams(thisClass,
				PlatformParamsType.ClientId);
	}

	public static String GetPlatformName() {
		return ZenvovoGameSdkProxy.getInstance().GetPlatformParams(thisClass,
				PlatformParamsType.PlatformType);
	}

	public static String GetPlatformGameID() {
		return ZenvovoGameSdkProxy.getInstance().GetPlatformParams(thisClass,
				PlatformParamsType.GameID);
	}

	public static String GetAppVersion() {
		return ZenvovoGameSdkProxy.getInstance().GetPlatformParams(thisClass,
				PlatformParamsType.AppVersion);
	}

	public static String GetANDROIDID() {
		if (!CheckIsInit())
			return null;

		// Returns null before onCreate has set thisClass; otherwise returns the ANDROID_ID secure
		// setting.
		return Settings.Secure.getString(thisClass.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public static void GetAdvertisingId(final Context context,
			final IZenvovoCallBack<String> callBack) {
		// The lookup runs on a new thread because getAdvertisingIdInfo blocks and refuses to run
		// on the main thread. The callback is invoked on that worker thread, not on the UI or
		// Unity thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Class<?> advertisingIdClientClass = null;
				try {
					// The class is loaded by name through reflection, so this code builds and runs
					// without the ads identifier library on the classpath.
					advertisingIdClientClass = Class
							.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				// When the class is missing, the method returns without calling either callback
				// method. A caller waiting for a result gets nothing.
				if (advertisingIdClientClass == null) {
					return;
				}
				try {
					Method getAdvertisingIdInfoMethod = advertisingIdClientClass
							.getMethod("getAdvertisingIdInfo", Context.class);
					Object advertisingIdInfo = getAdvertisingIdInfoMethod
							.invoke(null, context);

					// get id
					Class<?> advertisingIdInfoClass = Class
							.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");
					if (advertisingIdInfoClass == null) {
						return;
					}

					Method getIdMethod = advertisingIdInfoClass
							.getMethod("getId");
					String adId = (String) getIdMethod
							.invoke(advertisingIdInfo);
					// Any reflection or invocation failure in this block is reported through
					// onError with the exception text.
					callBack.onSuccess(adId);
				} catch (Exception e) {
					e.printStackTrace();
					callBack.onError(new ZenvovoException(String.valueOf(e)));
				}
			}
		}).start();
	}

	public static void GetPayList(String userData) {
		if (!CheckIsInit())
			return;
		// The outcome arrives through the listener as onPayListFail or onPayListSuccess on
		// mGameObject, with the SDK's text passed along unchanged.
		ZenvovoGameSdkProxy.getInstance().GetPayList(thisClass, true, userData,
				new IZenvovoPayListCallBack() {
					@Override
					public void onFail(String error) {
						thisClass.sendMsg2Unity(mGameObject,
								"onPayListFail", error);
					}

					@Override
					public void onSuccess(String message) {
						thisClass.sendMsg2Unity(mGameObject,
								"onPayListSuccess", message);
					}
				});
	}

	public static int showMessageBox(String title, String msg, int type) {
		// 如果未初始化，不再阻塞主线程，直接返回0
		if (!CheckIsInit())
			return 0;
		else {
			Log.v("showMessageBox", "disk nofree showMessageBox");
			// The int is whatever choice the custom dialog reports; before init the result is 0.
			return customDialog.showMesBox(thisClass, title, msg, type);// 监听用户选择
		}
	}

	public static int GetNetWorkState() {
		// Returns the helper's network state code for the current activity.
		return netWork.GetNetWorkState(thisClass);
	}

	public static void GetServerList(String whitekey, String url) {
		if (!CheckIsInit())
			return;

		// whitekey is stored under "white_key" and url under "time_out". The reply comes back as
		// onServerListFail or onServerListSucess, spelled exactly as written here, on mGameObject.
		ParamsContainer params = new ParamsContainer();
		params.putString("time_out", url);
		params.putString("white_key", whitekey);
		IPlatformServerListCallBack ipCallBack = new IPlatformServerListCallBack() {

			@Override
			public void onFailure(String message) {
				thisClass.sendMsg2Unity(mGameObject, "onServerListFail",
						message);
			}

			@Override
			public void onSuccess(String message) {
				thisClass.sendMsg2Unity(mGameObject,
						"onServerListSucess", message);
			}
		};
		ZenvovoGameSdkProxy.getInstance().GetServerList(thisClass, ipCallBack,
				params);
	}

	public static void GetServerListFromXiYou(String serverCode,
			String serverString) {
		// These callbacks call UnitySendMessage directly rather than sendMsg2Unity, so a null
		// message is not replaced and an exception from the call is not caught here.
		ZenvovoGameSdkProxy.getInstance().callFunction(thisClass,
				"requestAvailableServer", new IZenvovoCallBack<String>() {
					@Override
					public void onSuccess(String message) {
						UnityPlayer.UnitySendMessage(mGameObject,
								"OnResponseXiYouServerListSuccess", message);
					}

					@Override
					public void onError(ZenvovoException e) {
						Log.v("ServerList", "requestAvailableServer fail");
						UnityPlayer.UnitySendMessage(mGameObject,
								"OnResponseXiYouServerListFailed",
								e.toString());
					}
				});
	}

	public static void GetNoticeList(String params) {
		if (!CheckIsInit())
			return;

		try {
			// params must be a JSON object with string-readable "Type" and "ServerId" keys, for
			// example {"Type":"1","ServerId":"1001"}. If either key is missing, a JSONException is
			// logged and Unity gets no reply.
			JSONObject paramsJson = new JSONObject(params);
			IPlatformNoticeListCallBack ipCallBack = new IPlatformNoticeListCallBack() {

				@Override
				public void onFailure(String message) {
					thisClass.sendMsg2Unity(mGameObject,
							"onNoticeListFail", message);
				}

				@Override
				public void onSuccess(String message) {
					thisClass.sendMsg2Unity(mGameObject,
							"onNoticeListSucess", message);
				}
			};
			ZenvovoGameSdkProxy.getInstance().GetNoticeList(thisClass,
					ipCallBack, paramsJson.getString("Type"),
					paramsJson.getString("ServerId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void sendMsg2Unity(String gameObject, String methodName,
			String parameter) {
		try {
			// A null parameter becomes an empty string. Exceptions are only logged, so a failed
			// send never propagates back into the SDK callback that triggered it.
			UnityPlayer.UnitySendMessage(gameObject, methodName, (parameter == null) ? ""
					: parameter);
		} catch (Exception e) {
			Log.v(TAG, "UnitySendMessage error = " + e.toString());
		}
	}

	private void doInit() {
		// One Init call registers three callback objects: init, session and pay. Every later
		// login, logout, account switch and payment outcome reaches Unity through them, including
		// payments started by doPay.
		ZenvovoGameSdkProxy.getInstance().Init(this, new IZenvovoInitCallBack() {
			@Override
			public void onInitFailure(String message) {
				Log.e(TAG, "-------onInitFailure" + message);
				// The state fields are written before the message is sent, so GetSDKInitState
				// already reports the outcome when Unity handles onInitFailure or onInitSuccess.
				initSDKState = -1;
				initFailInfo = message;
				sendMsg2Unity(mGameObject, "onInitFailure", message);
			}

			@Override
			public void onInitSuccess() {
				initSDKState = 1;
				sendMsg2Unity(mGameObject, "onInitSuccess", "onInitSuccess");

				String platformName = GetPlatformName();
				// Only for the "ruibang" and "ruibang2" platform names, a device_active analytics
				// event with empty parameters is logged after init succeeds.
				if ("ruibang".equals(platformName) || "ruibang2".equals(platformName)) {
					Log.v("PlatformName", "PlatformName = " + platformName);
					ParamsContainer params = new ParamsContainer();
					ZenvovoSDKAnalytics
					.getInstance()
					.logEvent(
							"ats",
							"device_active",
							params);
				}
			}
		}, new IZenvovoSessionCallBack() {
			@Override
			public void onLoginSuccess(ZenvovoSession session) {
				// Keeping the session here is what lets CreatRoleEvent, LoginEvent and the other
				// event methods read the user id later.
				UnityPlayerActivity.this.mSession = session;
				// Unity receives an object with the keys username (channel user id), token, userID
				// and datadict. A JSONException while building it still sends the keys added so
				// far.
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("username",
							session.getmChannelUserId());
					jsonObj.put("token", session
							.getmToken());
					jsonObj.put("userID",
							session.getmUserID());
					jsonObj.put("datadict",
							session.getmJson());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sendMsg2Unity(mGameObject, "onLoginSuccess", jsonObj.toString());

				// Right after a login succeeds, the helper plugin is asked to launch its customer
				// service function.
				ZenvovoSDKHelpShift.getInstance().callFunction(thisClass,
						"quick", "funLauchCustomService", new Object[] {});
			}

			@Override
			public void onLoginCancel() {
				sendMsg2Unity(mGameObject, "onLoginCancel", "onLoginCancel");
			}

			@Override
			public void onLoginFailed(String message) {
				Log.e(TAG, "------onLoginFailed");
				sendMsg2Unity(mGameObject, "onLoginFailed", message);
			}

			@Override
			public void onLogout() {
				sendMsg2Unity(mGameObject, "onLogout", "onLogout");
			}

			@Override
			public void onSwitchAccount(ZenvovoSession session) {
				JSONObject jsonObj = new JSONObject();
				try {
					// The session object itself is stored under "param", so the text Unity
					// receives depends on how org.json writes that object.
					jsonObj.put("param", session);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sendMsg2Unity(mGameObject, "onSwitchAccount",
						jsonObj.toString());
			}

		}, new IZenvovoPayCallBack() {

			@Override
			public void onSuccess(String cpOrderId, String sdkOrderId,
					String sdkExtend) {
				// The pay result has the keys cpOrder, sdkOrder and extrasParams. It is delivered
				// under the plain method names onSuccess, onFail and onCancel, so Unity's handlers
				// on mGameObject must use exactly those names.
				JSONObject jsonObj = new JSONObject();
				try {
					jsonObj.put("cpOrder", cpOrderId);
					jsonObj.put("sdkOrder", sdkOrderId);
					jsonObj.put("extrasParams", sdkExtend);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				sendMsg2Unity(mGameObject, "onSuccess", jsonObj.toString());
			}

			@Override
			public void onFail(String message) {
				Log.e(TAG, "IZenvovoPayCallBack onFail");
				sendMsg2Unity(mGameObject, "onFail", message);
			}

			@Override
			public void onCancel(String message) {
				Log.e(TAG, "IZenvovoPayCallBack onCancel");
				sendMsg2Unity(mGameObject, "onCancel", message);
			}

			// Closing the pay page sends nothing to Unity.
			@Override
			public void onClosePayPage(String cpOrderId,
					String sdkOrderId, String sdkExtend) {
			}
		});
	}

	public static void doLogin() {
		if (!CheckIsInit())
			return;
		// Login returns nothing here; the outcome comes through the session callback registered in
		// doInit.
		ZenvovoGameSdkProxy.getInstance().Login(thisClass);
	}

	public static void doLogout() {
		if (!CheckIsInit())
			return;
		ZenvovoGameSdkProxy.getInstance().Logout(thisClass);
	}

	public static void doPay(String params) {
		if (!CheckIsInit())
			return;
		JSONObject json;
		try {
			// params must hold every key read below. item_count is read as an int, and org.json
			// also accepts a numeric string such as "2". Any other missing or mistyped key throws
			// JSONException, so no payment starts and Unity is told nothing.
			json = new JSONObject(params);

			ZenvovoRoleInfo mRoleInfo = new ZenvovoRoleInfo();
			mRoleInfo.setGameGoldBalance(json.getString(GameGoldBalance));
			mRoleInfo.setGameUnionName(json.getString(GameUnionName));
			mRoleInfo.setRoleId(json.getString(RoleId));
			mRoleInfo.setRoleLevel(json.getString(RoleLevel));
			mRoleInfo.setRoleName(json.getString(RoleName));
			mRoleInfo.setServerId(json.getString(ServerId));
			mRoleInfo.setServerName(json.getString(ServerName));
			mRoleInfo.setVipLevel(json.getString(VipLevel));

			ZenvovoPayParams mPayParams = new ZenvovoPayParams();
			mPayParams.setmExtrasParams(json.getString(ExtrasParams));
			mPayParams.setmItemAmount(json.getString(ItemAmount));
			mPayParams.setmItemCount(json.getInt(ItemCount));
			mPayParams.setmItemDescription(json.getString(ItemDescription));
			mPayParams.setmItemId(json.getString(ItemId));
			mPayParams.setmItemName(json.getString(ItemName));
			mPayParams.setmItemType(json.getString(ItemType));
			mPayParams.setmOrderId(json.getString(OrderId));
			mPayParams.setmRoleInfo(mRoleInfo);
			// The purchase fields are copied before Pay is called, so they reflect this request
			// even if the payment later fails.
			priceAmount = json.getString(ItemAmount);
			purchase_currency = json.has("currency") ? json.getString("currency") : "currency = null!";
			purchase_content_id = json.getString(ItemId);
			purchase_content_type = json.getString(ItemName);

			// The result arrives later through the IZenvovoPayCallBack registered in doInit, not
			// through this call.
			ZenvovoGameSdkProxy.getInstance().Pay(thisClass, mPayParams);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void DestoryPlatformSDKData() {
		// Calls the proxy's onDestroy directly, without finishing the activity.
		ZenvovoGameSdkProxy.getInstance().onDestroy(thisClass);
	}

	public static int GetExitUI() {
		if (!CheckIsInit())
			return 0;
		// Returns the proxy's exit UI code, or 0 before init.
		return ZenvovoGameSdkProxy.getInstance().GetExitUI(thisClass);
	}

	public static void DOExit() {
		if (!CheckIsInit())
			return;
		thisClass.doExit();
	}

	public void doExit() {
		// The channel path ends the process at once. The game path shows this class's own confirm
		// dialog: "退出" finishes and kills the process, and "取消" only dismisses the dialog.
		ZenvovoGameSdkProxy.getInstance().Exit(this, new IZenvovoExitCallBack() {
			@Override
			public void onChannelExit() {
				GetPlatformName();
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}

			@Override
			public void onGameExit() {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
						UnityPlayerActivity.this);
				dialogBuilder.setTitle("游戏退出界面");
				dialogBuilder.setPositiveButton("退出",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {

								dialogInterface.dismiss();
								finish();
								android.os.Process
								.killProcess(android.os.Process.myPid());

							}
						});

				dialogBuilder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialogInterface,
									int i) {
								dialogInterface.dismiss();
							}
						});
				dialog = dialogBuilder.create();
				dialog.show();
			}
		});
	}

	public static void CreatRoleEvent(String RoleMessage) {
		if (!CheckIsInit())
			return;
		// The toast runs later on the UI thread. Its return ends only that Runnable, so the caller
		// checks the session again before reading it.
		thisClass.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (thisClass.mSession == null) {
					Toast.makeText(thisClass, "尚未登录，请登录", Toast.LENGTH_SHORT)
					.show();
					return;
				}
			}
		});
		if (thisClass.mSession == null)
			return;
		JSONObject json;
		try {
			// RoleMessage must contain every role key read below, including "RoleType", which is
			// sent as role_type. The user id comes from the login session, not from the JSON.
			json = new JSONObject(RoleMessage);
			ParamsContainer params = new ParamsContainer();
			params.putString(UserID, thisClass.mSession.getmUserID());
			params.putString(RoleId, json.getString(RoleId));
			params.putString(ServerId, json.getString(ServerId));
			params.putString(ServerName, json.getString(ServerName));
			params.putString(RoleName, json.getString(RoleName));
			params.putString(GameCoinBalance, json.getString(GameCoinBalance));
			params.putString(GameGoldBalance, json.getString(GameGoldBalance));
			params.putString(GameUnionName, json.getString(GameUnionName));
			params.putString(VipLevel, json.getString(VipLevel));
			params.putString(RoleLevel, json.getString(RoleLevel));
			params.putString(CreatRoleTime, json.getString(CreatRoleTime));
			params.putString(UpgradeRoleTime, json.getString(UpgradeRoleTime));
			params.putString("role_type", json.getString("RoleType"));
			ZenvovoGameSdkProxy.getInstance().setDatas(thisClass,
					ZenvovoDataTypes.DATA_CREATE_ROLE, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void LoginEvent(String config) {
		if (!CheckIsInit())
			return;
		thisClass.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (thisClass.mSession == null) {
					Toast.makeText(thisClass, "尚未登录，请登录", Toast.LENGTH_SHORT)
					.show();
					return;
				}
			}
		});
		if (thisClass.mSession == null)
			return;
		JSONObject json;
		try {
			// Needs serverno and server_name in config; the user id comes from the session.
			json = new JSONObject(config);
			ParamsContainer params = new ParamsContainer();
			params.putString(UserID, thisClass.mSession.getmUserID());
			params.putString(ServerId, json.getString(ServerId));
			params.putString(ServerName, json.getString(ServerName));
			ZenvovoGameSdkProxy.getInstance().setDatas(thisClass,
					ZenvovoDataTypes.DATA_LOGIN, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void FirstIntoRoleEvent(String config) {
		if (!CheckIsInit())
			return;
		thisClass.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (thisClass.mSession == null) {
					Toast.makeText(thisClass, "尚未登录，请登录", Toast.LENGTH_SHORT)
					.show();
					return;
				}
			}
		});
		if (thisClass.mSession == null)
			return;
		JSONObject json;
		try {
			// Needs serverno, server_name and role_creat_time in config, and reports entry to the
			// role page.
			json = new JSONObject(config);
			ParamsContainer params = new ParamsContainer();
			params.putString(UserID, thisClass.mSession.getmUserID());
			params.putString(ServerId, json.getString(ServerId));
			params.putString(ServerName, json.getString(ServerName));
			params.putString(CreatRoleTime, json.getString(CreatRoleTime));
			params.putString(UpgradeRoleTime, json.getString(CreatRoleTime));
			ZenvovoGameSdkProxy.getInstance().setDatas(thisClass,
					ZenvovoDataTypes.DATA_FIRST_INTO_ROLE_PAGE, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void RoleLevelUpEvent(String config) {
		// Unlike the methods above, this one does not call CheckIsInit first; it relies on
		// thisClass being set.
		thisClass.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (thisClass.mSession == null) {
					Toast.makeText(thisClass, "尚未登录，请登录", Toast.LENGTH_SHORT)
					.show();
					return;
				}
			}
		});
		if (thisClass.mSession == null)
			return;
		JSONObject json;
		try {
			json = new JSONObject(config);
			ParamsContainer params = new ParamsContainer();
			params.putString(UserID, thisClass.mSession.getmUserID());
			params.putString(ServerId, json.getString(ServerId));

			params.putString(RoleLevel, json.getString(RoleLevel));
			params.putString(RoleId, json.getString(RoleId));

			params.putString(RoleName, json.getString(RoleName));
			params.putString(ServerName, json.getString(ServerName));

			params.putString(GameCoinBalance, json.getString(GameCoinBalance));
			params.putString(GameGoldBalance, json.getString(GameGoldBalance));

			params.putString(GameUnionName, json.getString(GameUnionName));
			params.putString(VipLevel, json.getString(VipLevel));

			params.putString(CreatRoleTime, json.getString(CreatRoleTime));
			params.putString(UpgradeRoleTime, json.getString(UpgradeRoleTime));
			ZenvovoGameSdkProxy.getInstance().setDatas(thisClass,
					ZenvovoDataTypes.DATA_ROLE_LEVELUP, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void Server_RoleEvent(String config) {
		// The toast still appears when no one is logged in, but the data is sent anyway. No
		// session check guards the send, and no user id is included.
		thisClass.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (thisClass.mSession == null) {
					Toast.makeText(thisClass, "尚未登录，请登录", Toast.LENGTH_SHORT)
					.show();
					return;
				}
			}
		});
		JSONObject json;

		try {
			json = new JSONObject(config);
			ParamsContainer params = new ParamsContainer();

			params.putString(RoleId, json.getString(RoleId));
			params.putString(RoleLevel, json.getString(RoleLevel));
			params.putString(RoleName, json.getString(RoleName));
			params.putString(GameUnionName, json.getString(GameUnionName));
			params.putString(VipLevel, json.getString(VipLevel));

			params.putString(ServerId, json.getString(ServerId));
			params.putString(ServerName, json.getString(ServerName));
			params.putString(GameCoinBalance, json.getString(GameCoinBalance));
			params.putString(GameGoldBalance, json.getString(GameGoldBalance));
			params.putString(CreatRoleTime, json.getString(CreatRoleTime));
			params.putString(UpgradeRoleTime, json.getString(UpgradeRoleTime));

			ZenvovoGameSdkProxy.getInstance().setDatas(thisClass,
					ZenvovoDataTypes.DATA_SERVER_ROLE_INFO, params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * SendLogToBI posts the server id as msg.obj. This handler then calls LogMark on the thread
	 * that owns its Looper, not on the caller's thread.
	 */
	static Handler handlerBI = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String result = (String) msg.obj;
			ZenvovoGameSdkProxy.getInstance().LogMark(thisClass,
					"AccountLoginBefore", result);
			Log.v("----SendLogToBI: ", " SendLogToBI success ");
			super.handleMessage(msg);
		}
	};

	public static void SendLogToBI(String serverId) {
		if (!CheckIsInit())
			return;

		Message mMsg = Message.obtain();
		mMsg.obj = serverId;
		handlerBI.sendMessage(mMsg);
	}

	public static String GetSubChannelId() {
		// The proxy's reply is cast to String. A null reply becomes an empty string.
		Object object = ZenvovoGameSdkProxy.getInstance().callFunction(
				thisClass, "getSubChannel");
		if (object != null)
			return (String) object;
		else
			return "";
	}

	public static void RealNameAuthentication() {
		// Asks the proxy to show its authentication screen and sends no result to Unity.
		ZenvovoGameSdkProxy.getInstance().callFunction(thisClass,
				"showAuthentication");
	}

	public static int GetSDKInitState() {
		// Returns 0, 1 or -1 as described at initSDKState.
		return initSDKState;
	}

	public static String GetSDKInitFailInfo() {
		return initFailInfo;
	}

	public static void Share(int type, String title /* 分享标题 */,
			String titleUrl, String imagePath/* 图片路径及名称 */,
			String text/* 分享的文字 */, String contenturl,
			String imageUrl, String kongjiancomment,
			String site, String siteUrl) {
		
		Log.v("share","call java share");
		ParamsContainer params = new ParamsContainer();
		params.put("title", title);
		params.put("titleUrl", titleUrl);
		params.put("imagePath", imagePath);
		params.put("content", text);
		params.put("contenturl", contenturl);
		params.put("imageUrl", imageUrl);
		params.put("comment", kongjiancomment);
		params.put("site", site);
		params.put("siteUrl", siteUrl);

		ZenvovoShareType shareType = ZenvovoShareType.text;
		// Type 1 is text, 2 is photo and 3 is video; any other value, such as 5, falls back to
		// text. Each argument is passed under its own key in params.
		switch (type) {
		case 1:
			shareType = ZenvovoShareType.text;
			break;
		case 2:
			shareType = ZenvovoShareType.photo;
			break;
		case 3:
			shareType = ZenvovoShareType.video;
			break;
		default:
			shareType = ZenvovoShareType.text;
			break;
		}

		ZenvovoSDKShare.getInstance().share(ZenvovoShareChannelType.sharesdk,
				shareType, params, new IZenvovoShareCallBack() {

					@Override
					public void onSuccess(ParamsContainer paramsContainer) {
						// The result goes to onShareSuccess, onShareFailed or onShareCancel on
						// mGameObject; only the failure carries text.
						Log.v("share", "share success");
						UnityPlayer.UnitySendMessage(mGameObject,
								"onShareSuccess", "");
					}

					@Override
					public void onFailed(String errorMsg) {
						Log.v("share", "share fail");
						UnityPlayer.UnitySendMessage(mGameObject,
								"onShareFailed", errorMsg);
					}

					@Override
					public void onCancel() {
						Log.v("share", "share cancel");
						UnityPlayer.UnitySendMessage(mGameObject,
								"onShareCancel", "");
					}
				});
	}

	public static void OpenOtherSDkServer(String config) // 人工客服
	{
		if (!CheckIsInit())
			return;
		JSONObject json;
		try {
			json = new JSONObject(config);
			ParamsContainer mParam = new ParamsContainer();
			// The user id and channel user id come from mSession, so a login must have completed
			// before this is called.
			mParam.put("userId", thisClass.mSession.getmUserID());
			mParam.put("userName", thisClass.mSession.getmChannelUserId());
			mParam.put("roleId", json.getString(RoleId)); // 角色ID
			mParam.put("roleName", json.getString(RoleName)); // 角色名称
			mParam.put("serverName", json.getString(ServerName)); // 服务器名称
			mParam.put("balance", json.getString(GameGoldBalance)); // 元宝余额
			mParam.put("partyName", json.getString(GameUnionName)); // 所在工会
			mParam.put("roleVip", json.getString(VipLevel)); // VIP等级
			// The eight collected fields go to the helper plugin's custom view function as one
			// ParamsContainer argument.
			ZenvovoSDKHelpShift.getInstance().callFunction(thisClass, "quick",
					"funShowCustomView", new Object[] { mParam });
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	static String getFilePathByContentResolver(Context context, Uri uri) {
		if (null == uri) {
			return null;
		}
		Cursor c = context.getContentResolver().query(uri, null, null, null,
				null);
		String filePath = null;
		if (null == c) {
			return null;
		}
		try {
			// A path is returned only when the query yields exactly one row. A null uri, a null
			// cursor, zero rows or several rows all give null. The finally block closes the cursor
			// on every path.
			if ((c.getCount() != 1) || !c.moveToFirst()) {
			} else {
				filePath = c
						.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} finally {
			c.close();
		}
		return filePath;
	}

	public static boolean fixMediaDir() {
		try {
			File sdcardDir = Environment.getExternalStorageDirectory();
			if (sdcardDir != null) {
				// Ensures DCIM/Camera exists under external storage. The result of mkdirs is not
				// consulted, so true only means that the storage root was found.
				File picDir = new File(sdcardDir, "DCIM/Camera");
				if (!picDir.exists()) {
					picDir.mkdirs();
				}
				return true;
			}
		} catch (Exception e) {
			Log.e("Read image failed", e.toString());
		}
		return false;
	}

	/**
	 * Arguments map to the runnable as: filePath is the source file path, fileName the target name,
	 * type the MIME type, and subDir the prefix added to the name.
	 */
	public static void SaveImageToMediaStore(String filePath, String fileName,
			String type, String subDir) {
		// The save runs on the UI thread through runOnUiThread, whichever thread Unity calls from.
		thisClass.runOnUiThread(new SaveImageToMediaStoreRunnable(filePath,
				fileName, type, subDir));
	}

	public static void RegisterPush(String userdata) {
		IZenvovoPushCallBack mCallback = new IZenvovoPushCallBack<String>() {
			@Override
			public void onMessageReceived(String data, String message) {
				// Only data "success" and "fail" produce a Unity message, with message as the
				// payload. "message" and any other value are ignored.
				Log.e("ZenvovoSDKPush", "@@@@服务器推送消息是:" + data);
				if (data.equalsIgnoreCase("success")) {
					thisClass.sendMsg2Unity(mGameObject,
							"OnRegisterPushSuccess", message);
				} else if (data.equalsIgnoreCase("fail")) {
					thisClass.sendMsg2Unity(mGameObject,
							"OnRegisterPushFailed", message);
				} else if (data.equalsIgnoreCase("message")) {
					// 消息推送的回调不管。
				}
			}
		};

		// The push channel is chosen by the literal name passed here. Unity hears back only
		// through the callback above.
		ZenvovoSDKPush.getInstance().startPush(thisClass, "xinge", userdata,
				mCallback);
	}

	public static void UnRegisterPush() {
		Log.v("ZenvovoSDKPush", "call UnRegisterPush");
		Object[] param = new Object[] { new IZenvovoPushCallBack<String>() {
			@Override
			public void onMessageReceived(String data, String message) {
				Log.e("ZenvovoSDKPush", "@@@@服务器推送消息是:" + data);
				// This callback ignores the register and message results and reports only
				// unregister_suc and unregister_fail. The failure method name
				// "OnURegisterPushFailed" is spelled exactly as written here.
				if (data.equalsIgnoreCase("success")
						|| data.equalsIgnoreCase("fail")
						|| data.equalsIgnoreCase("message")) {
					return;
				} else if (data.equalsIgnoreCase("unregister_suc")) {
					thisClass.sendMsg2Unity(mGameObject,
							"OnUnRegisterPushSuccess", message);
				} else if (data.equalsIgnoreCase("unregister_fail")) {
					thisClass.sendMsg2Unity(mGameObject,
							"OnURegisterPushFailed", message);
				}
			}
		} };
		ZenvovoSDKPush.getInstance().callFunction(thisClass, "xinge",
				"unregisterPush", param);
	}

	public static void AddPushTag(String tag) {
		// Only logs; the tag is not passed on anywhere.
		Log.v("ZenvovoSDKPush", "call AddPushTag");
	}

	public static void RemovePushTag(String tag) {
		// Only logs; the tag is not passed on anywhere.
		Log.v("ZenvovoSDKPush", "call RemovePushTag");
	}

	public static String GetPushToken() {
		Log.v("ZenvovoSDKPush", "call GetPushToken");
		String token = (String) ZenvovoSDKPush.getInstance().callFunction(thisClass,
				"xinge", "getToken", new Object[] {});
		Log.v("ZenvovoSDKPush", "token:" + token);
		// A null token from the plugin becomes an empty string.
		return token == null ? "" : token;
	}

	public static void AddLocalNotification(int id, String title,
			String alert, String time, String hours, String minutes) {
		Log.v("ZenvovoSDKPush", "call AddLocalNotification" + ":title:" + title
				+ ", content:" + alert + ", date:" + time + ", hour:" + hours
				+ ", min:" + minutes);
		try {
			JSONObject jsonData = new JSONObject();
			// The id is sent under the key "type". The date, hour and minute go on as the strings
			// Unity passed, inside one JSON text argument.
			jsonData.put("type", id);
			jsonData.put("title", title);
			jsonData.put("content", alert);
			jsonData.put("date", time);
			jsonData.put("strike_time_hour", hours);
			jsonData.put("strike_time_minute", minutes);
			Object[] param = new Object[] { jsonData.toString() };
			ZenvovoSDKPush.getInstance().callFunction(thisClass, "xinge",
					"pushLocalMessage", param);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void ResetPlatformConfigData(String mAppVersion,
			String mResVersion, String mDataCenter, String mGameId,
			String mPlatformId, String eve, String ChannelVersionCode,
			String report, String platformType, String area) {
		try {
			JSONObject config = new JSONObject();
			// Only non-null, non-empty arguments are added. For example, ("1.2", "", null, ...)
			// gives {"appVersion":"1.2"}. When every argument is empty, config stays empty and
			// nothing is sent.
			if (mAppVersion != null && mAppVersion.length() > 0)
				config.put("appVersion", mAppVersion);
			if (mResVersion != null && mResVersion.length() > 0)
				config.put("resVersion", mResVersion);
			if (mDataCenter != null && mDataCenter.length() > 0)
				config.put("dataCenter", mDataCenter);
			if (mGameId != null && mGameId.length() > 0)
				config.put("gameId", mGameId);
			if (mPlatformId != null && mPlatformId.length() > 0)
				config.put("platformId", mPlatformId);
			if (eve != null && eve.length() > 0)
				config.put("eve", eve);
			if (ChannelVersionCode != null && ChannelVersionCode.length() > 0)
				config.put("ChannelVersionCode",
						ChannelVersionCode);
			if (report != null && report.length() > 0)
				config.put("report", report);
			if (platformType != null && platformType.length() > 0)
				config.put("platformType", platformType);
			if (area != null && area.length() > 0)
				config.put("area", area);
			if (config.length() > 0) {
				Log.v("call java ResetPlatformConfigData", "appVersion = "
						+ mAppVersion + "   resVersion = " + mResVersion);
				ZenvovoGameSdkProxy.getInstance().setConfigParams(thisClass,
						config.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Implemented in native code; onCreate calls it once with the activity.
	 */
	private native static void nativeSetContext(Context cntx);

	/**
	 * Decodes the source image and writes it again as a JPEG into DCIM/Camera. It then reports the
	 * result by broadcast and asks the media scanner to index the new file. Each path through run
	 * calls setResult exactly once.
	 */
	private static class SaveImageToMediaStoreRunnable implements Runnable {
		String originalFilePath;
		String originalFileName;
		String mimeType;
		String dirPrefix;

		public SaveImageToMediaStoreRunnable(String originalFilePath,
				String originalFileName, String mimeType, String dirPrefix) {
			this.originalFilePath = originalFilePath;
			this.originalFileName = originalFileName;
			this.mimeType = mimeType;
			this.dirPrefix = dirPrefix;
		}

		@Override
		public void run() {
			// A missing source file, a failed decode or a missing write permission each report
			// false before anything is written.
			File f = new File(this.originalFilePath);
			if (!f.exists()) {
				setResult(false);
				return;
			}
			Bitmap bm = BitmapFactory.decodeFile(this.originalFilePath);
			if (bm == null) {
				setResult(false);
				return;
			}

			// A single permission name without '-' is checked as a one-element list.
			boolean savePermission = CheckPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
			if (!savePermission) {
				setResult(false);
				return;
			}

			// The file name is the prefix followed by the original name. For example, "shot_" and
			// "a.jpg" give .../DCIM/Camera/shot_a.jpg.
			String thumbName = dirPrefix + this.originalFileName;
			if (fixMediaDir()) {
				String galleryPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/"
						+ "DCIM"
						+ "/"
						+ "Camera"
						+ "/" + thumbName;
				boolean isSuccess = false;
				try (OutputStream outputStream = new FileOutputStream(
							galleryPath)) {
					// The bitmap is always written as JPEG at quality 100, whatever mimeType says.
					// mimeType is used only for the scan and in the broadcast action.
					// try-with-resources closes the stream on both success and failure.
					bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
					outputStream.flush();
					isSuccess = true;
				} catch (Exception e) {
					isSuccess = false;
					Log.e("Save bitmap failed", e.toString());
				}

				// The result is broadcast before the scan starts, so a receiver may see success
				// before the gallery lists the file.
				setResult(isSuccess);

				if (isSuccess) {
					// The scan runs as a chain: connect, then onMediaScannerConnected starts
					// scanFile, then onScanCompleted disconnects.
					mMediaScanner = new MediaScannerConnection(
							UnityPlayerActivity.thisClass,
							new MediaScannerConnectionClient() {

								@Override
								public void onScanCompleted(String path, Uri uri) {
									mMediaScanner.disconnect();
								}

								@Override
								public void onMediaScannerConnected() {
									mMediaScanner.scanFile(galleryPath, mimeType);
								}
							});
					mMediaScanner.connect();
				}
			} else {
				setResult(false);
				return;
			}
		}

		protected void setResult(boolean isSuccess) {
			// The broadcast action is prefix + name + "_" + mimeType, for example
			// "shot_a.jpg_image/jpeg". A receiver must register for that exact action and read the
			// boolean extra IsSuccess.
			Intent intent = new Intent(dirPrefix + originalFileName + "_"
					+ mimeType);

			intent.putExtra("IsSuccess", isSuccess);
			thisClass.sendBroadcast(intent);
		}
	}

	/**
	 * permissionsText is a '-' separated list of permission names. The method returns true only
	 * when none of them is denied, and always returns true when runtime permissions do not apply.
	 */
	public static boolean CheckPermissions(String permissionsText) {
		// 运行版本太低，默认有权限
		if (!checkRuntimePermissionAvailable())
			return true;

		// 将'-'分割的权限名字符串转换为数组
		String[] permissions = ConvertStr2Array(permissionsText, '-');
		// 取得当前权限状态
		String[] deniedPermissions = getDeniedPermissions(permissions, true);

		// 如果全部权限都为允许，返回true
		return (deniedPermissions.length == 0);
	}

	/**
	 * Every denied permission is requested; the system answers at once for one denied for good.
	 */
	public static void RequestPermissions(String permissionsText) {
		// 运行版本太低，默认有权限
		if (!checkRuntimePermissionAvailable())
			return;

		// 将'-'分割的权限名字符串转换为数组
		String[] permissions = ConvertStr2Array(permissionsText, '-');
		// 从系统中取得目标权限状态
		String[] deniedPermissions = getDeniedPermissions(permissions, true);
		// The denied permissions are requested under code 1, so onRequestPermissionsResult
		// evaluates their grants and tells Unity the combined result.
		if (deniedPermissions.length > 0) {
			requestPermissions(deniedPermissions);
		} else {
			Log.i("Permission", "There is no permission which need to request");
		}
	}

	/**
	 * For each permission that is not granted, the whole PERMISSIONS_STORAGE set is requested
	 * again under code 1.
	 */
	private void requestPermission() {
		for (String permission : PERMISSIONS_STORAGE) {
			if (ContextCompat.checkSelfPermission(UnityPlayerActivity.this,
					permission) != PackageManager.PERMISSION_GRANTED) {
				// 申请权限
				ActivityCompat.requestPermissions(UnityPlayerActivity.this,
						PERMISSIONS_STORAGE, 1);
			}

		}
	}

	/**
	 * Builds two dialogs without showing them. mDialog opens this app's settings page under
	 * request code NOT_NOTICE. alertDialog runs requestPermission again. Neither can be dismissed
	 * by touching outside it.
	 */
	public void initDiaLogs() {
		// 前往设置授权
		AlertDialog.Builder builder = new AlertDialog.Builder(
				thisClass);
		builder.setTitle("申请权限").setMessage("由于您未授权会导致部分功能无法使用")
		.setPositiveButton("去授权",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						Intent intent = new Intent(
								android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.fromParts("package",
								getPackageName(), null));
						startActivityForResult(intent, NOT_NOTICE);
					}
				});

		mDialog = builder.create();
		mDialog.setCanceledOnTouchOutside(false);

		// 再次申请权限
		AlertDialog.Builder builder2 = new AlertDialog.Builder(
				thisClass);
		builder2.setTitle("申请权限").setMessage("由于您未授权会导致部分功能无法使用")
		.setPositiveButton("去授权",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						if (alertDialog != null
								&& alertDialog.isShowing()) {
							alertDialog.dismiss();
						}
						requestPermission();
					}
				});

		alertDialog = builder2.create();
		alertDialog.setCanceledOnTouchOutside(false);
	}

	private static String[] ConvertStr2Array(String str, char sep) {
		// "a-b" gives {"a","b"}, and a string without '-' gives {str}. String.split drops trailing
		// empty parts, so "a-" gives {"a"}.
		if (str.indexOf(sep) >= 0) {
			return str.split(String.valueOf(sep));
		} else {
			return new String[] { str };
		}
	}

	/**
	 * Returns 0 if the package lookup throws, which checkRuntimePermissionAvailable then treats as
	 * a target below 23.
	 */
	private static int getTargetSdkVersion() {
		Context context = thisClass.getApplicationContext();
		int targetSdkVersion = 0;

		try {
			final PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			targetSdkVersion = info.applicationInfo.targetSdkVersion;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return targetSdkVersion;
	}

	/**
	 * Runtime permissions apply only when both the device API level and the app's target SDK are
	 * at least 23. In every other case the callers treat all permissions as granted.
	 */
	private static boolean checkRuntimePermissionAvailable() {
		if (Build.VERSION.SDK_INT < 23) {
			Log.w("Permission", "API version < M, return true by default");
			return false;
		}
		if (getTargetSdkVersion() < 23) {
			Log.w("Permission", "Target sdk version < M, return true by default");
			return false;
		}
		return true;
	}

	private static String[] getDeniedPermissions(String[] permissions,
			boolean contains) {
		// 申请目标权限
		List<String> permissionList = new ArrayList<String>();
		// 取得Android应用程序上下文
		Context context = thisClass.getApplicationContext();
		// Granted permissions are skipped. One that needs a rationale is always listed. The rest,
		// never asked or denied for good, are listed only when contains is true, which is what
		// both callers here pass.
		for (String permission : permissions) {
			if (ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
				Log.i("Permission", "\"" + permission + "\" has been granted");
			} else if (ActivityCompat
					.shouldShowRequestPermissionRationale(thisClass, permission)) {
				permissionList.add(permission);
				Log.w("Permission", "\"" + permission + "\" was denied");
			} else {
				if (contains) {
					permissionList.add(permission);
				}
				Log.w("Permission", "\"" + permission
						+ "\" was denied completely");
			}
		}
		return permissionList.toArray(new String[permissionList.size()]);
	}

	private static void requestPermissions(String[] permissions) {
		for (String permission : permissions) {
			Log.i("Permission", "Requesting permission \"" + permission + "\"");
		}

		// Uses request code 1, the same code requestPermission uses, so both paths end in the same
		// result handling.
		ActivityCompat.requestPermissions(thisClass, permissions, 1);
	}

	public static void CopyContext2Clipboard(String contexts) {
		ClipboardManager clipboard = (ClipboardManager) (thisClass
				.getSystemService(Context.CLIPBOARD_SERVICE));
		// The clip is plain text with an empty label, and it replaces the current primary clip.
		ClipData clip = ClipData.newPlainText("", contexts);
		clipboard.setPrimaryClip(clip);
	}

	ZenvovoSDKEventReceiver eventReceiver = new ZenvovoSDKEventReceiver() {
		// The publisher calls this method for events named "callFunctionCallBack". A
		// ParamsContainer value goes through JSONObject's Map constructor, a String is used as is,
		// and anything else, including null, goes through String.valueOf.
		@Subscribe(event = "callFunctionCallBack")
		private void callFunctionCallBack(String sdkName, String func,
				Object value) {
			String message = null;
			if (value instanceof ParamsContainer) {
				JSONObject json = new JSONObject((ParamsContainer) value);
				message = json.toString();
			} else {
				if (value instanceof String) {
					message = (String) value;
				} else {
					message = String.valueOf(value);
				}
			}
			thisClass.sendMsg2Unity(mGameObject,
					ZenvovoSDKUtils.CallbackType.CallFunctionCallback, sdkName,
					func, message);
		}
	};

	private void sendMsg2Unity(String gameObject, ZenvovoSDKUtils.CallbackType type,
			String sdkName, String func, String msg) {
		// The four parts are joined with '_' and sent to CallbackByCallFunction. For example,
		// sdkName "pay", func "query" and msg "ok" give "<type>_pay_query_ok".
		UnityPlayer.UnitySendMessage(gameObject, "CallbackByCallFunction",
				type.toString() + "_" + sdkName + "_" + func + "_" + msg);
	}

	public static void CheckServer(String sid) {
		Log.i("CheckServer", sid);
		// The server id is sent to the proxy function as the serverCode field of a JSON object.
		JSONObject params = new JSONObject();
		try {
			params.put("serverCode", sid);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		ZenvovoGameSdkProxy
		.getInstance()
		.callFunction(thisClass, "gamedreamerCheckServer", params);
	}

	public static boolean hasNotch() {
		// Both notch queries delegate to NotchCheck.
		return NotchCheck.DrivesHasTotch();
	}

	public static int getNotchHeight() {
		return NotchCheck.GetNotchHeight();
	}

	public static int loginAuth() {
		// Parses the plugin's reply as JSON and returns its "adult" field as an int. A
		// JSONException returns 2. getAge below makes the same call but reads the "age" field.
		Object result = ZenvovoPluginHelper.callFunction(thisClass,
				ZenvovoCustomManagerImpl.getInstance(), "loginAuth");
		try {
			JSONObject json = new JSONObject(result.toString());
			Log.i("loginAuth", result.toString());
			return Integer.parseInt(json.getString("adult"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			return 2;
		}
	}

	public static int getAge() {
		Object result = ZenvovoPluginHelper.callFunction(thisClass,
				ZenvovoCustomManagerImpl.getInstance(), "loginAuth");
		try {
			JSONObject json = new JSONObject(result.toString());
			Log.i("loginAuth", result.toString());
			return Integer.parseInt(json.getString("age"));
		} catch (JSONException e1) {
			e1.printStackTrace();
			return 2;
		}
	}

	public static void OpenRegisForm() {
		// Asks the plugin for its auth URL function; the return value is not used.
		ZenvovoPluginHelper.callFunction(thisClass,
				ZenvovoCustomManagerImpl.getInstance(), "getAuthUrl");
	}

	public static void VieShowRatingView() {
		JSONObject params = new JSONObject();
		try {
			// The state flag is sent as the string "true". Only success reaches Unity, as
			// onSuccessfulEvaluation with an empty payload; errors are only logged.
			params.put("state", "true");
			ZenvovoGameSdkProxy.getInstance().callFunction(thisClass,
					"showRatingView", params, new IZenvovoCallBack<JSONObject>() {
						@Override
						public void onSuccess(JSONObject arg) {
							thisClass.sendMsg2Unity(mGameObject,
									"onSuccessfulEvaluation", "");
						}
						@Override
						public void onError(ZenvovoException e) {
							Log.i("loginAuth", "VieShowRatingView Error");
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public static void TaiwanSdkEvent(String json) {
		// Passes the JSON text straight to ZenvovoSDK_Overseas.
		ZenvovoSDK_Overseas.TaiwanSdkEvent(json);
	}

	public static String GetDeviceRegion() {
		// Returns the country part of the current locale, such as "TW", or an empty string when
		// the locale has no country.
		return thisClass.getResources().getConfiguration().locale.getCountry();
	}
	public static void ShowUserCenter() {
		// Asks the proxy to open the platform's user center and sends no result to Unity.
		ZenvovoGameSdkProxy.getInstance().callFunction(thisClass,
				"enterPlatform");
	}
	
	

}

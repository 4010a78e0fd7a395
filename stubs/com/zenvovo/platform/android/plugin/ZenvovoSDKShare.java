package com.zenvovo.platform.android.plugin;

import android.text.TextUtils;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;

import java.io.File;

/**
 * Stand-in for the platform's share plugin (outside social networks): a share succeeds when it
 * holds what its type needs (text: content; photo: an existing imagePath file or an imageUrl;
 * video: a contenturl), else it fails naming what is missing.
 */
public class ZenvovoSDKShare {
    private static final ZenvovoSDKShare instance = new ZenvovoSDKShare();

    public static ZenvovoSDKShare getInstance() {
        return instance;
    }

    public void share(ZenvovoShareChannelType channel, ZenvovoShareType type, ParamsContainer params,
                      IZenvovoShareCallBack callBack) {
        String missing = null;
        if (type == ZenvovoShareType.text && TextUtils.isEmpty(params.getString("content"))) {
            missing = "content";
        } else if (type == ZenvovoShareType.photo && !isFile(params.getString("imagePath"))
                && TextUtils.isEmpty(params.getString("imageUrl"))) {
            missing = "imagePath or imageUrl";
        } else if (type == ZenvovoShareType.video && TextUtils.isEmpty(params.getString("contenturl"))) {
            missing = "contenturl";
        }
        if (missing != null) {
            callBack.onFailed(type + " share needs " + missing);
        } else {
            Log.i("ZenvovoSDKShare", channel + " shared " + type + " " + params);
            callBack.onSuccess(params);
        }
    }

    private static boolean isFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}

/*
 * Shows a full-screen splash that fades a drawable in over three seconds, then opens the game
 * activity named in the channel config and finishes itself. The drawable is chosen by screen
 * orientation. If it is missing, the game activity opens at once with no splash.
 */
package com.calberen.channel_supersdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.ky.com.usdk.tool.Util;

public class YFJHSplashActivity extends Activity {
    Button btn_enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is called below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 设置全屏标志
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ImageView iv = new ImageView(this);
        iv.setScaleType(ScaleType.CENTER_CROP);
        FrameLayout fl = new FrameLayout(this);
        // The gray background shows while the image is still transparent at the start of the fade.
        fl.setBackgroundColor(Color.GRAY);
        fl.addView(iv, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(fl);
        appendAnimation(iv);
    }

    private void appendAnimation(ImageView iv) {
        // The landscape image is the default and is replaced only in portrait. getIdentifier
        // returns 0 for a missing drawable, so a portrait screen without a portrait image gets no
        // splash even when a landscape one exists.
        int resId = getResources().getIdentifier("jh_sdk_splash_landscape", "drawable",getPackageName());
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            resId = getResources().getIdentifier("jh_sdk_splash_portrait","drawable", getPackageName());
        }

        // With no usable image, the animation is skipped and the game opens right away.
        if (resId == 0) {
            toGameActivity();
            return;
        }

        // Fades from transparent to opaque over 3000 ms and plays once; with zero repeats the
        // reverse mode never takes effect.
        AlphaAnimation alphaAnim = new AlphaAnimation(0.0f, 1.0f);
        // 动画时间
        alphaAnim.setDuration(3 * 1000);
        // 设置重复次数
        alphaAnim.setRepeatCount(0);
        alphaAnim.setRepeatMode(Animation.REVERSE);

        iv.setImageResource(resId);
        // setAnimation lets the fade start when the view is next drawn, not at this call.
        iv.setAnimation(alphaAnim);

        alphaAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The game opens only from the end callback, so the splash stays for the full
                // fade.
                toGameActivity();
            }
        });
    }

    private void toGameActivity(){
        Log.e("channelConfigMap","YFJHSplashActivity:"+Util.channelConfigMap.toString());
        // The class name of the game activity comes from the channel config key main_activity_yf.
        String mainName = Util.channelConfigMap.get("main_activity_yf");
        Log.e("channelConfigMap","mainName:"+mainName);
        try {
            Class cls = Class.forName(mainName);
            startActivity(new Intent(this,cls));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

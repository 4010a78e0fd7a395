package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view (the engine is not part of this project): a plain
 * view the activity shows, taking input and lifecycle calls, while UnitySendMessage prints and
 * records each message the Java side sends to the game's scripts.
 */
public class UnityPlayer extends FrameLayout {
    /** Every message sent, as {gameObject, method, parameter}, in order. */
    public static final List<String[]> messages = Collections.synchronizedList(new ArrayList<String[]>());

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String parameter) {
        messages.add(new String[] {gameObject, method, parameter});
        System.out.println("UnitySendMessage " + gameObject + " " + method + " " + parameter);
    }

    public void quit() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean injectEvent(InputEvent event) {
        return true;
    }
}

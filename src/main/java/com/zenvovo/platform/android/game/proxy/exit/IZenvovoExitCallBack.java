package com.zenvovo.platform.android.game.proxy.exit;

public interface IZenvovoExitCallBack {
    /** The channel has shown its own exit UI and the game quits at once. */
    void onChannelExit();

    /** The channel has no exit UI; the game asks the player itself. */
    void onGameExit();
}

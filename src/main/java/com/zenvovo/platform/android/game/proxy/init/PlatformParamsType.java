/*
 * Selects the value GetPlatformParams returns; each constant has its own case there.
 */
package com.zenvovo.platform.android.game.proxy.init;

public enum PlatformParamsType {
    ClientId, PlatformType, GameID, AppVersion
}

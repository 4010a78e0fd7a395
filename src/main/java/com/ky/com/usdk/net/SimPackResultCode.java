package com.ky.com.usdk.net;

import org.json.JSONArray;

/**
 * Result holder for the simulator and package check; every field stays null until a caller assigns
 * it.
 */
public class SimPackResultCode {

    public String is_check;
    public JSONArray white;
    public JSONArray pack_simulator;

    @Override
    public String toString() {
        return "SimPackResultCode{" +
                "white='" + white + '\'' +
                ", pack_simulator=" + pack_simulator +
                ", is_check='" + is_check + '\'' +
                '}';
    }
}

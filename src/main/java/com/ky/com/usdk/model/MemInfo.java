/*
 * Holds the identity and tokens of the signed-in member as plain string fields with getters and
 * setters, and exposes one shared instance through the static info field.
 */
package com.ky.com.usdk.model;

public class MemInfo {

    /**
     * All fields start null, since none has an initializer and there is no constructor.
     */
    private String channel_id;
    private String player_id;
    private String player_token;
    private String agent;
    private String mem_id;
    private String is_reg;
    private String accessToken;

    /**
     * Public, static and not final, so any caller can read or replace the shared member; it is
     * null until something assigns it.
     */
    public static MemInfo info;

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public String getPlayer_token() {
        return player_token;
    }

    public void setPlayer_token(String player_token) {
        this.player_token = player_token;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getMem_id() {
        return mem_id;
    }

    public void setMem_id(String mem_id) {
        this.mem_id = mem_id;
    }

    public String getIs_reg() {
        return is_reg;
    }

    public void setIs_reg(String is_reg) {
        this.is_reg = is_reg;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    public String toString() {
        // Prints every field, tokens included, with null fields shown as the word null.
        return "MemInfo{" +
                "channel_id='" + channel_id + '\'' +
                ", player_id='" + player_id + '\'' +
                ", player_token='" + player_token + '\'' +
                ", agent='" + agent + '\'' +
                ", mem_id='" + mem_id + '\'' +
                ", is_reg='" + is_reg + '\'' +
                ", accessToken='" + accessToken + '\'' +
                '}';
    }
}

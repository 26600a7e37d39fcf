/*
 * Getters cover every field except result and msg, which only toString shows.
 */
package com.mxsdk.model.data;

/** Stand-in for the Xiaoyu channel SDK's login result: the signed-in account. */
public class LoginMessageInfo {
    private final String result, msg, uid, gametoken, time, sessid;

    public LoginMessageInfo(String result, String msg, String uid, String gametoken, String time, String sessid) {
        this.result = result;
        this.msg = msg;
        this.uid = uid;
        this.gametoken = gametoken;
        this.time = time;
        this.sessid = sessid;
    }

    public String getUid() { return uid; }

    public String getGametoken() { return gametoken; }

    public String getTime() { return time; }

    public String getSessid() { return sessid; }

    @Override
    public String toString() {
        return "LoginMessageInfo{result=" + result + ", msg=" + msg + ", uid=" + uid + ", gametoken=" + gametoken
                + ", time=" + time + ", sessid=" + sessid + "}";
    }
}

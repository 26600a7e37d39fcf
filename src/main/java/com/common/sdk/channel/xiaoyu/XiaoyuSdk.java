package com.common.sdk.channel.xiaoyu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.m.controller.PlatformCore;
import com.common.sdk.m.http.MReqPublic;
import com.common.sdk.m.interfaces.MLoginCallback;
import com.common.sdk.m.model.constant.MsdkConstant;
import com.common.sdk.open.utils.C;
import com.mxsdk.KLSDK;
import com.mxsdk.listener.ApiListenerInfo;
import com.mxsdk.listener.IDdtListener;
import com.mxsdk.listener.IKLExitListener;
import com.mxsdk.listener.InitListener;
import com.mxsdk.listener.UserApiListenerInfo;
import com.mxsdk.model.data.LoginMessageInfo;
import com.mxsdk.model.data.PaymentInfo;
import com.mxsdk.model.data.RoleData;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class XiaoyuSdk  extends PlatformCore {
    private Activity activity;
    private final String PlatformName = getClass().getSimpleName()+ C.o("");
    private HashMap<String, String> roleData = new HashMap<>();
    private boolean isPlatformInitSuccess = false;
    private boolean isPlatformInitFail = false;
    private boolean isLogin = false;
    private boolean isPlatformSwitch = false;
    private int appId = 0;//小娱渠道 appId
    private String appKey = C.o("");//小娱渠道 appKey

    //region 基础回调(不需要处理的回调，用super)
    @Override
    public void mInit(Context context) {
        super.mInit(context);
        activity = (Activity) context;
        this.sendLog(PlatformName + C.o(""));
        detailInit();
    }

    @Override
    public void mUserLogin(Context context) {
        super.mUserLogin(context);
        this.sendLog(PlatformName + C.o(""));
        isPlatformSwitch = false;
        detailUserLogin();
    }

    @Override
    public void mUserLogout(Context context) {
        super.mUserLogout(context);
        this.sendLog(PlatformName + C.o(""));
        detailUserLogout();
    }

    @Override
    public void mUserSwitch(Context context) {
        super.mUserSwitch(context);
        this.sendLog(PlatformName + C.o(""));
        isPlatformSwitch = true;
        detailUserSwitch();
    }

    @Override
    public void mUserPay(Context context, HashMap<String, String> data) {
        super.mUserPay(context, data);
        this.sendLog(PlatformName + C.o(""));
        detailUserPay(data);
    }

    @Override
    public void mExitGame(Context context) {
        super.mExitGame(context);
        this.sendLog(PlatformName + C.o(""));
        detailExitGame();
    }

    @Override
    public void mRoleCreate(HashMap<String, String> data) {
        super.mRoleCreate(data);
        this.sendLog(PlatformName + C.o(""));
        submitRoleData(data, C.o(""));
    }

    @Override
    public void serverSelect(HashMap<String, String> data) {
        super.serverSelect(data);
        this.sendLog(PlatformName + C.o(""));
        submitRoleData(data, C.o(""));
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> data) {
        super.mRoleEnterGame(data);
        this.sendLog(PlatformName + C.o(""));
        submitRoleData(data, C.o(""));
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> data) {
        super.mRoleUpgrade(data);
        this.sendLog(PlatformName + C.o(""));
        submitRoleData(data, C.o(""));
    }

    @Override
    public void mRoleUpdate(HashMap<String, String> data) {
        super.mRoleUpdate(data);
        this.sendLog(PlatformName + C.o(""));
        submitRoleData(data, C.o(""));
    }
    //endregion

    //region 需要处理的回调
    @Override
    public void mOnRestart() {
        super.mOnRestart();
        this.sendLog(PlatformName + C.o(""));
        KLSDK.getInstance().onRestart(this.activity);
    }

    @Override
    public void mOnStart() {
        super.mOnStart();
        this.sendLog(PlatformName + C.o(""));
        KLSDK.getInstance().onStart(this.activity);
    }

    @Override
    public void mOnResume() {
        super.mOnResume();
        this.sendLog(PlatformName + C.o(""));
        KLSDK.getInstance().onResume(this.activity);
    }

    @Override
    public void mOnPause() {
        super.mOnPause();
        this.sendLog(PlatformName + C.o(""));
        KLSDK.getInstance().onPause(this.activity);
    }

    @Override
    public void mOnStop() {
        super.mOnStop();
        this.sendLog(PlatformName + C.o(""));
        KLSDK.getInstance().onStop(this.activity);
    }

    @Override
    public void mOnDestroy() {
        KLSDK.getInstance().onDestroy(this.activity);
        super.mOnDestroy();
        this.sendLog(PlatformName + C.o(""));
    }

    @Override
    public void mOnActivityResult(int requestCode, int resultCode, Intent intent) {
        super.mOnActivityResult(requestCode, resultCode, intent);
        this.sendLog(PlatformName + C.o(""));
        KLSDK.getInstance().onActivityResult(this.activity,requestCode, resultCode, intent);
    }

    @Override
    public void mOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.mOnRequestPermissionsResult(requestCode, permissions, grantResults);
        this.sendLog(PlatformName + C.o(""));
        KLSDK.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void mOnNewIntent(Intent intent) {
        super.mOnNewIntent(intent);
        this.sendLog(PlatformName + C.o(""));
        KLSDK.getInstance().onNewIntent(intent);
    }

    @Override
    public void mOnConfigurationChanged(Configuration newConfig) {
        super.mOnConfigurationChanged(newConfig);
        this.sendLog(PlatformName + C.o(""));
        KLSDK.getInstance().onConfigurationChanged(newConfig);
    }
    //endregion

    //mInit详细处理
    private void detailInit() {
        if(isPlatformInitSuccess){//若已经初始化成功，则直接回调
            this.sendLog(C.o(""));
            getPlatformCallBack().onInitSuccess();
            return;
        }
        KLSDK.getInstance().onCreate(this.activity);
        isPlatformInitFail = false;
        appId= Integer.parseInt(getPlatformConfig().getPropValue(C.o("")));//从渠道配置中获取渠道APPID
        appKey=getPlatformConfig().getPropValue(C.o(""));//从渠道配置中获取渠道APPKEY
        this.sendLog(C.o("")+appId);
        KLSDK.getInstance().initInterface(this.activity, appId, appKey, new InitListener() {
            @Override
            public void Success(String message) {
                XiaoyuSdk.this.sendLog(C.o("")+message);
                isPlatformInitSuccess = true;
                getPlatformCallBack().onInitSuccess();
            }

            @Override
            public void fail(String message) {
                XiaoyuSdk.this.sendLog(C.o("")+message);
                isPlatformInitSuccess = false;
                isPlatformInitFail = true;
                getPlatformCallBack().onInitFail(message);
            }
        });

        KLSDK.getInstance().setUserListener(new UserApiListenerInfo() {
            @Override
            public void onLogout(Object result) {
                XiaoyuSdk.this.sendLog(C.o("")+result);
                isLogin = false;
                getPlatformCallBack().onLogoutSuccess();
            }
        });
    }

    //mUserLogin详细处理
    private void detailUserLogin() {
        if(isPlatformInitSuccess){
            //初始化成功，再去调用登录
            KLSDK.getInstance().login(this.activity, appId, appKey, new IDdtListener<LoginMessageInfo>() {
                @Override
                public void onSuccess(LoginMessageInfo responseBean) {
                    XiaoyuSdk.this.sendLog(C.o("")+responseBean);
                    //获取token
                    if(responseBean != null) {
                        String token = responseBean.getGametoken();
                        String timestamp = responseBean.getTime();
                        String uid = responseBean.getUid();
                        String sessid = responseBean.getSessid();
                        //验证token
                        HashMap<String,String> data=new HashMap<>();
                        data.put(C.o(""),uid);
                        data.put(C.o(""),token);
                        data.put(C.o(""),timestamp);
                        data.put(C.o(""),sessid);
                        checkToken(data);
                    }else {
                        isLogin = false;
                        getPlatformCallBack().onLoginFail(C.o(""));
                    }
                }
            });
        }else if(isPlatformInitFail){
            handleLoginAndSwitchCallbackFail(isPlatformSwitch, C.o(""));
        }else {
            //未初始化完成，稍后重试
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    detailUserLogin();
                }
            }, 1000);
        }
    }

    //mUserLogout详细处理
    private void detailUserLogout() {
        KLSDK.getInstance().switchAccount();
    }

    //mUserSwitch详细处理
    private void detailUserSwitch() {
        if (isLogin) {
            detailUserLogout();
        }else {
            detailUserLogin();
        }
    }

    //mUserPay详细处理
    private void detailUserPay(HashMap<String, String> data) {
        try {
            //将交易信息解析json
            JSONObject jsonObject = new JSONObject(data.get(MsdkConstant.PAY_ORDER_CCH_DATA));

            PaymentInfo paymentInfo = new PaymentInfo();
            paymentInfo.setAppid(jsonObject.optInt(C.o("")));
            paymentInfo.setAppKey(jsonObject.optString(C.o("")));
            paymentInfo.setAgent(jsonObject.optString(C.o("")));
            paymentInfo.setAmount(jsonObject.optString(C.o("")));
            paymentInfo.setBillno(jsonObject.optString(C.o("")));
            paymentInfo.setExtrainfo(jsonObject.optString(C.o("")));
            paymentInfo.setSubject(jsonObject.optString(C.o("")));
            paymentInfo.setIstest(jsonObject.optString(C.o("")));
            paymentInfo.setRoleid(jsonObject.optString(C.o("")));
            paymentInfo.setRolename(jsonObject.optString(C.o("")));
            paymentInfo.setRolelevel(jsonObject.optString(C.o("")));
            paymentInfo.setServerid(jsonObject.optString(C.o("")));
            paymentInfo.setUid(jsonObject.optString(C.o("")));

            KLSDK.getInstance().payment(this.activity, paymentInfo, new ApiListenerInfo(){
                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);
                    XiaoyuSdk.this.sendLog(C.o("")+result);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            getPlatformCallBack().onPayFail(C.o(""));
        }
    }

    //mExitGame详细处理
    private void detailExitGame() {
        KLSDK.getInstance().exit(this.activity, new IKLExitListener(){
            @Override
            public void exitSuccess(String s) {
                XiaoyuSdk.this.sendLog(C.o("")+s);
                getPlatformCallBack().onExitGameSuccess();
            }

            @Override
            public void fail(String s) {
                XiaoyuSdk.this.sendLog(C.o("")+s);
                getPlatformCallBack().onExitGameFail();
            }
        });
    }

    /**
     * 提交角色信息
     * @param data 角色数据
     * @param type 角色信息类型,如：创建角色、进入游戏、升级、区服变更
     */
    private void submitRoleData(HashMap<String, String> data, String type) {

        try {
            this.roleData = data;
            this.sendLog(PlatformName + C.o("")+type+C.o("")+data.toString());
            String sceneId = C.o("");
            //只有特定类型需要上报，其他类型直接返回
            if (type.equals(C.o(""))) {
                sceneId = C.o("");
            } else if (type.equals(C.o(""))) {
                sceneId = C.o("");
            } else if (type.equals(C.o(""))) {
                sceneId = C.o("");
            } else {
                return;
            }
            String roleId = getValue(data, MsdkConstant.SUBMIT_ROLE_ID);
            String roleLevel = getValue(data, MsdkConstant.SUBMIT_ROLE_LEVEL);
            String roleName = getValue(data, MsdkConstant.SUBMIT_ROLE_NAME);
            String serverId = getValue(data, MsdkConstant.SUBMIT_SERVER_ID);
            String serverName = getValue(data, MsdkConstant.SUBMIT_SERVER_NAME);
            String createTime = getValue(data, MsdkConstant.SUBMIT_TIME_CREATE);
            String roleVip = getValue(data, MsdkConstant.SUBMIT_ROLE_VIP);

            String roleBalance = getValue(data, MsdkConstant.SUBMIT_ROLE_BALANCE,C.o(""));
            String rolePartyName = getValue(data,  MsdkConstant.SUBMIT_ROLE_PARTYNAME,C.o(""));

            RoleData roleInfo = new RoleData();
            roleInfo.setScene_Id(sceneId);
            roleInfo.setRoleid(roleId);
            roleInfo.setRolename(roleName);
            roleInfo.setRolelevel(roleLevel);
            roleInfo.setZoneid(serverId);
            roleInfo.setZonename(serverName);
            roleInfo.setBalance(roleBalance);
            roleInfo.setVip(roleVip);
            roleInfo.setPartyname(rolePartyName);
            roleInfo.setRolectime(createTime);
            KLSDK.getInstance().setExtData(this.activity, roleInfo);
        }catch (Exception e){
            e.printStackTrace();
            this.sendLog(PlatformName + C.o(""));
        }
    }


    /**
     * 校验游戏服务器token
     * 如果游戏有服务器验证token要求，则需要在这里处理
     */
    private void checkToken(HashMap<String, String> data) {
        this.sendLog(C.o("")+data.toString());
        MReqPublic.mLogin(this.activity, mapToJson(data), new HttpCallBack() {
            @Override
            public void onSuccess(String s) {
                mLoginSuccess(s, new MLoginCallback() {
                    @Override
                    public void onSuccess(Bundle ext) {
                        isLogin = true;
                        handleLoginAndSwitchCallbackBundle(isPlatformSwitch, ext);
                    }

                    @Override
                    public void onSwitch() {

                    }

                    @Override
                    public void onFail(String s) {
                        isLogin = false;
                        handleLoginAndSwitchCallbackFail(isPlatformSwitch, s);
                    }
                });
            }

            @Override
            public void onFail(int i, String s) {
                isLogin = false;
                handleLoginAndSwitchCallbackFail(isPlatformSwitch, s);
            }
        }, false);
    }

    /**
     * 根据key值获取角色数据中的相应数据
     * @param map   角色原始数据
     * @param key   渠道定的角色数据键
     * @return  如果存在，直接返回字符串类型
     *          不存在，返回默认值
     */
    private String getValue(Map<String, String> map, String key){
        return getValue(map, key, C.o(""));
    }

    private String getValue(Map<String, String> map, String key, String defaultValue){
        if(map == null || !map.containsKey(key)) {
            return defaultValue;
        }

        String value = map.get(key);
        if(!TextUtils.isEmpty(value)) {
            return value;
        }
        return defaultValue;
    }

    private int getIntValue(Map<String, String> map, String key){
        return getIntValue(map, key, 0);
    }

    private int getIntValue(Map<String, String> map, String key, int defaultValue){
        return (int) getLongValue(map, key, defaultValue);
    }

    private long getLongValue(Map<String, String> map, String key){
        return getLongValue(map, key, 0);
    }

    private long getLongValue(Map<String, String> map, String key, long defaultValue){
        if(map == null || !map.containsKey(key)) {
            return defaultValue;
        }
        String value = map.get(key);
        if((value != null) && !TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value);
            }catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    private float getFloatValue(Map<String, String> map, String key){
        return getFloatValue(map, key, 0);
    }

    private float getFloatValue(Map<String, String> map, String key, float defaultValue){
        return (float) getDoubleValue(map, key, defaultValue);
    }

    private double getDoubleValue(Map<String, String> map, String key){
        return getDoubleValue(map, key, 0);
    }

    private double getDoubleValue(Map<String, String> map, String key, double defaultValue){
        if(map == null || !map.containsKey(key)) {
            return defaultValue;
        }
        String value = map.get(key);
        if((value != null) && !TextUtils.isEmpty(value)) {
            try {
                return Double.parseDouble(value);
            }catch (Exception e) {
                e.printStackTrace();
                return defaultValue;
            }
        }
        return defaultValue;
    }

    /**
     * SDK调试信息，统一加上渠道名前缀
     */
    @Override
    public void sendLog(String msg){
        try {
            if (!msg.startsWith(PlatformName)){
                msg = PlatformName + msg;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        super.sendLog(msg);
    }
}

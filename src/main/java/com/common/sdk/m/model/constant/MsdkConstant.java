/*
 * Map keys the game uses when it passes data to the pay and role hooks: PAY_ORDER_CCH_DATA holds
 * the order as JSON text, and the SUBMIT_ keys hold role and server details.
 */
package com.common.sdk.m.model.constant;

public class MsdkConstant {
    public static final String PAY_ORDER_CCH_DATA = "order_cch_data";

    public static final String SUBMIT_ROLE_ID = "role_id";
    public static final String SUBMIT_ROLE_NAME = "role_name";
    public static final String SUBMIT_ROLE_LEVEL = "role_level";
    public static final String SUBMIT_ROLE_VIP = "role_vip";
    public static final String SUBMIT_ROLE_BALANCE = "role_balance";
    public static final String SUBMIT_ROLE_PARTYNAME = "role_partyname";
    public static final String SUBMIT_SERVER_ID = "server_id";
    public static final String SUBMIT_SERVER_NAME = "server_name";
    public static final String SUBMIT_TIME_CREATE = "time_create";
}

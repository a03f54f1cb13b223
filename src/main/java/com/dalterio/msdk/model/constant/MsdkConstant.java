/*
 * Holds string constants shared across the SDK: version and host values, the keys that index the
 * payment map and the role-info map, names for verification, web and extended-feature requests,
 * and callback status names. MISDK reads several of these keys: PAY_ORDER_NO_M and PAY_MONEY from
 * the pay map, and SUBMIT_BALANCE, SUBMIT_VIP and SUBMIT_PARTYNAME from the current role info.
 * Callers look entries up by these exact strings, so changing a value changes which map entry is
 * found, not just a name.
 */
package com.dalterio.msdk.model.constant;

public class MsdkConstant {

    public static final String SDK_ONLINE_VERSIOIN = "2.0";

    public static final String SDK_INTERFACE_VERSION = "1.1";      //过时 v1
    public static final String SDK_INTERFACE_LATEST_VERSION = "1.2"; //最新 v2
    public static final String SDK_VERSION_NAME = "6.4.2";
    public static final String SDK_HOST = "www.sdk-host.example";
    public static final String SDK_OS = "android";


    /**
     * Keys of the pay map handed to mUserPay. MISDK sends PAY_ORDER_NO_M as both the order id and
     * the user info, and parses PAY_MONEY as a number. It also copies every pay-map entry into the
     * extras Bundle under its own key, so these strings are the names the pay call receives.
     */
    public static final String PAY_PREPARE_ID = "prepare_id"; // 本次支付的流水号
    public static final String PAY_ORDER_NO = "order_no";   // 订单号
    public static final String PAY_ORDER_NO_M = "order_no_m";
    public static final String PAY_ROLE_NAME = "role_name";
    public static final String PAY_MONEY = "money";
    public static final String PAY_ORDER_NAME = "order_name";
    public static final String PAY_ROLE_ID = "role_id";
    public static final String PAY_ROLE_LEVEL = "role_level";
    public static final String PAY_SERVER_NAME = "server_name";
    public static final String PAY_SERVER_ID = "server_id";
    public static final String PAY_ORDER_EXTRA = "order_ext";
    public static final String PAY_ORDER_CCH_DATA = "order_cch_data";





    /**
     * Keys of the role-info map. Unlike the snake_case pay keys, these are mostly camelCase, so a
     * value stored under one spelling style is not found by a key in the other.
     */
    public static final String SUBMIT_BALANCE = "balance";
    public static final String SUBMIT_VIP = "vip";
    public static final String SUBMIT_PARTYNAME = "partyName";
    public static final String SUBMIT_EXTRA = "extra";
    public static final String SUBMIT_TASK_TYPE = "taskType";
    public static final String SUBMIT_SERVER_ID = "serverId";
    public static final String SUBMIT_SERVER_NAME = "serverName";
    public static final String SUBMIT_ROLE_ID = "roleId";
    public static final String SUBMIT_ROLE_NAME = "roleName";
    public static final String SUBMIT_ROLE_LEVEL = "roleLevel";
    public static final String SUBMIT_GENERAL_TYPE = "generalType";
    public static final String SUBMIT_HONOR_TYPE = "honorType";



    public static final String SUBMIT_TIME_CREATE = "timeCreate";
    public static final String SUBMIT_TIME_LEVELUP = "timeLevelUp";
    public static final String SUBMIT_LAST_ROLE_NAME = "lastRoleName";
    public static final String SUBMIT_REAL_SERVER_ID = "realServerId";
    public static final String SUBMIT_REAL_SERVER_NAME = "realServerName";
    public static final String SUBMIT_ROLE_COIN_1 = "roleCoin1";
    public static final String SUBMIT_ROLE_COIN_2 = "roleCoin2";
    public static final String SUBMIT_ROLE_FIGHT_VALUE = "fightValue";
    public static final String SUBMIT_ROLE_PROFESSION = "roleProfession";
    public static final String SUBMIT_ROLE_PAY_TOTAL = "rolePayTotal";
    /**
     * These three keys go back to snake_case inside the camelCase group, while the game-task and
     * honor keys below are camelCase again. Only the exact spelling matters to a lookup.
     */
    public static final String SUBMIT_GAME_COAST_TIME = "coast_time";
    public static final String SUBMIT_GAME_TASK_PARENT_ID = "task_parent_id";
    public static final String SUBMIT_GAME_TASK_TYPE = "task_type";

    public static final String SUBMIT_GAME_TASK_ID = "gameTaskId";
    public static final String SUBMIT_GAME_TASK_NAME = "gameTaskName";
    public static final String SUBMIT_GAME_TASK_DETAIL = "gameTaskDetail";
    public static final String SUBMIT_GAME_TASK_STATUS = "gameTaskStatus";

    public static final String SUBMIT_GAME_HONOR_ID = "gameHonorId";
    public static final String SUBMIT_GAME_HONOR_NAME = "gameHonorName";
    public static final String SUBMIT_GAME_HONOR_DETAIL = "gameHonorDetail";

    /**
     * SUBMIT_CHAT_VIP has the same value as SUBMIT_VIP, and SUBMIT_CHAT_ROLE_LEVEL has the same
     * value as PAY_ROLE_LEVEL. If chat data shares one map with role or pay data, writing one of
     * these overwrites the other. Several names also differ from their values: the channel is
     * stored under "where", the content under "message" and the party id under "guild_id".
     */
    public static final String SUBMIT_CHAT_VIP = "vip";
    public static final String SUBMIT_CHAT_CHANNEL = "where";
    public static final String SUBMIT_CHAT_PAY = "pay";
    public static final String SUBMIT_CHAT_TM = "chat_timestamp";
    public static final String SUBMIT_CHAT_CONTENT = "message";
    public static final String SUBMIT_CHAT_PARTY_ID = "guild_id";
    public static final String SUBMIT_CHAT_ROLE_LEVEL = "role_level";

    /**
     * From here through OPEN_YSDK_BBS, each value is its own constant name in lower case, so no
     * two of these collide with each other.
     */
    public static final String RS_VERIFYING = "rs_verifying";
    public static final String RS_VERIFY_CODE = "rs_verify_code";
    public static final String RS_WEB_NORMAL_TYPE = "rs_web_normal_type";
    public static final String RS_WEB_DIALOG_TYPE = "rs_web_dialog_type";

    public static final String OPEN_TAPTAP_FORCE_UPDATE = "open_taptap_force_update";
    public static final String OPEN_TAPTAP_NORMAL_UPDATE = "open_taptap_normal_update";
    public static final String OPEN_DYCLOUD_PUBLISH_HIGHLIGHT = "open_dycloud_publish_highlight";

    public static final String OPEN_EXTEND_API_EXTRA_1 = "open_extend_api_extra_1";
    public static final String OPEN_EXTEND_API_EXTRA_2 = "open_extend_api_extra_2";
    public static final String OPEN_EXTEND_API_EXTRA_3 = "open_extend_api_extra_3";

    public static final String EXTEND_API_TYPE = "extend_api_type";

    public static final String EXTEND_API_KEY_HIGHLIGHT = "extend_api_key_highlight";
    public static final String EXTEND_API_KEY_1 = "extend_api_key_1";
    public static final String EXTEND_API_KEY_2 = "extend_api_key_2";
    public static final String EXTEND_API_KEY_3 = "extend_api_key_3";

    public static final String OPEN_YSDK_QQ_VIP = "open_ysdk_qq_vip";
    public static final String OPEN_YSDK_BBS = "open_ysdk_bbs";

    /**
     * Nine status names: login, switch and pay each get a success, a cancel and a fail value,
     * formed as the operation followed by that outcome.
     */
    public static final String CALLBACK_LOGIN_SUCCESS = "login_success";
    public static final String CALLBACK_LOGIN_CANCEL = "login_cancel";
    public static final String CALLBACK_LOGIN_FAIL = "login_fail";

    public static final String CALLBACK_SWITCH_SUCCESS = "switch_success";
    public static final String CALLBACK_SWITCH_CANCEL = "switch_cancel";
    public static final String CALLBACK_SWITCH_FAIL = "switch_fail";

    public static final String CALLBACK_PAY_SUCCESS = "pay_success";
    public static final String CALLBACK_PAY_CANCEL = "pay_cancel";
    public static final String CALLBACK_PAY_FAIL = "pay_fail";

}

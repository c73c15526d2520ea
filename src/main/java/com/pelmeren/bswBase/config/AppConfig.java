/*
 * Static holder of app-wide constants and two pieces of mutable session state, token and
 * promptedVersion. Every page address is fixed when the class loads, by joining SERVER with a
 * path. A later change to the system property therefore has no effect on them.
 */
package com.pelmeren.bswBase.config;

/**
 * App-wide settings. Every server address is built on SERVER, which the system property
 * "app.server" overrides.
 */
public class AppConfig {

    /**
     * Must end with a slash because paths are appended directly, for example SERVER +
     * "h5/wallet.html" here and SERVER + path in HttpRequest.
     */
    public static final String SERVER = System.getProperty("app.server", "http://127.0.0.1:18099/");

    /**
     * The logged-in session; "" when nobody is logged in.
     */
    public static String token = "";

    /**
     * The version whose update prompt was already offered; "" until then.
     */
    public static String promptedVersion = "";

    /** Preference key of the stored login JSON (a LoginResponse). */
    public static final String KEY_LOGIN_INFO = "loginInfo";
    /** Preference key of the flag telling whether a phone number is bound. */
    public static final String KEY_IS_BIND = "isBind";
    /**
     * Preference key for the auto-login flag, next to the two stored keys above.
     */
    public static final String autoLoginKey = "autoLogin";

    public static final String WX_APP_ID = "wx0000000000000000";
    public static final String AD_APP_ID = "5000000";
    public static final String rewardVideoAdCodeId = "900000001";
    public static final String interactionAdCodeId = "900000002";
    public static final boolean DEBUG = false;

    public static final String discoverUrl = SERVER + "h5/discover.html";
    public static final String walletUrl = SERVER + "h5/wallet.html";
    public static final String orderUrl = SERVER + "h5/orders.html";
    public static final String inviteFriendUrl = SERVER + "h5/inviteFriend.html";
    public static final String messageUrl = SERVER + "h5/messages.html";
    /** Callers append "0" (direct invites) or "1" (indirect invites). */
    public static final String inviteUrl = SERVER + "h5/invite.html?type=";
    /** Callers append the goods id. */
    public static final String goodsDetailUrl = SERVER + "h5/goods.html?id=";
    public static final String agreementUrl = SERVER + "h5/agreement.html";
    public static final String privacyUrl = SERVER + "h5/privacy.html";

    /**
     * Only the in-memory static field changes; nothing is written to preferences here.
     */
    public static void setToken(String token) {
        AppConfig.token = token;
    }
}

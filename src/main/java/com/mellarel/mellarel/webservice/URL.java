/*
 * Holds the relative endpoint paths that the ApiInterface annotations use; each resolves against
 * the Retrofit base URL, so none starts with a slash.
 */
package com.mellarel.mellarel.webservice;

public class URL {

    /**
     * The trailing question mark opens the query string, and the query parameters from
     * getRegisterService are added after it.
     */
    public static final String SIGNUP = "Signup?";
    public static final String LOGIN = "Login";
    public static final String SHOW_CONTEST = "ShowContests";
    public static final String NOTIFICATION = "GetNotifications";
    public static final String GET_POINTS = "GetPoint";
    public static final String UPDATE_POINT = "UpdatePoint";
    public static final String PRIZE_LIST = "ShowPrices";
    public static final String GET_PRIZE_RESULT = "Winners";
    public static final String UPDATE_INVITE = "Invite";
    public static final String JOINT_CONTEST_CONFIRM = "ConfirmPrice";
    public static final String JOINT_CONTEST = "JoinContest";
    public static final String UPDATE_SPINNER_POINTS = "SpinnerEntry";
    /**
     * GET_QRCODE and SCAN_QR_CODE hold the same path, so both name one endpoint.
     */
    public static final String GET_QRCODE = "QRCode";
    public static final String SCAN_QR_CODE = "QRCode";
    public static final String PROFILE_DETAIL = "GetProfile";
    public static final String PROFILE_IMG = "GetImage";
    public static final String PROFILE_PHOTO_UPDATE = "SetProfilePhoto";
    public static final String PROFILE_UPDATE = "ProfileUpdate";
    public static final String SHOW_QUESTIONS = "GetQuestions";
    public static final String GET_QUESTION = "Question";
    public static final String POST_ANSWER = "PostAnswer";
    public static final String UPDATE_ANSWER = "UpdateAnswer";
    public static final String UPDATE_RESULT = "LiveResult";
    public static final String RESULT_CONTEST = "LiveContests";
    /**
     * Paths are sent as written, so their case and spelling must match the server's routes.
     */
    public static final String COUPON_CODE = "Coupan";
    public static final String GET_DAILY_QUEST = "LiveQuestions";
}

/*
 * Declares the app's Retrofit endpoints for sign-up, login, contests, points, prizes, profiles,
 * questions and answers. Most paths come from the URL constants and resolve against the base URL
 * of the Retrofit instance the interface is created with, while four calls give absolute URLs that
 * bypass it. Each method returns an unexecuted Call, and most send a string map as the request
 * body and hand back the raw ResponseBody for the caller to parse.
 */
package com.mellarel.mellarel.webservice;

import com.mellarel.mellarel.activities.prize_list.PrizeListFragment;
import com.mellarel.mellarel.model.DailyContestResponce;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiInterface {

    @FormUrlEncoded
    @POST(URL.SIGNUP)
    Call<ResponseBody> getRegisterService(@Query("Email") String email, @Query("Type") String type,
                                          @Query("Name") String name, @Query("SocialNetworkId") String socialNetworkId,
                                          @Field("password") String password, @Query("ImeiNo") String imeiNo);

    /**
     * The explicit header marks the map body as JSON; endpoints below without it rely on the body
     * converter's own content type.
     */
    @Headers("Content-Type: application/json")
    @POST(URL.LOGIN)
    Call<ResponseBody> getLoginService(@Body Map<String, String> params);

    @Headers("Content-Type: application/json")
    @POST(URL.SHOW_CONTEST)
    Call<ResponseBody> getContestList(@Body Map<String, String> params);

    @Headers("Content-Type: application/json")
    @POST(URL.NOTIFICATION)
    Call<ResponseBody> getNotificationList(@Body Map<String, String> params);

    @POST(URL.GET_POINTS)
    Call<ResponseBody> getPoints(@Body Map<String, String> params);

    @POST(URL.UPDATE_POINT)
    Call<ResponseBody> updatePoints(@Body Map<String, String> params);

    /**
     * Unlike the map-based calls, sends a typed request object whose fields the converter
     * serializes into the body.
     */
    @POST(URL.PRIZE_LIST)
    Call<ResponseBody> getPrizeList(@Body PrizeListFragment.PrizeListRequest request);

    @POST(URL.GET_PRIZE_RESULT)
    Call<ResponseBody> getPrizeResult(@Body Map<String, String> params);

    @POST(URL.UPDATE_INVITE)
    Call<ResponseBody> updateInvite(@Body Map<String, String> params);

    @POST(URL.JOINT_CONTEST_CONFIRM)
    Call<ResponseBody> getJointConfirmContest(@Body Map<String, String> params);

    @POST(URL.JOINT_CONTEST)
    Call<ResponseBody> getJointContest(@Body Map<String, String> params);

    @POST(URL.UPDATE_SPINNER_POINTS)
    Call<ResponseBody> updateSpinnerPoints(@Body Map<String, String> params);

    @POST(URL.GET_QRCODE)
    Call<ResponseBody> getQRCode(@Body Map<String, String> params);

    /**
     * Token and user id go as query parameters on a GET, so the request carries no body.
     */
    @GET(URL.PROFILE_DETAIL)
    Call<ResponseBody> getProfileDetail(@Query("Token") String token, @Query("UserId") String UserId);

    @GET(URL.PROFILE_IMG)
    Call<ResponseBody> getProfileImg(@Query("Token") String token, @Query("UserId") String UserId);

    /**
     * The file part brings its own form-data name and filename, while Token and UserId are text
     * parts named exactly as annotated.
     */
    @Multipart
    @POST(URL.PROFILE_PHOTO_UPDATE)
    Call<ResponseBody> updateProfilePhoto(
            @Part MultipartBody.Part file, @Part("Token") RequestBody Token, @Part("UserId") RequestBody UserId);

    /**
     * Ten text parts with lowercase names; the user is identified by the token alone, with no user
     * id part.
     */
    @Multipart
    @POST(URL.PROFILE_UPDATE)
    Call<ResponseBody> updateProfile(
            @Part("token") RequestBody token, @Part("name") RequestBody name,
            @Part("doorno") RequestBody door_no, @Part("street") RequestBody street,
            @Part("city") RequestBody city, @Part("state") RequestBody state,
            @Part("pincode") RequestBody pincode, @Part("country") RequestBody country,
            @Part("contactno") RequestBody contactno, @Part("dateofbirth") RequestBody date_of_birth);

    @Headers("Content-Type: application/json")
    @POST(URL.SHOW_QUESTIONS)
    Call<ResponseBody> getQuestionList(@Body Map<String, String> params);

    @Headers("Content-Type: application/json")
    @POST(URL.GET_QUESTION)
    Call<ResponseBody> getQuestion(@Body Map<String, String> params);

    @Headers("Content-Type: application/json")
    @POST(URL.POST_ANSWER)
    Call<ResponseBody> postAnswer(@Body Map<String, String> params);

    @POST(URL.UPDATE_ANSWER)
    Call<ResponseBody> updateAnswer(@Body Map<String, String> params);

    @POST(URL.UPDATE_RESULT)
    Call<ResponseBody> updateResult(@Body Map<String, String> params);

    @Headers("Content-Type: application/json")
    @POST(URL.RESULT_CONTEST)
    Call<ResponseBody> resultContest(@Body Map<String, String> params);

    @POST(URL.COUPON_CODE)
    Call<ResponseBody> getCouponCode(@Body Map<String, String> params);

    @Headers("Content-Type: application/json")
    @POST(URL.GET_DAILY_QUEST)
    Call<ResponseBody> getDailyQuestion(@Body Map<String, String> params);

    /**
     * An absolute URL here replaces the base URL, so this call and the three below go to a
     * different host.
     */
    @Headers("Content-Type: application/json")
    @POST("https://android.partner-two.example/app/api/getSponsorList.php")
    Call<ResponseBody> getSponsorMapList(@Body Map<String, String> params);

    @Headers("Content-Type: application/json")
    @POST("https://android.partner-two.example/app/api/getGalleryList.php")
    Call<ResponseBody> getGallertList(@Body Map<String, String> params);

    @Headers("Content-Type: application/json")
    @POST("https://android.partner-two.example/app/api/getConfirmPriceList.php")
    Call<ResponseBody> getConfirmPriceList(@Body Map<String, String> params);

    /**
     * Returns a typed response that the converter maps into DailyContestResponce, and takes the
     * body as a single prebuilt string.
     */
    @POST("https://android.partner-two.example/app/api/LiveQuestionsList.php")
    Call<DailyContestResponce> getLiveContest(@Body String body);

}

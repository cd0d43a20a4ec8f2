/*
 * Declares the app's backend calls as a Retrofit service, with one POST path per method resolved
 * against the base URL given to the Retrofit builder. Every method takes an "Auth" header value
 * first, and most then send the user's userId and accessToken. Most requests are form-encoded from
 * @Field values. Uploads use @Multipart with RequestBody text parts and MultipartBody.Part files,
 * and CreateUserGeneralInfo sends a caller-built RequestBody as it is. Each method returns an
 * unsent Call whose typed body is decoded by a converter registered on the builder, except
 * SendLikeUnlikeForPost, which returns the raw ResponseBody.
 */
package apputil;

import galneno.otherpojo.DadaSplashModel;
import galneno.otherpojo.DadaUserLoginModel;
import galneno.otherpojo.DataCommentReturnModel;
import galneno.otherpojo.DataFollowers;
import galneno.otherpojo.DataFollowing;
import galneno.otherpojo.DataForAddPost;
import galneno.otherpojo.DataLiked;
import galneno.otherpojo.PostCommentedUsersModel;
import galneno.otherpojo.SaveHashModel;
import galneno.otherpojo.SimpleMsgModel;
import galneno.pojolocals.DadaDashboardFeedMix;
import galneno.pojolocals.DadaPostdetails;
import galneno.pojolocals.DataMusicList;
import galneno.pojolocals.DataMyNotificationTransaction;
import galneno.pojolocals.DataTrendingTagList;
import galneno.pojolocals.DataUnFollowerList;
import galneno.pojoreport.SpamReasonModel;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface AppApis {

    //  ///////////////////////////////// General APIS Calling //////////////////////////////


    // get the user information from api s
    @FormUrlEncoded
    @POST("login/login")
    Call<DadaUserLoginModel> CheckEmailAPI(@Header("Auth") String authorization,
                                           @Field("mobileOrEmail") String userMobileEmail,
                                           @Field("password") String userPasss,
                                           @Field("type") String loginType);


    /// Register User General Information API
    @POST("profile/addeditprofile")
    Call<DadaUserLoginModel> CreateUserGeneralInfo(@Header("Auth") String authorization,
                                                   @Body RequestBody body);

    // Application initialization request sent at splash
    @FormUrlEncoded
    @POST("home/initializationapplication")
    Call<DadaSplashModel> SplashAPI(@Header("Auth") String Auth,
                                    @Field("userId") String userId,
                                    @Field("accessToken") String accessToken,
                                    @Field("pkg") String pkg);


    // User Email Sign Up API
    @FormUrlEncoded
    @POST("login/registeruserbyemail")
    Call<DadaUserLoginModel> PostUserEmailSignupInfo(@Header("Auth") String authorization,
                                                     @Field("name") String name,
                                                     @Field("email") String email,
                                                     @Field("password") String password,
                                                     @Field("mobile") String mobile,
                                                     @Field("image") String image,
                                                     @Field("refercode") String refercode,
                                                     @Field("device_id") String device_id);


// ////////////////////////////////// Common Message Success/Failed Response  ///////////////////////////////////

    //send post favourite to server
    @FormUrlEncoded
    @POST("post/postfavourite/")
    Call<SimpleMsgModel> RegisterFavourite(@Header("Auth") String authorization,
                                           @Field("userId") String userId,
                                           @Field("accessToken") String accessToken,
                                           @Field("post_user_id") String post_user_id,
                                           @Field("post_id") int post_id);


    //Send Follow UnFollow POST Apis view to server
    @FormUrlEncoded
    @POST("profile/followunfollowuser/")
    Call<SimpleMsgModel> FollowUnFollowUser(@Header("Auth") String authorization,
                                            @Field("userId") String userId,
                                            @Field("accessToken") String accessToken,
                                            @Field("other_user_id") String other_user_id,
                                            @Field("user_action") int user_action);


    //send Video View API
    @FormUrlEncoded
    @POST("post/postview/")
    Call<SimpleMsgModel> RegisterPostView(@Header("Auth") String authorization,
                                          @Field("userId") String userId,
                                          @Field("accessToken") String accessToken,
                                          @Field("post_id") int post_id);


    //send Video Share API
    @FormUrlEncoded
    @POST("post/postshare/")
    Call<SimpleMsgModel> RegisterShareViewPointsView(@Header("Auth") String authorization,
                                                     @Field("userId") String userId,
                                                     @Field("accessToken") String accessToken,
                                                     @Field("post_user_id") String post_user_id,
                                                     @Field("post_id") int post_id);


    //send Post Delete Api
    @FormUrlEncoded
    @POST("post/deletepost/")
    Call<SimpleMsgModel> DeletePost(@Header("Auth") String authorization,
                                    @Field("userId") String user_Id,
                                    @Field("accessToken") String accessToken,
                                    @Field("data_id") int data_id);

    // Like API

    @FormUrlEncoded
    @POST("post/postlike/")
    Call<ResponseBody> SendLikeUnlikeForPost(@Header("Auth") String authorization,
                                             @Field("userId") String userId,
                                             @Field("accessToken") String accessToken,
                                             @Field("post_user_id") String post_user_id,
                                             @Field("post_id") int post_id,
                                             @Field("liked") int liked);

    // Spam Report

    @FormUrlEncoded
    @POST("post/getspamreason/")
    Call<SpamReasonModel> GetSpamReasonList(@Header("Auth") String authorization,
                                            @Field("userId") String user_Id,
                                            @Field("accessToken") String accessToken,
                                            @Field("spam_type") String spam_type);

    @Multipart
    @POST("post/submitspam/")
    Call<SaveHashModel> SendPostSpam(@Header("Auth") String auth,
                                     @Part("userId") RequestBody userId,
                                     @Part("accessToken") RequestBody token,
                                     @Part("feedback") RequestBody feedback,
                                     @Part("spam_reason_id") RequestBody spam_reason_id,
                                     @Part("data_id") RequestBody data_id,
                                     @Part MultipartBody.Part profile_image);


    //Get Add Post Data
    @FormUrlEncoded
    @POST("post/getdataforaddpost/")
    Call<DataForAddPost> GetDataForAddPost(@Header("Auth") String authorization,
                                           @Field("userId") String user_Id,
                                           @Field("accessToken") String accessToken);

    /**
     * Fetches notifications, sending lastUnixTime and type as form fields along with userId and
     * accessToken. The int is written as decimal text, so 0 goes as lastUnixTime=0. Unlike
     * GetPostAsyLikedtList and GetModulePostAsyCommentList, which take lastUnixTime as a long,
     * this method takes an int. A caller holding a long timestamp must therefore cast it before
     * calling.
     */
    @FormUrlEncoded
    @POST("post/getnotifications/")
    Call<DataMyNotificationTransaction> getUserNotification(@Header("Auth") String authorization,
                                                            @Field("userId") String userId,
                                                            @Field("accessToken") String accessToken,
                                                            @Field("lastUnixTime") int lastUnixTime,
                                                            @Field("type") String type);


    // ---------------------------- Send Add Post APIS --------------------------------------------

    @Multipart
    @POST("post/addpost/")
    Call<SaveHashModel> SendUserAddedPost(@Header("Auth") String auth,
                                          @Part("userId") RequestBody userId,
                                          @Part("accessToken") RequestBody accessToken,
                                          @Part("text") RequestBody text,
                                          @Part("music_id") RequestBody music_id,
                                          @Part("is_only_me") RequestBody is_only_me,
                                          @Part("original_post_id") RequestBody original_post_id,
                                          @Part MultipartBody.Part image,
                                          @Part MultipartBody.Part file,
                                          @Part MultipartBody.Part music,
                                          @Part("hash_array") RequestBody hash_array);


    //----------------------------getPostDetailsData data through ids --------------------

    @FormUrlEncoded
    @POST("post/getpostdetails/")
    Call<DadaPostdetails> getPostDetailsData(@Header("Auth") String authorization,
                                             @Field("userId") String user_Id,
                                             @Field("accessToken") String accessToken,
                                             @Field("post_id") int post_id);


    // ------------------------------------------- Like User List Data -----------------------------

    @FormUrlEncoded
    @POST("post/postlikeusers/")
    Call<DataLiked> GetPostAsyLikedtList(@Header("Auth") String authorization,
                                         @Field("userId") String userId,
                                         @Field("accessToken") String accessToken,
                                         @Field("post_id") int post_id,
                                         @Field("lastUnixTime") long lastUnixTime,
                                         @Field("post_user_id") String post_user_id);


    //----------------------------------- Post Comment Users Data API ---------------------

    @FormUrlEncoded
    @POST("post/postcommentusers/")
    Call<PostCommentedUsersModel> GetModulePostAsyCommentList(@Header("Auth") String authorization,
                                                              @Field("userId") String userId,
                                                              @Field("accessToken") String accessToken,
                                                              @Field("post_id") int post_id,
                                                              @Field("lastUnixTime") long lastUnixTime,
                                                              @Field("post_user_id") String post_user_id);


    // ------------------------------------------- Sending Video Comment -----------------------------

    @Multipart
    @POST("post/postcomment/")
    Call<DataCommentReturnModel> SendCommentForPost(@Header("Auth") String authorization,
                                                    @Part("userId") RequestBody userId,
                                                    @Part("accessToken") RequestBody accessToken,
                                                    @Part("post_user_id") RequestBody post_user_id,
                                                    @Part("post_id") RequestBody post_id,
                                                    @Part("commented") RequestBody commented,
                                                    @Part("post_comment_id") RequestBody reply_level,
                                                    @Part("text") RequestBody text);

    //----------------------------------- all dashboard data ops ----------------------
    @FormUrlEncoded
    @POST("post/getalldashboarddata/")
    Call<DadaDashboardFeedMix> getdashBoardTextFeedData(@Header("Auth") String authorization,
                                                        @Field("userId") String userId,
                                                        @Field("accessToken") String accessToken,
                                                        @Field("lastUnixTime") long lastUnixTime,
                                                        @Field("random") long random,
                                                        @Field("fcm_token") String fcm_token,
                                                        @Field("cat_id") int cat_id,
                                                        @Field("other_user_id") String other_user_id,
                                                        @Field("page_code") int page_code,
                                                        @Field("keyword") String keyword,
                                                        @Field("music_id") int music_id);

    @FormUrlEncoded
    @POST("module/getmusicdata/")
    Call<DataMusicList> getMusicList(@Header("Auth") String authorization,
                                     @Field("userId") String userId,
                                     @Field("accessToken") String accessToken,
                                     @Field("category_id") int category_id,
                                     @Field("pagecode") int pagecode);


    //------------------------------------------Hashes items getss through ----------------------------------------

    @FormUrlEncoded
    @POST("profile/getsearchhashtags/")
    Call<DataTrendingTagList> getAsyTrendingSearchList(@Header("Auth") String authorization,
                                                       @Field("userId") String userId,
                                                       @Field("accessToken") String accessToken,
                                                       @Field("keyword") String keyword,
                                                       @Field("pagecode") int pagecode);

    //------------------------------------------Follower Followers Lists----------------------------------------

    @FormUrlEncoded
    @POST("profile/getuserfollowerlist/")
    Call<DataFollowers> GetAsyFollower(@Header("Auth") String authorization,
                                       @Field("userId") String userId,
                                       @Field("accessToken") String accessToken,
                                       @Field("other_user_id") String other_user_id,
                                       @Field("pagecode") int page_code);

    @FormUrlEncoded
    @POST("profile/getmyfollowingusers/")
    Call<DataFollowing> GetAsyFollowing(@Header("Auth") String authorization,
                                        @Field("userId") String userId,
                                        @Field("accessToken") String accessToken,
                                        @Field("other_user_id") String other_user_id,
                                        @Field("pagecode") int page_code);

    // follow suggestions
    @FormUrlEncoded
    @POST("profile/getfollowsuggestions/")
    Call<DataUnFollowerList> getAsyUnfollowerList(@Header("Auth") String authorization,
                                                  @Field("userId") String userId,
                                                  @Field("accessToken") String accessToken,
                                                  @Field("keyword") String keyword,
                                                  @Field("pagecode") int pagecode);

}

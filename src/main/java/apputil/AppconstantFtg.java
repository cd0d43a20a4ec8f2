/*
 * Holds values shared through static members: a gallery request code, recording limits, preference
 * key strings, media file paths and ad-related keys and counters. The path constants build on one
 * another, from relative folder names up to absolute files under the external storage root. The
 * non-final fields are shared mutable state, so a change made anywhere is seen by every reader in
 * the process.
 */
package apputil;

import android.os.Environment;

public class AppconstantFtg {
        // camera reponse codes and sizes
    public static final int Pick_video_from_gallery = 880;
    public static final int MAX_IMAGE_SIZE = 5;
    /**
     * 10 * 1000 evaluates to 10000, and both durations are non-final, so a change made by one
     * caller is what the next reader gets.
     */
    public static int max_recording_duration = 10 * 1000;
    public static int recording_duration = 10 * 1000;
    // Application specific constants
    public static final String PREF_NAME = "app_pref";
    //other constant
    public static final String SelectedAudio_AAC = "backgroundSound.aac";
    /**
     * Holds the text "null", not a null reference, so a check for it must use equals("null").
     */
    public static String Selected_sound_id = "null";
    // image paths paths
    public static final String MAIN_PATH_IMG = "LikeVideos";
    public static final String POST_PATH_IMG = MAIN_PATH_IMG + "/Posts";
    /**
     * The dot-prefixed names .exo, .tmp and .temp are hidden in ordinary directory listings. All
     * four paths are relative and need a root placed in front of them.
     */
    public static final String CACHE_PATH_IMG = MAIN_PATH_IMG + "/" + ".exo";
    public static final String TEMP_PATH_IMG = MAIN_PATH_IMG + "/" + ".tmp";
    public static final String TEMP_PATH_VIDEO = MAIN_PATH_IMG + "/" + ".temp";
    public static final String BANNER_PATH_FILES = "Download";
    /**
     * Computed once, when the class is initialized. Literal String constants above are inlined at
     * compile time, so using only those does not run this, but reading app_folder or any path
     * below does.
     */
    private static final String externalStorageRoot = Environment.getExternalStorageDirectory().toString();
    /**
     * With a root of /storage/emulated/0, this becomes /storage/emulated/0/LikeVideos/.temp, and
     * outputfile becomes that folder plus /original.mp4.
     */
    public static final String app_folder = externalStorageRoot + "/" + AppconstantFtg.TEMP_PATH_VIDEO;
    public static final String outputfile = app_folder + "/original.mp4";
    public static final String output_mixer_file = app_folder + "/mixer-video.mp4";
    public static final String gallery_trimed_video = app_folder + "/local-trimmed-video.mp4";
    public static final String gallery_resize_video = app_folder + "/local-crop-video.mp4";
    public static final String output_filter_file = app_folder + "/video-with-effect.mp4";
    public static final String output_filter_audio = app_folder + "/backgroundSound.aac";
    public static final String STORE_URL = "store_url";
    public static final String EXTRA_FCM_TOKEN = "extra_user_fcm_token";
    public static final String EXTRA_CURRENT_LNG_SYNCH_CODE = "extra_lng_synch_code";
    public static final String EXTRA_LNG_CODE = "extra_lng_code";
    public static final String EXTRA_LNG_REGIONAAL = "extra_lng_regional";
    public static final String EXTRA_ACCESS_TOKEN = "extra_access_token";
    public static final String EXTRA_IS_ALLOW_RATE_DIALOG = "extra_allow_rate_dialog";
    public static final String EXTRA_FULL_NAME = "extra_full_name";
    public static final String EXTRA_USER_ID = "extra_user_id";
    public static final String EXTRA_IS_EMAIL_VERIFIED = "extra_is_email_verified";
    public static final String EXTRA_IS_MOBILE_VERIFIED = "extra_is_mobile_verified";
    public static final String EXTRA_USER_NAME = "extra_user_name";
    public static final String EXTRA_USER_EMAIL = "extra_user_email";
    public static final String EXTRA_USER_IMAGE = "extra_user_image";
    public static final String EXTRA_USER_MOBIE = "extra_user_phone";
    public static final String EXTRA_USER_SHORT_INFO = "extra_user_short_info";
    public static final String EXTRA_USER_BIRTH = "extra_user_birth";
    public static final String EXTRA_USER_LOCATION = "extra_user_location";
    public static final String EXTRA_IS_PRIMIUM = "extra_is_primium";
    public static final String EXTRA_IS_NOTIFICATION = "extra_is_notification";
    public static final String EXTRA_EARN_GUIDE = "extra_earn_guide";
    public static final String EXTRA_POST_GUIDE = "extra_post_guide";
    // ad count flow
    public static final String EXTRA_ad_p = "extra_ad_p";
    public static final String AD_LIMIT_COUNT = "ad_limit_count";
    public static final String AD_ACTIVITY_OPN_COUNT = "ad_activity_open_limit";
    public static final String AD_SCROLL_COUNT = "ad_scroll_limit";
    public static final String AD_ENABLED_OR_NOT = "ad_enable_not";
    public static final int AD_LIMIT_REACHED = 1358;
    public static final int AD_NO_AD = 988;
    public static int HOME_SUB_PAGE_POS = 0;
    /**
     * Declares six counters in one statement, each starting at 0 in every process and keeping its
     * value until the process ends.
     */
    public static int LIKE_ADS_COUNT = 0,
            FOLLOW_ADS_COUNT = 0,
            DOWNLOAD_ADS_COUNT = 0,
            MUSIC_ADS_COUNT = 0,
            HASHTAG_ADS_COUNT = 0,
            USER_P_ADS_COUNT = 0;
}

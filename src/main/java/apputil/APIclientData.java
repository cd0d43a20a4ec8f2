package apputil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import zaltevo.bible.ChristianCommunity.R;
import zaltevo.bible.ChristianCommunity.extraactivities.AppClassDat;

/**
 * The one Retrofit client of the app. Its base URL is the setting R.string.api_base_url (read
 * through the running AppClassDat), and every AppApis path is relative to it.
 */
public class APIclientData {

    private static Retrofit retrofit = null;
    /**
     * The base URL the cached client was built with. A different setting builds a new client.
     */
    private static String retrofitBaseUrl = null;

    /**
     * Callbacks run on the main thread. Retrofit finds this executor by itself on a device, but
     * not when the Android platform is not detected (Robolectric), so it is given explicitly. The
     * main looper is looked up at each call, not kept.
     */
    private static final Executor MAIN_THREAD_EXECUTOR = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public static synchronized Retrofit getClient() {
        Context context = AppClassDat.getAppInstance();
        if (context == null) {
            throw new IllegalStateException("AppClassDat is not running: the API base URL setting cannot be read");
        }

        String baseUrl = context.getString(R.string.api_base_url).trim();
        // Retrofit requires a base URL that ends with "/" for relative paths like "login/login".
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }

        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(MAIN_THREAD_EXECUTOR)
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}

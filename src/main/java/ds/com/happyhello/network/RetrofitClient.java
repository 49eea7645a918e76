package ds.com.happyhello.network;

import android.content.Context;

import ds.com.happyhello.util.SharedPref;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The server address is the one setting: the system property "happyhello.server", ApiUtils.BASE_URL
 * when unset. The region lookup goes to ip-api.com, or to the root of that setting when it is set.
 */
public class RetrofitClient {

    private static final String SERVER = "happyhello.server";

    /**
     * Every request carries the signed-in user's auth token in the "Authorization" header.
     */
    public static Retrofit getClient(Context context) {
        String token = SharedPref.getAuthToken(context);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("Authorization", token).build()))
                .build();
        return new Retrofit.Builder().baseUrl(System.getProperty(SERVER, ApiUtils.BASE_URL)).client(client)
                .addConverterFactory(GsonConverterFactory.create()).build();
    }

    public static Retrofit getClientForIP(Context context) {
        String server = System.getProperty(SERVER);
        return new Retrofit.Builder().baseUrl(server == null ? "http://ip-api.com/" : HttpUrl.parse(server).resolve("/").toString())
                .addConverterFactory(GsonConverterFactory.create()).build();
    }
}

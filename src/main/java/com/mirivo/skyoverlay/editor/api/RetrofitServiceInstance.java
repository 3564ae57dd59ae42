/*
 * Builds and caches a single Retrofit client for the feedback and update endpoints. create builds
 * an OkHttp client with 50-second connect, read and write timeouts and a header interceptor. It
 * binds Retrofit to the base URL with a Gson converter and stores the generated APIInterface
 * proxy. Later calls return that cached proxy.
 */
package com.mirivo.skyoverlay.editor.api;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public class RetrofitServiceInstance {

    private static String BASE_URL = "https://203.0.113.10/sky/V1/";
    public static APIInterface mAPIInterface;

    /**
     * The server address: the system property skyoverlay.api.url when set, else BASE_URL.
     */
    public static String getBaseUrl() {
        return System.getProperty("skyoverlay.api.url", BASE_URL);
    }

    public static APIInterface create() {
        // The class lock makes concurrent first calls build only one client.
        synchronized (RetrofitServiceInstance.class) {
            if (mAPIInterface == null) {

                HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

                OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder();
                httpClient.connectTimeout(50000, TimeUnit.MILLISECONDS);
                httpClient.readTimeout(50000, TimeUnit.MILLISECONDS);
                httpClient.writeTimeout(50000, TimeUnit.MILLISECONDS);

                // Runs for every request, copying it with an added Content-Type header before
                // passing it down the chain.
                httpClient.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();

                        // Request customization: add request headers
                        Request.Builder requestBuilder = original.newBuilder()
                                .addHeader("Content-Type", "application/json");

                        Request request = requestBuilder.build();
                        return chain.proceed(request);
                    }
                });


                OkHttpClient client = httpClient.build();

                // The base URL is read only here, on the first build; changing the system property
                // afterwards does not affect the cached proxy.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(getBaseUrl())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();
                mAPIInterface = retrofit.create(APIInterface.class);
            }
            return mAPIInterface;
        }
    }

    /**
     * Retrofit generates the implementation. Each method sends a form-encoded POST relative to the
     * base URL, with each argument as the named field, and returns a Call that has not yet run.
     */
    public interface APIInterface {

        @FormUrlEncoded
        @POST("feedback.php")
        Call<ResponseBody> submitFeedback(@Field("android_id") String android_id,
                                         @Field("title") String title,
                                         @Field("description") String description,
                                         @Field("email") String email);

        @FormUrlEncoded
        @POST("update.php")
        Call<ResponseBody> callUpdateAPI(@Field("android_id") String android_id,
                                         @Field("referral") String referral);

    }

}

/*
 * Lazily builds one Retrofit HttpApi and returns it on every call; the method is synchronized so
 * concurrent first calls still build a single instance, and the scalars converter hands each body
 * over as a raw String for HttpResponse.parse.
 */
package com.dorridex.lock.common.http;

import com.dorridex.lock.common.Constants;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class HttpUtils {

    private static HttpApi httpApi;

    public static synchronized HttpApi getHttpApi() {
        if (httpApi == null) {
            httpApi = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build()
                    .create(HttpApi.class);
        }
        return httpApi;
    }
}

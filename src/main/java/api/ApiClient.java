package api;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Calls the app's server API: one shared client, which its first caller builds under lock, and
 * GET requests whose JSON answer Gson reads into the caller's class.
 */
public final class ApiClient {

    public static volatile OkHttpClient client;

    public static final Object lock = new Object();

    static final Gson gson = new Gson();

    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Asks for JSON on every call.
     */
    public static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build());
        }
    }

    /**
     * Adds the parameter that every call carries: the device's locale.
     */
    public static class CommonInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url().newBuilder().addQueryParameter("locale", Locale.getDefault().toLanguageTag()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    }

    /**
     * GETs url with params as its query and headers (may be null) added; the callback gets the
     * answer read into type, or the failure, on the main thread.
     */
    public static void get(OkHttpClient client, String url, Map<String, String> params, Map<String, String> headers,
                           final Class<?> type, final ApiCallback callback) {
        HttpUrl.Builder query = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            query.addQueryParameter(param.getKey(), param.getValue());
        }
        Request.Builder request = new Request.Builder().url(query.build());
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(() -> callback.onFailure(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        final String reason = response.message();
                        mainHandler.post(() -> callback.onFailure(code, reason));
                        return;
                    }
                    final Object results = gson.fromJson(body.charStream(), type);
                    mainHandler.post(() -> callback.onSuccess(results));
                } catch (RuntimeException e) {
                    // an answer that is no JSON of that class
                    mainHandler.post(() -> callback.onFailure(code, e.getMessage()));
                }
            }
        });
    }
}

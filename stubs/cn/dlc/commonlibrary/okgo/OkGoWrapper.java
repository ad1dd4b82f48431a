/*
 * Builds an OkHttp request from OkGo's header and param maps and enqueues it on OkGo's shared
 * client. A URL or header that OkHttp rejects is reported through the callback's onFailure instead
 * of being thrown to the caller. In a multipart post, each file part's content type is guessed
 * from the file name, falling back to application/octet-stream.
 */
package cn.dlc.commonlibrary.okgo;

// Stand-in for the common library's OkGoWrapper: only the members this app calls.

import cn.dlc.commonlibrary.okgo.callback.MyCallback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Real HTTP through OkGo's shared OkHttpClient. GET sends the params as the query string, POST as
 * a form (multipart when a file was put). The body of every response, whatever its HTTP status,
 * goes to MyCallback.convert off the main thread; its result goes to onSuccess, and a network error
 * or a throwing convert to onFailure with the throwable's message, both on the main thread.
 * Parameters whose value is null are not sent.
 */
public class OkGoWrapper {

    private static final OkGoWrapper sInstance = new OkGoWrapper();

    public static OkGoWrapper instance() {
        return sInstance;
    }

    public <T> void get(String url, HttpHeaders headers, HttpParams params, Class<T> clazz, MyCallback<T> callback) {
        callback.setClazz(clazz);
        Request request;
        try {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            if (params != null) {
                for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                    for (String value : entry.getValue()) {
                        if (value != null) {
                            urlBuilder.addQueryParameter(entry.getKey(), value);
                        }
                    }
                }
            }
            request = newRequest(headers).url(urlBuilder.build()).get().build();
        } catch (RuntimeException e) {
            callback.handleError(e);
            return;
        }
        enqueue(request, callback);
    }

    public <T> void post(String url, HttpHeaders headers, HttpParams params, Class<T> clazz, MyCallback<T> callback) {
        callback.setClazz(clazz);
        Request request;
        try {
            request = newRequest(headers).url(url).post(body(params)).build();
        } catch (RuntimeException e) {
            callback.handleError(e);
            return;
        }
        enqueue(request, callback);
    }

    private static Request.Builder newRequest(HttpHeaders headers) {
        Request.Builder builder = new Request.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        return builder;
    }

    private static RequestBody body(HttpParams params) {
        if (params == null) {
            return new FormBody.Builder().build();
        }
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) {
                    if (value != null) {
                        form.add(entry.getKey(), value);
                    }
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                if (value != null) {
                    multipart.addFormDataPart(entry.getKey(), value);
                }
            }
        }
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            for (File file : entry.getValue()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType mediaType = MediaType.get(type != null ? type : "application/octet-stream");
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(mediaType, file));
            }
        }
        return multipart.build();
    }

    private static void enqueue(Request request, final MyCallback<?> callback) {
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.handleError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody.string();
                } catch (IOException e) {
                    callback.handleError(e);
                    return;
                }
                callback.handleBody(body);
            }
        });
    }
}

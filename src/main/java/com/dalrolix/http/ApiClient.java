/*
 * Provides one shared Retrofit client that turns a "service/method" namespace into a POST to the
 * base URL plus service/method. The request body is form fields for post, multipart parts for
 * upload, or nothing for checkUpdate. Gson parses the reply, reading dates as "yyyy-MM-dd
 * HH:mm:ss", into RequestHelper or RequestUpdateHelper. RequestSubscriber or UpdateSubscriber then
 * passes the outcome to a RequestCallback on the Android main thread. The static helpers build the
 * text and image bodies and the part-name string used to fill the multipart map.
 */
package com.dalrolix.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalrolix.http.helper.RequestHelper;
import com.dalrolix.http.helper.RequestUpdateHelper;
import com.dalrolix.http.subscriber.RequestSubscriber;
import com.dalrolix.http.subscriber.UpdateSubscriber;
import com.dalrolix.tcp.protocol.RequestCodes;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiClient {
    /**
     * Marked volatile so that, under the double-checked locking in getInstance, other threads see
     * a fully built client.
     */
    private static volatile ApiClient instance;
    private Retrofit retrofit;
    private ApiService apiService;

    /**
     * Private, so getInstance is the only way to build the client; every service path is resolved
     * against RequestCodes.URL.
     */
    private ApiClient() {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
        retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(RequestCodes.URL)
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    public static ApiClient getInstance() {
        // The outer check avoids locking once the client exists; the inner check stops two threads
        // that both saw null from each building a client.
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public void upload(String nameSpace, Map<String, RequestBody> params, RequestCallback callback) {
        Observable<RequestHelper> observable = null;
        // For example, "user/login" gives service "user" and method "login"; any other part count,
        // such as "login" or "a/b/c", builds no request, so nothing is sent and the callback is
        // never called.
        String[] strings = nameSpace.split("/");
        if (strings.length == 2) {
            String mServiceName = strings[0];
            String mMethodName = strings[1];
            observable = apiService.postMultipart(mServiceName, mMethodName, params);
        }

        if (observable != null) {
            subscribe(observable, callback);
        }
    }

    public void post(String nameSpace, Map<String, Object> params, RequestCallback callback) {
        String[] strings = nameSpace.split("/");
        Observable<RequestHelper> observable = null;
        if (strings.length == 2) {
            String mServiceName = strings[0];
            String mMethodName = strings[1];
            observable = apiService.postForm(mServiceName, mMethodName, params);
        }
        if (observable != null) {
            subscribe(observable, callback);
        }
    }

    public void checkUpdate(String nameSpace, RequestCallback callback) {
        String[] strings = nameSpace.split("/");
        Observable<RequestUpdateHelper> observable = null;
        if (strings.length == 2) {
            String mServiceName = strings[0];
            String mMethodName = strings[1];
            observable = apiService.checkUpdate(mServiceName, mMethodName);
        }
        if (observable != null) {
            subscribeUpdate(observable, callback);
        }
    }

    /**
     * subscribeOn runs the HTTP call on the io scheduler, and the last observeOn decides delivery,
     * so onNext, onError and onCompleted reach the callback on the main thread; onStart runs on
     * the thread that calls subscribe.
     */
    private void subscribe(Observable<RequestHelper> observable, RequestCallback callback) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestSubscriber(callback));
    }

    /**
     * Same threading as subscribe, but each result is a RequestUpdateHelper handed to
     * UpdateSubscriber.
     */
    private void subscribeUpdate(Observable<RequestUpdateHelper> observable, RequestCallback callback) {
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateSubscriber(callback));
    }

    /**
     * 创建字符串RequestBody
     */
    public static RequestBody createTextBody(String descriptionString) {
        return RequestBody.create(MediaType.parse("text/plain"), descriptionString);
    }

    /**
     * 创建图片RequestBody
     */
    public static RequestBody createImageBody(File file) {
        // Labels every file as image/png, whatever its actual format.
        return RequestBody.create(MediaType.parse("image/png"), file);
    }

    /**
     * 创建DispostionHeader
     */
    public static String contentDisposition(String name, File file) {
        // The caller adds the outer quotes; for example, name "avatar" and file a.png give
        // avatar";filename="a.png, which inside quotes reads "avatar";filename="a.png".
        return name + "\";filename=\"" + file.getName();
    }
}

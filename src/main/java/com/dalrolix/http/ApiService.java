package com.dalrolix.http;

import com.dalrolix.http.helper.RequestHelper;
import com.dalrolix.http.helper.RequestUpdateHelper;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

import rx.Observable;

/**
 * Each method posts to "{name1}/{name2}" relative to the base URL. Retrofit URL-encodes both path
 * values.
 */
public interface ApiService {

    /**
     * form提交
     *
     * @param ns1      namespace第一部分
     * @param ns2      namespace第二部分
     * @param fieldMap 提交的参数
     * @return 请求结果
     */
    @POST("{name1}/{name2}")
    @FormUrlEncoded
    Observable<RequestHelper> postForm(@Path("name1") String ns1, @Path("name2") String ns2, @FieldMap Map<String, Object> fieldMap);

    /**
     * 文件提交
     *
     * @param ns1      namespace第一部分
     * @param ns2      namespace第二部分
     * @param fieldMap   提交的参数
     * @return 请求结果
     */
    @POST("{name1}/{name2}")
    @Multipart
    Observable<RequestHelper> postMultipart(@Path("name1") String ns1, @Path("name2") String ns2, @PartMap Map<String, RequestBody> fieldMap);

    /**
     * 更新
     * @param ns1      namespace第一部分
     * @param ns2      namespace第二部分
     * @return 请求结果
     */
    @POST("{name1}/{name2}")
    Observable<RequestUpdateHelper> checkUpdate(@Path("name1") String ns1, @Path("name2") String ns2);
}

/*
 * Declares the app's Retrofit endpoints as RxJava Observables, each taking a loose map of
 * parameters. Calls marked FormUrlEncoded with POST send the map as form fields, while GET calls
 * append it to the URL as query parameters. Every response is wrapped in BaseData, typed by the
 * model the endpoint returns, or left raw where the caller ignores the payload.
 */
package com.quadelio.study.http;

import com.quadelio.study.models.DiscussModel;
import com.quadelio.study.models.MarkModel;
import com.quadelio.study.models.ProblemModel;
import com.quadelio.study.models.UserModel;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * Relative paths resolve against the base URL of whichever Retrofit instance builds this
 * interface, and no request is made until an Observable is subscribed. get_discuss only fetches
 * data yet is a form POST, so its parameters travel in the body, not the URL.
 */
public interface ApiService {

    /*注册接口*/
    @FormUrlEncoded
    @POST("signup")
    Observable<BaseData> signup(
            @FieldMap Map<String, Object> map
    );

    /*登录接口*/
    @FormUrlEncoded
    @POST("login")
    Observable<BaseData<UserModel>> login(
            @FieldMap Map<String, Object> map
    );

    /*反馈*/
    @FormUrlEncoded
    @POST("send_feedback")
    Observable<BaseData> sendFeedback(
            @FieldMap Map<String, Object> map
    );

    /*获取题目*/
    @GET("get_problem_list")
    Observable<BaseData<ProblemModel>> getProblemList(
            @QueryMap Map<String, Object> map
    );
    /*根据Level获取题目*/
    @GET("get_level_list")
    Observable<BaseData<ProblemModel>> getLevelList(
            @QueryMap Map<String, Object> map
    );
    /*根据Topic获取题目*/
    @GET("get_topic_list")
    Observable<BaseData<ProblemModel>> getTopicList(
            @QueryMap Map<String, Object> map
    );

    /*获取标记题目*/
    @GET("get_marked_list")
    Observable<BaseData<ProblemModel>> getMarkedList(
            @QueryMap Map<String, Object> map
    );

    /*标记题目*/
    @FormUrlEncoded
    @POST("mark")
    Observable<BaseData> mark(
            @FieldMap Map<String, Object> map
    );

    /*标记状态*/
    @FormUrlEncoded
    @POST("mark_status")
    Observable<BaseData> markStatus(
            @FieldMap Map<String, Object> map
    );

    /*搜索题目*/
    @GET("get_search_list")
    Observable<BaseData<ProblemModel>> getSearchList(
            @QueryMap Map<String, Object> map
    );

    /*发布评论*/
    @FormUrlEncoded
    @POST("send_discuss")
    Observable<BaseData> sendDiscuss(
            @FieldMap Map<String, Object> map
    );

    /*获取评论*/
    @FormUrlEncoded
    @POST("get_discuss")
    Observable<BaseData<DiscussModel>> getDiscussList(
            @FieldMap Map<String, Object> map
    );

    /*获取批量评论判断*/
    @FormUrlEncoded
    @POST("mark_sn_list")
    Observable<BaseData<MarkModel>> markSnList(
            @FieldMap Map<String, Object> map
    );
}

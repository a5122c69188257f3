/*
 * Retrofit definition of the app's REST endpoints for events, contacts, file upload and account
 * handling, each returning an RxJava Observable of a response bean. Most calls carry the session
 * token in a "token" header; login, forgetPassword and getVerifiCode do not. Multipart endpoints
 * send each scalar argument as a named form part. Chunked uploads put the file signature, block
 * count, block index and total size in headers and the bytes in a MultipartBody.Part;
 * checkFileByFileSign queries the server for an existing file by that same signature.
 */
package com.lanvelix.maopai.api;

import com.lanvelix.maopai.bean.AddEventBean;
import com.lanvelix.maopai.bean.ChangePasswordResultBean;
import com.lanvelix.maopai.bean.CommenBean;
import com.lanvelix.maopai.bean.EntryBean;
import com.lanvelix.maopai.bean.Event;
import com.lanvelix.maopai.bean.EventDetailBean;
import com.lanvelix.maopai.bean.EventNumBean;
import com.lanvelix.maopai.bean.EventTypeBean;
import com.lanvelix.maopai.bean.FollowUpEventBean;
import com.lanvelix.maopai.bean.LoginResultBean;
import com.lanvelix.maopai.bean.PicBean;
import com.lanvelix.maopai.bean.UploadFiles;
import com.lanvelix.maopai.bean.UploadSignFilesBean;
import com.lanvelix.maopai.bean.VerifiCodeBean;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;

import rx.Observable;

public interface ApiService {

   //获取事件类型列表
    @GET("rest/getEventTypeList")
    Observable<EventTypeBean> getEventTypeList(@Header("token") String token);
    //统计各种类型事件信息数量
    @GET("rest/event/getTotalCount/{type}")
    Observable<EventNumBean> getEventTotalCount(@Header("token") String token,@Path("type") int type);
    //更新事件状态
    @Multipart
    @POST("rest/updateEventStatus")
    Observable<ChangePasswordResultBean> updateEventStatus(@Header("token") String token, @Part("eventId") long eventId, @Part("eventStatus") int eventStatus);
    //发送事件
    @POST("rest/addEvent")
    Observable<ChangePasswordResultBean> addEvent(@Header("token") String token, @Body AddEventBean eventBean);
//获取事件列表
    @Multipart
    @POST("rest/event/eventList")
    Observable<Event> getEventList(@Header("token") String token,@Part("number") Integer number, @Part("search_EQ_status") Integer search_EQ_status, @Part("search_EQ_type") Integer search_EQ_type,@Part("keyWord") String keyWord);

    //获取事件详情
    @GET("rest/event/eventDetail/{id}")
    Observable<EventDetailBean> getEventDetail(@Header("token") String token, @Path("id") int id);
    //加入事件流程
    @POST("rest/event/addEventProccess")
    Observable<ChangePasswordResultBean> addEventProcess(@Header("token") String token, @Body FollowUpEventBean eventBean);
    //删除事件
    @GET("rest/deleteEvent/{id}")
    Observable<CommenBean> deleteEvent(@Header("token") String token, @Path("id") int id);
//修改事件信息
    @POST("rest/updateEvent ")
    Observable<ChangePasswordResultBean> updateEvent(@Header("token") String token, @Body AddEventBean eventBean);

    //上传文件
    @Multipart
    @POST("rest/upload")
    Observable<UploadFiles> uploadFile(@Header("token") String token,@Header("fileSign") String fileSign,@Header("totalBlock") String totalBlock,@Header("block") String block,@Header("totalSize") String totalSize, @Part MultipartBody.Part file);
    //检验文件是否存在
    @GET("rest/checkFileByFileSign/{fileSign}")
    Observable<ChangePasswordResultBean> checkFileByFileSign(@Header("token") String token,@Path("fileSign") String fileSign);
    /**
     *  获取通讯录
     */
    @GET("rest/event/wordBarAllList")
    Observable<EntryBean> getWordBarAllList(@Header("token") String token);
    /**
     *  单文件上传
     */
    @Multipart
    @POST("rest/uploadSingleFile")
    Observable<UploadSignFilesBean> uploadSingleFile(@Header("token") String token, @Part("fileSign") String fileSign, @Part MultipartBody.Part file);

    /**
     * 上传头像
     */
    @Multipart
    @POST("rest/uploadHeadPic")
    Observable<PicBean> uploadHeadPic(@Header("token") String token, @Part MultipartBody.Part file);

    /**
     * 登录
     */
    @Multipart
    @POST("rest/login")
    Observable<LoginResultBean> login(@Part("accountName") String accountName, @Part("password") String password);

    /**
     * 修改密码
     */
    @Multipart
    @POST("rest/makePassword")
    Observable<ChangePasswordResultBean> changePassword(@Header("token") String token,@Part("password") String password, @Part("newPassword") String newPassword);
/**
     * 忘记密码
     */
    @Multipart
    @POST("rest/forgetPassword")
    Observable<ChangePasswordResultBean> forgetPassword(@Part("codeToken") String codeToken, @Part("phone") String phone, @Part("newPassword") String newPassword, @Part("verifiCode") String verifiCode);
    /**
     * 获取验证码
     */
    @GET("rest/getVerifiCode/{phone}")
    Observable<VerifiCodeBean> getVerifiCode(@Path("phone") String phone);

}

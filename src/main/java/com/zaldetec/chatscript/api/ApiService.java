/*
 * Declares the backend endpoints as Retrofit methods, each returning an RxJava 1 Observable that
 * makes the HTTP call when subscribed and emits the parsed response. Most methods are form-encoded
 * POSTs whose parameters become named form fields. The two order-creation calls send a
 * caller-built RequestBody unchanged, and getCode is a plain GET with no parameters. Return types
 * of String are delivered as raw body text by the scalars converter, and other types are mapped
 * from JSON onto entity classes. Many calls identify the user by a userToken field and the client
 * by a joinType field, both supplied by the caller.
 */
package com.zaldetec.chatscript.api;

import com.zaldetec.chatscript.entity.Alipayentity;
import com.zaldetec.chatscript.entity.Codeentity;
import com.zaldetec.chatscript.entity.Collectentity;
import com.zaldetec.chatscript.entity.Contactentity;
import com.zaldetec.chatscript.entity.Footdateentity;
import com.zaldetec.chatscript.entity.Footentity;
import com.zaldetec.chatscript.entity.Hotwordentity;
import com.zaldetec.chatscript.entity.Loginentity;
import com.zaldetec.chatscript.entity.Lovelistentity;
import com.zaldetec.chatscript.entity.Materialtypeentity;
import com.zaldetec.chatscript.entity.MemberPricessBean;
import com.zaldetec.chatscript.entity.UserInfoentity;
import com.zaldetec.chatscript.entity.Versionentity;
import com.zaldetec.chatscript.entity.Wxplyentity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiService {

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("/Publicapi/User/sendCode")
    public Observable<Codeentity> getcode(@Field("phone") String phone,
                                          @Field("joinType") String joinType);

    /**
     * 手机验证码登录
     */
    @FormUrlEncoded
    @POST("/Publicapi/User/codeRegister")
    public Observable<Loginentity> login(@Field("phone") String phone,
                                         @Field("codeNum") String codeNum,
                                         @Field("appStore") String appStore,
                                         @Field("facilityNum") String facilityNum,
                                         @Field("joinType") String joinType,
                                         @Field("operatingSystem") String operatingSystem,
                                         @Field("networkingWay") String networkingWay,
                                         @Field("resolutionRatio") String resolutionRatio,
                                         @Field("facilityName") String facilityName);

    /**
     * 第三方登录接口
     */
    @FormUrlEncoded
    @POST("/Publicapi/User/quickLogin")
    public Observable<Loginentity> quickLogin(@Field("access_token") String access_token,
                                              @Field("appStore") String appStore,
                                              @Field("facilityNum") String facilityNum,
                                              @Field("joinType") String joinType,
                                              @Field("operatingSystem") String operatingSystem,
                                              @Field("networkingWay") String networkingWay,
                                              @Field("resolutionRatio") String resolutionRatio,
                                              @Field("appversionNum") String appversionNum,
                                              @Field("laiyuan") String laiyuan,
                                              @Field("facilityName") String facilityName,
                                              @Field("downloadSource") String downloadSource);

    /**
     * 退出
     */
    @FormUrlEncoded
    @POST("/Newtool/User/logout")
    public Observable<String> logout(@Field("userToken") String userToken,
                                     @Field("facilityNum") String facilityNum);

    /**
     * 用户信息
     */
    @FormUrlEncoded
    @POST("/Newtool/Wtypro/obtainUserInfo")
    public Observable<UserInfoentity> getUserInfo(@Field("userToken") String userToken,
                                                  @Field("joinType") String joinType);

    /**
     * 统计APP
     */
    @FormUrlEncoded
    @POST("/Publicapi/User/addOpenAppLog")
    public Observable<String> addOpenAPP(
            @Field("userToken") String userToken,
            @Field("appStoreName") String appStoreName,
            @Field("status") String status,
            @Field("sourceName") String sourceName,
            @Field("source") String source,
            @Field("version") String version,
            @Field("ip") String ip,
            @Field("model") String model,
            @Field("equipmentNo") String equipmentNo);

    // 微信预下单
    @POST("/Publicapi/Paywx/createOrder")
    public Observable<Wxplyentity> addPreTradingRecord(@Body RequestBody body);

    //支付宝预下单
    @POST("/Publicapi/Payzfb/createOrder")
    public Observable<Alipayentity> alipay(@Body RequestBody body);

    //软件更新
    @FormUrlEncoded
    @POST("/Weituyun/Softwarenew/getSoftware")
    public Observable<Versionentity> getversion(@Field("joinType") String joinType);

    //反馈
    @FormUrlEncoded
    @POST("/Newtool/User/addSuggestions")
    public Observable<Codeentity> addSuggestions(@Field("userToken") String userToken,
                                                 @Field("content") String content,
                                                 @Field("resourceUrl1") String resourceUrl1);

    //会员价格
    @FormUrlEncoded
    @POST("/Publicapi/Goods/getGoosInfo")
    public Observable<MemberPricessBean> getPrices(@Field("joinType") String joinType,
                                                  @Field("appStore") String appStore,
                                                  @Field("userToken") String userToken);


    //获取二维码
    @GET("/Weituyun/Salewxcode/getkefuWx")
    public Observable<Contactentity> getCode();

    //注销
    @FormUrlEncoded
    @POST("/Weituyun/Userextend/zhuxiaoUser")
    public Observable<Codeentity> Cancellation(
            @Field("userToken") String userToken);

    //更新版本信息
    @FormUrlEncoded
    @POST("/Weituyun/Softwarenew/updateVersion")
    public Observable<String> setversion(@Field("versionNumber") String versionNumber,
                                         @Field("updateContent") String updateContent,
                                         @Field("joinType") String joinType);

    //首页列表数据
    @FormUrlEncoded
    @POST("/apis/Huasu/getTermsByTermid")
    public Observable<Materialtypeentity> getallList(@Field("joinType") String joinType,
                                                     @Field("term_id") String term_id);

    //首页列表数据
    @FormUrlEncoded
    @POST("/Apis/Huasu/getPostsByTermid")
    public Observable<Lovelistentity> getheaddate(@Field("joinType") String joinType,
                                                  @Field("term_id") String term_id);

    //搜索
    @FormUrlEncoded
    @POST("/apis/Huasu/search")
    public Observable<Lovelistentity> searchword(@Field("userToken") String userToken,
                                                 @Field("joinType") String joinType,
                                                 @Field("searchContent") String searchContent);

    //热词库
    @FormUrlEncoded
    @POST("/apis/Huasu/getSousuoReci")
    public Observable<Hotwordentity> hotWordsList(@Field("userToken") String userToken,
                                                  @Field("joinType") String joinType);

    //我的收藏
    @FormUrlEncoded
    @POST("/apis/Huasu/getSoucangList")
    public Observable<Collectentity> myCollectList(@Field("userToken") String userToken);

    //收藏
    @FormUrlEncoded
    @POST("/apis/Huasu/soucang")
    public Observable<Codeentity> doCollect(@Field("userToken") String userToken,
                                            @Field("postid") String postid);

    //编辑用户昵称/头像
    @FormUrlEncoded
    @POST("/Newtool/User/editUserName")
    public Observable<Codeentity> editUserName(@Field("userToken") String userToken,
                                               @Field("nickname") String nickname,
                                               @Field("headTmg") String headTmg);

    //点赞足迹
    @FormUrlEncoded
    @POST("/apis/Huasu/dianliangZuji")
    public Observable<Codeentity> putfoot(@Field("userToken") String userToken,
                                          @Field("joinType") String joinType,
                                          @Field("zhuji_id") String zhuji_id);

    //点赞足迹列表
    @FormUrlEncoded
    @POST("/apis/Huasu/getUserDianliangZujiLog")
    public Observable<Footentity> getfoot(@Field("userToken") String userToken,
                                          @Field("joinType") String joinType);

    //点赞足迹列表
    @FormUrlEncoded
    @POST("/apis/Huasu/getZujiList")
    public Observable<Footdateentity> getfootdate(@Field("userToken") String userToken,
                                                  @Field("joinType") String joinType);
}

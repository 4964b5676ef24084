/*
 * Declares the Retrofit endpoints the app uses against its PHP backend, grouped as login, lock
 * ordering and devices, messages and personal data. Each method builds a Call whose response body
 * is delivered as a raw String, so parsing and error handling fall to the callers. Form-encoded
 * POSTs carry their arguments as named form fields, with user_token identifying the signed-in user
 * on most of them; the GET endpoints take no arguments. The lock group covers ordering, payment,
 * orders, gateways, locks and their users, remote unlocking with a status poll, and lock logs.
 */
package com.dorridex.lock.common.http;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Paths are relative to the Retrofit base URL, and the route is chosen by the s query parameter.
 * Two pairs share a route: getOrderList and getAllOrderList both post to Order/getlist, the first
 * with a status field and the second without it. getCustomServicePhone and getKefudianhua reach
 * the same route by POST and GET. getCustomServicePhone and addGatewayFail are POSTs without form
 * encoding, so they send no fields. Remote unlocking is split in two: openLock sends the password,
 * and lunxunLock is then called to read the unlock status for the same lock.
 */
public interface HttpApi {

    //==================================登录=====================================

    /**
     * 获取验证码
     *
     * @param phone 手机号
     */
    @FormUrlEncoded
    @POST("index.php?s=/Public/sendCode")
    Call<String> getCode(@Field("phone") String phone);

    /**
     * Phone login with the code requested through getCode; clientid and os identify the device.
     * Retrofit leaves null field values out of the form body, so any of the WeChat profile fields
     * passed as null is simply not sent.
     */
    @FormUrlEncoded
    @POST("index.php?s=/Public/login")
    Call<String> login(@Field("phone") String phone,
                        @Field("vcode") String vcode,
                        @Field("clientid") String clientId,
                        @Field("wx_openid") String wxOpenid,
                        @Field("wx_headimgurl") String wxHeadImgUrl,
                        @Field("wx_nickname") String wxNickname,
                        @Field("os") String os);

    /**
     * Signs in with only the WeChat openid plus the same device fields as login, without any phone
     * number or verification code.
     */
    @FormUrlEncoded
    @POST("index.php?s=/Public/wxlogin")
    Call<String> wechatLogin(@Field("wx_openid") String openId,
                        @Field("clientid") String clientId,
                        @Field("os") String os);

    /**
     * 查询新消息数量
     */
    @FormUrlEncoded
    @POST("index.php?s=/Lock/getMsgNum")
    Call<String> hasUnReadMessage(@Field("user_token") String userToken);
    //=============================锁=============================================

    /**
     * 计算安装费用
     */
    @FormUrlEncoded
    @POST("index.php?s=/Public/getInstallFee")
    Call<String> getInstallFee(@Field("area_id") String areaId);

    /**
     * 计算增值服务费
     */
    @GET("index.php?s=/Public/getAddedFee")
    Call<String> getAddedFee();

    /**
     * 查询商品详情
     */
    @FormUrlEncoded
    @POST("index.php?s=/Index/goodsInfo")
    Call<String> getGoodsInfo(@Field("goods_id") String goodsId);

    /**
     * 查询增值服务说明
     */
    @GET("index.php?s=/Public/shiyong")
    Call<String> getZengzhifuwu();

    /**
     * 查询退押金说明
     */
    @GET("index.php?s=/Public/tuiyajin")
    Call<String> getRefundInfo();

    /**
     * 创建订单
     *
     * @param userToken
     * @param goodsId
     * @param cnt
     * @param installStatus
     * @param provinceId
     * @param cityId
     * @param countyId
     * @param address
     * @param nickname
     * @param phone
     * @param installFee
     * @param addedFee
     * @param discountAmount 优惠金额
     * @param payType
     * @param remark
     */
    @FormUrlEncoded
    @POST("index.php?s=/Order/add")
    Call<String> createOrder(@Field("user_token") String userToken,
                              @Field("goods_id") String goodsId,
                              @Field("goods_num") int cnt,
                              @Field("is_install") int installStatus,
                              @Field("province") String provinceId,
                              @Field("city") String cityId,
                              @Field("county") String countyId,
                              @Field("address") String address,
                              @Field("consignee") String nickname,
                              @Field("phone") String phone,
                              @Field("install_fee") String installFee,
                              @Field("added_fee") String addedFee,
                              @Field("discount_amount") String discountAmount,
                              @Field("pay_type") int payType,
                              @Field("remark") String remark);

    /**
     * 查询支付信息
     *
     * @param userToken
     * @param orderId
     */
    @FormUrlEncoded
    @POST("index.php?s=/Order/getPayInfo")
    Call<String> getPayInfo(@Field("user_token") String userToken,
                             @Field("order_id") String orderId);

    /**
     * 查询订单详情
     */
    @FormUrlEncoded
    @POST("index.php?s=/Order/orderInfo")
    Call<String> getOrderInfo(@Field("user_token") String userToken,
                               @Field("order_id") String orderId);

    /**
     * 查询订单列表
     *
     * @param status 订单状态
     */
    @FormUrlEncoded
    @POST("index.php?s=/Order/getlist")
    Call<String> getOrderList(@Field("user_token") String userToken,
                               @Field("status") int status);

    /**
     * 查询地址
     */
    @FormUrlEncoded
    @POST("index.php?s=/Users/getAddress")
    Call<String> getAddress(@Field("user_token") String userToken);


    /**
     * 查询订单列表
     */
    @FormUrlEncoded
    @POST("index.php?s=/Order/getlist")
    Call<String> getAllOrderList(@Field("user_token") String userToken);

    /**
     * 查询用户订单数量
     *
     * @param userToken
     */
    @FormUrlEncoded
    @POST("index.php?s=/Order/getUserOrder")
    Call<String> getOrderNum(@Field("user_token") String userToken);


    /**
     * 设置订单状态
     *
     * @param userToken
     * @param orderId
     * @param status
     */
    @FormUrlEncoded
    @POST("index.php?s=/Order/setOrderStatus")
    Call<String> setOrderStatus(@Field("user_token") String userToken,
                                 @Field("order_id") String orderId,
                                 @Field("status") int status);

    /**
     * 查询所有地区
     */
    @GET("index.php?s=/Public/getArea")
    Call<String> getArea();

    /**
     * 设置个人信息
     */
    @FormUrlEncoded
    @POST("index.php?s=/Users/setUserInfo")
    Call<String> setUserInfo(@Field("user_token") String userToken,
                              @Field("nickname") String nickname,
                              @Field("face") String face);


    /**
     * 安装区域说明
     */
    @GET("index.php?s=/Public/getInstallArea")
    Call<String> getInstallAreaDesc();

    /**
     * 奖励说明
     */
    @GET("index.php?s=/Public/fenxianglijian")
    Call<String> getShareBunusInfo();

    /**
     * 客服电话
     */
    @POST("index.php?s=/Public/kefudianhua")
    Call<String> getCustomServicePhone();

    /**
     * 客服电话
     */
    @GET("index.php?s=/Public/kefudianhua")
    Call<String> getKefudianhua();

    /**
     * 网关连接失败
     */
    @POST("index.php?s=/Public/lianjieshibai")
    Call<String> addGatewayFail();

    /**
     * 注册网关
     */
    @FormUrlEncoded
    @POST("index.php?s=/GateWay/add")
    Call<String> addGateway(@Field("user_token") String userToken,
                             @Field("mac_address") String mac);

    /**
     * 删除网关
     */
    @FormUrlEncoded
    @POST("index.php?s=/GateWay/del")
    Call<String> delGateway(@Field("user_token") String userToken,
                             @Field("gateway_id") String gatewayId);

    /**
     * 查询网关
     */
    @FormUrlEncoded
    @POST("index.php?s=/GateWay/getlist")
    Call<String> getGatewayList(@Field("user_token") String userToken);


    /**
     * 删除锁
     */
    @FormUrlEncoded
    @POST("index.php?s=/Lock/del")
    Call<String> delLock(@Field("user_token") String userToken,
                          @Field("lock_id") String lockId);

    /**
     * 创建锁
     */
    @FormUrlEncoded
    @POST("index.php?s=/Lock/add")
    Call<String> addLock(@Field("user_token") String userToken,
                          @Field("gateway_id") String gateway_id);

    /**
     * 锁列表
     */
    @FormUrlEncoded
    @POST("index.php?s=/Lock/getlist")
    Call<String> getLockList(@Field("user_token") String userToken);

    /**
     * 锁用户列表
     */
    @FormUrlEncoded
    @POST("index.php?s=/Lock/lockuser")
    Call<String> getLockUsers(@Field("user_token") String userToken,
                               @Field("lock_id") String lockId);

    /**
     * 修改锁昵称
     *
     * @param userToken
     * @param lockId
     * @param lockName
     */
    @FormUrlEncoded
    @POST("index.php?s=/Lock/setName")
    Call<String> updateLockName(@Field("user_token") String userToken,
                                 @Field("lock_id") String lockId,
                                 @Field("lock_name") String lockName);

    /**
     * 开锁
     */
    @FormUrlEncoded
    @POST("index.php?s=/Lock/remoteUnlock")
    Call<String> openLock(@Field("user_token") String userToken,
                           @Field("lock_id") String lockId,
                           @Field("pwd") String pwd);

    /**
     * 轮询开锁
     */
    @FormUrlEncoded
    @POST("index.php?s=/Lock/remoteUnlockStatus")
    Call<String> lunxunLock(@Field("user_token") String userToken,
                             @Field("lock_id") String lockId);


    /**
     * 添加锁用户备注
     */
    @FormUrlEncoded
    @POST("index.php?s=/Lock/setRemark")
    Call<String> setLockUserRemark(@Field("user_token") String userToken,
                                    @Field("un_user_id") String lockId,
                                    @Field("remark") String remark);

    //-----------------------消息------------------------------------------------

    /**
     * 查询消息列表
     */
    @FormUrlEncoded
    @POST("index.php?s=/Info/getlist")
    Call<String> getInfoList(@Field("page") int pageNo);

    /**
     * 查询分享信息
     */
    @GET("index.php?s=/Public/fenxiang")
    Call<String> getShareInfo();

    //========================我的================================

    /**
     * 更新个人信息
     */
    @FormUrlEncoded
    @POST("index.php?s=/Users/userInfo")
    Call<String> updateUserInfo(@Field("user_token") String userToken);

    /**
     * 获取收藏商品列表
     */
    @FormUrlEncoded
    @POST("index.php?s=/Users/getCollectList")
    Call<String> getCollectList(@Field("user_token") String userToken);

    /**
     * 查询锁使用日志
     */
    @FormUrlEncoded
    @POST("index.php?s=/Lock/loglist")
    Call<String> getLockNotesList(@Field("user_token") String userToken,
                                   @Field("lock_id") String unUserId);

    /**
     * 清空日志
     */
    @FormUrlEncoded
    @POST("index.php?s=/Lock/clearLog")
    Call<String> clearLockNotes(@Field("user_token") String userToken,
                                 @Field("lock_id") String unUserId);
}

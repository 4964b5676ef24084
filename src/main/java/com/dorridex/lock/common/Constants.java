/*
 * Holds the app's shared settings: the server base and image URLs, relative endpoint paths that
 * each begin with the PATH prefix, the news and protocol page URLs, the icon file path, integer
 * message codes, and mutable static state. The lock and gateway lists are replaced by
 * RefreshDataUtils when a fetch succeeds and can be read from anywhere, so every screen sees the
 * same data.
 */
package com.dorridex.lock.common;

import android.os.Environment;

import com.dorridex.lock.home.entity.bean.GateWay;
import com.dorridex.lock.home.entity.bean.Lock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Constants {

    /**
     * Common prefix that each PATH_ constant below begins with.
     */
    public static final String PATH = "index.php?s=";
    /**
     * Read from a JVM system property when the class loads, falling back to the default given here
     * when the property is unset.
     */
    public static final String BASE_URL = System.getProperty("lock.base_url", "http://203.0.113.20/");
    public static final String IMG_URL = System.getProperty("lock.img_url", "http://203.0.113.10/");

    /**
     * Computed once at class load from BASE_URL, so a property set after Constants is first used
     * does not change it; the id goes on the end.
     */
    public static final String NEWS_URL = BASE_URL + "Info/detail/id/"; // + newsId

    /**
     * Resolved at class load to a file in a lock folder under the external storage root.
     */
    public static final String ICON_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lock" + File.separator + "people_icon.jpg";

    public static final String PATH_LOGIN = "index.php?s=/Public/login";
    public static final String PATH_WECHAT_LOGIN = "index.php?s=/Public/wxlogin";
    public static final String PATH_GET_CODE = "index.php?s=/Public/sendCode";
    public static final String PATH_UPDATE_USERINFO = "index.php?s=/Users/userInfo";
    public static final String PATH_SET_USERINFO = "index.php?s=/Users/setUserInfo";

    /**
     * 锁
     */
    public static final String PATH_GET_LOCK_LIST = "index.php?s=/Lock/getlist";
    public static final String PATH_OPEN_LOCK = "index.php?s=/Lock/remoteUnlock";
    public static final String PATH_GET_LOCK_USER = "index.php?s=/Lock/lockuser";
    public static final String PATH_LUNXUN_LOCK_OPEN = "index.php?s=/Lock/remoteUnlockStatus";
    public static final String PATH_GET_LOCK_NOTES_LIST = "index.php?s=/Lock/loglist";
    public static final String PATH_UPDATE_LOCK_NAME = "index.php?s=/Lock/setName";
    public static final String PATH_CLEAR_LOCK_NOTES_LIST = "index.php?s=/Lock/clearLog";
    public static final String PATH_ADD_LOCK = "index.php?s=/Lock/add";
    public static final String PATH_DEL_LOCK = "index.php?s=/Lock/del";
    public static final String PATH_SET_LOCK_USER_REMARK = "index.php?s=/Lock/setRemark";
    public static final String PATH_HAS_MESSAGE = "index.php?s=/Lock/getMsgNum";

    /**
     * 网关
     */
    public static final String PATH_GET_GATEWAY_LIST = "index.php?s=/GateWay/getlist";
    public static final String PATH_ADD_GATEWAY = "index.php?s=/GateWay/add";
    public static final String PATH_DEL_GATEWAY = "index.php?s=/GateWay/del";

    /**
     * 订单
     */
    public static final String PATH_CREATE_ORDER = "index.php?s=/Order/add";
    public static final String PATH_GET_ORDER_LIST = "index.php?s=/Order/getlist";
    public static final String PATH_GET_ORDER_DETAIL = "index.php?s=/Order/orderInfo";
    public static final String PATH_GET_ORDER_NUM = "index.php?s=/Order/getUserOrder";
    public static final String PATH_SET_ORDER_STATUS = "index.php?s=/Order/setOrderStatus";
    public static final String PATH_GET_PAY_INFO = "index.php?s=/Order/getPayInfo";

    /**
     * Public
     */
    public static final String PATH_GET_ADDED_FEE = "index.php?s=/Public/getAddedFee";
    public static final String PATH_GET_INFO_LIST = "index.php?s=/Info/getlist";
    public static final String PATH_GET_KEFUDH = "index.php?s=/Public/kefudianhua";
    /**
     * Same path as PATH_GET_KEFUDH, so either constant reaches the same endpoint.
     */
    public static final String PATH_GET_SERVICE_PHONE = "index.php?s=/Public/kefudianhua";
    public static final String PATH_GET_ZENGZHIFUWW = "index.php?s=/Public/shiyong";
    public static final String PATH_GET_INSTALL_FEE = "index.php?s=/Public/getInstallFee";
    public static final String PATH_GET_INSTALL_AREA_DESC = "index.php?s=/Public/getInstallArea";
    public static final String PATH_GET_REFUND_INFO = "index.php?s=/Public/tuiyajin";
    public static final String PATH_GET_SHARE_INFO = "index.php?s=/Public/fenxiang";
    public static final String PATH_GET_SHARE_BUNUS = "index.php?s=/Public/fenxianglijian";
    public static final String PATH_GET_ADDRESS = "index.php?s=/Users/getAddress";
    public static final String PATH_GET_COLLECT_LIST = "index.php?s=/Users/getCollectList";
    public static final String PATH_GET_GOODS_DETAIL = "index.php?s=/Index/goodsInfo";
    public static final String PATH_GET_AREA = "index.php?s=/Public/getArea";
    public static final String PATH_ADD_GATEWAY_FAIL = "index.php?s=/Public/lianjieshibai";

    /**
     * 协议
     */
    public static final String REGISTER_PROTOCOL_URL = BASE_URL + "Public/zcxy";

    /**
     * Replaced wholesale by RefreshDataUtils.refreshLockList on a successful fetch, so code still
     * holding the old list reference keeps seeing the old contents.
     */
    public static List<Lock> lockList = new ArrayList<>();
    /**
     * Replaced the same way by refreshGatewayList.
     */
    public static List<GateWay> gatewayList = new ArrayList<>();

    /**
     * Sent as the MessageEvent code by RefreshDataUtils.logout.
     */
    public static final int REFRESH_LOCK_DATA = 1001; // 用于刷新锁数据
    public static final int LOCK_OPEN = 1002;
    public static final int RED_POINT = 1003;
    public static final int RED_POINT_NO = 1004;

    /**
     * Boxed Boolean shared across the app, starting false.
     */
    public static Boolean isWaiting = false;


}

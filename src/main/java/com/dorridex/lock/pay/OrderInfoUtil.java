/*
 * Builds the parts of an Alipay app-pay order string. buildOrderContent makes the biz_content
 * JSON. buildOrderParamMap wraps it with the fixed request fields. buildOrderParam and getSign
 * both read that same map. The timestamp is fixed when the map is built, so the map that is signed
 * must be the one that is sent.
 */
package com.dorridex.lock.pay;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the Alipay order string (app pay) and its RSA/RSA2 signature.
 */
public class OrderInfoUtil {

    /**
     * The biz_content of the order: amount, subject and the server's order number.
     */
    public static String buildOrderContent(double price, String subject, String orderSn) {
        try {
            JSONObject content = new JSONObject();
            content.put("timeout_express", "30m");
            content.put("product_code", "QUICK_MSECURITY_PAY");
            // Locale.US keeps a dot as the decimal mark, and two places are kept. For example,
            // 12.5 becomes "12.50".
            content.put("total_amount", String.format(Locale.US, "%.2f", price));
            content.put("subject", subject);
            content.put("out_trade_no", orderSn);
            return content.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Map<String, String> buildOrderParamMap(String appId, String bizContent, boolean rsa2) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("biz_content", bizContent);
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        // The same rsa2 flag must be passed to getSign, so that sign_type names the algorithm
        // actually used.
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // The time is formatted in the device's default time zone at the moment the map is built.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    /**
     * The params sorted by key as key=value pairs, the values URL-encoded.
     */
    public static String buildOrderParam(Map<String, String> map) {
        return join(map, true);
    }

    /**
     * "sign=" and the URL-encoded signature of the sorted, unencoded params. A key that does not
     * parse gives an empty signature.
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        String sign = "";
        try {
            // The key text must be Base64 of a PKCS#8 encoded RSA private key.
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(rsaKey, Base64.DEFAULT)));
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            // The signature covers the sorted params before URL encoding, while buildOrderParam
            // sends them encoded.
            signature.update(join(map, false).getBytes("UTF-8"));
            // NO_WRAP keeps line breaks out of the Base64 text, so the signature stays one value.
            sign = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If signing failed, sign is still empty and the result is just "sign=".
        return "sign=" + encode(sign);
    }

    private static String join(Map<String, String> map, boolean encode) {
        List<String> keys = new ArrayList<>(map.keySet());
        // Keys sort by plain String order. The map from buildOrderParamMap therefore gives app_id,
        // biz_content, charset, method, sign_type, timestamp, version.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            String value = map.get(key);
            // For example, a map of b = "x y" and a = "1" joins to "a=1&b=x+y" with encode, and to
            // "a=1&b=x y" without it.
            sb.append(key).append("=").append(encode ? encode(value) : value);
        }
        return sb.toString();
    }

    /**
     * URLEncoder writes a space as '+'. UTF-8 is always supported, so the catch does not fire for
     * an unknown charset.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }
}

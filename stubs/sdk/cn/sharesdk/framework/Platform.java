// Stand-in for ShareSDK (cn.sharesdk), not the real one; no app or server is reached.
// authorize() signs in the account that the system property "sharesdk.<name>.openid" names (for
// WeChat "sharesdk.wechat.openid"; name and icon from "sharesdk.<name>.name" / ".icon", else a
// name made from the id and no icon) and reports onComplete, or onError when none is set.
// share() reports onComplete with the params given. Callbacks come on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void authorize() {
        String key = "sharesdk." + name.toLowerCase() + ".";
        String openid = System.getProperty(key + "openid");
        handler.post(() -> {
            if (listener == null) {
                return;
            }
            if (openid == null || openid.isEmpty()) {
                listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException("授权失败"));
                return;
            }
            db.userId = openid;
            db.userName = System.getProperty(key + "name", "用户" + openid);
            db.userIcon = System.getProperty(key + "icon", "");
            listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<>());
        });
    }

    public void share(ShareParams params) {
        HashMap<String, Object> res = new HashMap<>(params.params);
        handler.post(() -> {
            if (listener != null) {
                listener.onComplete(this, ACTION_SHARE, res);
            }
        });
    }
}

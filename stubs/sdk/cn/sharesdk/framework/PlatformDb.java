// Stand-in for ShareSDK (cn.sharesdk), not the real one.
// The signed-in account of a platform: user id, name and icon.
package cn.sharesdk.framework;

public class PlatformDb {
    String userId;
    String userName;
    String userIcon;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}

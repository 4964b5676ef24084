// Stand-in for the HiFlying SmartLink SDK, not the real one.
// The module (gateway) that joined the Wi-Fi: its MAC and id.
package com.hiflying.smartlink;

public class SmartLinkedModule {
    private final String mac;
    private final String id;

    public SmartLinkedModule(String mac, String id) {
        this.mac = mac;
        this.id = id;
    }

    public String getMac() {
        return mac;
    }

    public String getId() {
        return id;
    }
}

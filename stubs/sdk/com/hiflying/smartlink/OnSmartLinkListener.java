// Stand-in for the HiFlying SmartLink SDK, not the real one.
// Told on the main thread when a module has linked, when linking is over, or when it timed out.
package com.hiflying.smartlink;

public interface OnSmartLinkListener {
    void onLinked(SmartLinkedModule module);

    void onCompleted();

    void onTimeOut();
}

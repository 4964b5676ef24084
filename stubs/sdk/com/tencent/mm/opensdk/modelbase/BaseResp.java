// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), not the real one.
// WeChat's answer to a request: errCode 0 is success, -2 means the user cancelled.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public int errCode;
    public String errStr;
}

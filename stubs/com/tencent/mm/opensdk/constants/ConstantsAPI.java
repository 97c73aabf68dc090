/*
 * Stand-in for the WeChat open SDK's ConstantsAPI: the WeChat open SDK is served only as an AAR (and WeChat itself is not here).
 */
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    /** The type of a WeChat Pay request and of its response. */
    int COMMAND_PAY_BY_WX = 5;
}

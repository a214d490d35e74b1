// Stand-in for WeChat's SDK: the base of a request to WeChat; sendReq sends its public fields.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}

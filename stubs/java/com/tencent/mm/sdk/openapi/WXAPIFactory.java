// Stand-in for WeChat's SDK (no registry serves it). WeChat is another app, not rebuilt here: the API object
// keeps the requests that it is given, as WeChat would take them, so that what was shared can be read back.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi();
    }

    public static class StandInApi implements IWXAPI {
        public final List<SendMessageToWX.Req> sent = new ArrayList<>();

        @Override
        public boolean sendReq(SendMessageToWX.Req req) {
            if (!req.checkArgs()) return false;
            sent.add(req);
            return true;
        }
    }
}

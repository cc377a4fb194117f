// Stand-in for WeChat's SDK (no registry serves it): the request that sends a message to a chat (scene 0)
// or to the timeline (scene 1).
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {
    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;
        private static final int MAX_THUMB_BYTES = 32 * 1024;

        public int scene;
        public String transaction;
        public WXMediaMessage message;

        /** A web page with a URL, and a thumbnail of at most 32 KB if there is one. */
        public boolean checkArgs() {
            if (message == null || message.mediaObject == null) return false;
            String url = message.mediaObject.webpageUrl;
            if (url == null || url.isEmpty()) return false;
            return message.thumbData == null || message.thumbData.length <= MAX_THUMB_BYTES;
        }
    }
}

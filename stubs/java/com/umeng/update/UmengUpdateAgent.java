// Stand-in for Umeng's update agent (no registry serves it): an update check with no update server, so it
// never finds an update.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
    public static void update(Context context) {
        Log.d("UmengUpdateAgent", "no update server: no update");
    }
}

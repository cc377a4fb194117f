/*
 * Fixed left-menu entries as {url, title} pairs; getItemList gives the titles for the list
 * adapter, and getItemUrl maps a clicked position back to its pair.
 */
package mivedex.myshare.android.utils;

import java.util.ArrayList;
import java.util.HashMap;

//左侧菜单的各项，第2项打开支付页，其余打开服务器上的网页
public class CreateMenu {
    /**
     * A row's position is its index here, so the order must match the list; the third entry has an
     * empty URL because it opens the pay screen.
     */
    private static final String[][] ITEMS = {
            {"http://www.shareapp.example/client/help", "使用帮助"},
            {"http://www.shareapp.example/client/about", "关于我们"},
            {"", "支持我们"},
    };

    public static ArrayList<HashMap<String, String>> getItemList() {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (String[] item : ITEMS) {
            HashMap<String, String> map = new HashMap<>();
            map.put("title", item[1]);
            list.add(map);
        }
        return list;
    }

    //{url, title}
    public static String[] getItemUrl(int position) {
        // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
        return ITEMS[position];
    }
}

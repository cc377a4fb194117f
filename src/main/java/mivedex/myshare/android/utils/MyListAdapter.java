/*
 * Binds each map's "title" value to text1 of Android's one-line list row, which fits the maps from
 * CreateMenu.getItemList.
 */
package mivedex.myshare.android.utils;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

//左侧菜单：每行显示标题
public class MyListAdapter extends SimpleAdapter {
    public MyListAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        super(context, items, android.R.layout.simple_list_item_1, new String[]{"title"}, new int[]{android.R.id.text1});
    }
}

/*
 * Shows a list of Favourite records in a swipeable recycler view, in one of two modes picked by
 * isPersonal: the user's own list, where a row can be shared to WX or swiped away and deleted, or
 * the hot list, where a row can be added to the user's favourites. In hot mode the constructor
 * loads the URLs of the user's own non-hot favourites into urlCollections. onBindViewHolder reads
 * that map to mark rows as already favourited, and insertToFav adds to it after the server accepts
 * a new favourite. Click handlers are attached once per holder in onCreateViewHolder and look up
 * the row by adapter position only when the click happens. A delete removes the row locally first,
 * then sync asks the server to delete it and removes the local record once the server answers.
 */
package mivedex.myshare.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.marshalchen.ultimaterecyclerview.SwipeableUltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.swipe.SwipeLayout;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;

import mivedex.myshare.android.utils.BitmapUtil;
import mivedex.myshare.android.zhifu.Util;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkAdapter extends SwipeableUltimateViewAdapter {
    /**
     * Rows are read from and changed in this list by reference, so insert and remove also change
     * the caller's list.
     */
    private List<Favourite> mDataset;
    /**
     * In personal mode this sets whether rows can be swiped and shared, picks the red or dark
     * background, and picks which label goes before the date.
     */
    private boolean enable;
    private boolean isPersonal;
    private Gson gson = new Gson();
    private SwipeLayout swipeLayout;
    /**
     * Single slot that sync reuses to hold the id of the favourite it is sending.
     */
    private String[] args = new String[1];
    /**
     * Used as a set of favourited URLs: each key is mapped to itself and only containsKey is
     * checked.
     */
    private HashMap<String, String> urlCollections = new HashMap<>();

    public LinkAdapter(List<Favourite> dataset, boolean enable, boolean isPersonal) {
        this.mDataset = dataset;
        this.enable = enable;
        this.isPersonal=isPersonal;
        this.urlCollections.clear();
        // Only the hot list needs the lookup; it loads records with HOT_FLAG 0 owned by the
        // current user, so App.userInfo must be set before a hot adapter is built.
        if(!isPersonal){
            List<Favourite> favouriteList=Favourite.find(Favourite.class,"HOT_FLAG = 0 AND OWNER = ?",
                    new String[]{App.userInfo.unionid},null,"CREATED_AT DESC",null);
            for (Favourite favourite:favouriteList
                 ) {
                this.urlCollections.put(favourite.url,favourite.url);
            }
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();

        // The personal and hot lists use different row layouts, but both must contain every view
        // id that ViewHolder looks up.
        View view;
        if(isPersonal)
        {
            view = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        else{
            view = LayoutInflater.from(context).inflate(R.layout.list_item_hot, parent, false);
        }
        //an empty listener that consumes clicks on the row itself
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        final ViewHolder viewHolder = new ViewHolder(view);

        // The field is overwritten by each new holder, and swiping is set from enable only when
        // the holder is created, so changing enable later does not affect rows that already exist.
        swipeLayout = viewHolder.swipeLayout;
        swipeLayout.setDragEdge(SwipeLayout.DragEdge.Right);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        swipeLayout.setSwipeEnabled(enable);

        viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click can arrive after the row was removed or before layout catches up;
                // NO_POSITION means there is no row to act on.
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // The record is read before remove() shifts the list, so sync gets the id of the
                // row that was actually clicked.
                Favourite fav=mDataset.get(position);
                remove(position);
                sync(false,fav);
            }
        });

        viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Favourite fav = mDataset.get(position);
                try {
                    // The stored URL is opened in WebInfoActivity; a URL that cannot be parsed is
                    // only logged and nothing opens.
                    Intent intent = webInfoIntent(v.getContext(), fav.url);
                    v.getContext().startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        viewHolder.mContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Favourite fav = mDataset.get(position);
                try {
                    Intent intent = webInfoIntent(v.getContext(), fav.url);
                    v.getContext().startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        viewHolder.mTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = viewHolder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                Favourite fav = mDataset.get(position);
                try {
                    Intent intent = webInfoIntent(v.getContext(), fav.url);
                    v.getContext().startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        });

        viewHolder.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(isPersonal){
                   int position = viewHolder.getAdapterPosition();
                   if (position == RecyclerView.NO_POSITION) return;
                   Favourite fav = mDataset.get(position);
                   // The record is stored in App before the share is sent, and the link is built
                   // from the record's _id rather than its own url.
                   App.setCurrentFav(fav);
                   shareToWX(fav.title,"http://www.shareapp.example/t/"+fav._id,v);
               }else{
                   int position = viewHolder.getAdapterPosition();
                   if (position == RecyclerView.NO_POSITION) return;
                   Favourite fav = mDataset.get(position);
                   // The button is disabled at once so a second tap cannot post twice. If the post
                   // fails, notifyDataSetChanged rebinds the row, and because the URL is still not
                   // in urlCollections the bind turns the button back on with the ic_fav icon.
                   ImageButton imageButton=(ImageButton) v;

                   insertToFav(fav, v.getContext());
                   imageButton.setBackgroundResource(R.drawable.ic_faved);
                   imageButton.setEnabled(false);
               }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        Favourite fav=mDataset.get(position);
        ((ViewHolder)holder).mContent.setText(fav.media_content);
        ((ViewHolder)holder).mTitle.setText(fav.title);
        ((ViewHolder)holder).mImageView.setImageURI(Uri.parse(fav.media==null?"":fav.media));
        String createAtTime=fav.createdAt;
        // createdAt must not be null. Longer values are cut to their first ten characters, so a
        // 24-character timestamp keeps only its leading 10, while values of 10 characters or fewer
        // stay as they are.
        if(createAtTime.length()<=10){
        }else{
            createAtTime=createAtTime.substring(0,10);
        }
        if(isPersonal){
            if(enable){
                ((ViewHolder)holder).leftItemListLayout.setBackgroundResource(R.drawable.item_back_red);
                ((ViewHolder)holder).imageButton.setEnabled(true);
                // The label before the date depends on enable, which tells a favourites list from
                // a shared list in personal mode.
                createAtTime="收藏日期："+createAtTime;
            }else{
                ((ViewHolder)holder).leftItemListLayout.setBackgroundResource(R.drawable.item_back_dark);
                ((ViewHolder)holder).imageButton.setEnabled(false);
                createAtTime="分享日期："+createAtTime;
            }
            ((ViewHolder)holder).shareTime.setText(createAtTime);
        }
        else{
            // Hot rows whose URL the user already favourited show the faved icon and a dark
            // background. Each branch sets icon, enabled state and background, so a recycled
            // holder carries none of its old state over.
            if(this.urlCollections.containsKey(fav.url)){
                ((ViewHolder)holder).imageButton.setBackgroundResource(R.drawable.ic_faved);
                ((ViewHolder)holder).imageButton.setEnabled(false);
                ((ViewHolder)holder).leftItemListLayout.setBackgroundResource(R.drawable.item_back_dark);
            }else{
                ((ViewHolder)holder).imageButton.setBackgroundResource(R.drawable.ic_fav);
                ((ViewHolder)holder).imageButton.setEnabled(true);
                ((ViewHolder)holder).leftItemListLayout.setBackgroundResource(R.drawable.item_back_red);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // No header is used, so no header holder is created.
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    @Override
    public int getAdapterItemCount() {
        return 0;
    }

    @Override
    public long generateHeaderId(int position) {
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes whenever rows before it are inserted
        // or removed.
        return position;
    }

    public void add(Favourite favourite) {
        // Appends the record by inserting it at the current size.
        insert(favourite, mDataset.size());
    }

    public void insert(Favourite favourite, int position) {
        // Open swipe panels are closed before positions shift, so no panel stays open on the wrong
        // row.
        closeAllExcept(null);
        mDataset.add(position, favourite);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        mDataset.remove(position);
        // closeItem and notifyItemRemoved are given the position the record had before removal.
        closeItem(position);
        notifyItemRemoved(position);
    }

    /**
     * Parses the URL as an intent URI and keeps its data, but clears the selector, package and
     * extras and then forces the component to WebInfoActivity, so the parsed target cannot pick
     * another activity. setFlags replaces any parsed flags with NEW_TASK only. A malformed URL
     * throws URISyntaxException to the caller.
     */
    private static Intent webInfoIntent(Context context, String url) throws URISyntaxException {
        Intent intent = Intent.parseUri(url, 0);
        intent.setSelector(null);
        intent.setPackage(null);
        intent.replaceExtras((Bundle) null);
        intent.setClass(context, WebInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void shareToWX(String title, String url,View v) {
        Log.d("shareapp","share ->"+title+":"+url);
        WXWebpageObject obj = new WXWebpageObject(url);
        // The thumbnail is the logo resource decoded at a sampled 48 by 48 size and turned into
        // bytes for thumbData.
        Bitmap thumb = BitmapUtil.decodeSampledBitmapFromResource(v.getResources(), R.drawable.ic_logo_wx, 48, 48);
        WXMediaMessage msg = new WXMediaMessage(obj);
        msg.title = title;
        msg.description = "";
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The page is sent to the timeline scene, and the current time in milliseconds serves as
        // the transaction id for this request.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.checkArgs();
        Log.d("devlog", req.transaction+":send req check:"+ req.checkArgs());
        App.getWxApi().sendReq(req);
    }

    /**
     * isUpdate picks the update or the delete endpoint, and the id is sent in the query string of
     * a GET. Only onSuccess changes local data; a failed request leaves the local record as it
     * was.
     */
    private void sync(final boolean isUpdate, final Favourite favourite) {
        args[0] = favourite._id;
        String url;
        if (isUpdate)
            url = "http://www.shareapp.example/client/update" + String.format("?id=%s", args[0]);
        else
            url = "http://www.shareapp.example/client/delete" + String.format("?id=%s", args[0]);


        App.getHttpClient().get(url, new TextHttpResponseHandler(){
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.d("shareapp", responseString);
                // The body is parsed as an integer; a body that is not an integer makes fromJson
                // throw before the local delete runs.
                int result = gson.fromJson(responseString, new TypeToken<Integer>() {
                }.getType());
                // The local record matching the id is deleted in both cases. For an update, a copy
                // is saved again with "1" as the seventh constructor argument and hotFlag "0".
                Favourite.deleteAll(Favourite.class, "_ID = ?", favourite._id);

                if (isUpdate) {
                    Favourite temp = new Favourite(favourite.url, favourite.title, favourite.media, favourite.media_content, favourite._id,favourite.createdAt, "1",favourite.owner);
                    temp.hotFlag = "0";
                    temp.save();
                }
            }
        });
    }

    /**
     * Posts the hot record's _id together with the current user's unionid. On code 0 it saves a
     * local copy that uses the server's new id and createdAt and is owned by the current user.
     */
    private void insertToFav(final Favourite favourite, final Context currentContext) {
        RequestParams params = new RequestParams();
        params.put("_id", favourite._id);
        params.put("uid", App.userInfo.unionid);
        App.getHttpClient().post("http://www.shareapp.example/client/favsfromhot", params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        Log.e("shareapp", "post error " + throwable.getMessage());
                        Toast.makeText(currentContext, "收藏失败，网络连接错误！", Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Log.d("shareapp", "" + responseString);
                        try {
                            JSONObject json = new JSONObject(responseString);
                            if (json.getInt("code") == 0) {
                                String _id = json.getString("id");
                                String createdAt=json.getString("createdAt");
                                Favourite temp = new Favourite(favourite.url, favourite.title, favourite.media, favourite.media_content, _id, createdAt,"0", App.userInfo.unionid);
                                temp.hotFlag = "0";
                                temp.save();
                                // Adding the URL here makes later binds show the row as favourited
                                // even after it is recycled.
                                urlCollections.put(favourite.url, favourite.url);
                                Toast.makeText(currentContext, "收藏成功！", Toast.LENGTH_SHORT).show();
                            } else {
                                Log.e("shareapp", json.getString("msg"));
                                // A non-zero code or a body that cannot be parsed also rebinds the
                                // rows, which turns the button disabled in onCreateViewHolder back
                                // on.
                                notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            notifyDataSetChanged();
                        }

                    }
                });
    }

    /**
     * Looks up the row's views once, so binding and click handlers do not search the view tree
     * again.
     */
    public class ViewHolder extends UltimateRecyclerviewViewHolder {

        public TextView mContent;
        public TextView mTitle;
        public SimpleDraweeView mImageView;
        public Button deleteButton;
        public ImageButton imageButton;
        public TextView shareTime;
        public RelativeLayout leftItemListLayout;

        public ViewHolder(View v) {
            super(v);
            mContent = (TextView) v.findViewById(R.id.content);
            mTitle = (TextView) v.findViewById(R.id.title);
            mImageView = (SimpleDraweeView) v.findViewById(R.id.imageView);
            shareTime=(TextView)v.findViewById(R.id.shareTime);
            // itemView is the same view passed to super, so this lookup works the same way as the
            // others.
            deleteButton = (Button) itemView.findViewById(R.id.delete);
            imageButton = (ImageButton) v.findViewById(R.id.isfav);
            leftItemListLayout=(RelativeLayout)v.findViewById(R.id.list_item_left);
        }
    }
}

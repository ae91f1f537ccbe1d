/*
 * Binds a list of native ad cards to RecyclerView rows and picks one of three row layouts from
 * each card's type: an image row for types 1 and 2 and any other value, a video row for 3 and a
 * button row for 4. setData copies the cards and records a position id but does not notify the
 * adapter, so callers refresh it afterwards. Binding fills a row or hides it, depending on whether
 * the card has the data that layout needs. Every bound row gets a click listener that opens the
 * card's click target through openClickUrl and sends a click event tagged with the position id.
 */
package com.dradenix.mjad.nativepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradenix.mjad.R;
import com.dradenix.mjad.base.data.AdCardNativeInfo;
import com.dradenix.mjad.base.data.AdVideoPlayerParam;
import com.dradenix.mjad.base.view.videoview.AdVideoPlayer;
import com.dradenix.mjad.enumdata.MojiAdOpenType;
import com.dradenix.mjad.enumdata.MojiAdSdkType;
import com.dradenix.mjad.util.AdUtil;
import com.dradenix.statistics.EVENT_TAG2;
import com.dradenix.statistics.EventManager;
import com.dradenix.statistics.EventParams;
import com.dradenix.tool.DeviceTool;
import com.dradenix.tool.log.MJLogger;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AdNativeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<AdCardNativeInfo> items = new ArrayList<>();
    /**
     * Sent as the event label when a row is clicked; it is set only by setData, so it is 0 until
     * then.
     */
    private long positionId;
    private Context context;
    /**
     * Shared by all video rows: read when a player is created and on each bind, and overwritten by
     * the player's volume callback, so a mute choice in one row carries over to rows bound later.
     */
    public boolean isMute = false;

    public AdNativeAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Row for types 1, 2 and unknown types; rootView is hidden when the card has no image URL.
     */
    public class NormalPicHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private ImageView picImage;

        public NormalPicHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            picImage = (ImageView) itemView.findViewById(R.id.iv_imageView);

        }
    }

    public class AdVideoHolder extends RecyclerView.ViewHolder {
        public AdVideoPlayer mVideoView;
        private View container;


        public AdVideoHolder(View itemView) {
            super(itemView);
            container = itemView;
            mVideoView = (AdVideoPlayer) itemView.findViewById(R.id.ad_nativeVideoView);
            // 0.5625 is 9/16, so the player box is 16:9 at full screen width; a 1080 px wide
            // screen gives 607.5, cast to 607.
            float width = DeviceTool.getScreenWidth();
            float height = width * 0.5625f;
            MJLogger.v("zdxnative", "    -----  new ====view holder  ");
            LinearLayout.LayoutParams adVideoContainerParams =
                    new LinearLayout.LayoutParams(DeviceTool.getScreenWidth(), (int) height);
            mVideoView.setVideoLayoutParams(adVideoContainerParams);
            // The mute setting here is the adapter's isMute at the moment the holder is created;
            // onBindViewHolder sets it again because holders are reused for later positions.
            mVideoView.setIsNeedScreenFull(false).setIsNeedFullButton(false).setIsNeedControlButton(true).setIsNeedTime(true)
                    .setIsNeedWifi(true).setIsNeedVoice(true).setIsNeedMute(isMute);
        }
    }

    public class AdButtonHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView buttonText;

        public AdButtonHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            buttonText = (TextView) itemView.findViewById(R.id.button);

        }
    }


    @Override
    public int getItemViewType(int position) {
        // An out-of-range position or a null card reports type 0, which both onCreateViewHolder
        // and onBindViewHolder treat as an image row.
        if (items != null && position < items.size() &&
                items.get(position) != null) {
            return items.get(position).type;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1, 2 and the default all inflate the same image layout, so the holder cast in
        // onBindViewHolder always matches the type it was created for.
        switch (viewType) {
            case 1:
            case 2:
                View view = inflater.inflate(R.layout.rv_item_ad_pic, parent, false);
                return new NormalPicHolder(view);
            case 3:
                return new AdVideoHolder(inflater.inflate(R.layout.rv_item_ad_video, parent, false));
            case 4:
                return new AdButtonHolder(inflater.inflate(R.layout.rv_item_ad_button, parent, false));
            default:
                View normalPic = inflater.inflate(R.layout.rv_item_ad_pic, parent, false);
                return new NormalPicHolder(normalPic);
        }
    }

    @Override
    public int getItemCount() {

        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The type comes from the same lookup as item, so a null card arrives here as type 0 and
        // takes the image branch, which then hides the row.
        int type = getItemViewType(position);
        AdCardNativeInfo item = null;
        if (items != null && position < items.size()) {
            item = items.get(position);
        }
        switch (type) {
            case 1:
            case 2:
            default:
                NormalPicHolder normalPicHolder = (NormalPicHolder) holder;
                // When AdUtil.activityIsAlive reports false for the image view, binding stops and
                // the row keeps whatever visibility and image it had before.
                if (!AdUtil.activityIsAlive(normalPicHolder.picImage)) {
                    break;
                }
                // A card without an image URL hides the row rather than leaving an empty image
                // slot.
                if (item != null && item.info != null && !TextUtils.isEmpty(item.info.imageUrl)) {
                    MJLogger.v("zdxnative", "    -----bind pic    " + item.type);
                    normalPicHolder.rootView.setVisibility(View.VISIBLE);
                    Picasso.with(normalPicHolder.picImage.getContext()).load(item.info.imageUrl).into(normalPicHolder.picImage);

                } else {
                    MJLogger.v("zdxnative", "    -----bind pic no image url error  ");
                    normalPicHolder.rootView.setVisibility(View.GONE);
                }
                break;
            case 3:
                // item is assigned twice and so is not effectively final; the anonymous callback
                // below needs this final copy to capture it.
                final AdCardNativeInfo finalItem = item;
                final AdVideoHolder adVideoHolder = (AdVideoHolder) holder;
                // The video row is shown only when the card's video_url object carries a non-empty
                // imageUrl; otherwise it is hidden.
                if (item != null && item.video_url != null &&
                        !TextUtils.isEmpty(item.video_url.imageUrl)) {
                    adVideoHolder.container.setVisibility(View.VISIBLE);
                    // Any exception while configuring the player is logged and the card is
                    // hidden.
                    try {

                        final AdVideoPlayerParam param =
                                new AdVideoPlayerParam(item);
                        adVideoHolder.mVideoView.setAdVideoPlayerParam(param);
                        float width = DeviceTool.getScreenWidth();
                        float height = width * 0.5625f;
                        // Resets a reused player to the adapter's current mute state, not the
                        // state it had when it was created.
                        adVideoHolder.mVideoView.setIsNeedMute(isMute);
                        LinearLayout.LayoutParams adVideoContainerParams =
                                new LinearLayout.LayoutParams(DeviceTool.getScreenWidth(), (int) height);
                        adVideoHolder.mVideoView.setVideoLayoutParams(adVideoContainerParams);

                        // The net warning is switched off, and the player's detail tap opens the
                        // same click target as a row click, but without sending the click event.
                        adVideoHolder.mVideoView.setIAdVideoCustomCallback(new AdVideoPlayer.IAdVideoCustomCallback() {
                            @Override
                            public boolean shouldShowNetWarning() {

                                return false;
                            }

                            @Override
                            public void showNetWarning() {
                            }

                            @Override
                            public void toDetail(String url, View view) {

                                openClickUrl(finalItem);
                            }

                            @Override
                            public void sendVideoPlayTimeStatistics(long videoId, int playedTime) {


                            }

                            @Override
                            public void onAutoComplete(boolean isBackGroundCut) {

                            }

                            @Override
                            public void volumeClickCallBack(boolean isVoiceMode) {
                                MJLogger.v("zdxnative", "    -----bind video    " + isVoiceMode);
                                // The player's voice-mode flag is stored as isMute as it stands,
                                // and players bound or created later pick it up.
                                AdNativeAdapter.this.isMute = isVoiceMode;
                            }
                        });
                    } catch (Exception e) {
                        MJLogger.e("zdxnative", e);
                        adVideoHolder.container.setVisibility(View.GONE);
                    }
                } else {
                    MJLogger.v("zdxnative", "    -----bind video no video url error  ");
                    adVideoHolder.container.setVisibility(View.GONE);
                }
                break;
            case 4:
                // Any non-null card shows the button; the text is set only when non-empty, so a
                // reused row keeps its previous label otherwise.
                AdButtonHolder adButtonHolder = (AdButtonHolder) holder;
                if (item != null) {
                    MJLogger.v("zdxnative", "    -----bind button    " + item.type);
                    adButtonHolder.rootView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.text)) {
                        adButtonHolder.buttonText.setText(item.text);
                    }
                } else {
                    MJLogger.v("zdxnative", "    -----bind button no button text error  ");
                    adButtonHolder.rootView.setVisibility(View.GONE);
                }
                break;
        }
        // The listener is attached after the switch for every row type, hidden rows included; it
        // captures the bind-time position and looks the card up again when clicked.
        if (holder != null && holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MJLogger.v("zdxnative", "    -----on item click     position -> " + position);
                    // setData may have swapped in a shorter list since this row was bound, so the
                    // bounds are checked again at click time.
                    if (items != null && position < items.size()) {
                        AdCardNativeInfo item = items.get(position);
                        if (item != null) {
                            openClickUrl(item);
                            EventManager.getInstance().notifEvent(EVENT_TAG2.NEW_AD_NATIVE_LANDPAGE_CLICK, String.valueOf(positionId), new EventParams().setNewAdParams(item.clickParams));
                        }
                    }
                }
            });
        }
    }

    /**
     * clickUrl is either a JSON object with optional open_type, sdk_type and url keys, or a plain
     * address. For example, {"open_type":2,"url":"u"} opens "u" with the open type that code maps
     * to, while a non-JSON string throws JSONException and the whole string is used, with
     * OPEN_DEFAULT_URL and a null SDK type. A JSONException raised after open_type has been read
     * keeps that open type but falls back to the raw clickUrl. A card with an empty clickUrl does
     * nothing.
     */
    private void openClickUrl(AdCardNativeInfo item) {
        if (item != null && !TextUtils.isEmpty(item.clickUrl)) {
            String targetClickUrl;
            MojiAdOpenType adOpenType = MojiAdOpenType.OPEN_DEFAULT_URL;
            MojiAdSdkType adSdkType = null;
            try {
                JSONObject object = new JSONObject(item.clickUrl);
                if (object.has("open_type")) {
                    adOpenType = AdUtil.getOpenTypeById(object.getInt("open_type"));
                }
                if (object.has("sdk_type")) {
                    adSdkType = AdUtil.getSdkTypeById(object.getInt("sdk_type"));
                }
                if (object.has("url")) {
                    targetClickUrl = object.getString("url");
                } else {
                    // 若无url字段，直接使用clickUrl作为访问地址
                    targetClickUrl = item.clickUrl;
                }
            } catch (JSONException je) {
                // clickUrl不是json时，将其直接作为访问地址
                MJLogger.e("zdxnative", je);
                targetClickUrl = item.clickUrl;
            }
            // The card's skipType and property_type go along with the parsed values; the sixth
            // argument is always null here.
            AdUtil.setMojiClick(context, targetClickUrl, adOpenType
                    , item.skipType, adSdkType, null, item.property_type);
        }
    }

    /**
     * The list is copied, so the caller's list is left as it is, and nothing is notified here, so
     * the caller must refresh the adapter afterwards. The previous copy is cleared before being
     * replaced.
     */
    public void setData(List<AdCardNativeInfo> result, long positionId) {
        this.positionId = positionId;
        if (items != null) {
            items.clear();
        }
        // new ArrayList throws NullPointerException for a null result, so callers must pass a
        // list, even an empty one.
        items = new ArrayList<>(result);
    }

}

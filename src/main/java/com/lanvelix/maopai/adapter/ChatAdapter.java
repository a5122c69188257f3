/*
 * Binds chat messages to list rows, with one of six layouts chosen by each message's type. The
 * constructor registers each type constant with its layout. The library then calls convert for
 * every row, which hands off to bindMessage. bindMessage fills the views for that type and
 * registers tap and long-press targets; those events reach the child-click listeners the host sets
 * on the adapter. Last, it shows or hides the state icon and progress bar from item.sendState.
 */
package com.lanvelix.maopai.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.common.util.Toaster;
import com.lanvelix.maopai.R;
import com.lanvelix.maopai.bean.MessageInfo;
import com.lanvelix.maopai.utils.CommonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 我的消息Adapter
 */

public class ChatAdapter extends BaseMultiItemQuickAdapter<MessageInfo> {


    /**
     * Kept only so Glide requests in image rows can be started against it.
     */
    private Context context;


    public ChatAdapter(Context context, List<MessageInfo> data) {
        super(data);
        this.context = context;

        // Each type constant is tied to exactly one layout here; the row's view type returned by
        // getItemViewType in bindMessage is one of these constants.
        addItemType(MessageInfo.TEXT, R.layout.item_chat_text);
        addItemType(MessageInfo.IMG, R.layout.item_chat_image);
        addItemType(MessageInfo.VOICE, R.layout.item_chat_voice);
        addItemType(MessageInfo.VIDEO, R.layout.item_chat_video);
        addItemType(MessageInfo.DESC, R.layout.item_chat_desc);
        addItemType(MessageInfo.DESC_TIME, R.layout.item_chat_desc_time);

    }


    @Override
    protected void convert(BaseViewHolder helper, MessageInfo item) {
        bindMessage(helper, item);
    }

    /**
     * Both state views are looked up before the type switch and used unconditionally afterwards,
     * so every registered layout has to contain iv_state and pb_state.
     */
    protected void bindMessage(BaseViewHolder helper, MessageInfo item) {

        ImageView ivState = helper.getView(R.id.iv_state);
        ProgressBar pbState = helper.getView(R.id.pb_state);
        // A tap on the state icon is reported as a child click for every message type, not just
        // some.
        helper.addOnClickListener(R.id.iv_state);

        //设置消息内容
        switch (helper.getItemViewType()) {
            case MessageInfo.TEXT: {
                helper.setText(R.id.tv_text, item.content);
                helper.addOnClickListener(R.id.ll_text);
                helper.addOnLongClickListener(R.id.ll_text);

            }
            break;

            // Duration is shown through CommonUtils.formatDuration; the same formatted string and
            // the raw voiceTime are also shown as toasts on every bind of a voice row.
            case MessageInfo.VOICE: {
                helper.setText(R.id.tv_time, CommonUtils.formatDuration(item.voiceTime));
                helper.addOnClickListener(R.id.ll_voice);
                helper.addOnLongClickListener(R.id.ll_voice);

                Toaster.show("33333: " + CommonUtils.formatDuration(item.voiceTime));
                Toaster.show("44444: " + item.voiceTime);
            }
            break;

            case MessageInfo.VIDEO:
                helper.setText(R.id.tv_time, CommonUtils.formatDuration(item.videoTime));
                helper.addOnClickListener(R.id.rl_video);
                helper.addOnLongClickListener(R.id.rl_video);

                // With no local file the placeholder image is used; otherwise a mini-kind
                // thumbnail is decoded from the local path on the binding thread each time the row
                // binds, and a failed decode yields null, leaving the image empty.
                if (TextUtils.isEmpty(item.videopath_local)) {
                    helper.setImageResource(R.id.iv_image, R.mipmap.icon_place_holder);
                } else {
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(item.videopath_local,
                            MediaStore.Video.Thumbnails.MINI_KIND);
                    helper.setImageBitmap(R.id.iv_image, bitmap);
                }

                break;

            case MessageInfo.IMG: {
                ImageView ivImage = helper.getView(R.id.iv_image);

                // The local path takes priority over the remote URL, and only the remote load gets
                // a placeholder; thumbnail(0.3f) first shows a copy at 30% of full size while the
                // full image loads.
                if (TextUtils.isEmpty(item.imageUrl_local)) {
                    Glide.with(context).load(item.imageUrl).thumbnail(0.3f).fitCenter().placeholder(R.mipmap.icon_place_holder).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImage);
                } else {
                    Glide.with(context).load(item.imageUrl_local).thumbnail(0.3f)
                            .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(ivImage);
                }

                helper.addOnClickListener(R.id.iv_image);
                helper.addOnLongClickListener(R.id.iv_image);
            }
            break;

            // Both description types show item.content as is, with no formatting.
            case MessageInfo.DESC_TIME:
                helper.setText(R.id.tv_time, item.content);

                break;

            case MessageInfo.DESC:
                helper.setText(R.id.tv_desc, item.content);

                break;


        }


        //设置消息状态
        switch (item.sendState) {

            case 3:
                ivState.setVisibility(View.GONE);
                pbState.setVisibility(View.VISIBLE);
                break;

            case 4:
                pbState.setVisibility(View.GONE);
                ivState.setVisibility(View.VISIBLE);
                break;

            case 5:
                ivState.setVisibility(View.INVISIBLE);
                pbState.setVisibility(View.INVISIBLE);
                break;

        }

    }

}

/*
 * Gives typed access to the chat screen's own title bar: back, the peer's name and call state,
 * the call and more icons.
 */
package com.fenvanor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.fenvanor.chat.R;

/**
 * Holds the title bar's root and its five child views, found once by bind so callers use these
 * fields instead of repeated lookups. The constructor is private, so instances come only from
 * inflate or bind.
 */
public final class ChatMsgTitleBarLayoutBinding implements ViewBinding {
    /**
     * This is the layout's top-level LinearLayout, and getRoot returns it. bind casts the view it
     * is given to this type without checking, so binding a root of another type throws
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView chatMsgBackIv;

    @NonNull
    public final TextView chatMsgNameTv;

    @NonNull
    public final TextView chatMsgDialTv;

    @NonNull
    public final ImageView chatMsgDeillIv;

    @NonNull
    public final ImageView chatMsgMoreIv;

    private ChatMsgTitleBarLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView chatMsgBackIv,
            @NonNull TextView chatMsgNameTv, @NonNull TextView chatMsgDialTv, @NonNull ImageView chatMsgDeillIv,
            @NonNull ImageView chatMsgMoreIv) {
        this.rootView = rootView;
        this.chatMsgBackIv = chatMsgBackIv;
        this.chatMsgNameTv = chatMsgNameTv;
        this.chatMsgDialTv = chatMsgDialTv;
        this.chatMsgDeillIv = chatMsgDeillIv;
        this.chatMsgMoreIv = chatMsgMoreIv;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The view is always inflated with attachToParent false, so parent only supplies layout
     * params, and it is then added by hand only when asked. Passing true with a null parent throws
     * NullPointerException at addView.
     */
    @NonNull
    public static ChatMsgTitleBarLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.chat_msg_title_bar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatMsgTitleBarLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.chat_msg_back_iv;
            ImageView chatMsgBackIv = ViewBindings.findChildViewById(rootView, id);
            if (chatMsgBackIv == null) {
                break missingId;
            }
            id = R.id.chat_msg_name_tv;
            TextView chatMsgNameTv = ViewBindings.findChildViewById(rootView, id);
            if (chatMsgNameTv == null) {
                break missingId;
            }
            id = R.id.chat_msg_dial_tv;
            TextView chatMsgDialTv = ViewBindings.findChildViewById(rootView, id);
            if (chatMsgDialTv == null) {
                break missingId;
            }
            id = R.id.chat_msg_deill_iv;
            ImageView chatMsgDeillIv = ViewBindings.findChildViewById(rootView, id);
            if (chatMsgDeillIv == null) {
                break missingId;
            }
            id = R.id.chat_msg_more_iv;
            ImageView chatMsgMoreIv = ViewBindings.findChildViewById(rootView, id);
            if (chatMsgMoreIv == null) {
                break missingId;
            }
            return new ChatMsgTitleBarLayoutBinding((LinearLayout) rootView, chatMsgBackIv, chatMsgNameTv,
                    chatMsgDialTv, chatMsgDeillIv, chatMsgMoreIv);
        }
        // getResourceName turns the numeric id into its full resource name, so the message shows
        // the layout entry rather than a number. If the id is unknown, it throws
        // Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

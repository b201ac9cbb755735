/*
 * Base of a chat row's content for one kind of message: the row (avatar, time, send state) is the
 * adapter's; the holder inflates its content layout into the row's bubble once, looks its views up
 * in inflateContentView, and fills them for each message in bindContentView. Received messages use
 * the left bubble, sent ones the right; a content tap goes to the listener the adapter sets.
 */
package com.fenvanor.chat.holder.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvanor.chat.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected final BaseMultiItemFetchLoadAdapter<?, ?> adapter;
    protected IMMessage msg;
    protected Context context;
    protected View.OnClickListener onClickListener;
    private View rootView;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    /** Inflates the content into the row's bubble container and looks its views up. */
    public void create(ViewGroup container) {
        context = container.getContext();
        rootView = LayoutInflater.from(context).inflate(getContentResId(), container, true);
        inflateContentView();
    }

    public void bind(IMMessage message) {
        msg = message;
        bindContentView();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    public Context getContext() {
        return context;
    }

    public View getRootView() {
        return rootView;
    }

    protected <T extends View> T findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }

    protected int getInMsgBg() {
        return R.drawable.chat_msg_bubble_in;
    }

    protected int getOutMsgBg() {
        return R.drawable.chat_msg_bubble_out;
    }

    /** Whether the "Read" mark may show under this message. */
    public boolean shouldDisplayReceipt() {
        return true;
    }

    protected boolean isReceivedMessage() {
        return msg != null && msg.getDirect() == MsgDirectionEnum.In;
    }

    protected boolean isTeamSession() {
        return msg != null && msg.getSessionType() == SessionTypeEnum.Team;
    }

    protected boolean msgSendByMyself() {
        return msg != null && msg.getFromAccount() != null && msg.getFromAccount().equals(NimUIKit.getAccount());
    }

    /** Keeps the bubble this far from the row's other side. */
    protected void setMsgContentMargin(int margin) {
        if (rootView == null || !(rootView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        params.setMarginStart(isReceivedMessage() ? 0 : margin);
        params.setMarginEnd(isReceivedMessage() ? margin : 0);
        rootView.setLayoutParams(params);
    }
}

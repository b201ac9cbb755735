/*
 * Draws a message found by a message search: the sender's name, the text with the keyword
 * highlighted, and when it was sent.
 */
package n3;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fenvanor.chat.R;
import com.fenvanor.chat.bean.SearchMsgBean;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Locale;

/**
 * Binds one search hit in a multi-type list: getLayoutId names the item layout, and convert fills
 * it from the hit's message and the keyword that found it.
 */
public class SearchMsgProvider extends QuickItemBinder<SearchMsgBean> {
    @Override
    public int getLayoutId() {
        return R.layout.chat_item_search_result;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, SearchMsgBean data) {
        IMMessage message = data.getMessage();
        // A hit without a message returns here without setting any of the item's views.
        if (message == null) return;
        // Falls back to the sender's account when the nickname is null or empty, so the name line
        // is never blank for a known sender.
        String name = message.getFromNick() == null || message.getFromNick().isEmpty() ? message.getFromAccount() : message.getFromNick();
        // Name and relative send time share one line, two spaces apart, with the time counted at
        // least in whole minutes.
        holder.setText(R.id.chat_search_item_name_tv, name + "  "
                + DateUtils.getRelativeTimeSpanString(message.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS));
        holder.setText(R.id.chat_search_item_desc_tv, highlight(message.getContent(), data.getKeyword()));
        // The search layout's avatar slot is always hidden for these rows.
        holder.setGone(R.id.chat_search_item_avatar_iv, true);
    }

    /** The text with every occurrence of keyword (case ignored) in bold. */
    private static CharSequence highlight(String text, String keyword) {
        if (text == null) return "";
        SpannableString span = new SpannableString(text);
        // An empty keyword must stop here: indexOf("") answers 0 and the loop would advance by
        // zero forever.
        if (keyword == null || keyword.isEmpty()) return span;
        String lower = text.toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        // Each search resumes after the previous match, so matches never overlap: "aaaa" with key
        // "aa" bolds 0–2 and 2–4, not 1–3.
        for (int at = lower.indexOf(key); at >= 0; at = lower.indexOf(key, at + key.length())) {
            span.setSpan(new StyleSpan(Typeface.BOLD), at, at + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}

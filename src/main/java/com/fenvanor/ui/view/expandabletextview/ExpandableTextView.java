/*
 * A text view for long post texts: it shows at most collapsedLines lines (4 by default) and, when
 * the text runs longer, a tap toggles between the shortened and the full text. Setting new text
 * folds it again, so a recycled list row never keeps the previous post expanded.
 */
package com.fenvanor.ui.view.expandabletextview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class ExpandableTextView extends AppCompatTextView {
    private int collapsedLines = 4;
    private boolean expanded;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        setMaxLines(collapsedLines);
        setOnClickListener(v -> {
            if (isExpandable()) setExpanded(!expanded);
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        expanded = false;
        super.setText(text, type);
        setMaxLines(collapsedLines);
    }

    /** Whether the text needs more lines than the folded view shows. */
    public boolean isExpandable() {
        return getLayout() != null && (getLineCount() > collapsedLines
                || getLayout().getEllipsisCount(getLineCount() - 1) > 0);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
    }

    public void setCollapsedLines(int lines) {
        collapsedLines = Math.max(1, lines);
        if (!expanded) setMaxLines(collapsedLines);
    }
}

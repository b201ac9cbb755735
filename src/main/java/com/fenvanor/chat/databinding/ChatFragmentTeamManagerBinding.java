/*
 * View binding for chat_fragment_team_manager: the title bar and the action list.
 */
package com.fenvanor.chat.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.fenvanor.chat.R;
import com.fenvanor.ui.titlebar.TitleBar;

/**
 * Holds the team manager page's root and its two children as fields. They are filled once by bind
 * through the private constructor.
 */
public final class ChatFragmentTeamManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final RecyclerView recyclerView;

  private ChatFragmentTeamManagerBinding(@NonNull LinearLayout rootView, @NonNull TitleBar titleBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatFragmentTeamManagerBinding bind(@NonNull View rootView) {
    // Each findViewById result goes straight into the constructor without a check, so a field is
    // null when its id is absent. findViewById also matches the root itself. A root that is not a
    // LinearLayout throws ClassCastException.
    return new ChatFragmentTeamManagerBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.chat_frag_team_m_tb), rootView.findViewById(R.id.chat_frag_team_m_rv));
  }
}

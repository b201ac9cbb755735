/*
 * Binds the same single RecyclerView id that ChatFragmentRecentContacts2Binding uses, inside a
 * ConstraintLayout root, and exposes it as a final field. bind either returns a binding that holds
 * both views or throws an error naming the missing id.
 */
package com.fenvanor.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.chat.R;

public final class ChatFragmentRecentContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView recentContactsList;

  private ChatFragmentRecentContactsBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView recentContactsList) {
    this.rootLayout = rootLayout;
    this.recentContactsList = recentContactsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ChatFragmentRecentContactsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.chat_frag_recent_contacts_rv;
      // The lookup searches all descendants of rootView, not only its direct children, and casts
      // the result to RecyclerView when it is assigned.
      RecyclerView recentContactsList = ViewBindings.findChildViewById(rootView, id);
      if (recentContactsList == null) {
        break missingId;
      }

      return new ChatFragmentRecentContactsBinding((ConstraintLayout) rootView, recentContactsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName expands the numeric id into its full resource name for the message. It
    // throws Resources.NotFoundException if these resources lack that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives a typed reference to the single RecyclerView inside a layout whose root is a
 * ConstraintLayout. bind checks for that one child, throws an error naming its id if it is absent,
 * and otherwise stores both the root and the list.
 */
package com.fenvanor.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenvanor.chat.R;

public final class ChatFragmentRecentContacts2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView recentContactsList;

  private ChatFragmentRecentContacts2Binding(@NonNull ConstraintLayout rootLayout,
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
  public static ChatFragmentRecentContacts2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the error.
    int id;
    missingId: {
      id = R.id.chat_frag_recent_contacts_rv;
      // This searches every descendant of rootView. A view of another class under this id fails
      // the assignment with a ClassCastException.
      RecyclerView recentContactsList = ViewBindings.findChildViewById(rootView, id);
      if (recentContactsList == null) {
        break missingId;
      }

      // The cast of the root runs only after the list has been found, so a root of the wrong class
      // fails here rather than earlier.
      return new ChatFragmentRecentContacts2Binding((ConstraintLayout) rootView,
          recentContactsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

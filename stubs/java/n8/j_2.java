/*
 * Stand-in for the XXPermissions-style permission builder's result callback: b reports the
 * granted permissions and whether every asked one was granted; a reports the denied ones and
 * whether the system will no longer ask for any of them (the default does nothing).
 */
package n8;

import androidx.annotation.NonNull;

import java.util.List;

public interface j_2 {

    void b(@NonNull List<String> granted, boolean all);

    default void a(@NonNull List<String> denied, boolean doNotAskAgain) {
    }
}

/*
 * The group settings screen as the dialogs it opens see it: a new group name or join mode chosen
 * in a dialog flows back through these.
 */
package listener;

public interface GroupSetView {
    void updateName(String name);

    void updateJoinMode(int joinMode);
}

/*
 * Everything the app holds about one live room: its channel (roomID), live id, chat room id and
 * RTC token, the host and this user, this user's role, and the state kept while the room is open
 * (seats of linked viewers and PK opponents, event sequence numbers, join and leave state, PK).
 * Two entries are the same room when their roomID is equal.
 */
package com.fenvanor.common.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Objects;

/**
 * Keep marks the class and its members to stay unrenamed and unremoved when code is shrunk. The
 * Parcelable pair below decides which fields survive being parceled.
 */
@Keep
public class LiveRoomData implements Parcelable {
    private String roomID;
    private String liveId;
    private String chatRoomId;
    private String roomToken;
    private LiveRoomUser ownerUser;
    private LiveRoomUser meUser;
    private int userRole;
    private boolean dataParamsInit;
    private boolean startBroadcastPreviewMode;
    /**
     * From here down the fields are transient and are neither written by writeToParcel nor read
     * back. A parceled copy therefore starts with active false, stateSeq -1, state IDLE, no leave
     * state, no PK and empty maps.
     */
    private transient boolean active;
    /**
     * Starts at -1 and is -1 again in any copy rebuilt from a Parcel.
     */
    private transient int stateSeq = -1;
    /**
     * Defaults to IDLE rather than null, so a fresh object reports neither joined nor ended.
     */
    private transient LiveRoomState liveRoomState = LiveRoomState.IDLE;
    private transient LiveRoomState.LeaveState leaveState;
    private transient String pkId;
    /**
     * Null until set; isInPk treats null like any state other than PK_RUNNING.
     */
    private transient PKState pkState;
    /**
     * All three maps are final and created here, so they are never null. Their getters hand out
     * these same instances, so callers change the room's seats, PK list and sequence numbers in
     * place.
     */
    private final transient HashMap<String, LiveRoomSeat> roomSeats = new HashMap<>();
    private final transient HashMap<String, LiveRoomSeat> roomPkList = new HashMap<>();
    private final transient HashMap<Integer, Integer> eventSeq = new HashMap<>();

    public LiveRoomData() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a value on one side without the other shifts every later value.
     */
    protected LiveRoomData(Parcel in) {
        roomID = in.readString();
        liveId = in.readString();
        chatRoomId = in.readString();
        roomToken = in.readString();
        ownerUser = in.readParcelable(LiveRoomUser.class.getClassLoader());
        meUser = in.readParcelable(LiveRoomUser.class.getClassLoader());
        userRole = in.readInt();
        // Booleans travel as ints, and only 1 reads back as true.
        dataParamsInit = in.readInt() == 1;
        startBroadcastPreviewMode = in.readInt() == 1;
    }

    public String getRoomID() { return roomID; }
    public void setRoomID(String roomID) { this.roomID = roomID; }
    public String getLiveId() { return liveId; }
    public void setLiveId(String liveId) { this.liveId = liveId; }
    public String getChatRoomId() { return chatRoomId; }
    public void setChatRoomId(String chatRoomId) { this.chatRoomId = chatRoomId; }
    public String getRoomToken() { return roomToken; }
    public void setRoomToken(String roomToken) { this.roomToken = roomToken; }
    public LiveRoomUser getOwnerUser() { return ownerUser; }
    public void setOwnerUser(LiveRoomUser ownerUser) { this.ownerUser = ownerUser; }
    public LiveRoomUser getMeUser() { return meUser; }
    public void setMeUser(LiveRoomUser meUser) { this.meUser = meUser; }
    public int getUserRole() { return userRole; }
    public void setUserRole(int userRole) { this.userRole = userRole; }
    public boolean getDataParamsInit() { return dataParamsInit; }
    public void setDataParamsInit(boolean dataParamsInit) { this.dataParamsInit = dataParamsInit; }
    public boolean getStartBroadcastPreviewMode() { return startBroadcastPreviewMode; }
    public void setStartBroadcastPreviewMode(boolean mode) { this.startBroadcastPreviewMode = mode; }
    public boolean isActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
    public int getStateSeq() { return stateSeq; }
    public void setStateSeq(int stateSeq) { this.stateSeq = stateSeq; }
    public LiveRoomState getLiveRoomState() { return liveRoomState; }
    public void setLiveRoomState(LiveRoomState liveRoomState) { this.liveRoomState = liveRoomState; }
    public LiveRoomState.LeaveState getLeaveState() { return leaveState; }
    public void setLeaveState(LiveRoomState.LeaveState leaveState) { this.leaveState = leaveState; }
    public String getPkId() { return pkId; }
    public void setPkId(String pkId) { this.pkId = pkId; }
    public PKState getPkState() { return pkState; }
    public void setPkState(PKState pkState) { this.pkState = pkState; }
    public HashMap<String, LiveRoomSeat> getRoomSeats() { return roomSeats; }
    public HashMap<String, LiveRoomSeat> getRoomPkList() { return roomPkList; }
    public HashMap<Integer, Integer> getEventSeq() { return eventSeq; }

    /** The host's own room: the host is this user. */
    public boolean isOwner() {
        // False if either user is missing. TextUtils.equals counts two null ids as equal, so owner
        // and me users with no ids give true; ids "a" and "a" give true, "a" and "b" false.
        return ownerUser != null && meUser != null && TextUtils.equals(ownerUser.getUserId(), meUser.getUserId());
    }

    public boolean isInPk() {
        return pkState == PKState.PK_RUNNING;
    }

    public boolean isEndState() {
        return liveRoomState == LiveRoomState.END;
    }

    public boolean isJoinedState() {
        return liveRoomState == LiveRoomState.JOINED;
    }

    /**
     * Changes only the state; leave state, PK state and seats stay as they are.
     */
    public void endLiveRoom() {
        liveRoomState = LiveRoomState.END;
    }

    public void resetLeaveState() {
        leaveState = null;
    }

    @Override
    public boolean equals(Object o) {
        // Only roomID is compared, so two objects with the same channel but different live ids or
        // states are equal. Two objects with a null roomID are also equal.
        return o instanceof LiveRoomData && Objects.equals(roomID, ((LiveRoomData) o).roomID);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing roomID alone, giving 0 when it is null. Changing roomID while
        // the object is in a hashed set or is a map key leaves it filed under the old hash.
        return Objects.hashCode(roomID);
    }

    @Override
    public String toString() {
        return "LiveRoomData{roomID=" + roomID + ", liveId=" + liveId + ", state=" + liveRoomState + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must mirror the Parcel constructor; the transient fields are not written.
        dest.writeString(roomID);
        dest.writeString(liveId);
        dest.writeString(chatRoomId);
        dest.writeString(roomToken);
        // writeParcelable accepts null and readParcelable then returns null, so a missing owner or
        // me user survives the round trip.
        dest.writeParcelable(ownerUser, flags);
        dest.writeParcelable(meUser, flags);
        dest.writeInt(userRole);
        dest.writeInt(dataParamsInit ? 1 : 0);
        dest.writeInt(startBroadcastPreviewMode ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR; createFromParcel goes through the Parcel constructor
     * above.
     */
    public static final Creator<LiveRoomData> CREATOR = new Creator<LiveRoomData>() {
        @Override
        public LiveRoomData createFromParcel(Parcel in) {
            return new LiveRoomData(in);
        }

        @Override
        public LiveRoomData[] newArray(int size) {
            return new LiveRoomData[size];
        }
    };
}

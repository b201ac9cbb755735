/*
 * Holds the mutable state of one call (status, direction, both users, camera states, RTC channel
 * and coin fields) and passes it between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order. Fields outside that list, such
 * as camera states, triggerScene, the disturb settings, style, minKeepAlive and
 * joinRtcChannelSuccess, come back at their defaults after unparcelling. copy gives a shallow
 * duplicate of part of the state, and reset clears the instance so it can be reused for the next
 * call.
 */
package com.fenvanor.common.bean.chat.bean

import android.os.Parcel
import android.os.Parcelable
import com.fenvanor.common.bean.TriggerScene
import app.filelog.LogUtils

class CallData : Parcelable {
    /**
     * Parcelled by ordinal, so reordering the CallStatus entries changes what a receiver reads.
     */
    var callStatus: CallStatus = CallStatus.IDLE

    /**
     * Call direction.
     */
    var direct: CallDirect? = null



    /**
     * Call type.
     */
    var callType = 3
    /**
     * Parcelled through VendorType.value and restored with VendorType.getVendorType.
     */
    var vendor = VendorType.NONE

    /**
     * Whether zoom mode is used.
     */
    var isNeedReloadRemoteFrame: Boolean = false
    var mIsZoomMode: Boolean = false

    /**
     * True only while localCameraState is OPEN_STATE; any other DeviceState counts as not open.
     */
    val isLocalCameraOpen: Boolean
        get() = localCameraState == DeviceState.OPEN_STATE

    /**
     * Whether the close camera mode is enabled.
     * boolean true represents that this mode is enabled.
     * boolean false represents that this mode is disabled.
     *
     *
     * 关闭摄像头的功能模式。
     * boolean 为 true 表示启用此模式。
     * boolean 为 false 表示未启用此模式
     */
    fun enableCloseCameraMode(): Boolean = style == 1

    /**
     * Both camera states start at OPEN_STATE and reset returns them to it, but neither is
     * parcelled or copied.
     */
    var localCameraState: DeviceState = DeviceState.OPEN_STATE
    var remoteCameraState: DeviceState = DeviceState.OPEN_STATE

    val isRemoteCameraOpen: Boolean
        get() = remoteCameraState == DeviceState.OPEN_STATE

    /**
     * MUTE_STATE makes isRemoteCameraOpen false and this true, so callers can tell a muted remote
     * camera from other non-open states.
     */
    val isRemoteCameraMuteState: Boolean
        get() = remoteCameraState == DeviceState.MUTE_STATE

    var rtcChannelName: String? = null

    /**
     * Coins.
     */
    var coin = -1

    /**
     * Self-information.
     */
    var meUserInfo: CallUserInfo? = null

    /**
     * User information of the other party.
     */
    var otherUserInfo: CallUserInfo? = null

    /**
     * Whether the other party has voice.
     */
    var audioMute: Int = 0

    /**
     * Parcelled as an int, 1 or 0, rather than as a byte like mIsZoomMode.
     */
    var speakerphoneEnabled: Boolean = false

    /**
     * Not parcelled, so a CallData rebuilt from a Parcel always starts with false here.
     */
    var joinRtcChannelSuccess: Boolean = false

    /**
     * Chat room ID.
     */
    var chatRoomId: String? = null

    /**
     * Call the minimum keep-alive time.
     */
    var minKeepAlive: Int = 0

    var recordVideo: String? = null

    /**
     * Call scenes.
     */
    var scene = 0

    /**
     * Cleared by reset but neither copied nor parcelled.
     */
    var triggerScene: TriggerScene? = null

    /**
     * Whether to disable video calls.
     */
    var shieldVideoCall: Boolean = false

    /**
     * Whether to set do not disturb.
     */
    var canSetDisturb: Boolean? = null

    /**
     * Do not disturb the interval.
     */
    var disturbInterval: Int = 0

    /**
     * 0 Default mode, no change
     * 1 Means close camera mode
     */
    var style: Int = 0

    /**
     * Shallow copy: meUserInfo and otherUserInfo are the same objects as in the source, so
     * changing one changes both. triggerScene, the camera states, shieldVideoCall,
     * isNeedReloadRemoteFrame, the disturb fields and style are left at their defaults.
     */
    fun copy(): CallData {
        val copyObject = CallData()
        copyObject.vendor = vendor
        copyObject.recordVideo = this.recordVideo
        copyObject.meUserInfo = meUserInfo
        copyObject.otherUserInfo = otherUserInfo
        copyObject.callStatus = callStatus
        copyObject.callType = callType
        copyObject.direct = direct
        copyObject.scene = scene
        copyObject.mIsZoomMode = mIsZoomMode
        copyObject.coin = this.coin
        copyObject.minKeepAlive = this.minKeepAlive
        copyObject.joinRtcChannelSuccess = joinRtcChannelSuccess
        copyObject.chatRoomId = this.chatRoomId
        copyObject.rtcChannelName = rtcChannelName
        copyObject.speakerphoneEnabled = speakerphoneEnabled
        copyObject.audioMute = audioMute
        return copyObject
    }

    /**
     * Returns every field to its declared default except vendor and callType, which keep their
     * last values.
     */
    fun reset() {
        otherUserInfo = null
        meUserInfo = null
        mIsZoomMode = false
        coin = -1
        LogUtils.logWarning("reset===this.coin ======" + coin)
        direct = null
        rtcChannelName = null
        audioMute = 0
        speakerphoneEnabled = false
        callStatus = CallStatus.IDLE
        joinRtcChannelSuccess = false
        minKeepAlive = 0
        chatRoomId = null
        recordVideo = null
        scene = 0
        triggerScene = null
        isNeedReloadRemoteFrame = false
        localCameraState = DeviceState.OPEN_STATE
        remoteCameraState = DeviceState.OPEN_STATE
        shieldVideoCall = false
        canSetDisturb = null
        disturbInterval = 0
        style = 0
    }

    /**
     * Lists only part of the state; the camera states, triggerScene, disturb fields and style are
     * not included.
     */
    override fun toString(): String {
        return "CallData(callStatus=" + callStatus + ", direct=" + direct + ",  vendor=" +vendor+
                ", rtcChannelName=" + rtcChannelName +
                ", shieldVideoCall=" + shieldVideoCall +
                ", localCameraState=" + localCameraState +
                ", remoteCameraState=" + remoteCameraState +
                ", coin=" + coin +
                ", mIsZoomMode=" + mIsZoomMode +
                ", meUserInfo=" + meUserInfo +
                ", otherUserInfo=" + otherUserInfo +
                ", callType=" + callType +
                ", audioMute=" + audioMute +
                ", speakerphoneEnabled=" + speakerphoneEnabled +
                ", joinRtcChannelSuccess=" + joinRtcChannelSuccess +
                ", chatRoomId=" + chatRoomId +
                ", minKeepAlive=" + minKeepAlive +
                ", recordVideo=" + recordVideo +
                ", scene=" + scene +
                ")"
    }

    /**
     * No-argument constructor that keeps all declared defaults; copy starts from it.
     */
    constructor()

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change to one side must be
     * mirrored in the other, or every later field is misread.
     */
    constructor(parcel: Parcel) {
        val statusIndex = parcel.readInt()
        // An index of -1 yields IDLE; any other value indexes CallStatus.values(), so 0 gives the
        // first entry.
        callStatus =
            if (statusIndex == -1) CallStatus.IDLE else {
                CallStatus.values()[statusIndex]
            }
        val directIndex = parcel.readInt()
        // -1 is the marker writeToParcel writes for a null direction.
        direct = if (directIndex == -1) null else CallDirect.values()[directIndex]
        rtcChannelName = parcel.readString()
        // Zoom mode travels as a byte; any non-zero byte reads as true.
        mIsZoomMode = parcel.readByte().toInt() != 0
        coin = parcel.readInt()
        meUserInfo = parcel.readParcelable(CallUserInfo::class.java.classLoader)
        otherUserInfo = parcel.readParcelable(CallUserInfo::class.java.classLoader)
        callType = parcel.readInt()
        audioMute = parcel.readInt()
        // Only 1 reads as true; any other int gives false.
        speakerphoneEnabled = parcel.readInt() == 1
        chatRoomId = parcel.readString()
        recordVideo = parcel.readString()
        scene = parcel.readInt()
        // Read last because writeToParcel writes it last.
        vendor = VendorType.getVendorType(parcel.readInt())
    }



    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(callStatus.ordinal)
        // Writes -1 for null so the reader can restore a missing direction.
        parcel.writeInt(if (direct == null) -1 else direct!!.ordinal)
        parcel.writeString(rtcChannelName)
        parcel.writeByte((if (mIsZoomMode) 1 else 0).toByte())
        parcel.writeInt(coin)
        parcel.writeParcelable(meUserInfo, flags)
        parcel.writeParcelable(otherUserInfo, flags)
        parcel.writeInt(callType)
        parcel.writeInt(audioMute)
        parcel.writeInt(if (speakerphoneEnabled) 1 else 0)
        parcel.writeString(chatRoomId)
        parcel.writeString(recordVideo)
        parcel.writeInt(scene)
        parcel.writeInt(vendor.value)
    }

    /**
     * Named CREATOR so the Android Parcelable framework finds it as the class's static creator.
     */
    companion object CREATOR : Parcelable.Creator<CallData> {
        override fun createFromParcel(parcel: Parcel): CallData {
            return CallData(parcel)
        }

        override fun newArray(size: Int): Array<CallData?> {
            return arrayOfNulls(size)
        }
    }
}

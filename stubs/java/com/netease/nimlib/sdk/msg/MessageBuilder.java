/*
 * Stand-in for the NIM IM SDK: makes messages to send (text, image, video, audio, custom, tip,
 * forwarded copies), empty anchors for history queries, and turns a message to JSON and back
 * (custom attachments through the registered MsgAttachmentParser).
 */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.standin.ImStore;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public final class MessageBuilder {

    private MessageBuilder() {
    }

    private static IMMessage create(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type) {
        IMMessage m = new IMMessage(sessionId, sessionType == null ? SessionTypeEnum.P2P : sessionType, type);
        m.setFromAccount(ImStore.getInstance().getCurrentAccount());
        m.setDirect(MsgDirectionEnum.Out);
        m.setStatus(MsgStatusEnum.sending);
        return m;
    }

    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessage m = create(sessionId, sessionType, MsgTypeEnum.text);
        m.setContent(text);
        return m;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return create(sessionId, sessionType, MsgTypeEnum.tip);
    }

    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        IMMessage m = create(sessionId, sessionType, MsgTypeEnum.image);
        ImageAttachment a = new ImageAttachment();
        a.setFile(file, displayName);
        m.setAttachment(a);
        return m;
    }

    public static IMMessage createVideoMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration,
                                               int width, int height, String displayName) {
        IMMessage m = create(sessionId, sessionType, MsgTypeEnum.video);
        VideoAttachment a = new VideoAttachment();
        a.setFile(file, displayName);
        a.setVideoInfo(duration, width, height);
        m.setAttachment(a);
        return m;
    }

    public static IMMessage createAudioMessage(String sessionId, SessionTypeEnum sessionType, File file, long duration) {
        IMMessage m = create(sessionId, sessionType, MsgTypeEnum.audio);
        AudioAttachment a = new AudioAttachment();
        a.setFile(file, null);
        a.setDuration(duration);
        m.setAttachment(a);
        return m;
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, MsgAttachment attachment) {
        return createCustomMessage(sessionId, sessionType, null, attachment);
    }

    public static IMMessage createCustomMessage(String sessionId, SessionTypeEnum sessionType, String content, MsgAttachment attachment) {
        IMMessage m = create(sessionId, sessionType, MsgTypeEnum.custom);
        m.setContent(content);
        m.setAttachment(attachment);
        return m;
    }

    /** An unsent anchor for history queries: only its session and time matter. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        IMMessage m = new IMMessage(sessionId, sessionType == null ? SessionTypeEnum.P2P : sessionType, MsgTypeEnum.undef);
        m.setTime(time);
        return m;
    }

    /** A new message (new uuid) with the content and attachment of another, for another session. */
    public static IMMessage createForwardMessage(IMMessage message, String sessionId, SessionTypeEnum sessionType) {
        IMMessage m = create(sessionId, sessionType, message.getMsgType());
        m.setContent(message.getContent());
        m.setAttachment(message.getAttachment());
        if (message.getRemoteExtension() != null) {
            m.setRemoteExtension(new HashMap<>(message.getRemoteExtension()));
        }
        return m;
    }

    public static String convertMessageToJson(IMMessage message) {
        JSONObject json = new JSONObject();
        try {
            json.put("uuid", message.getUuid());
            json.put("sessionId", message.getSessionId());
            json.put("sessionType", message.getSessionType().getValue());
            json.put("from", message.getFromAccount());
            json.put("fromNick", message.getFromNick());
            json.put("type", message.getMsgType().name());
            json.put("status", message.getStatus().name());
            json.put("direct", message.getDirect().name());
            json.put("content", message.getContent());
            json.put("time", message.getTime());
            if (message.getAttachment() != null) {
                json.put("attach", message.getAttachment().toJson(true));
            }
            if (message.getRemoteExtension() != null) {
                json.put("ext", new JSONObject(message.getRemoteExtension()));
            }
            json.put("pushContent", message.getPushContent());
        } catch (JSONException ignored) {
            // Puts of plain values do not fail.
        }
        return json.toString();
    }

    public static IMMessage createFromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            IMMessage m = new IMMessage(json.optString("sessionId", null),
                    SessionTypeEnum.typeOfValue(json.optInt("sessionType")),
                    MsgTypeEnum.valueOf(json.optString("type", MsgTypeEnum.text.name())));
            m.setUuid(json.optString("uuid", UUID.randomUUID().toString().replace("-", "")));
            m.setFromAccount(json.optString("from", null));
            m.setFromNick(json.optString("fromNick", null));
            m.setStatus(MsgStatusEnum.valueOf(json.optString("status", MsgStatusEnum.sending.name())));
            m.setDirect(MsgDirectionEnum.valueOf(json.optString("direct", MsgDirectionEnum.Out.name())));
            m.setContent(json.optString("content", null));
            m.setTime(json.optLong("time"));
            m.setPushContent(json.optString("pushContent", null));
            String attach = json.optString("attach", null);
            if (attach != null) {
                m.setAttachment(parseAttachment(m.getMsgType(), attach));
            }
            JSONObject ext = json.optJSONObject("ext");
            if (ext != null) {
                Map<String, Object> map = new HashMap<>();
                Iterator<String> keys = ext.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    map.put(k, ext.opt(k));
                }
                m.setRemoteExtension(map);
            }
            return m;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    private static MsgAttachment parseAttachment(MsgTypeEnum type, String attach) throws JSONException {
        FileAttachment file;
        switch (type) {
            case image:
                file = new ImageAttachment();
                break;
            case video:
                file = new VideoAttachment();
                break;
            case audio:
                file = new AudioAttachment();
                break;
            case file:
                file = new FileAttachment();
                break;
            default:
                MsgAttachmentParser parser = ImStore.getInstance().getAttachmentParser();
                return parser != null ? parser.parse(attach) : null;
        }
        file.readJson(new JSONObject(attach));
        return file;
    }
}

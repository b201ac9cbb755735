/*
 * Stand-in for the NIM IM SDK: a file attached to a message. Keeps the local path, size, name and
 * extension; there is no upload, so the url is the local file's URI.
 */
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected long size;
    protected String displayName;
    protected String extension;
    protected String url;

    public FileAttachment() {
    }

    public void setFile(File file, String name) {
        path = file.getAbsolutePath();
        size = file.length();
        displayName = name != null ? name : file.getName();
        int dot = file.getName().lastIndexOf('.');
        extension = dot >= 0 ? file.getName().substring(dot + 1) : "";
        url = file.toURI().toString();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPathForSave() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getExtension() {
        return extension;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    protected void putExtra(JSONObject json) throws JSONException {
    }

    protected void readExtra(JSONObject json) {
    }

    /** Fills this attachment from the JSON that toJson wrote. */
    public void readJson(JSONObject json) {
        path = json.optString("path", null);
        size = json.optLong("size");
        displayName = json.optString("name", null);
        extension = json.optString("ext", null);
        url = json.optString("url", null);
        readExtra(json);
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        try {
            json.put("path", path);
            json.put("size", size);
            json.put("name", displayName);
            json.put("ext", extension);
            json.put("url", url);
            putExtra(json);
        } catch (JSONException ignored) {
            // Puts of plain values do not fail.
        }
        return json.toString();
    }
}

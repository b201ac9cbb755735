/*
 * The body of the greeting ("topic") editor: the text, and at most one medium beside it, a
 * picture, a voice clip or a video. The three buttons under the text ask the listener to pick one;
 * a picked medium replaces the one shown. getShowUiType tells which is shown: 0 text only,
 * 1 picture, 2 voice clip, 3 video. A change of the text or of the medium, and of the text's
 * focus, is reported to the listener. A tap on the voice clip plays it; release stops the player.
 */
package com.fenvanor.mine.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvanor.common.bean.PhotoAudioBean;
import com.fenvanor.common.bean.VideoInfoBean;
import com.fenvanor.mine.R;

import image.ImageLoader;

public class YourselfTopicView extends LinearLayout {

    public interface OnTopicClickListener {
        void onVideoClick();

        void onImageClick();

        void onAudioClick();

        void onTextChanged(String text);

        void onFocusChanged(boolean hasFocus);
    }

    private final EditText contentView;
    private final ImageView mediaView;
    private final TextView audioView;
    private OnTopicClickListener listener;
    private String imgUrl;
    private PhotoAudioBean audioUrl;
    private VideoInfoBean videoUrl;
    private MediaPlayer player;

    public YourselfTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.mine_view_yourself_topic, this);
        contentView = findViewById(R.id.et_topic_content);
        mediaView = findViewById(R.id.iv_topic_media);
        audioView = findViewById(R.id.tv_topic_audio);
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changed();
            }
        });
        contentView.setOnFocusChangeListener((v, hasFocus) -> {
            if (listener != null) listener.onFocusChanged(hasFocus);
        });
        findViewById(R.id.tv_topic_image).setOnClickListener(v -> {
            if (listener != null) listener.onImageClick();
        });
        findViewById(R.id.tv_topic_voice).setOnClickListener(v -> {
            if (listener != null) listener.onAudioClick();
        });
        findViewById(R.id.tv_topic_video).setOnClickListener(v -> {
            if (listener != null) listener.onVideoClick();
        });
        audioView.setOnClickListener(v -> play());
    }

    public void setOnTopicClickListener(OnTopicClickListener listener) {
        this.listener = listener;
    }

    public void setInitTextInfo(String text) {
        contentView.setText(text);
    }

    public String getInputTextInfo() {
        return contentView.getText().toString();
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        show(imgUrl, null, null);
    }

    public PhotoAudioBean getAudioUrl() {
        return audioUrl;
    }

    /** A clip at path, duration seconds long. */
    public void setAudio(String path, int duration) {
        show(null, new PhotoAudioBean(path, duration * 1000L), null);
    }

    public VideoInfoBean getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(VideoInfoBean videoUrl) {
        show(null, null, videoUrl);
    }

    public int getShowUiType() {
        if (imgUrl != null && !imgUrl.isEmpty()) return 1;
        if (audioUrl != null) return 2;
        return videoUrl != null ? 3 : 0;
    }

    private void show(String img, PhotoAudioBean audio, VideoInfoBean video) {
        imgUrl = img;
        audioUrl = audio;
        videoUrl = video;
        // A video shows its cover: the uploaded one, else the local one (or, for a video already
        // on the server, its cover's address).
        String picture = img != null ? img : video == null ? null : video.coverUrl != null ? video.coverUrl : video.coverPath;
        mediaView.setVisibility(picture == null ? GONE : VISIBLE);
        if (picture != null) ImageLoader.load(getContext(), picture, mediaView);
        audioView.setVisibility(audio == null ? GONE : VISIBLE);
        if (audio != null) audioView.setText(getContext().getString(R.string.mine_topic_voice_length, audio.len / 1000));
        changed();
    }

    private void changed() {
        if (listener != null) listener.onTextChanged(getInputTextInfo());
    }

    private void play() {
        release();
        if (audioUrl == null) return;
        player = new MediaPlayer();
        try {
            player.setDataSource(audioUrl.audio);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
        } catch (Exception e) {
            release();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}

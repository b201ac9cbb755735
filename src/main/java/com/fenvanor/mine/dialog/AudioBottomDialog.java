/*
 * A dialog at the bottom of the screen that records a voice clip (at most 60 seconds): a tap on
 * its button starts recording, another tap stops it, and the clip's file and length in seconds go
 * to the listener before the dialog closes. Closing it while recording drops the clip.
 */
package com.fenvanor.mine.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.fenvanor.mine.R;
import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;

import java.io.File;

public class AudioBottomDialog implements IAudioRecordCallback {

    public interface OnAudioSelectListener {
        void onAudioSelect(String localAudioPath, int duration);
    }

    private final Context context;
    private Dialog dialog;
    private TextView recordView;
    private AudioRecorder recorder;
    private OnAudioSelectListener listener;

    public AudioBottomDialog(Context context) {
        this.context = context;
    }

    public AudioBottomDialog create() {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.mine_dialog_audio_bottom);
        if (dialog.getWindow() != null) dialog.getWindow().setGravity(Gravity.BOTTOM);
        recorder = new AudioRecorder(context, RecordType.AAC, 60, this);
        recordView = dialog.findViewById(R.id.tv_audio_record);
        recordView.setOnClickListener(v -> {
            if (recorder.isRecording()) recorder.completeRecord(false);
            else recorder.startRecord();
        });
        dialog.setOnDismissListener(d -> recorder.destroyAudioRecorder());
        return this;
    }

    public AudioBottomDialog setOnAudioSelectListener(OnAudioSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onRecordReady() {
    }

    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        recordView.setText(R.string.mine_audio_stop);
    }

    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        if (listener != null) listener.onAudioSelect(audioFile.getPath(), (int) (audioLength / 1000));
        dialog.dismiss();
    }

    @Override
    public void onRecordFail() {
        recordView.setText(R.string.mine_audio_record);
    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onRecordReachedMaxTime(int maxTime) {
        recorder.completeRecord(false);
    }
}

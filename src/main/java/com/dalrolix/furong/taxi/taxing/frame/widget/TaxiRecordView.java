/*
 * Press-and-hold voice recorder button. ACTION_DOWN starts a MediaRecorder that writes AMR-NB to a
 * new timestamped file in the tmp folder, and moves track whether the finger has slid more than 50
 * dp up. ACTION_UP or ACTION_CANCEL stops recording and either hands the file to the listener or
 * deletes it. recorder is non-null only while recording and later events check it, so after a
 * failed start the rest of the gesture is ignored. Call release() when the view goes away to stop
 * an unfinished recording.
 */
package com.dalrolix.furong.taxi.taxing.frame.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dalrolix.furong.R;
import com.dalrolix.furong.common.util2.FileUtils;
import com.dalrolix.furong.common.util2.LogUtils;

import java.io.File;

/**
 * Hold to record a voice message, release to send it, slide up to drop it.
 */
public class TaxiRecordView extends TextView {
    private OnRecordListener listener;
    private MediaRecorder recorder;
    /**
     * The file of the current or last recording; it passes to the listener on uploadRecording and
     * is deleted here otherwise.
     */
    private File file;
    private float downY;
    /**
     * True while the finger is more than cancelDistance above the down point.
     */
    private boolean cancelState;
    private int cancelDistance;

    public interface OnRecordListener {
        /**
         * Receives the file only for a recording that was completed and not cancelled.
         */
        void uploadRecording(File file);

        /** true while recording goes on, false once the finger is far enough up to drop it. */
        void onRecordingStateChanged(boolean recording);

        void showRecordPanel();

        void dismissRecordPanel();
    }

    public TaxiRecordView(Context context) {
        this(context, null);
    }

    public TaxiRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 50 dp in pixels, e.g. 150 px at density 3.
        cancelDistance = (int) (getResources().getDisplayMetrics().density * 50);
        setText(R.string.record_hold);
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is unmasked, so multi-touch pointer events fall to the default branch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                cancelState = false;
                // On failure nothing in the UI changes and the panel stays hidden.
                if (startRecording()) {
                    setPressed(true);
                    setText(R.string.record_release);
                    if (listener != null) {
                        listener.showRecordPanel();
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recorder != null) {
                    // Only upward distance counts; sliding down or sideways never cancels.
                    boolean cancel = downY - event.getY() > cancelDistance;
                    // The listener is told only when the threshold is crossed, not on every move,
                    // and sliding back down resumes recording.
                    if (cancel != cancelState) {
                        cancelState = cancel;
                        if (listener != null) {
                            listener.onRecordingStateChanged(!cancel);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (recorder != null) {
                    setPressed(false);
                    setText(R.string.record_hold);
                    // Stops in every case, so the recorder is released on both UP and CANCEL.
                    boolean recorded = stopRecording();
                    // Uploads only a recording that stopped cleanly, was not slid away and ended
                    // with a real UP; a system CANCEL drops it.
                    if (recorded && !cancelState && event.getAction() == MotionEvent.ACTION_UP) {
                        if (listener != null) {
                            listener.uploadRecording(file);
                        }
                    } else {
                        // A dropped recording deletes its file and closes the panel; after an
                        // upload the panel is left to the listener.
                        file.delete();
                        if (listener != null) {
                            listener.dismissRecordPanel();
                        }
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private boolean startRecording() {
        // The timestamp in the name gives successive recordings separate files.
        file = new File(FileUtils.getTmpDir(), "record_" + System.currentTimeMillis() + ".amr");
        recorder = new MediaRecorder();
        try {
            file.createNewFile();
            // MediaRecorder needs the source, format, encoder and output file set in this order
            // before prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            return true;
        } catch (Exception e) {
            // Any failure releases the recorder and nulls it so later events of this gesture are
            // ignored, then deletes the file.
            LogUtils.logInfo("record failed " + e);
            recorder.release();
            recorder = null;
            file.delete();
            return false;
        }
    }

    private boolean stopRecording() {
        boolean recorded = true;
        try {
            // stop throws RuntimeException when no valid audio was captured, e.g. on a very short
            // press, which counts as not recorded.
            recorder.stop();
        } catch (RuntimeException e) {
            recorded = false;
        }
        recorder.release();
        recorder = null;
        return recorded;
    }

    /**
     * Stops and deletes an unfinished recording without telling the listener; does nothing when
     * idle.
     */
    public void release() {
        if (recorder != null) {
            stopRecording();
            file.delete();
        }
    }
}

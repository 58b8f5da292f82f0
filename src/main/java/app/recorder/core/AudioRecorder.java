/*
 * Runs the capture on one background thread: record reads PCM from the playback-capture record,
 * optionally adds the microphone samples into the same array, queues it into the AAC encoder
 * through encode, and moves finished frames to the muxer through drain. The muxer gets its track
 * and starts only when the encoder reports its output format, so trackIndex stays -1 and nothing
 * is written before then. Presentation times come from the count of queued samples, not from a
 * clock.
 */
package app.recorder.core;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.util.Log;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records the sound other apps play, captured through the screen projection (API 29+), mixed with
 * the microphone when recordMic is set, encodes it to AAC and writes it to outPath. ScreenRecorder
 * starts the records, the encoder and recordingThread, and stops and releases them; the thread
 * ends once the internal record stops delivering audio.
 */
@RequiresApi(29)
public final class AudioRecorder {
    private static final String TAG = "ScreenAudioRecorder";
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNEL_MASK = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    private static final int BIT_RATE = 196000;
    /**
     * drain waits this long for output; encode waits 100 times as long, 50 ms, for an input
     * buffer.
     */
    private static final long TIMEOUT_US = 500;

    public Thread recordingThread;
    public AudioRecord internalAudioRecord;
    public AudioRecord micAudioRecord;
    public boolean recordMic;
    public MediaCodec audioEncoder;
    public MediaMuxer mediaMuxer;

    private final int bufferSize;
    private int trackIndex = -1;
    /**
     * Samples queued so far; divided by SAMPLE_RATE it gives the next buffer's presentation time.
     */
    private long writtenSamples;

    public AudioRecorder(String outPath, MediaProjection projection, boolean recordMic) throws IOException {
        this.recordMic = recordMic;
        // Twice the platform minimum, in bytes; the same size bounds both records' buffers, each
        // read and the encoder's input size.
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_MASK, ENCODING) * 2;
        AudioFormat format = new AudioFormat.Builder()
                .setEncoding(ENCODING)
                .setSampleRate(SAMPLE_RATE)
                .setChannelMask(CHANNEL_MASK)
                .build();
        // Only audio played with these three usages is captured; sound with other usages stays out
        // of the recording.
        AudioPlaybackCaptureConfiguration playback = new AudioPlaybackCaptureConfiguration.Builder(projection)
                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                .build();
        internalAudioRecord = new AudioRecord.Builder()
                .setAudioFormat(format)
                .setAudioPlaybackCaptureConfig(playback)
                .setBufferSizeInBytes(bufferSize)
                .build();
        if (recordMic) {
            // The microphone uses the same format and buffer size, so its samples line up
            // one-to-one with the captured ones when mixed.
            micAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL_MASK,
                    ENCODING, bufferSize);
        }
        // One channel, matching CHANNEL_IN_MONO, so each short is one whole sample frame.
        MediaFormat encoderFormat = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
        encoderFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        encoderFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        encoderFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, bufferSize);
        audioEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        audioEncoder.configure(encoderFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mediaMuxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        // The thread is only created here and does not run until started.
        recordingThread = new Thread(this::record, TAG);
    }

    private void record() {
        // bufferSize counts bytes and a 16-bit sample takes two, so each array holds one buffer's
        // worth.
        short[] internal = new short[bufferSize / 2];
        short[] mic = recordMic ? new short[bufferSize / 2] : null;
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int read = internalAudioRecord.read(internal, 0, internal.length);
            // A negative result is an AudioRecord error code and ends the loop; zero only skips
            // encoding for this pass.
            if (read < 0) {
                break;
            }
            if (mic != null) {
                // At most as many mic samples as were captured are read; a short or failed mic
                // read mixes only what it returned.
                int micRead = micAudioRecord.read(mic, 0, read);
                for (int i = 0; i < Math.min(read, micRead); i++) {
                    // Summed in int and clamped: 30000 + 10000 = 40000 becomes 32767 instead of
                    // wrapping to a negative value.
                    int sum = internal[i] + mic[i];
                    internal[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sum));
                }
            }
            // encode returns false once the encoder throws IllegalStateException, which also ends
            // recording.
            if (read > 0 && !encode(internal, read, 0)) {
                break;
            }
            // Output is drained after every input so the encoder's buffers are freed for the next
            // read.
            drain(info);
        }
        // An empty buffer carrying the end-of-stream flag tells the encoder to flush what it still
        // holds.
        encode(internal, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        // Stops at the end-of-stream buffer, or at a pass that finds no output ready within the
        // timeout.
        while ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
            if (!drain(info)) {
                break;
            }
        }
    }

    /** Queues the samples into the encoder; false when the encoder takes no more input. */
    private boolean encode(short[] samples, int count, int flags) {
        try {
            int index = audioEncoder.dequeueInputBuffer(TIMEOUT_US * 100);
            // When no input buffer frees up within 50 ms, true is returned without queuing: these
            // samples are not encoded and recording goes on.
            if (index < 0) {
                return true;
            }
            ByteBuffer buffer = audioEncoder.getInputBuffer(index);
            buffer.clear();
            // A smaller input buffer limits how many samples go in, and writtenSamples advances
            // only by those queued.
            int n = Math.min(count, buffer.remaining() / 2);
            for (int i = 0; i < n; i++) {
                buffer.putShort(samples[i]);
            }
            // Example: after 44100 queued samples the next buffer is stamped 1,000,000 µs.
            long presentationUs = writtenSamples * 1000000L / SAMPLE_RATE;
            writtenSamples += n;
            audioEncoder.queueInputBuffer(index, 0, n * 2, presentationUs, flags);
            return true;
        } catch (IllegalStateException e) {
            Log.e(TAG, "encoder stopped", e);
            return false;
        }
    }

    /** Writes the encoded output that is ready to the muxer; false when none was ready. */
    private boolean drain(MediaCodec.BufferInfo info) {
        boolean wrote = false;
        while (true) {
            int index = audioEncoder.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The output format is reported before the first encoded frame, and the muxer may
                // start only after its track is added.
                trackIndex = mediaMuxer.addTrack(audioEncoder.getOutputFormat());
                mediaMuxer.start();
            } else if (index >= 0) {
                ByteBuffer out = audioEncoder.getOutputBuffer(index);
                // Codec config data reaches the muxer through the format given to addTrack, so
                // such buffers are not written as samples.
                boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                if (trackIndex >= 0 && info.size > 0 && !config) {
                    out.position(info.offset);
                    out.limit(info.offset + info.size);
                    mediaMuxer.writeSampleData(trackIndex, out, info);
                }
                // Every output buffer is released, written or not, so the encoder can reuse it.
                audioEncoder.releaseOutputBuffer(index, false);
                wrote = true;
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    return true;
                }
            } else {
                // Any other negative index, such as INFO_TRY_AGAIN_LATER, ends this pass.
                return wrote;
            }
        }
    }
}

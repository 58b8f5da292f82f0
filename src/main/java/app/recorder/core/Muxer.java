/*
 * Copies samples from several inputs into one output without re-encoding: every track of every
 * input is added before the muxer starts, then each input is read to its end in turn. A per-input
 * map turns the extractor's track index into the muxer's, and the extractors and the muxer are
 * released even when copying fails.
 */
package app.recorder.core;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Joins the tracks of several media files (the silent screen video and the separately recorded
 * audio) into one file of the given MediaMuxer output format (0 = MPEG-4).
 */
public final class Muxer {
    private static final int BUFFER_SIZE = 1024 * 1024;

    private final int format;
    private final String outFile;
    private final String[] inputs;

    public Muxer(int format, String outFile, String[] inputs) {
        this.format = format;
        this.outFile = outFile;
        this.inputs = inputs;
    }

    public void mux() throws IOException {
        MediaMuxer muxer = new MediaMuxer(outFile, format);
        List<MediaExtractor> extractors = new ArrayList<>();
        List<int[]> trackMaps = new ArrayList<>();
        try {
            for (String input : inputs) {
                MediaExtractor extractor = new MediaExtractor();
                extractor.setDataSource(input);
                // Example: a video file with one track and an audio file with one track give the
                // maps {0} and {1}.
                int[] map = new int[extractor.getTrackCount()];
                for (int i = 0; i < map.length; i++) {
                    MediaFormat trackFormat = extractor.getTrackFormat(i);
                    map[i] = muxer.addTrack(trackFormat);
                    // Selecting every track makes readSampleData return samples from all of them.
                    extractor.selectTrack(i);
                }
                extractors.add(extractor);
                trackMaps.add(map);
            }
            // The muxer takes no tracks after start, which is why all inputs are opened first.
            muxer.start();
            // One 1 MiB buffer is reused for every sample, so each sample has to fit in it.
            ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            for (int e = 0; e < extractors.size(); e++) {
                MediaExtractor extractor = extractors.get(e);
                while (true) {
                    buffer.clear();
                    info.offset = 0;
                    info.size = extractor.readSampleData(buffer, 0);
                    // A negative size means the input has no more samples.
                    if (info.size < 0) {
                        break;
                    }
                    // Times and flags are copied as read; the inputs' timelines are not shifted
                    // against each other.
                    info.presentationTimeUs = extractor.getSampleTime();
                    info.flags = extractor.getSampleFlags();
                    muxer.writeSampleData(trackMaps.get(e)[extractor.getSampleTrackIndex()], buffer, info);
                    extractor.advance();
                }
            }
            muxer.stop();
        } finally {
            for (MediaExtractor extractor : extractors) {
                extractor.release();
            }
            muxer.release();
        }
    }
}

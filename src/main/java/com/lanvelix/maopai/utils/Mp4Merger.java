/*
 * Concatenates MP4 files sample by sample without re-encoding. One MediaMuxer takes its tracks
 * from the first input. Each input is then opened in turn with a MediaExtractor, and every track
 * whose kind matches is copied into the muxer with its timestamps moved by a running offset. Later
 * inputs are matched against the table built from the first input, which holds kinds and muxer
 * track indices at the same positions. All tracks must be added before start(), and the run must
 * reach stop() and release() for the file to be written.
 */
package com.lanvelix.maopai.utils;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Joins MP4 segments recorded with the same settings into one MP4 file.
 */
public class Mp4Merger {

    /**
     * Each sample is read whole into one buffer of this size (1 MiB) before it goes to the muxer,
     * so no single sample may be larger than that.
     */
    private static final int BUFFER_SIZE = 1024 * 1024;

    /**
     * Copies the samples of every input, in order, into out. The tracks of the first input are
     * the tracks of the result; later inputs are matched to them by kind (video/audio) and
     * their timestamps are shifted to follow the inputs before them.
     */
    public static void concatMp4Files(Context context, String out, String[] in) throws IOException {
        MediaMuxer muxer = new MediaMuxer(out, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

        MediaExtractor first = new MediaExtractor();
        // in must hold at least one path, because the result's tracks come from in[0].
        first.setDataSource(in[0]);
        int trackCount = first.getTrackCount();
        String[] kinds = new String[trackCount];
        int[] muxerTracks = new int[trackCount];
        // Index i in kinds and muxerTracks refers to the same track of the first input, so a kind
        // found at i maps to the muxer track at i.
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = first.getTrackFormat(i);
            kinds[i] = kindOf(format);
            muxerTracks[i] = muxer.addTrack(format);
            // A video track's rotation is carried over as the output's orientation hint, which
            // must be set before start().
            if (format.containsKey("rotation-degrees")) {
                muxer.setOrientationHint(format.getInteger("rotation-degrees"));
            }
        }
        // This extractor only supplies the formats; the first input is opened again in the copy
        // loop below.
        first.release();
        muxer.start();

        ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // offset is the total duration, in microseconds, of the inputs already copied.
        long offset = 0;
        for (String path : in) {
            MediaExtractor extractor = new MediaExtractor();
            extractor.setDataSource(path);
            // fileDuration ends as the larger of the declared track durations and the latest
            // sample time seen. Example: if the first file declares 5,000,000 µs, the second
            // file's sample at 40,000 µs is written at 5,040,000 µs.
            long fileDuration = 0;
            for (int t = 0; t < extractor.getTrackCount(); t++) {
                MediaFormat format = extractor.getTrackFormat(t);
                int muxerTrack = -1;
                // The first track of the same kind wins. A track whose kind the first input lacks
                // keeps -1 and is skipped.
                for (int i = 0; i < trackCount; i++) {
                    if (kinds[i].equals(kindOf(format))) {
                        muxerTrack = muxerTracks[i];
                        break;
                    }
                }
                if (muxerTrack < 0) {
                    continue;
                }
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    fileDuration = Math.max(fileDuration, format.getLong(MediaFormat.KEY_DURATION));
                }
                // Only one track is selected at a time, so readSampleData returns that track's
                // samples in order. Unselecting it afterwards keeps them out of the next track's
                // loop.
                extractor.selectTrack(t);
                while (true) {
                    // A negative size means the selected track has no more samples.
                    int size = extractor.readSampleData(buffer, 0);
                    if (size < 0) {
                        break;
                    }
                    long time = extractor.getSampleTime();
                    fileDuration = Math.max(fileDuration, time);
                    // Only the sync flag is carried over, turned into the muxer's key-frame flag.
                    int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                            ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    info.set(0, size, time + offset, flags);
                    muxer.writeSampleData(muxerTrack, buffer, info);
                    extractor.advance();
                }
                extractor.unselectTrack(t);
            }
            extractor.release();
            offset += fileDuration;
        }

        muxer.stop();
        muxer.release();
    }

    // "video" or "audio", from the mime type
    private static String kindOf(MediaFormat format) {
        String mime = format.getString(MediaFormat.KEY_MIME);
        int slash = mime.indexOf('/');
        return slash < 0 ? mime : mime.substring(0, slash);
    }
}

/*
 * Maps playback time to byte offsets for a stream of equal-sized frames after a start offset, so
 * seeking needs only arithmetic. The constructor derives frame count and duration once.
 * getSeekPoints turns a time into a clamped frame index and returns one or two points timed with
 * timeToPosition.
 */
package app.media.seek;

import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;
import androidx.media3.common.util.Util;

public final class BitrateSeekMap implements SeekMap {
    public final StreamHeader header;
    public final int bitrate;
    public final long firstFramePosition;
    public final long frameCount;
    public final long durationUs;

    public BitrateSeekMap(StreamHeader header, int bitrate, long firstFramePosition, long inputLength) {
        this.header = header;
        this.bitrate = bitrate;
        this.firstFramePosition = firstFramePosition;
        // Integer division drops a trailing partial frame: inputLength 10000, firstFramePosition
        // 400 and frameSize 96 give 9600 / 96 = 100 frames.
        this.frameCount = (inputLength - firstFramePosition) / header.frameSize;
        this.durationUs = timeToPosition(this.frameCount);
    }

    // Converts a frame index into a timestamp in microseconds.
    public final long timeToPosition(long position) {
        // Computes position * bitrate * 1000000 / sampleRate through scaleLargeTimestamp, which
        // avoids overflowing on the large product.
        return Util.scaleLargeTimestamp(position * bitrate, 1000000L, header.sampleRate);
    }


    @Override
    public long getDurationUs() {
        return durationUs;
    }


    @Override
    public SeekMap.SeekPoints getSeekPoints(long timeUs) {
        // The index is clamped to 0..frameCount-1, so times before the start or past the end map
        // to the first or last frame.
        long frameIndex = Util.constrainValue(this.header.sampleRate * timeUs / (this.bitrate * 1000000L), 0L, this.frameCount - 1);
        long bytePosition = this.firstFramePosition + header.frameSize * frameIndex;
        long seekTimeUs = timeToPosition(frameIndex);
        SeekPoint seekPoint = new SeekPoint(seekTimeUs, bytePosition);
        // A single point is enough when the frame starts at or after the requested time, or when
        // no later frame exists.
        if (seekTimeUs >= timeUs || frameIndex == this.frameCount - 1) {
            return new SeekMap.SeekPoints(seekPoint);
        }
        // Also offer the following frame so the requested time lies between the two points.
        long frameIndex2 = 1 + frameIndex;
        long bytePosition2 = this.firstFramePosition + frameIndex2 * header.frameSize;
        long seekTimeUs2 = timeToPosition(frameIndex2);
        SeekPoint seekPoint2 = new SeekPoint(seekTimeUs2, bytePosition2);
        return new SeekMap.SeekPoints(seekPoint, seekPoint2);
    }

    @Override
    public boolean isSeekable() {
        return true;
    }
}

package app.media.seek

/**
 * Header of a constant-bitrate audio stream: bytes per frame and samples per second.
 */
class StreamHeader(@JvmField val frameSize: Int, @JvmField val sampleRate: Int)

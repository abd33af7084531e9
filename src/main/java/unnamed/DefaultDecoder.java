package unnamed;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes the source's first audio track to 16-bit PCM with the platform's decoder
 * (MediaExtractor and MediaCodec), writing it to the given file (or, given a folder, to the
 * source's name with ".pcm" in it) and handing each chunk to the listener with the share decoded.
 */
public class DefaultDecoder extends AudioDecoder {

    public DefaultDecoder(String source) {
        super(source);
    }

    @Override
    public DecodeResult decode(String destDir) throws IOException {
        File dest = new File(destDir);
        if (dest.isDirectory()) {
            String name = new File(source).getName();
            dest = new File(dest, (name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name) + ".pcm");
        }
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec codec = null;
        FileOutputStream out = null;
        try {
            extractor.setDataSource(source);
            MediaFormat format = null;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat f = extractor.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("audio/")) {
                    extractor.selectTrack(i);
                    format = f;
                    break;
                }
            }
            if (format == null) {
                throw new IOException("no audio track in " + source);
            }
            DecodeResult result = new DecodeResult();
            result.name = dest.getName();
            result.channels = format.containsKey(MediaFormat.KEY_CHANNEL_COUNT) ? format.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 0;
            result.bitRate = format.containsKey(MediaFormat.KEY_BIT_RATE) ? format.getInteger(MediaFormat.KEY_BIT_RATE) : 0;
            result.durationUs = format.containsKey(MediaFormat.KEY_DURATION) ? format.getLong(MediaFormat.KEY_DURATION) : 0;
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            out = new FileOutputStream(dest);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            while (true) {
                if (!inputDone) {
                    int in = codec.dequeueInputBuffer(10000);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        int size = extractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            codec.queueInputBuffer(in, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                int index = codec.dequeueOutputBuffer(info, 10000);
                if (index >= 0) {
                    ByteBuffer buffer = codec.getOutputBuffer(index);
                    byte[] chunk = new byte[info.size];
                    buffer.position(info.offset);
                    buffer.get(chunk);
                    codec.releaseOutputBuffer(index, false);
                    out.write(chunk);
                    if (listener != null) {
                        double share = result.durationUs > 0 ? Math.min(1.0, (double) info.presentationTimeUs / result.durationUs) : 0;
                        listener.onDecode(chunk, share);
                    }
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
            return result;
        } finally {
            extractor.release();
            if (codec != null) {
                codec.release();
            }
            if (out != null) {
                out.close();
            }
        }
    }
}

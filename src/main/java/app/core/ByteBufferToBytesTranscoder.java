/*
 * Turns a decoded GIF resource back into bytes by reading the drawable's backing buffer and
 * wrapping the resulting array in a byte-array resource.
 */
package app.core;

import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.load.resource.bytes.BytesResource;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.nio.ByteBuffer;

public class ByteBufferToBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]>{
    @Nullable
    @Override
    public Resource<byte[]> transcode(@NonNull Resource<GifDrawable> resource, @NonNull com.bumptech.glide.load.Options options) {
        GifDrawable gifDrawable = resource.get();
        // getBuffer gives the GIF's encoded data rather than a rendered frame, so the output is
        // the file's bytes.
        ByteBuffer byteBuffer = gifDrawable.getBuffer();
        byte[] bytes = ByteBufferUtil.toBytes(byteBuffer);
        return new BytesResource(bytes);
    }
}

/*
 * Output buffer holding decoded frame metadata and optional per-plane data with strides; release
 * returns it to its owner.
 */
package app.core;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

public class DecoderOutputBuffer extends BaseOutputBuffer {

    public int colorspace;

    public int colorRange;

    public int format;

    @Nullable
    public ByteBuffer[] planes;

    @Nullable
    public int[] strides;

    public BaseOutputBuffer.Owner<DecoderOutputBuffer> releaseListener;

    @Override
    public void release() {
        // releaseListener must be assigned before release is called.
        releaseListener.releaseOutputBuffer(this);
    }

}

/*
 * Wraps a delegate body, passing its content type and length straight through, and while writing
 * counts the bytes sent so an optional listener hears whole-percent progress. Writes into an okio
 * Buffer, or into a sink whose description names the Android Studio network profiler, go directly
 * to the delegate. Other sinks are wrapped by countingSink, and each rise in percent builds a
 * DownloadProgress handed to the listener.
 */
package app.core;

import java.io.IOException;

import okhttp3.i;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 支持进度监听的 RequestBody 包装类
 */
public class ProgressRequestBody extends i {

    public final i delegate;        // 原始 RequestBody
    public final ResultCallback5 listener;   // 可为 null（表示不需要进度监听）

    /**
     * @param delegate 原始 RequestBody，不可为 null
     * @param listener 进度监听器，允许为 null（此时退化为普通 RequestBody）
     */
    public ProgressRequestBody(i delegate, ResultCallback5 listener) {
        this.delegate = delegate;
        this.listener = listener; // 可为 null
    }

    public i getDelegate(){
        return delegate;
    }

    @Override
    public BodyContentType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Buffer 或 Android Studio 网络分析器的 sink 不做包装
        if (sink instanceof Buffer
                || sink.toString().contains("com.android.tools.profiler.support.network.HttpTracker$OutputStreamTracker")
        ) {
            // 直接写入
            delegate.writeTo(sink);
        } else {
            // 包装为计数 sink
            BufferedSink wrapped = Okio.buffer(countingSink(sink));
            // The delegate writes through this buffer into the counting sink; closing it flushes
            // the last buffered bytes so they are counted, and also closes the given sink.
            delegate.writeTo(wrapped);
            wrapped.close();
        }
    }

    public final Sink countingSink(Sink sink) {
        return new ForwardingSink(sink) {
            // These counters live in the anonymous sink, so every writeTo call that wraps starts
            // again from zero.
            private long bytesWritten = 0;
            private long totalBytes = 0;
            private int lastPercent = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);

                if (totalBytes == 0) {
                    totalBytes = contentLength(); // 延迟初始化总长度
                }

                bytesWritten += byteCount;
                // Integer division truncates: 2,048 of 8,192 bytes gives 25, and 8,191 of 8,192
                // gives 99 until the final byte makes 100.
                int percent = (int) (bytesWritten * 100 / totalBytes);

                // 只有当 percent > 当前最大值时才更新
                if (percent > lastPercent) {
                    // Because lastPercent only grows, each percent value is reported at most once,
                    // and a single write jumping from 10 to 40 reports only 40.
                    lastPercent = percent;
                    notifyProgress(percent, bytesWritten, totalBytes);
                }
            }
        };
    }

    public final void notifyProgress(final int progress, final long bytesWritten, final long totalBytes) {
        // With no listener no progress object is built, so the wrapper just counts bytes.
        if (listener == null) return;

        final DownloadProgress downloadProgress = new DownloadProgress(progress, bytesWritten, totalBytes);
        listener.onResult(downloadProgress);
    }
}

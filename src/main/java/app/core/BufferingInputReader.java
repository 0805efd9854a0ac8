package app.core;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Arrays;

/**
 * 基于缓冲的输入数据读取器，支持跳过或预读操作
 *
 * 该类实现了底层数据读取实例的封装，并提供基础的数据读取、跳过、预读功能，内部使用缓冲区提高性能
 *
 * <p>预读操作使用{@code peekBuffer}来实现，向外分别提供{@code advance}操作和{@code reset}操作（{@code reset}操作即将预读位置
 * 置于0）
 *
 * <p>{@code peekBuffer}会在预读时按需扩容，在数据被消费后按需缩容</p>
 */
public final class BufferingInputReader implements ExtractorInput {

    /** 输入数据实例 */
    public final com.google.android.exoplayer2.upstream.a dataSource;
    /** 输入数据的长度 */
    public final long length;

    /** 预读操作使用的字节数组 */
    public byte[] peekBuffer;
    /** 跳过数据时使用的临时字节数组 */
    public final byte[] scratchBuffer;
    /** 预读位置 */
    public int bufferPosition;
    /** 预读长度 */
    public int bufferLength;
    /** 当前读取的总位置 */
    public long position;

    /**
     * Starts with nothing buffered: bufferLength and bufferPosition are both 0, so the first peek
     * or read goes straight to dataSource.
     */
    public BufferingInputReader(com.google.android.exoplayer2.upstream.a dataSource, long position, long length) {
        this.dataSource = dataSource;
        this.position = position;
        this.length = length;

        // 默认创建64kb的预读缓冲数据
        peekBuffer = new byte[65536];
        //普通跳过读取使用的字节数组，预置4kb的字节数组
        scratchBuffer = new byte[4096];
    }

    /**
     * 获取源数据的字节长度
     * @return 源输入数据的字节长度
     */
    @Override
    public long getLength() {
        return length;
    }

    /**
     * 从此输入中读取，直到目标数组中填充了指定数量的字节。
     *
     * @param target 目标字节数组
     * @param offset 目标字节数组的偏移，即开始写入的位置
     * @param length 要读取的字节数
     * @param allowEndOfInput 在读取任何数据之前到达输入末尾时，是否返回{@code false}而不是抛出EOFException
     * @return 是否读取了指定的字节数，如果读取前已到达输入尾部，则返回false
     * @throws IOException 如果读取过程中发生异常，则抛出该异常
     */
    @Override
    public boolean readFullyAllowEnd(byte[] target, int offset, int length, boolean allowEndOfInput)
            throws IOException {
        //优先从缓冲中读取数据，如果缓冲区中还有数据未消费，则优先处理缓冲区中的数据
        int remaining = drainBuffer(target, offset, length);
        //如果从缓冲中获取的数据小于指定长度的数据，并且还未读取完成
        while (remaining < length && remaining != -1) {
            //读取指定长度的数据
            remaining = readFromSource(target, offset, length, remaining, allowEndOfInput);
        }
        //完成后，更新读取位置
        advancePosition(remaining);

        // False only when the input ended before any byte was read and allowEndOfInput is set. An
        // end after some bytes, including bytes drained from the buffer, throws EOFException,
        // because remaining is passed on as bytesAlreadyRead.
        return remaining != -1;
    }

    /**
     * 从此输入中预读，直到目标数组中填充了指定数量的字节。
     *
     * @param target 目标字节数组
     * @param offset 目标字节数组的偏移，即开始写入的位置
     * @param length 要预读的字节数
     * @param allowEndOfInput 在预读任何数据之前到达输入末尾时，是否返回{@code false}而不是抛出EOFException
     * @return 是否预读了指定的字节数，如果预读前已到达输入尾部，则返回false
     * @throws IOException 如果预读过程中发生异常，则抛出该异常
     */
    @Override
    public boolean peekFullyAllowEnd(byte[] target, int offset, int length, boolean allowEndOfInput)
            throws IOException {
        //提前预读位置成功了，则接着进行数据复制
        if (!advancePeekFully(length, allowEndOfInput)) {
            // advancePeekFully leaves bufferPosition unchanged when it returns false, so nothing
            // is copied.
            return false;
        }

        //将预读的数据拷贝到目标数组中
        System.arraycopy(peekBuffer, bufferPosition - length, target, offset, length);
        // The copy above starts at bufferPosition - length because advancePeekFully has already
        // moved the peek position past these bytes.
        return true;
    }

    /**
     * 返回当前{@linkplain ExtractorInput}的预读位置。
     *
     * @return 当前{@linkplain ExtractorInput}的预读位置
     */
    @Override
    public long getPeekPosition() {
        // Index 0 of peekBuffer always holds the byte at position, because reads and skips trim
        // consumed bytes from the front. So position plus bufferPosition is the peek position.
        return position + bufferPosition;
    }

    /**
     * 将当前{@linkplain ExtractorInput}的预读位置提前指定数量的字节
     *
     * @param length 要提前的字节数
     * @throws IOException 如果预读数据时发生异常，则抛出该异常
     */
    @Override
    public void advancePeek(int length) throws IOException {
        //将预读位置向后移动length
        advancePeekFully(length, false);
    }

    /**
     * 从此输入中预读，直到目标数组中填充了指定数量的字节。
     *
     * @param target 目标字节数组
     * @param offset 目标字节数组的偏移，即开始写入的位置
     * @param length 要预读的字节数
     * @throws IOException 如果预读数据时发生异常，则抛出该异常
     */
    @Override
    public void peekFully(byte[] target, int offset, int length)
            throws IOException {
        peekFullyAllowEnd(target, offset, length, false);
    }

    /**
     * 从输入中预读最多指定长度的数据到目标数组，并提升预读位置
     *
     * @param target 目标数组
     * @param offset 目标数组的偏移
     * @param length 要预读的最大数据长度
     * @return 返回预读的数据长度，如果已到达输入末尾，则返回-1
     * @throws IOException 如果预读数据时发生异常，则抛出该异常
     */
    @Override
    public int readFromBuffer(byte[] target, int offset, int length) throws IOException {
        //如果当前预读的数据加上读取的数据，大于缓冲区的大小，则按需将缓冲区的大小进行扩容
        ensureCapacity(length);
        //从缓冲区中读取当前数据
        int bytesRead;
        //当前缓冲区中尚未预读的数据长度
        int available = bufferLength - bufferPosition;
        // Reads from dataSource only when every buffered byte has been peeked. Otherwise it
        // returns buffered bytes alone, which may be fewer than length. Neither branch changes
        // position.
        if (available == 0) {
            //缓冲区中没有尚未预读的数据，直接从输入数据中读取到缓冲区
            bytesRead = readFromSource(
                    peekBuffer,
                    bufferPosition /* offset */,
                    length /* length */,
                    0 /* bytesAlreadyRead */,
                    true /* allowEndOfInput */);
            //如果读取完成，表示没有更多数据了
            if (bytesRead == -1) {
                return -1;
            }
            // A single source read may be short, so bufferLength grows by exactly what arrived.
            bufferLength += bytesRead;
        } else {
            //缓冲区中还有数据，最多取可读的数据长度
            bytesRead = Math.min(length, available);
        }

        //将数据复制到目标字节数组中
        System.arraycopy(peekBuffer, bufferPosition, target, offset, bytesRead);
        bufferPosition += bytesRead;
        return bytesRead;
    }

    /**
     * 重置当前{@linkplain ExtractorInput}的预读位置
     */
    @Override
    public void resetPeekPosition() {
        // Only rewinds peeking. Buffered bytes stay for the next read or peek.
        bufferPosition = 0;
    }


    /**
     * 跳过指定数量的字节。
     *
     * @param length 要跳过的字节数。
     * @throws EOFException 如果在跳过{@code length}字节之前到达输入的结尾。
     * @throws IOException 如果在跳过过程中发生I/O错误。
     */
    @Override
    public void skipFully(int length) throws IOException {
        skipFromSource(length, false);
    }

    /**
     * 将预读位置提前指定数量的字节，必要时从输入数据中读取到缓冲区
     *
     * @param length 要提前的字节数
     * @param allowEndOfInput 在读取任何数据之前到达输入末尾时，是否返回{@code false}而不是抛出EOFException
     * @return 是否成功提前了指定的字节数
     * @throws IOException 如果读取数据时发生异常，则抛出该异常
     */
    @Override
    public boolean advancePeekFully(int length, boolean allowEndOfInput)
            throws IOException {
        //如果当前缓冲区中已有预读的数据，加上当前要读取的数据，大于缓冲区的容量，则按需将缓冲区的大小进行扩容
        ensureCapacity(length);
        //从缓冲区中读取当前数据
        int remaining = bufferLength - bufferPosition;
        // remaining counts bytes already buffered past bufferPosition. Each readFromSource call
        // appends after them and returns the new total. Example: 10 buffered and length 30; a read
        // of 8 makes remaining 18, and the loop repeats.
        while (remaining < length) {
            remaining = readFromSource(peekBuffer, bufferPosition, length, remaining, allowEndOfInput);
            if (remaining == -1) {
                // Reached only when no byte at all was available and allowEndOfInput is set.
                // bufferPosition is left as it was.
                return false;
            }
            //更新缓冲区中的数据长度
            bufferLength = bufferPosition + remaining;
        }

        //将预读位置提前指定的长度
        bufferPosition += length;
        return true;
    }

    /**
     * 返回当前{@linkplain ExtractorInput}的读取位置
     *
     * @return 当前{@linkplain ExtractorInput}的读取位置
     */
    @Override
    public long getPosition() {
        return position;
    }


    /**
     * A -1 end-of-input result leaves position unchanged.
     */
    public final void advancePosition(int bytesRead) {
        //如果读取的数据长度有效，则加上累计的偏移位置
        if (bytesRead != -1) {
            position += bytesRead;
        }
    }

    public final void ensureCapacity(int requiredLength) {
        requiredLength = bufferPosition + requiredLength;
        // Grows only when bufferPosition plus the request exceeds capacity. The candidates passed
        // are double the capacity, required + 65536 and required + 524288. Arrays.copyOf keeps the
        // existing bytes.
        if (requiredLength > peekBuffer.length) {
            // 计算扩容后的缓冲区大小
            int newPeekCapacity = com.google.android.exoplayer2.util.l.r(peekBuffer.length * 2,
                    requiredLength + 65536, requiredLength + 524288);
            //给peekBuffer分配更大的空间
            peekBuffer = Arrays.copyOf(peekBuffer, newPeekCapacity);
        }
    }

    /**
     * Consumes from index 0, so bytes peeked earlier are returned first. It then trims them and
     * resets the peek position to 0. Returns 0 when nothing is buffered.
     */
    public final int drainBuffer(byte[] target, int offset, int length) {
        //如果当前预读的长度为0，则从缓冲中拿不到数据，直接返回
        if (bufferLength == 0) {
            return 0;
        }
        //如果缓冲区中还有数据未消费，则优先处理缓冲区中的数据
        int bytesDrained = Math.min(bufferLength, length);
        //将缓冲区中的数据拷贝target中
        System.arraycopy(peekBuffer, 0 /* srcPos */, target, offset, bytesDrained);
        //从缓冲区中移除已消费的数据
        trimBuffer(bytesDrained);
        return bytesDrained ;
    }

    /**
     * 从输入数据中读取最多指定长度的数据到目标数组
     *
     * @see #readFromBuffer(byte[], int, int)
     *
     * @param target 目标数组
     * @param offset 目标数组的偏移
     * @param length 要读取的最大数据长度
     * @return 返回读取的数据长度，如果已到达输入末尾，则返回-1
     * @throws IOException 如果读取数据时发生异常，则抛出该异常
     */
    @Override
    public int read(byte[] target, int offset, int length) throws IOException {
        //优先从缓冲中读取数据，如果缓冲区中还有数据未消费，则优先处理缓冲区中的数据
        int bytesRead = drainBuffer(target, offset, length);
        // Goes to dataSource only when the buffer is empty, so one call never mixes buffered and
        // fresh bytes and may return fewer than length.
        if (bytesRead == 0) {
            bytesRead = readFromSource(target, offset, length, 0, true);
        }
        //更新读取位置
        advancePosition(bytesRead);
        return bytesRead;
    }

    /**
     * 从此输入中读取，直到目标数组中填充了指定数量的字节。
     *
     * @param target 目标字节数组
     * @param offset 目标字节数组的偏移，即开始写入的位置
     * @param length 要读取的字节数
     * @throws IOException 如果读取过程中发生读取异常，则抛出该异常
     */
    @Override
    public void readFully(byte[] target, int offset, int length) throws IOException {
        readFullyAllowEnd(target, offset, length, false);
    }

    /**
     * Returns a running total: bytesAlreadyRead plus this read, written at offset +
     * bytesAlreadyRead. It returns -1 only if nothing was read before and allowEndOfInput is set;
     * an end after partial data throws EOFException.
     */
    public final int readFromSource(byte[] target, int offset, int length, int bytesAlreadyRead,
                               boolean allowEndOfInput) throws IOException {
        // Thread.interrupted clears the interrupt flag. The read is abandoned with
        // InterruptedIOException before dataSource is touched.
        if (Thread.interrupted()) {
            throw new InterruptedIOException();
        }

        int bytesRead = dataSource.read(target, offset + bytesAlreadyRead, length - bytesAlreadyRead);
        if (bytesRead == -1) {
            if (bytesAlreadyRead == 0 && allowEndOfInput) {
                return -1;
            }
            throw new EOFException();
        }
        return bytesAlreadyRead + bytesRead;
    }

    /**
     * 跳过最多指定数量的字节。
     *
     * @param length 要跳过的最大字节数。
     * @return 返回跳过的数据长度，如果已到达输入末尾，则返回-1
     * @throws IOException 如果在跳过过程中发生I/O错误。
     */
    @Override
    public int skip(int length) throws IOException {
        int bytesSkipped = skipBuffered(length);
        if (bytesSkipped == 0) {
            // With an empty buffer, at most scratchBuffer.length (4096) bytes are discarded per
            // call.
            bytesSkipped = readFromSource(scratchBuffer, 0, Math.min(length, scratchBuffer.length), 0, true);
        }
        advancePosition(bytesSkipped);
        return bytesSkipped;
    }

    public final int skipBuffered(int skipLength) {
        //最多跳过缓冲区中已有的数据
        int bytesSkipped = Math.min(bufferLength, skipLength);
        //从缓冲区中移除被跳过的数据
        trimBuffer(bytesSkipped);
        return bytesSkipped;
    }

    public boolean skipFromSource(int length, boolean allowEndOfInput) throws IOException {
        //跳过缓冲中的数据，并更新实际已经跳过的数量
        int totalSkipped = skipBuffered(length);
        //通过普通的读取跳过数据，
        while (totalSkipped < length && totalSkipped != -1) {
            int minLength = Math.min(length, totalSkipped + scratchBuffer.length);
            // Offset -totalSkipped cancels the offset + bytesAlreadyRead inside readFromSource, so
            // each read lands at scratchBuffer[0] and asks for at most 4096 bytes. Example: length
            // 10000 and totalSkipped 4096 give minLength 8192, so the read size is 4096.
            totalSkipped = readFromSource(scratchBuffer, -totalSkipped, minLength, totalSkipped, allowEndOfInput);
        }
        advancePosition(totalSkipped);
        return totalSkipped != -1;
    }

    //从缓冲区头部移除已消费的数据
    public final void trimBuffer(int bytesConsumed) {
        //减去已经消费的数量
        bufferLength -= bytesConsumed;
        //重置预读位置
        bufferPosition = 0;
        //如果剩余数据远小于缓冲区容量，则分配更小的数组以节约内存
        byte[] newPeekBuffer = peekBuffer;
        // Shrinks only when more than 524288 bytes would be unused, and the new array keeps 65536
        // bytes of headroom. Example: capacity 1048576 with 100 bytes left becomes 65636.
        if (bufferLength < peekBuffer.length - 524288) {
            newPeekBuffer = new byte[bufferLength + 65536];
        }
        // Shifts unconsumed bytes to index 0, keeping index 0 as the byte at position.
        System.arraycopy(peekBuffer, bytesConsumed, newPeekBuffer, 0, bufferLength);
        peekBuffer = newPeekBuffer;
    }

}

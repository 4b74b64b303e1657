/*
 * Wraps a MultipartBody so that writing it also counts the bytes sent. writeTo places a counting
 * sink between the wrapped body and the outgoing sink, and every write passes the running total to
 * loading. Subclasses supply loading; the content type and length come from the wrapped body.
 */
package com.dorvivo.ipss_home.classes.module.presonalcenter.handle.upLoadFile;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Multipart body that reports its upload progress through {@link #loading}.
 */
public abstract class FileRequestBody extends RequestBody {
    private final MultipartBody body;

    public FileRequestBody(MultipartBody body) {
        this.body = body;
    }

    /**
     * @param current bytes written so far
     * @param total   content length, -1 if unknown
     * @param done    true once every byte is written
     */
    public abstract void loading(long current, long total, boolean done);

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once before writing, so every progress report compares against the
        // same total.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long current;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are forwarded before they are counted, so a report never exceeds what was
                // written. If the write throws, no report is made.
                super.write(source, byteCount);
                current += byteCount;
                // done is true only when current equals total, so with an unknown total of -1 it
                // never becomes true. For example, a total of 300 written in 100-byte chunks
                // reports 100, 200, and then 300 with done set to true.
                loading(current, total, current == total);
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        body.writeTo(buffered);
        // The flush pushes the last buffered bytes through the counting sink; without it, those
        // bytes would be neither sent nor reported.
        buffered.flush();
    }
}

/*
 * Multipart request body that counts bytes as they are written. writeTo wraps the destination
 * stream, and after each write it reports the running total to the listener on the thread doing
 * the writing.
 */
package com.xw.base.component.upload;

import org.apache.http.entity.mime.MultipartEntity;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 报告已写出字节数的 multipart 请求体
 */
public class ProgressMultipartEntity extends MultipartEntity {
    private final ProgressListener mListener;

    public interface ProgressListener {
        /** @param transferred 已写出的字节数 */
        void transferred(long transferred);
    }

    public ProgressMultipartEntity(ProgressListener listener) {
        mListener = listener;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        super.writeTo(new FilterOutputStream(out) {
            // The counter belongs to one writeTo call, so writing the entity again starts from
            // zero.
            private long mTransferred;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // Writing straight to out skips FilterOutputStream's default bulk write, which
                // would go one byte at a time through write(int). Each chunk is therefore counted
                // once, by len.
                out.write(b, off, len);
                mTransferred += len;
                mListener.transferred(mTransferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                mTransferred++;
                mListener.transferred(mTransferred);
            }
        });
    }
}

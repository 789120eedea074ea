/*
 * Output stream wrapper that passes every write through and, after each one, reports the running
 * byte total to a ProgressListener.
 */
package cn.com.evberia.yunque.utils;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CountingOutputStream extends FilterOutputStream {
	private final ProgressListener listener;
	private long bytesWritten;

	public CountingOutputStream(final OutputStream out,
			final ProgressListener listener) {
		super(out);
		this.listener = listener;
		this.bytesWritten = 0;
	}

	@Override
	public final void write(final int b) throws IOException {
		out.write(b);
		bytesWritten += 1;
		listener.onBytesWritten(bytesWritten);
	}

	@Override
	public final void write(final byte[] b, final int off, final int len)
			throws IOException {
		// Counts len at once instead of going byte by byte; writes of 100 then 50 bytes report 100
		// and then 150.
		out.write(b, off, len);
		bytesWritten += len;
		listener.onBytesWritten(bytesWritten);
	}

}

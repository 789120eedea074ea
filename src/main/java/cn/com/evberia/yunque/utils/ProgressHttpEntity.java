/*
 * Multipart entity that reports upload progress: writeTo wraps the target stream in a
 * CountingOutputStream, so each write sends the running total to the listener.
 */
package cn.com.evberia.yunque.utils;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

public final class ProgressHttpEntity extends MultipartEntity {
	private final ProgressListener listener;

	public ProgressHttpEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void writeTo(final OutputStream out) throws IOException {
		super.writeTo(new CountingOutputStream(out, this.listener));
	}
}

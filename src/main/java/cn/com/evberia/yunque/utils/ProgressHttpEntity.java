package cn.com.evberia.yunque.utils;

import java.io.OutputStream;

public final class ProgressHttpEntity extends org.a.a.a.a.h {
	private final ProgressListener listener;

	public ProgressHttpEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	public final void writeTo(final OutputStream out) {
		// Every byte the parent class writes passes through the counter, so the listener sees
		// upload progress.
		super.writeTo(new CountingOutputStream(out, this.listener));
	}
}

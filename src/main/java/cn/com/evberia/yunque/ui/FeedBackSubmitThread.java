package cn.com.evberia.yunque.ui;

class FeedBackSubmitThread extends Thread {
	FeedBackSubmitThread(FeedBack feedBack) {
		super();
		this.feedBack = feedBack;
	}
	volatile boolean stopped = false;
	final FeedBack feedBack;
	@Override
	public void run() {
		super.run();

		// Repeats until the handler sets stopped after message 1. volatile makes that write
		// visible to this thread.
		while (!stopped) {					
			feedBack.submitFeedback(feedBack.accountId, feedBack.feedbackEdit.getText().toString());        
			feedBack.handler.obtainMessage(1).sendToTarget();	
		}
	}
}

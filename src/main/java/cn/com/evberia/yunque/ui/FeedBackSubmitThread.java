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

		// Submits once, unless onStop has set stopped first. volatile makes that write
		// visible to this thread.
		while (!stopped) {					
			feedBack.submitFeedback(feedBack.accountId, feedBack.feedbackEdit.getText().toString());        
			stopped = true;
			feedBack.handler.obtainMessage(1).sendToTarget();	
		}
	}
}

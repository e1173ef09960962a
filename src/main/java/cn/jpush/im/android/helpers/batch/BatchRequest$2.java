package cn.jpush.im.android.helpers.batch;

/**
 * Hands the collected results of a batch on: each result is one step (an Integer body is its
 * error code), and BatchRequest$2$1 answers when the batch is complete.
 */
final class BatchRequest$2 implements Runnable {

	final BatchRequest batchRequest;

	BatchRequest$2(BatchRequest batchRequest) {
		this.batchRequest = batchRequest;
	}

	@Override
	public void run() {
		batchRequest.setCallback(new BatchRequest$2$1(this));
		for (Object body : batchRequest.results.values()) {
			batchRequest.listener.onStep(body instanceof Integer ? (Integer) body : 0);
		}
	}
}

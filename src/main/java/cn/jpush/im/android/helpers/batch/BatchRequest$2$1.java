package cn.jpush.im.android.helpers.batch;

import cn.jpush.im.android.helpers.RequestFailureHandler;
import cn.jpush.im.android.utils.Logger;
import cn.jpush.im.api.BasicCallback;

final class BatchRequest$2$1 extends BasicCallback {

	private static final String[] strings = BatchRequest.decode(33, 21, 62, 104, 107,
			"", "", "", "");

	final BatchRequest$2 owner;

	BatchRequest$2$1(BatchRequest$2 owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void gotResult(int responseCode, String responseMessage) {
		if (responseCode == 0) {
			owner.batchRequest.schedule(owner.batchRequest.startTime);
		} else {
			Logger.warn(strings[1], strings[2]);
			RequestFailureHandler.onRequestFailed();
		}
		Logger.verbose(strings[1], strings[0] + responseCode + strings[3] + responseMessage);
		owner.batchRequest.reset();
	}
}

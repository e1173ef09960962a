/*
 * Gathers the response packets of one batch request and reports how the batch ended through a
 * BasicCallback. onPacket drops packets from requests other than the current one and retries on
 * type 0. Otherwise it stores each body under its nonzero result key. Once the number of stored
 * results equals the packet type, a DeliverResultsTask runs on TaskExecutor and feeds every body
 * to the StepListener. When enough steps have finished, BatchDoneCallback either schedules the
 * batch again or reports failure, then resets the shared state.
 */
package cn.jpush.im.android.helpers.batch;

import cn.jpush.im.android.RequestIdHolder;
import cn.jpush.im.android.executor.TaskExecutor;
import cn.jpush.im.android.helpers.RequestFailureHandler;
import cn.jpush.im.android.network.protocol.packets.response.ResponsePacket;
import cn.jpush.im.android.tasks.RequestPackager;
import cn.jpush.im.android.utils.Logger;
import cn.jpush.im.api.BasicCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BatchRequest {

	private static final String[] strings = decode(43, 34, 119, 15, 103,
			"", "", "", "", "", "", "", "", "");

	private static final String[] listenerStrings = decode(21, 29, 18, 51, 84,
			"", "", "", "");

	/**
	 * 按字符位置循环异或五个值，还原字符串
	 */
	static String[] decode(int k0, int k1, int k2, int k3, int k4, String... encoded) {
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// The key cycles with the character position: index 7 uses k2, because 7 % 5 is 2.
				int k = i % 5;
				chars[i] ^= k == 0 ? k0 : k == 1 ? k1 : k == 2 ? k2 : k == 3 ? k3 : k4;
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	RequestPackager packager;
	protected BasicCallback callback;
	long startTime;
	long requestId;
	/**
	 * Type of the packets collected so far, 0 before any typed packet; the same value is the
	 * number of results needed before delivery.
	 */
	private int resultType;
	/**
	 * Written by onPacket and read by DeliverResultsTask on the executor; a duplicate key
	 * overwrites the earlier body instead of adding a result.
	 */
	Map<Integer, Object> results = new ConcurrentHashMap<Integer, Object>();
	AtomicInteger pendingCount = new AtomicInteger(); // 记录所有请求数量。
	AtomicInteger finishedCount = new AtomicInteger();
	StepListener listener = new StepListener() {

		// Keeps the latest nonzero error code other than -100, so if several steps fail the
		// callback gets the last failure seen.
		private int code = 0;
		private String message = listenerStrings[3];

		@Override
		public final void reset() {
			code = 0;
			message = listenerStrings[3];
		}

		@Override
		public final void onStep(int errorCode) {
			Logger.debug(listenerStrings[2], listenerStrings[0] + errorCode);
			if (-100 == errorCode) { // -100：从待处理总数中扣除该请求。
				if (packager != null) {
					// The packager receives the total after the decrement, so 5 pending becomes 4.
					packager.updateTotalCount(requestId, pendingCount.decrementAndGet());
				}
			} else if (0 != errorCode) {
				code = errorCode;
				message = listenerStrings[1];
			}
			// Every step, whether -100, success or failure, advances finishedCount; the callback
			// fires only on the step that makes it exactly equal to getTotalCount.
			int step = finishedCount.incrementAndGet();
			if (step == getTotalCount()) {
				if (callback != null) {
					callback.gotResult(code, message);
				}
			}
		}
	};

	interface StepListener {
		void onStep(int code);

		void reset();
	}

	BatchRequest(RequestPackager p) {
		packager = p;
	}

	abstract int getTotalCount();

	abstract void schedule(long time);

	/**
	 * 设置响应callback
	 */
	void setCallback(BasicCallback c) {
		callback = c;
	}

	final void setPendingCount(int count) {
		pendingCount.set(count);
	}

	/**
	 * 根据响应包返回向应关联的key
	 */
	abstract int getResultKey(ResponsePacket p);

	/**
	 * 根据响应包返回关联的类型
	 */
	abstract int getType(ResponsePacket p);

	/**
	 * 获取重试时间
	 */
	abstract long getRetryDelay(ResponsePacket p);

	/**
	 * Clears the per-round state; resultType and pendingCount keep their values.
	 */
	void reset() {
		results.clear();
		finishedCount.set(0);
		listener.reset();
		if (packager != null) {
			packager.clearCache();
		}
	}

	public final void onPacket(final ResponsePacket p) {
		requestId = p.getRequestId();
		long nowId = RequestIdHolder.getCurrentId();
		Logger.debug(strings[6], strings[2] + p.getRequestId());
		if (requestId != nowId) {
			Logger.warn(strings[6], strings[7]);
			return;
		}
		int otherType = getType(p);
		// Type 0 carries no result, so the batch is scheduled again after the packet's retry
		// delay.
		if (otherType == 0) {
			Logger.info(strings[6], strings[1]);
			schedule(getRetryDelay(p));
			return;
		}
		// A packet of a different nonzero type starts a new round, and the results gathered under
		// the old type are discarded first.
		if (resultType != otherType && resultType != 0) {
			Logger.warn(strings[6], strings[5]);
			reset();
		}
		resultType = otherType;
		int key = getResultKey(p);
		// A key of 0 stores nothing, so that packet never counts toward delivery.
		if (key != 0) {
			results.put(key, p.getBody());
			Logger.verbose(strings[6], strings[3] + key + strings[0] + p.getBody());
			Logger.verbose(strings[6], strings[8] + results.keySet());
		}
		// 所有包到达才传递结果。
		if (resultType == results.size()) {
			Logger.debug(strings[6], strings[4] + resultType);
			TaskExecutor.execute(new DeliverResultsTask(this));
		}
	}

	/**
	 * Hands the collected results of a batch on: each result is one step (an Integer body is its
	 * error code), and BatchDoneCallback answers when the batch is complete.
	 */
	static final class DeliverResultsTask implements Runnable {

		final BatchRequest batchRequest;

		DeliverResultsTask(BatchRequest batchRequest) {
			this.batchRequest = batchRequest;
		}

		@Override
		public void run() {
			// The callback is replaced before any step runs, so the step that completes the batch
			// reaches BatchDoneCallback.
			batchRequest.setCallback(new BatchDoneCallback(this));
			for (Object body : batchRequest.results.values()) {
				// Bodies that are not Integer count as success, code 0.
				batchRequest.listener.onStep(body instanceof Integer ? (Integer) body : 0);
			}
		}
	}

	static final class BatchDoneCallback extends BasicCallback {

		private static final String[] strings = decode(33, 21, 62, 104, 107,
				"", "", "", "");

		final DeliverResultsTask owner;

		BatchDoneCallback(DeliverResultsTask owner) {
			super();
			this.owner = owner;
		}

		@Override
		public final void gotResult(int responseCode, String responseMessage) {
			if (responseCode == 0) {
				// On success the batch is scheduled again, with startTime as the time argument.
				owner.batchRequest.schedule(owner.batchRequest.startTime);
			} else {
				Logger.warn(strings[1], strings[2]);
				RequestFailureHandler.onRequestFailed();
			}
			Logger.verbose(strings[1], strings[0] + responseCode + strings[3] + responseMessage);
			// Reset runs after either outcome, clearing results and counters for the next round.
			owner.batchRequest.reset();
		}
	}
}

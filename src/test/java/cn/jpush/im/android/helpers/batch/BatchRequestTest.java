/*
 * Exercises BatchRequest through Batch, a small subclass that records each time passed to schedule
 * and reads type and key straight from a test Packet. Each test feeds packets to onPacket under an
 * id from RequestIdHolder.newId. It then checks what the batch kept in results, what it scheduled,
 * or what was logged under the RequestFailureHandler tag. Some outcomes only appear after a delay,
 * so the tests poll with waitFor instead of asserting at once.
 */
package cn.jpush.im.android.helpers.batch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.jpush.im.android.RequestIdHolder;
import cn.jpush.im.android.network.protocol.packets.response.ResponsePacket;
import cn.jpush.im.android.tasks.RequestPackager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** BatchRequest through a minimal subclass, as the IM SDK's callers supply one. */
@RunWith(RobolectricTestRunner.class)
public class BatchRequestTest {

    /** A packet of a type (0 asks for a retry after 50 ms) and key; its body is the result code. */
    static class Packet extends ResponsePacket {
        final int type;
        final int key;

        /**
         * The result goes to the ResponsePacket constructor as the result code; packet() always
         * passes 0, and failedStepReachesFailureHandler passes 5 for a failing step.
         */
        Packet(long id, int type, int key, int result) {
            super(id, result);
            this.type = type;
            this.key = key;
        }
    }

    static class Batch extends BatchRequest {
        final List<Long> scheduled = new CopyOnWriteArrayList<>();

        Batch() {
            super(new RequestPackager());
            // A startTime of 7 lets the tests tell a schedule made from startTime apart from the
            // 50 ms retry delay.
            startTime = 7;
        }

        /**
         * Matches the two keys, 1 and 2, that the tests send to make a batch complete.
         */
        int getTotalCount() {
            return 2;
        }

        void schedule(long time) {
            scheduled.add(time);
        }

        int getResultKey(ResponsePacket p) {
            return ((Packet) p).key;
        }

        int getType(ResponsePacket p) {
            return ((Packet) p).type;
        }

        long getRetryDelay(ResponsePacket p) {
            return 50;
        }
    }

    private static ResponsePacket packet(long id, int type, int key) {
        return new Packet(id, type, key, 0);
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times 10 ms, about 5 s, then asserts so that a timeout fails the test.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void completeBatchSchedulesFromStartTimeAndResets() throws Exception {
        Batch batch = new Batch();
        long id = RequestIdHolder.newId();
        // A packet whose id is one below the fresh id is expected to be ignored, leaving results
        // empty.
        batch.onPacket(packet(id - 1, 2, 1));
        assertTrue(batch.results.isEmpty());
        // Type 0 is the retry case: schedule is expected to get getRetryDelay's 50 at once.
        batch.onPacket(packet(id, 0, 1));
        assertEquals(List.of(50L), batch.scheduled);
        batch.onPacket(packet(id, 2, 1));
        batch.onPacket(packet(id, 2, 2));
        // Once keys 1 and 2 have both arrived, a second schedule call with startTime 7 is
        // expected, and then results are expected to empty again.
        waitFor(() -> batch.scheduled.size() == 2);
        assertEquals(7L, (long) batch.scheduled.get(1));
        waitFor(batch.results::isEmpty);
    }

    @Test
    public void failedStepReachesFailureHandler() throws Exception {
        Batch batch = new Batch();
        long id = RequestIdHolder.newId();
        // Key 1 carries result code 5; once key 2 completes the batch, one log under
        // RequestFailureHandler and no schedule call are expected.
        batch.onPacket(new Packet(id, 2, 1, 5));
        batch.onPacket(packet(id, 2, 2));
        waitFor(() -> ShadowLog.getLogsForTag("RequestFailureHandler").size() == 1);
        assertTrue(batch.scheduled.isEmpty());
    }

    @Test
    public void typeChangeResetsResults() {
        Batch batch = new Batch();
        long id = RequestIdHolder.newId();
        batch.onPacket(packet(id, 3, 1));
        batch.onPacket(packet(id, 3, 2));
        // A packet of a new type (4) is expected to drop what was gathered for type 3, so only its
        // key 5 remains.
        batch.onPacket(packet(id, 4, 5));
        assertEquals(List.of(5), List.copyOf(batch.results.keySet()));
    }
}

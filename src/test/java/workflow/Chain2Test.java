/*
 * Exercises Chain2's builder through whole chains, each started by getWorkflow. Steps added with
 * next or map run off the main thread, end steps run on it, and the completion listener follows. A
 * thrown exception, or the cause passed to Chain2.fail, reaches the error listener unwrapped and
 * skips later steps. A Cancelable that turns true stops the chain before its next step, and no
 * completion follows. A false ConditionTask runs whenFalseOnUI, skips the rest and still
 * completes. A ResultTask's accept gets each run's own result when one chain is run twice.
 * Robolectric's main looper only runs posted work when idled, so the tests pump it themselves.
 */
package workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import workflow.function.ConditionTask;
import workflow.function.EndTask;
import workflow.function.ResultTask;
import workflow.function.Task2;

@RunWith(RobolectricTestRunner.class)
public class Chain2Test {

    /** Runs the main looper until the workflow's listeners have run. */
    private static void awaitMain(AtomicReference<?> done) throws InterruptedException {
        // Alternates a 10 ms sleep, which lets background steps progress, with idling the main
        // looper, which runs what they posted. It stops once the reference is set or after 500
        // rounds (about 5 s), leaving any failure to the assertions.
        for (int i = 0; i < 500 && done.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void mapsInBackgroundAndEndsOnMainThreadWithItsValue() throws Exception {
        final AtomicReference<Thread> mapThread = new AtomicReference<>();
        final AtomicReference<String> ended = new AtomicReference<>();
        final AtomicReference<Thread> endThread = new AtomicReference<>();
        final AtomicReference<Boolean> completed = new AtomicReference<>();
        // The seed 20 goes through the mapping step, giving "parcel-21".
        Chain2.of(20)
                .next(new Task2<Integer, String>() {
                    @Override
                    public String call(Integer n) {
                        mapThread.set(Thread.currentThread());
                        return "parcel-" + (n + 1);
                    }
                })
                .onEnd(new EndTask<String>() {
                    @Override
                    public void end(String s) {
                        endThread.set(Thread.currentThread());
                        ended.set(s);
                    }
                })
                .setCompletionListener(new CompletionListener() {
                    @Override
                    public void onCompleted() {
                        completed.set(true);
                    }
                })
                .getWorkflow();
        awaitMain(completed);
        assertEquals("parcel-21", ended.get());
        // The mapping step ran on a thread other than the main looper's, while the end step below
        // ran on the main looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), mapThread.get());
        assertSame(Looper.getMainLooper().getThread(), endThread.get());
        assertTrue(completed.get());
    }

    @Test
    public void anErrorInAStepReachesTheErrorListenerAndStopsTheChain() throws Exception {
        final AtomicReference<Throwable> error = new AtomicReference<>();
        final List<String> ran = new ArrayList<>();
        final IllegalStateException boom = new IllegalStateException("no network");
        // empty() starts the chain with no value, so the first step receives a Void.
        Chain2.empty()
                .map(new Task2<Void, String>() {
                    @Override
                    public String call(Void v) {
                        throw boom;
                    }
                })
                .end(new EndTask<String>() {
                    @Override
                    public void end(String s) {
                        ran.add(s);
                    }
                })
                .filterWith(new ErrorHandler() {
                    @Override
                    public void onError(Throwable e) {
                        error.set(e);
                    }
                })
                .getWorkflow();
        awaitMain(error);
        // The handler gets the exception the step threw, the same instance, not a wrapper.
        assertSame(boom, error.get());
        // The end step never ran after the failing step.
        assertTrue(ran.isEmpty());

        // Chain2.fail hands its own cause on, not the WorkException around it
        final AtomicReference<Throwable> failed = new AtomicReference<>();
        final Exception cause = new Exception("refused");
        Chain2.of("x")
                .filter(new Task2<String, String>() {
                    @Override
                    public String call(String s) {
                        Chain2.fail(cause);
                        return s;
                    }
                })
                .onError(new ErrorListener() {
                    @Override
                    public void onError(Throwable e) {
                        failed.set(e);
                    }
                })
                .getWorkflow();
        awaitMain(failed);
        // The listener gets the cause itself, not the exception wrapped around it.
        assertSame(cause, failed.get());
    }

    @Test
    public void aCancelledChainStopsBeforeItsNextStep() throws Exception {
        final List<String> ran = new ArrayList<>();
        final AtomicReference<Boolean> completed = new AtomicReference<>();
        final boolean[] cancelled = {false};
        Chain2.of("a")
                .filter(new Task2<String, String>() {
                    @Override
                    public String call(String s) {
                        ran.add("first");
                        cancelled[0] = true;
                        return s;
                    }
                })
                .end(new EndTask<String>() {
                    @Override
                    public void end(String s) {
                        ran.add("second");
                    }
                })
                .setCancelable(new Cancelable() {
                    @Override
                    public boolean cancel() {
                        return cancelled[0];
                    }
                })
                .setCompletionListener(new CompletionListener() {
                    @Override
                    public void onCompleted() {
                        completed.set(true);
                    }
                })
                .getWorkflow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ran.size());
        assertEquals("first", ran.get(0));
        // A cancelled chain never calls its completion listener, unlike a false condition, which
        // still completes (see the next test).
        assertEquals(null, completed.get());
    }

    @Test
    public void aFalseConditionStopsTheChainAndRunsItsFalseHooks() throws Exception {
        final List<String> ran = new ArrayList<>();
        final AtomicReference<Boolean> completed = new AtomicReference<>();
        // The empty key makes judge return false, so only whenFalseOnUI runs and the end step is
        // skipped.
        Chain2.of("")
                .filterWithCondition(new ConditionTask<String>() {
                    @Override
                    public boolean judge(String key) {
                        return !key.isEmpty();
                    }

                    @Override
                    public void whenFalseOnUI(String key) {
                        ran.add("whenFalseOnUI");
                    }
                })
                .end(new EndTask<String>() {
                    @Override
                    public void end(String s) {
                        ran.add("download");
                    }
                })
                .setCompletionListener(new CompletionListener() {
                    @Override
                    public void onCompleted() {
                        completed.set(true);
                    }
                })
                .getWorkflow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ran.size());
        assertEquals("whenFalseOnUI", ran.get(0));
        assertTrue(completed.get());

        ran.clear();
        // A non-empty key passes judge, so the end step gets the value. whenFalseOnUI is not
        // overridden here and is not reached.
        Chain2.of("patch.zip")
                .filterWithCondition(new ConditionTask<String>() {
                    @Override
                    public boolean judge(String key) {
                        return !key.isEmpty();
                    }
                })
                .end(new EndTask<String>() {
                    @Override
                    public void end(String s) {
                        ran.add(s);
                    }
                })
                .getWorkflow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ran.size());
        assertEquals("patch.zip", ran.get(0));
        assertFalse(ran.contains("whenFalseOnUI"));
    }

    @Test
    public void aResultTaskOffTheMainThreadAcceptsTheResultOfItsOwnRun() throws Exception {
        final List<Integer> accepted = new ArrayList<>();
        final AtomicInteger runs = new AtomicInteger();
        final AtomicInteger ended = new AtomicInteger();
        // The chain is kept in a variable so that getWorkflow can be called on the same chain
        // twice.
        Chain2<Integer, Integer> chain = Chain2.of(0)
                .map(new ResultTask<Integer, Integer>() {
                    @Override
                    public Integer call(Integer n) {
                        return runs.incrementAndGet();
                    }

                    @Override
                    public void accept(Integer r) {
                        accepted.add(r);
                    }
                })
                .filter(new Task2<Integer, Integer>() {
                    @Override
                    public Integer call(Integer n) {
                        ended.incrementAndGet();
                        return n;
                    }
                });
        // the chain runs twice before the main thread takes the first posted accept
        chain.getWorkflow();
        chain.getWorkflow();
        // Waits until both runs have passed the step after the ResultTask. Both call results then
        // exist before the main looper runs either posted accept.
        for (int i = 0; i < 500 && ended.get() < 2; i++) Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
        // The two runs are on other threads, so the order of the accepts is not fixed and the list
        // is sorted first; each run must still get its own value, 1 and 2.
        Collections.sort(accepted);
        assertEquals(Arrays.asList(1, 2), accepted);
    }
}

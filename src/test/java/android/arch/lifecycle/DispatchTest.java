/*
 * Checks the lifecycle callback table on its own, with no activity: the helpers build a table by
 * hand from reflective method handles on a recording Observer, then each test fires one event and
 * inspects the calls list. One test checks which handlers run and in what order, the other how an
 * exception thrown by an observer method reaches the caller.
 */
package android.arch.lifecycle;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

public class DispatchTest {

    /**
     * Public and static with public methods because handler() finds them through getMethods, which
     * returns only public members; each method records its own tag in calls.
     */
    public static class Observer {
        final List<String> calls = new ArrayList<>();

        public void none() {
            calls.add("none");
        }

        public void owner(LifecycleOwner owner) {
            calls.add("owner");
        }

        public void ownerAndEvent(LifecycleOwner owner, Lifecycle.Event event) {
            calls.add("any " + event);
        }

        public void fails() {
            throw new IllegalStateException("observer failed");
        }
    }

    /**
     * Picks the Observer method by name; with several matches the last one wins, and with none
     * mMethod stays unset. In every use here args equals the chosen method's parameter count: 0
     * for none, 1 for owner, 2 for ownerAndEvent.
     */
    private static a.MethodReference handler(int args, String name) throws Exception {
        a.MethodReference handler = new a.MethodReference();
        handler.mCallType = args;
        for (java.lang.reflect.Method method : Observer.class.getMethods()) {
            if (method.getName().equals(name)) {
                handler.mMethod = method;
            }
        }
        return handler;
    }

    /**
     * Only ON_START and ON_ANY get entries, so any other event has no list of its own.
     */
    private static a.CallbackInfo table(List<a.MethodReference> onStart, List<a.MethodReference> onAny) {
        a.CallbackInfo table = new a.CallbackInfo();
        table.mEventToHandlers = new EnumMap<>(Lifecycle.Event.class);
        table.mEventToHandlers.put(Lifecycle.Event.ON_START, onStart);
        table.mEventToHandlers.put(Lifecycle.Event.ON_ANY, onAny);
        return table;
    }

    @Test
    public void eventHandlersRunLastToFirstThenOnAny() throws Exception {
        Observer observer = new Observer();
        // The owner is a lambda whose lifecycle is null; the handlers used here never read it.
        LifecycleOwner owner = () -> null;
        a.CallbackInfo table = table(Arrays.asList(handler(0, "none"), handler(1, "owner")),
                Collections.singletonList(handler(2, "ownerAndEvent")));

        // Two ON_START handlers listed as none then owner are expected back as owner then none,
        // followed by the ON_ANY handler with the event named.
        table.invokeCallbacks(owner, Lifecycle.Event.ON_START, observer);
        assertEquals(Arrays.asList("owner", "none", "any ON_START"), observer.calls);

        observer.calls.clear();
        // ON_STOP has no entry, so only the ON_ANY handler is expected to run.
        table.invokeCallbacks(owner, Lifecycle.Event.ON_STOP, observer);
        assertEquals(Collections.singletonList("any ON_STOP"), observer.calls);
    }

    @Test
    public void throwingObserverSurfacesItsOwnCause() throws Exception {
        // The ON_ANY list is null; the test only needs the ON_START handler's failure.
        a.CallbackInfo table = table(Collections.singletonList(handler(0, "fails")), null);
        try {
            table.invokeCallbacks(() -> null, Lifecycle.Event.ON_START, new Observer());
            fail();
        } catch (RuntimeException e) {
            // The observer's own IllegalStateException must be the direct cause, not a reflection
            // wrapper around it.
            assertSame(IllegalStateException.class, e.getCause().getClass());
            assertEquals("observer failed", e.getCause().getMessage());
        }
    }
}

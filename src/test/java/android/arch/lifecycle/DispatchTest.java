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

    private static a.b handler(int args, String name) throws Exception {
        a.b handler = new a.b();
        handler.a = args;
        for (java.lang.reflect.Method method : Observer.class.getMethods()) {
            if (method.getName().equals(name)) {
                handler.b = method;
            }
        }
        return handler;
    }

    private static a.a_2 table(List<a.b> onStart, List<a.b> onAny) {
        a.a_2 table = new a.a_2();
        table.a = new EnumMap<>(Lifecycle.Event.class);
        table.a.put(Lifecycle.Event.ON_START, onStart);
        table.a.put(Lifecycle.Event.ON_ANY, onAny);
        return table;
    }

    @Test
    public void eventHandlersRunLastToFirstThenOnAny() throws Exception {
        Observer observer = new Observer();
        LifecycleOwner owner = () -> null;
        a.a_2 table = table(Arrays.asList(handler(0, "none"), handler(1, "owner")),
                Collections.singletonList(handler(2, "ownerAndEvent")));

        table.a(owner, Lifecycle.Event.ON_START, observer);
        assertEquals(Arrays.asList("owner", "none", "any ON_START"), observer.calls);

        observer.calls.clear();
        table.a(owner, Lifecycle.Event.ON_STOP, observer);
        assertEquals(Collections.singletonList("any ON_STOP"), observer.calls);
    }

    @Test
    public void throwingObserverSurfacesItsOwnCause() throws Exception {
        a.a_2 table = table(Collections.singletonList(handler(0, "fails")), null);
        try {
            table.a(() -> null, Lifecycle.Event.ON_START, new Observer());
            fail();
        } catch (RuntimeException e) {
            assertSame(IllegalStateException.class, e.getCause().getClass());
            assertEquals("observer failed", e.getCause().getMessage());
        }
    }
}

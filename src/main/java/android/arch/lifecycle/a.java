package android.arch.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches per-class lookups. b maps a class to its handler table and c maps a class to a Boolean
 * flag.
 */
class a {

    private final Map<Class, a_2> b = new HashMap<>();
    private final Map<Class, Boolean> c = new HashMap<>();


    static a a = new a();

    static class b {
        int a;
        Method b;

        /**
         * Calls method b with as many arguments as a says: 0 passes only the observer, 1 adds the
         * source, 2 adds source and event. Any other count calls nothing. A failure inside the
         * method is rethrown with its own cause unwrapped.
         */
        void a(LifecycleOwner source, Lifecycle.Event event, Object observer) {
            try {
                // number of arguments the observer method takes
                switch (a) {
                    case 0:
                        b.invoke(observer);
                        break;
                    case 1:
                        b.invoke(observer, source);
                        break;
                    case 2:
                        b.invoke(observer, source, event);
                        break;
                }
            } catch (InvocationTargetException e) {
                throw new RuntimeException("Failed to call observer method", e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Equality uses only the argument count and the method name. Same-named methods with the
         * same count are equal even if their declaring classes differ. hashCode uses the same two
         * fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            b that = (b) o;
            if (a != that.a) {
                return false;
            }
            return b.getName().equals(that.b.getName());
        }

        @Override
        public int hashCode() {
            int result = a;
            result = 31 * result + b.getName().hashCode();
            return result;
        }
    }

    static class a_2 {
        Map<Lifecycle.Event, List<b>> a;

        /**
         * Handlers for this exact event run first, then the ON_ANY handlers, so ON_ANY always sees
         * the event last.
         */
        void a(LifecycleOwner source, Lifecycle.Event event, Object target) {

            a(a.get(event), source, event, target);

            a(a.get(Lifecycle.Event.ON_ANY), source, event, target);
        }

        /**
         * A null list means no handlers for that event. Lists are walked from last to first.
         */
        private static void a(List<b> methods,
                              LifecycleOwner source, Lifecycle.Event event,
                              Object target) {
            if (methods != null) {
                for(int i = methods.size() - 1; i >= 0; i--) {
                    methods.get(i).a(source, event, target);
                }
            }
        }
    }
}

package android.arch.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Caches per-class lookups. mCallbackMap maps a class to its handler table and
 * mHasLifecycleMethods maps a class to a Boolean flag.
 */
class a {

    private final Map<Class, CallbackInfo> mCallbackMap = new HashMap<>();
    private final Map<Class, Boolean> mHasLifecycleMethods = new HashMap<>();


    static a sInstance = new a();

    static class MethodReference {
        int mCallType;
        Method mMethod;

        /**
         * Calls mMethod with as many arguments as mCallType says: 0 passes only the observer, 1
         * adds the source, 2 adds source and event. Any other count calls nothing. A failure inside
         * the method is rethrown with its own cause unwrapped.
         */
        void invokeCallback(LifecycleOwner source, Lifecycle.Event event, Object observer) {
            try {
                // number of arguments the observer method takes
                switch (mCallType) {
                    case 0:
                        mMethod.invoke(observer);
                        break;
                    case 1:
                        mMethod.invoke(observer, source);
                        break;
                    case 2:
                        mMethod.invoke(observer, source, event);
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
            MethodReference that = (MethodReference) o;
            if (mCallType != that.mCallType) {
                return false;
            }
            return mMethod.getName().equals(that.mMethod.getName());
        }

        @Override
        public int hashCode() {
            int result = mCallType;
            result = 31 * result + mMethod.getName().hashCode();
            return result;
        }
    }

    static class CallbackInfo {
        Map<Lifecycle.Event, List<MethodReference>> mEventToHandlers;

        /**
         * Handlers for this exact event run first, then the ON_ANY handlers, so ON_ANY always sees
         * the event last.
         */
        void invokeCallbacks(LifecycleOwner source, Lifecycle.Event event, Object target) {

            invokeMethodsForEvent(mEventToHandlers.get(event), source, event, target);

            invokeMethodsForEvent(mEventToHandlers.get(Lifecycle.Event.ON_ANY), source, event, target);
        }

        /**
         * A null list means no handlers for that event. Lists are walked from last to first.
         */
        private static void invokeMethodsForEvent(List<MethodReference> methods,
                                                  LifecycleOwner source, Lifecycle.Event event,
                                                  Object target) {
            if (methods != null) {
                for(int i = methods.size() - 1; i >= 0; i--) {
                    methods.get(i).invokeCallback(source, event, target);
                }
            }
        }
    }
}

/*
 * Reflection helpers that look up and call methods by name, test whether a class exists and build
 * instances from a class name. The lookup walks from a class up its superclass chain, so it also
 * finds inherited private methods. MethodCaller gathers parameter types and arguments and then
 * uses that lookup to invoke.
 */
package app.util;

import androidx.annotation.NonNull;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class Reflection {

    /**
     * Returns the nearest declaration: for A extends B with m() only in B, A misses (and logs an
     * error) and B matches. Interfaces are not searched, and after Object the type is null, so a
     * NoSuchMethodException with no message is thrown.
     */
    public static Method getDeclaredMethodWithTraversal(Class<?> type, String name, Class<?>... parameters)
            throws NoSuchMethodException {
        while (null != type) {
            try {
                return type.getDeclaredMethod(name, parameters);
            } catch (NoSuchMethodException e) {
                type = type.getSuperclass();

                AdLogger.logError("Reflection Error while calling method : " + name + " : Error - " + e.getMessage());
            }
        }
        throw new NoSuchMethodException();
    }

    public static boolean classFound(String className) {
        try {
            // A successful lookup also initializes the class, which runs its static initializers.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException cnfe) {
            return false;
        }
    }

    /**
     * Creates a new instance of the class by using the empty constructor
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.lang.NoSuchMethodException
     * @throws java.lang.IllegalAccessException
     * @throws java.lang.reflect.InvocationTargetException
     * @throws java.lang.InstantiationException
     */
    public static <T> T instantiateClassWithEmptyConstructor(
            @NonNull String fullyQualifiedName,
            @NonNull Class<? extends T> expectedSuperclass)
            throws ClassNotFoundException, NoSuchMethodException, IllegalAccessException,
            InvocationTargetException, InstantiationException, NullPointerException {
        Preconditions.checkNotNull(fullyQualifiedName);
        // asSubclass throws ClassCastException when the loaded class is not a subtype of
        // expectedSuperclass.
        Class<? extends T> className =
                Class.forName(fullyQualifiedName)
                        .asSubclass(expectedSuperclass);
        Constructor<? extends T> constructor =
                className.getDeclaredConstructor();
        // Lets a private or package-private no-arg constructor be used.
        constructor.setAccessible(true);

        return constructor.newInstance();
    }

    /**
     * Creates a new instance of the class by using a constructor with args
     *
     * @throws java.lang.ClassNotFoundException
     * @throws java.lang.NoSuchMethodException
     * @throws java.lang.IllegalAccessException
     * @throws java.lang.reflect.InvocationTargetException
     * @throws java.lang.InstantiationException
     */
    public static <T> T instantiateClassWithConstructor(
            @NonNull String fullyQualifiedName,
            @NonNull Class<? extends T> expectedSuperclass,
            @NonNull Class[] types,
            @NonNull Object[] params) throws ClassNotFoundException, NoSuchMethodException,
            IllegalAccessException, InvocationTargetException, InstantiationException {
        Preconditions.checkNotNull(fullyQualifiedName);
        Preconditions.checkNotNull(expectedSuperclass);
        Preconditions.checkNotNull(types);
        Preconditions.checkNotNull(params);
        Class<? extends T> className = Class.forName(fullyQualifiedName).asSubclass(expectedSuperclass);

        // types must match the declared parameter types exactly, and params are passed in the same
        // order.
        Constructor<? extends T> constructor = className.getDeclaredConstructor(types);
        constructor.setAccessible(true);

        return constructor.newInstance(params);
    }

    /**
     * Calls the method named at construction on target: add matching entries to parameterTypes and
     * arguments in the same order, optionally call enableAccessible, then call invokeMethod.
     */
    public static class MethodCaller {
        public final Object target;
        /**
         * The runtime class of target, null for a null target, which makes invokeMethod fail with
         * NoSuchMethodException; it can be reassigned so the lookup starts from another class.
         */
        public Class<?> targetClass;
        public boolean accessible;

        public List<Class<?>> parameterTypes;
        public List<Object> arguments;

        private final String methodName;

        public MethodCaller(Object target, String method) {
            this.target = target;
            this.methodName = method;

            this.parameterTypes = new ArrayList<>();
            this.arguments = new ArrayList<>();

            this.targetClass = (null == target) ? null : target.getClass();
        }

        /**
         * Returns this so the call can be chained after construction.
         */
        public MethodCaller enableAccessible() {
            this.accessible = true;
            return this;
        }

        public Object invokeMethod() throws Exception {
            final Class<?>[] types = new Class<?>[this.parameterTypes.size()];
            this.parameterTypes.toArray(types);
            // The looked-up name is the one passed to the constructor.
            String name = this.methodName;
            AdLogger.logConfig("Reflection : call method :: " + name);
            Method method = Reflection.getDeclaredMethodWithTraversal(this.targetClass, name, types);

            if (this.accessible)
                method.setAccessible(true);

            final Object[] args = new Object[this.arguments.size()];
            arguments.toArray(args);

            // Exceptions thrown by the called method arrive wrapped in InvocationTargetException.
            return method.invoke(this.target, args);
        }
    }
}

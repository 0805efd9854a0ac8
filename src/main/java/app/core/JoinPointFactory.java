/*
 * Wraps AspectJ's runtime Factory so woven classes can build signatures, static parts and join
 * points under several names each; each alias forwards unchanged to makeMethodSig, makeSJP or
 * Factory.makeJP. Static parts come back as Part and join points as Point, each holding AspectJ's
 * object and forwarding calls to it, so one object fits both the app's interfaces and AspectJ's
 * own. The order is: one factory per woven class, then signatures, then static parts from them,
 * then a join point per call; unwrap takes a Part's delegate back out before AspectJ sees it.
 */
package app.core;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.reflect.MethodSignature;
import org.aspectj.lang.reflect.SourceLocation;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * AspectJ's runtime Factory (a final class, so held, not extended) under the names the woven code
 * calls. Static parts and join points are AspectJ's own, wrapped so that they also carry the app's
 * join point types.
 */
public class JoinPointFactory {

    private final Factory factory;

    /**
     * Static parts made by this factory take their source location from this file name and lexical
     * class.
     */
    public JoinPointFactory(String fileName, Class<?> lexicalClass) {
        factory = new Factory(fileName, lexicalClass);
    }

    /**
     * The strings go to Factory.makeMethodSig as they are; they are parsed there, not here.
     */
    public MethodSignature makeMethodSig(String modifiers, String methodName, String declaringType,
                                         String paramTypes, String paramNames, String exceptionTypes,
                                         String returnType) {
        return factory.makeMethodSig(modifiers, methodName, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    /**
     * makeMethodSignature, createMethodSignature and createSignature differ from makeMethodSig
     * only in name.
     */
    public MethodSignature makeMethodSignature(String modifiers, String methodName, String declaringType,
                                               String paramTypes, String paramNames, String exceptionTypes,
                                               String returnType) {
        return makeMethodSig(modifiers, methodName, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    public MethodSignature createMethodSignature(String modifiers, String methodName, String declaringType,
                                                 String paramTypes, String paramNames, String exceptionTypes,
                                                 String returnType) {
        return makeMethodSig(modifiers, methodName, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    public MethodSignature createSignature(String modifiers, String methodName, String declaringType,
                                           String paramTypes, String paramNames, String exceptionTypes,
                                           String returnType) {
        return makeMethodSig(modifiers, methodName, declaringType, paramTypes, paramNames, exceptionTypes, returnType);
    }

    /**
     * Wraps AspectJ's static part in a Part so the woven code can hold it under the app's
     * static-part types; kind, signature and line go to AspectJ unchanged.
     */
    public Part makeSJP(String kind, Signature signature, int line) {
        return new Part(factory.makeSJP(kind, signature, line));
    }

    /**
     * makeStaticPart, createStaticPart, makeStaticInfo, createStaticInfo and makeMethodExecution
     * are aliases of makeSJP.
     */
    public Part makeStaticPart(String kind, Signature signature, int line) {
        return makeSJP(kind, signature, line);
    }

    public Part createStaticPart(String kind, Signature signature, int line) {
        return makeSJP(kind, signature, line);
    }

    public Part makeStaticInfo(String kind, Signature signature, int line) {
        return makeSJP(kind, signature, line);
    }

    public Part createStaticInfo(String kind, Signature signature, int line) {
        return makeSJP(kind, signature, line);
    }

    public Part makeMethodExecution(String kind, Signature signature, int line) {
        return makeSJP(kind, signature, line);
    }

    /**
     * Static, so no factory instance is needed; the static part is unwrapped first because
     * Factory.makeJP works with AspectJ's own static part.
     */
    public static Point makeJoinPoint(ActionCallback.StaticPart staticPart, Object thisObject, Object target) {
        return new Point(Factory.makeJP(unwrap(staticPart), thisObject, target));
    }

    /**
     * With one argument the join point's getArgs returns it as a one-element array.
     */
    public static Point makeJoinPoint(ActionCallback.StaticPart staticPart, Object thisObject, Object target, Object arg) {
        return new Point(Factory.makeJP(unwrap(staticPart), thisObject, target, arg));
    }

    /**
     * makeJoinPointWithArg and both createJoinPoint overloads forward unchanged to the matching
     * makeJoinPoint.
     */
    public static Point makeJoinPointWithArg(ActionCallback.StaticPart staticPart, Object thisObject, Object target, Object arg) {
        return makeJoinPoint(staticPart, thisObject, target, arg);
    }

    public static Point createJoinPoint(ActionCallback.StaticPart staticPart, Object thisObject, Object target) {
        return makeJoinPoint(staticPart, thisObject, target);
    }

    public static Point createJoinPoint(ActionCallback.StaticPart staticPart, Object thisObject, Object target, Object arg) {
        return makeJoinPoint(staticPart, thisObject, target, arg);
    }

    /**
     * The only two-argument form; getArgs then returns both arguments in order.
     */
    public static Point createCallback(ActionCallback.StaticPart staticPart, Object thisObject, Object target, Object arg0, Object arg1) {
        return new Point(Factory.makeJP(unwrap(staticPart), thisObject, target, arg0, arg1));
    }

    /**
     * Both makeJP overloads take the static part as JoinPointInfo.Part and otherwise match
     * makeJoinPoint.
     */
    public static Point makeJP(JoinPointInfo.Part staticPart, Object thisObject, Object target) {
        return makeJoinPoint(staticPart, thisObject, target);
    }

    public static Point makeJP(JoinPointInfo.Part staticPart, Object thisObject, Object target, Object arg) {
        return makeJoinPoint(staticPart, thisObject, target, arg);
    }

    /**
     * A Part gives back its AspectJ delegate; any other static part is passed on as it is, so
     * static parts not made here still work.
     */
    private static JoinPoint.StaticPart unwrap(JoinPoint.StaticPart staticPart) {
        return staticPart instanceof Part ? ((Part) staticPart).delegate : staticPart;
    }

    /** A static part of AspectJ's, under every static-part name the woven code uses. */
    public static final class Part implements WovenJoinPoint.StaticPart, JoinPointInfo.Part, AspectCallback.StaticInfo {
        /**
         * Package-private so unwrap can reach it; set once in the constructor.
         */
        final JoinPoint.StaticPart delegate;

        Part(JoinPoint.StaticPart delegate) {
            this.delegate = delegate;
        }

        @Override
        public Signature getSignature() {
            return delegate.getSignature();
        }

        @Override
        public SourceLocation getSourceLocation() {
            return delegate.getSourceLocation();
        }

        @Override
        public String getKind() {
            return delegate.getKind();
        }

        /**
         * The id is AspectJ's, so two Parts around the same static part report the same id.
         */
        @Override
        public int getId() {
            return delegate.getId();
        }

        @Override
        public String toShortString() {
            return delegate.toShortString();
        }

        @Override
        public String toLongString() {
            return delegate.toLongString();
        }

        /**
         * toString, toShortString and toLongString give AspectJ's own text for the wrapped static
         * part.
         */
        @Override
        public String toString() {
            return delegate.toString();
        }
    }

    /** A join point of AspectJ's, under every join-point name the woven code uses. */
    public static final class Point implements WovenJoinPoint, JoinPointInfo, AspectCallback {
        /**
         * Held as ProceedingJoinPoint so proceed and the around-closure setters can be forwarded.
         */
        final ProceedingJoinPoint delegate;

        Point(JoinPoint delegate) {
            // The cast throws ClassCastException for a join point that is not a
            // ProceedingJoinPoint; the ones Factory.makeJP returns are.
            this.delegate = (ProceedingJoinPoint) delegate;
        }

        /**
         * The around closure must be set before proceed is called, since proceed runs that
         * closure.
         */
        @Override
        public void set$AroundClosure(AroundClosure closure) {
            delegate.set$AroundClosure(closure);
        }

        /**
         * Stacks a closure on top of those already set, for nested around advice.
         */
        @Override
        public void stack$AroundClosure(AroundClosure closure) {
            delegate.stack$AroundClosure(closure);
        }

        @Override
        public Object proceed() throws Throwable {
            return delegate.proceed();
        }

        @Override
        public Object proceed(Object[] args) throws Throwable {
            // Proceeds with the given array as the arguments passed to the closure.
            return delegate.proceed(args);
        }

        @Override
        public String toShortString() {
            return delegate.toShortString();
        }

        @Override
        public String toLongString() {
            return delegate.toLongString();
        }

        @Override
        public Object getThis() {
            return delegate.getThis();
        }

        @Override
        public Object getTarget() {
            return delegate.getTarget();
        }

        @Override
        public Object[] getArgs() {
            return delegate.getArgs();
        }

        @Override
        public Signature getSignature() {
            return delegate.getSignature();
        }

        @Override
        public SourceLocation getSourceLocation() {
            return delegate.getSourceLocation();
        }

        @Override
        public String getKind() {
            return delegate.getKind();
        }

        /**
         * Returns AspectJ's own static part, not a Part, so the result does not carry the app's
         * static-part types.
         */
        @Override
        public JoinPoint.StaticPart getStaticPart() {
            return delegate.getStaticPart();
        }

        /**
         * Gives AspectJ's text for the wrapped join point, as the other string forms do.
         */
        @Override
        public String toString() {
            return delegate.toString();
        }
    }
}

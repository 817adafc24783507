package coroutines.internal;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.ReflectionFactory;

/**
 * Suspending lambda with a fixed [arity].
 */
public abstract class ArityLambda extends InterceptedContinuation implements FunctionBase<Object> {

    public final int arity;

    /**
     * A null completion leaves the context null, so getContext on such a lambda throws.
     */
    public ArityLambda(int arity, Continuation<Object> completion) {
        super(completion);
        this.arity = arity;
    }

    @Override
    public final int getArity() {
        return arity;
    }

    @Override
    public final String toString() {
        // A lambda created with a completion prints through the base class and not from its
        // signature.
        if (completion != null) return super.toString();
        // Without a completion this is a plain lambda, rendered from its signature
        Reflection.a.getClass();
        String text = ReflectionFactory.a(this);
        Intrinsics.e("renderLambdaToString(this)", text);
        return text;
    }
}

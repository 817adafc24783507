package kotlin.coroutines.jvm.internal;

import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.FunctionBase;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

/**
 * Suspending lambda with a fixed [arity].
 */
public abstract class SuspendLambda extends ContinuationImpl implements FunctionBase<Object> {

    public final int arity;

    /**
     * A null completion leaves the context null, so getContext on such a lambda throws.
     */
    public SuspendLambda(int arity, Continuation<Object> completion) {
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
        String text = Reflection.renderLambdaToString(this);
        Intrinsics.checkNotNullExpressionValue(text, "renderLambdaToString(this)");
        return text;
    }
}

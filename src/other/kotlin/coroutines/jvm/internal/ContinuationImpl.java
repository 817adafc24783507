/*
 * Gives a coroutine continuation its own context, which by default comes from its completion. It
 * hands any intercepted continuation back to that context's ContinuationInterceptor when released.
 */
package kotlin.coroutines.jvm.internal;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

/**
 * [BaseContinuationImpl] with its own context that hands its intercepted continuation back to the
 * context's interceptor when released.
 */
public abstract class ContinuationImpl extends BaseContinuationImpl {

    public final CoroutineContext context;

    @Override
    public CoroutineContext getContext() {
        // Fails in checkNotNull when the continuation was built without a context, as happens with
        // a null completion.
        CoroutineContext context = this.context;
        Intrinsics.checkNotNull(context);
        return context;
    }

    public ContinuationImpl(Continuation<Object> completion) {
        // A null completion leaves the context null.
        this(completion, completion != null ? completion.getContext() : null);
    }

    public ContinuationImpl(Continuation<Object> completion, CoroutineContext coroutineContext) {
        super(completion);
        this.context = coroutineContext;
    }
    @Override
    public void releaseIntercepted() {
        Continuation<Object> intercepted = interceptedContinuation;
        // There is nothing to release when no interception happened or when the continuation is
        // its own intercepted form.
        if (intercepted != null && intercepted != this) {
            CoroutineContext context = getContext();
            CoroutineContext.Element interceptor = context.get(ContinuationInterceptor.Key);
            Intrinsics.checkNotNull(interceptor);
            ((ContinuationInterceptor) interceptor).releaseInterceptedContinuation(intercepted);
        }
        // Set on every call, so after release the field holds CompletedContinuation.INSTANCE.
        this.interceptedContinuation = CompletedContinuation.INSTANCE;
    }
    public transient Continuation<Object> interceptedContinuation;

}

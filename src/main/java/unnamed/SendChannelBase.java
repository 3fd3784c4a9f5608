/*
 * Abstract lock-free list node whose getResult always returns MediaUtils2.offerSuccess and whose
 * onUndeliveredElement returns null unless overridden; subclasses must implement
 * completeResumeSend.
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public abstract class SendChannelBase<E> extends LockFreeLinkedListNode implements ResultProvider<E> {
    @Override
    public final Object getResult() {
        return MediaUtils2.offerSuccess;
    }

    public Function1<Throwable, Unit> onUndeliveredElement(E e) {
        return null;
    }

    public abstract void completeResumeSend(CloseSignal<?> closed);
}

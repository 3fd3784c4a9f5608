/*
 * Adapts Retrofit calls to RxJava3 types by letting RxJava3's synchronous factory decide and build
 * the adapter, then wrapping its stream so that every error is replaced by the mapped app
 * exception. get returns null whenever the delegate declines a return type, so Retrofit moves on
 * to its next factory. Otherwise adapt picks the stream kind from the raw return type and attaches
 * the matching error-resume operator.
 */
package unnamed

import android.content.Context
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.operators.completable.CompletableResumeNext
import io.reactivex.rxjava3.internal.operators.flowable.FlowableOnErrorNext
import io.reactivex.rxjava3.internal.operators.maybe.MaybeOnErrorNext
import io.reactivex.rxjava3.internal.operators.single.SingleResumeNext
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Wraps each adapter from the RxJava3 factory so Rx errors reach subscribers as
 * AppExceptions.toAppException(context, error). The delegate is synchronous, so the call runs on
 * whichever thread subscribes.
 */
class ErrorHandlingCallAdapterFactory(val context: Context) : CallAdapter.Factory() {
    val rxJavaAdapterFactory: RxJava3CallAdapterFactory = RxJava3CallAdapterFactory.createSynchronous()

    override fun get(
        returnType: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // The unchecked cast lets the wrapper hand the delegate's adapted object back as a plain
        // Any.
        return rxJavaAdapterFactory[returnType, annotations, retrofit]?.let { ErrorHandlingCallAdapter(context, it as CallAdapter<Any?, Any>, returnType) }
    }

    // Wraps the RxJava adapter so that any error is mapped to the app's exception type.
    inner class ErrorHandlingCallAdapter<W>(
        val context: Context,
        val delegate: CallAdapter<W, Any>,
        val returnType: Type
    ) : CallAdapter<W, Any?> {
        /**
         * The delegate's response type is passed through, so Retrofit converts response bodies
         * exactly as it would for the unwrapped adapter.
         */
        override fun responseType(): Type {
            return delegate.responseType()
        }

        override fun adapt(call: Call<W>): Any? {
            // getRawType is the static helper of CallAdapter.Factory and strips type arguments;
            // for example, Single<User> gives Single.class.
            val rawType = getRawType(returnType)
            val isObservable = rawType == Observable::class.java
            val isFlowable = rawType == Flowable::class.java
            val isSingle = rawType == Single::class.java
            val isMaybe = rawType == Maybe::class.java
            val isCompletable = rawType == Completable::class.java
            // Only the five RxJava3 stream types are wrapped, and anything else yields null.
            if (!isObservable && !isFlowable && !isSingle && !isMaybe && !isCompletable) {
                return null
            }
            // Only Completable may be declared without a type argument. A raw Single fails with
            // IllegalStateException and the message "Single return type must be parameterized as
            // Single <Foo> or Single <?:Foo>".
            check(!(returnType !is ParameterizedType && !isCompletable)) {
                val name = if (isSingle) "Single" else if (isFlowable) "Flowable" else if (isMaybe) "Maybe" else "Observable"
                name + " return type must be parameterized"  + " as " + name + " <Foo> or " + name + " <?:Foo>"
            }
            // Because of the early return above, the else branch is reached only for Observable.
            return when {
                isFlowable -> {
                    val upstream: Flowable<Any> = delegate.adapt(call) as Flowable<Any>

                    // The internal RxJava operator passes items through unchanged and, on error,
                    // switches to a stream that fails with the mapped exception instead.
                    FlowableOnErrorNext(upstream) {
                        Flowable.error(
                            AppExceptions.toAppException(
                                context,
                                it,
                            )
                        )
                    }
                }
                isSingle -> {
                    // This applies the same error replacement as the Flowable case, using the
                    // Single-specific resume operator.
                    SingleResumeNext(
                        delegate.adapt(call) as Single<Any>
                    ) {
                        Single.error<Any>(
                            AppExceptions.toAppException(
                                context,
                                it,

                                )
                        )
                    }
                }
                isMaybe -> {
                    MaybeOnErrorNext(
                        delegate.adapt(call) as Maybe<Any>
                    ) {
                        Maybe.error<Any>(
                            AppExceptions.toAppException(
                                context,
                                it,

                                )
                        )
                    }
                }
                isCompletable -> {
                    // A Completable has no items, so only its completion or its mapped error
                    // reaches the subscriber.
                    CompletableResumeNext(
                        delegate.adapt(call) as Completable
                    ) {
                        Completable.error(
                            AppExceptions.toAppException(
                                context,
                                it,

                                )
                        )
                    }
                }
                else -> {
                    (delegate.adapt(call) as Observable<Any>).onErrorResumeNext {
                            // Observable uses the public onErrorResumeNext operator, and the
                            // effect matches the other branches.
                            throwable: Throwable -> Observable.error(
                        AppExceptions.toAppException(
                            context,
                            throwable,

                    )
                    ) }
                }
            }
        }

    }

}

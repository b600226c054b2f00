// Stand-in for the AutoDispose `autoDispose` Kotlin extension (AutoDispose 1.4+ / autodispose-ktx naming):
// AutoDispose 1.3.0, which this build uses, names it `autoDisposable`; these forward to it.
@file:JvmName("AutoDisposeCompat")

package com.uber.autodispose

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

fun <T> Observable<T>.autoDispose(provider: ScopeProvider): ObservableSubscribeProxy<T> = autoDisposable(provider)

fun <T> Flowable<T>.autoDispose(provider: ScopeProvider): FlowableSubscribeProxy<T> = autoDisposable(provider)

fun <T> Single<T>.autoDispose(provider: ScopeProvider): SingleSubscribeProxy<T> = autoDisposable(provider)

fun <T> Maybe<T>.autoDispose(provider: ScopeProvider): MaybeSubscribeProxy<T> = autoDisposable(provider)

fun Completable.autoDispose(provider: ScopeProvider): CompletableSubscribeProxy = autoDisposable(provider)

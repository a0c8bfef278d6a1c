/*
 * Each call returns a new, empty RxJava CompositeDisposable.
 */
package com.tormenia.core

object BaseViewModelBind2 : () -> io.reactivex.disposables.CompositeDisposable {
    override fun invoke(): io.reactivex.disposables.CompositeDisposable = io.reactivex.disposables.CompositeDisposable()
}

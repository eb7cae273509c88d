// Stand-in of the live SDK's speak view model (the SDK is not served): hands each active stream of
// the room to the router.
package com.baijiayun.liveuibase.viewmodel

import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SpeakViewModel(private val routerViewModel: RouterViewModel) : ViewModel() {
    private var disposable: Disposable? = null

    fun subscribe() {
        disposable?.dispose()
        disposable = routerViewModel.liveRoom.speakQueueVM.observableOfActiveUsers
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { users -> users.forEach { routerViewModel.notifyRemotePlayableChanged.value = it } }
    }

    override fun onCleared() {
        disposable?.dispose()
    }
}

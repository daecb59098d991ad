/*
 * Declares the news presenter's calls: attach a view and API, load remote or local news, fetch the
 * app version, release on destroy.
 */
package com.callenex.bsw.presenter.news

import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.view.news.NewsView

interface INewsPresenter {
    fun onViewCreated(view: NewsView)
    fun setApiInterface(apiInterface: NetworkApiInterface)
    fun onDestroy()
    fun loadRemoteNews()
    fun loadLocalNews()
    fun getAppVersion()
}

package com.callenex.bsw.presenter.product

import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.utils.CustomLogger
import com.callenex.bsw.view.product.size.TableSizeView
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Презентер для получения таблицы с размерами
 */
class TableSizePresenterImpl : ITableSizePresenter {

    /**
     * Подписка на основной поток запроса с сервера
     */
    private var subscription: Subscription? = null

    /**
     * Представление для отображения таблицы с размерами
     */
    private var tableSizeView: TableSizeView? = null

    /**
     * Интерфейс для запросов к серверу
     */
    private var apiInterface: NetworkApiInterface? = null

    /**
     * Назначить интерфейс api для запроса данных с сервера
     * @param apiInterface Интерфейс для запросов к серверу
     */
    override fun setApiInterface(apiInterface: NetworkApiInterface) {
        this.apiInterface = apiInterface
    }

    /**
     * Освободить использованные ресурсы после завершения работы с частью иерархии представления
     */
    override fun onDestroy() {
        subscription?.unsubscribe()
    }

    /**
     * Действие при возникновении ошибки при выполнении операции или выполнений запроса
     */
    override fun onError(throwable: Throwable?) {
        // An error only cancels the pending request. The view reference stays set.
        onDestroy()
    }

    /**
     * Назначить интерфейс мобильного представления для получения данных по отображению
     * @param view Мобильное представление
     */
    override fun onViewCreated(view: TableSizeView) {
        // The view is held until the presenter is discarded; onDestroy does not clear it.
        this.tableSizeView = view
    }

    /**
     * Запросить таблицу с размерами
     * @param id Идентификатор таблицы с размерами
     */
    override fun loadTableSize(id: Int) {
        // A repeated call cancels the earlier request, so only the latest table reaches the view.
        subscription?.unsubscribe()
        // setApiInterface must be called before loading, otherwise !! throws NullPointerException.
        subscription = apiInterface!!.getTableSizeById(id)
                .subscribeOn( Schedulers.io() )
                .observeOn( Schedulers.computation() )
                .observeOn( AndroidSchedulers.mainThread() )
                .subscribe(
                        { table ->
                            tableSizeView?.onItemsLoaded(table)
                        },
                        { error ->
                            tableSizeView?.onError(error)
                            CustomLogger.reportError("SearchPresenterImpl.searchProducts", error)
                        }
                )
    }

}

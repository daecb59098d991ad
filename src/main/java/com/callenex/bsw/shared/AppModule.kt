/*
 * Dagger module that supplies the app's singletons: three Retrofit API interfaces built from one
 * shared Retrofit, and twelve presenters made with their no-argument constructors. Each @Provides
 * method is scoped @Singleton, so within a singleton component it runs once and its result is
 * reused. The Retrofit is built only when the first API interface is asked for.
 */
package com.callenex.bsw.shared

import com.callenex.bsw.network.NetworkAccountApiInterface
import com.callenex.bsw.network.NetworkApiInterface
import com.callenex.bsw.network.NetworkConstants
import com.callenex.bsw.network.NetworkPurchaseApiInterface
import com.callenex.bsw.presenter.account.AccountPresenterImpl
import com.callenex.bsw.presenter.account.IAccountPresenter
import com.callenex.bsw.presenter.cart.CartPresenterImpl
import com.callenex.bsw.presenter.cart.ICartPresenter
import com.callenex.bsw.presenter.category.CategoryPresenterImpl
import com.callenex.bsw.presenter.category.ICategoryPresenter
import com.callenex.bsw.presenter.news.INewsPresenter
import com.callenex.bsw.presenter.news.NewsPresenterImpl
import com.callenex.bsw.presenter.product.*
import com.callenex.bsw.presenter.search.ISearchPresenter
import com.callenex.bsw.presenter.search.SearchPresenterImpl

import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

import javax.inject.Singleton

/**
 * Presenters and the shop's API interfaces, one instance each for the whole app.
 */
@Module
class AppModule {

    /**
     * The shop's address: NetworkConstants.BASE_URL, unless the system property bsw.base_url names
     * another (runs and tests point it at the shop stand-in).
     */
    private val retrofit: Retrofit by lazy {
        // RxJavaCallAdapterFactory lets the interface methods return RxJava types, and a base URL
        // with a path must end in '/' or the builder throws. Converter order matters: Retrofit
        // uses the first factory that accepts a type, and the Gson factory accepts every type.
        // Scalars must therefore come before Gson, so that String bodies arrive raw.
        Retrofit.Builder()
                .baseUrl(System.getProperty("bsw.base_url") ?: NetworkConstants.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                // Scalars first, for the plain String answer of sendAdmitAdUrl
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(Gson()))
                .build()
    }

    /**
     * All three interfaces share the one lazily built Retrofit, and with it its base URL and
     * converters.
     */
    @Provides @Singleton internal fun provideProductApiInterface(): NetworkApiInterface = retrofit.create(NetworkApiInterface::class.java)
    @Provides @Singleton internal fun provideAccountApiInterface(): NetworkAccountApiInterface = retrofit.create(NetworkAccountApiInterface::class.java)
    @Provides @Singleton internal fun providePurchaseApiInterface(): NetworkPurchaseApiInterface = retrofit.create(NetworkPurchaseApiInterface::class.java)

    /**
     * Built with no arguments, so nothing from this module reaches the presenters through their
     * constructors.
     */
    @Provides @Singleton fun provideAccountPresenter(): IAccountPresenter = AccountPresenterImpl()
    @Provides @Singleton fun provideAdmissionPresenter(): IAdmissionPresenter = AdmissionPresenterImpl()
    @Provides @Singleton fun provideCartPresenter(): ICartPresenter = CartPresenterImpl()
    @Provides @Singleton fun provideCategoryPresenter(): ICategoryPresenter = CategoryPresenterImpl()
    @Provides @Singleton fun provideInstaPresenter(): IInstaPresenter = InstaPresenterImpl()
    @Provides @Singleton fun provideNewsPresenter(): INewsPresenter = NewsPresenterImpl()
    @Provides @Singleton fun provideProductPresenter(): IProductPresenter = ProductPresenterImpl()
    @Provides @Singleton fun provideProductsPresenter(): IProductsPresenter = ProductsPresenterImpl()
    @Provides @Singleton fun provideRecommendedPresenter(): IRecommendedPresenter = RecommendedPresenterImpl()
    @Provides @Singleton fun provideReviewPresenter(): IReviewPresenter = ReviewPresenterImpl()
    @Provides @Singleton fun provideSearchPresenter(): ISearchPresenter = SearchPresenterImpl()
    @Provides @Singleton fun provideTableSizePresenter(): ITableSizePresenter = TableSizePresenterImpl()
}

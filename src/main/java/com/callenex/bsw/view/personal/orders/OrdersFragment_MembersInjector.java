/*
 * Fills an OrdersFragment with a cart presenter, routed through the NavigationFragmentWrapper
 * injector, plus an account presenter and network account API stored in its own fields. create
 * wraps the constructor and takes providers in the order cart, account, API. injectMembers calls
 * get on each provider every time it runs and applies the results in that same order, so the cart
 * presenter is in place before the fragment's own fields.
 */
package com.callenex.bsw.view.personal.orders;

import com.callenex.bsw.network.NetworkAccountApiInterface;
import com.callenex.bsw.presenter.account.IAccountPresenter;
import com.callenex.bsw.presenter.cart.ICartPresenter;
import com.callenex.bsw.view.common.NavigationFragmentWrapper_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrdersFragment_MembersInjector implements MembersInjector<OrdersFragment> {
    private final Provider<ICartPresenter> cartPresenterProvider;
    private final Provider<IAccountPresenter> accountPresenterProvider;
    private final Provider<NetworkAccountApiInterface> apiInterfaceProvider;

    /**
     * Only stores the providers; nothing is fetched until injectMembers runs.
     */
    public OrdersFragment_MembersInjector(Provider<ICartPresenter> produceCartPresenterProvider, Provider<IAccountPresenter> produceAccountPresenterProvider, Provider<NetworkAccountApiInterface> produceApiInterfaceProvider) {
        this.cartPresenterProvider = produceCartPresenterProvider;
        this.accountPresenterProvider = produceAccountPresenterProvider;
        this.apiInterfaceProvider = produceApiInterfaceProvider;
    }

    public static MembersInjector<OrdersFragment> create(Provider<ICartPresenter> produceCartPresenterProvider, Provider<IAccountPresenter> produceAccountPresenterProvider, Provider<NetworkAccountApiInterface> produceApiInterfaceProvider) {
        return new OrdersFragment_MembersInjector(produceCartPresenterProvider, produceAccountPresenterProvider, produceApiInterfaceProvider);
    }

    public void injectMembers(OrdersFragment instance) {
        NavigationFragmentWrapper_MembersInjector.injectCartPresenter(instance, this.cartPresenterProvider.get());
        injectAccountPresenter(instance, this.accountPresenterProvider.get());
        injectApiInterface(instance, this.apiInterfaceProvider.get());
    }

    /**
     * Same direct write as the API setter, replacing any earlier presenter.
     */
    public static void injectAccountPresenter(OrdersFragment instance,
                                              IAccountPresenter accountPresenter) {
        instance.accountPresenter = accountPresenter;
    }

    /**
     * No null check on either argument: a null fragment throws NullPointerException and a null API
     * is stored as is.
     */
    public static void injectApiInterface(OrdersFragment instance,
                                          NetworkAccountApiInterface apiInterface) {
        instance.apiInterface = apiInterface;
    }
}

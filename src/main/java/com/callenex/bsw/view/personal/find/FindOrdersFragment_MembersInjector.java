/*
 * Injects a FindOrdersFragment with a cart presenter through the NavigationFragmentWrapper
 * injector and with an account presenter and network account API set on the fragment's own fields.
 * The injector holds three providers fixed at construction. injectMembers fetches one value from
 * each per call, in cart, account, API order, and the public static setters let a caller set
 * either own field alone.
 */
package com.callenex.bsw.view.personal.find;

import com.callenex.bsw.network.NetworkAccountApiInterface;
import com.callenex.bsw.presenter.account.IAccountPresenter;
import com.callenex.bsw.presenter.cart.ICartPresenter;
import com.callenex.bsw.view.common.NavigationFragmentWrapper_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FindOrdersFragment_MembersInjector implements MembersInjector<FindOrdersFragment> {
    private final Provider<ICartPresenter> cartPresenterProvider;
    private final Provider<IAccountPresenter> accountPresenterProvider;
    private final Provider<NetworkAccountApiInterface> apiInterfaceProvider;

    public FindOrdersFragment_MembersInjector(Provider<ICartPresenter> produceCartPresenterProvider, Provider<IAccountPresenter> produceAccountPresenterProvider, Provider<NetworkAccountApiInterface> produceApiInterfaceProvider) {
        this.cartPresenterProvider = produceCartPresenterProvider;
        this.accountPresenterProvider = produceAccountPresenterProvider;
        this.apiInterfaceProvider = produceApiInterfaceProvider;
    }

    public static MembersInjector<FindOrdersFragment> create(Provider<ICartPresenter> produceCartPresenterProvider, Provider<IAccountPresenter> produceAccountPresenterProvider, Provider<NetworkAccountApiInterface> produceApiInterfaceProvider) {
        return new FindOrdersFragment_MembersInjector(produceCartPresenterProvider, produceAccountPresenterProvider, produceApiInterfaceProvider);
    }

    public void injectMembers(FindOrdersFragment instance) {
        // If any provider's get throws, the fields set before it stay set and the later ones keep
        // their old values.
        NavigationFragmentWrapper_MembersInjector.injectCartPresenter(instance, this.cartPresenterProvider.get());
        injectAccountPresenter(instance, this.accountPresenterProvider.get());
        injectApiInterface(instance, this.apiInterfaceProvider.get());
    }

    /**
     * Overwrites any presenter the fragment already holds.
     */
    public static void injectAccountPresenter(FindOrdersFragment instance,
                                              IAccountPresenter accountPresenter) {
        instance.accountPresenter = accountPresenter;
    }

    /**
     * Direct assignment, so the fragment's apiInterface field must be accessible from this
     * package.
     */
    public static void injectApiInterface(FindOrdersFragment instance,
                                          NetworkAccountApiInterface apiInterface) {
        instance.apiInterface = apiInterface;
    }
}

/*
 * Injects a PersonalDataFragment with a cart presenter, a network account API and an account
 * presenter. The cart presenter is passed to the NavigationFragmentWrapper injector, and the other
 * two go to this fragment's own fields through the static setters. Providers are taken in the
 * order cart, API, account presenter, which differs from the other injectors here, so arguments to
 * create must follow this order; the generic Provider types make a swap fail to compile.
 */
package com.callenex.bsw.view.personal.data;

import com.callenex.bsw.network.NetworkAccountApiInterface;
import com.callenex.bsw.presenter.account.IAccountPresenter;
import com.callenex.bsw.presenter.cart.ICartPresenter;
import com.callenex.bsw.view.common.NavigationFragmentWrapper_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalDataFragment_MembersInjector implements MembersInjector<PersonalDataFragment> {
    private final Provider<ICartPresenter> cartPresenterProvider;
    private final Provider<NetworkAccountApiInterface> apiInterfaceProvider;
    private final Provider<IAccountPresenter> accountPresenterProvider;

    /**
     * Keeps the providers rather than their values, so each injection fetches fresh ones.
     */
    public PersonalDataFragment_MembersInjector(Provider<ICartPresenter> produceCartPresenterProvider,
                                                Provider<NetworkAccountApiInterface> produceApiInterfaceProvider,
                                                Provider<IAccountPresenter> produceAccountPresenterProvider) {
        this.cartPresenterProvider = produceCartPresenterProvider;
        this.apiInterfaceProvider = produceApiInterfaceProvider;
        this.accountPresenterProvider = produceAccountPresenterProvider;
    }

    public static MembersInjector<PersonalDataFragment> create(Provider<ICartPresenter> produceCartPresenterProvider,
                                                               Provider<NetworkAccountApiInterface> produceApiInterfaceProvider,
                                                               Provider<IAccountPresenter> produceAccountPresenterProvider) {
        return new PersonalDataFragment_MembersInjector(produceCartPresenterProvider, produceApiInterfaceProvider, produceAccountPresenterProvider);
    }

    public void injectMembers(PersonalDataFragment instance) {
        // Values are fetched and written in the order cart presenter, API, account presenter; get
        // runs on every call, so injecting the same fragment again overwrites all three fields.
        NavigationFragmentWrapper_MembersInjector.injectCartPresenter(instance, this.cartPresenterProvider.get());
        injectApiInterface(instance, this.apiInterfaceProvider.get());
        injectAccountPresenter(instance, this.accountPresenterProvider.get());
    }

    public static void injectApiInterface(PersonalDataFragment instance,
                                          NetworkAccountApiInterface apiInterface) {
        instance.apiInterface = apiInterface;
    }

    public static void injectAccountPresenter(PersonalDataFragment instance,
                                              IAccountPresenter accountPresenter) {
        instance.accountPresenter = accountPresenter;
    }
}

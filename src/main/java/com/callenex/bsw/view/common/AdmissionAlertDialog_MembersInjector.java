/*
 * Supplies an AdmissionAlertDialog with a NetworkApiInterface and an admission presenter from two
 * providers via Dagger's MembersInjector. injectMembers pulls one value from each provider and
 * writes it into the dialog through static setters, which can also be called directly with values
 * the caller already holds.
 */
package com.callenex.bsw.view.common;

import com.callenex.bsw.network.NetworkApiInterface;
import com.callenex.bsw.presenter.product.IAdmissionPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdmissionAlertDialog_MembersInjector implements
        MembersInjector<AdmissionAlertDialog> {
  private final Provider<NetworkApiInterface> netAPIProvider;

  private final Provider<IAdmissionPresenter> admissionPresenterProvider;

  /**
   * No null checks on the providers; get() on a null one throws when injection runs.
   */
  public AdmissionAlertDialog_MembersInjector(Provider<NetworkApiInterface> netAPIProvider,
      Provider<IAdmissionPresenter> admissionPresenterProvider) {
    this.netAPIProvider = netAPIProvider;
    this.admissionPresenterProvider = admissionPresenterProvider;
  }

  public static MembersInjector<AdmissionAlertDialog> create(
          Provider<NetworkApiInterface> netAPIProvider,
      Provider<IAdmissionPresenter> admissionPresenterProvider) {
    return new AdmissionAlertDialog_MembersInjector(netAPIProvider, admissionPresenterProvider);
  }

  @Override
  public void injectMembers(AdmissionAlertDialog instance) {
    // The network interface is set before the presenter; null results are stored as returned.
    injectNetAPI(instance, netAPIProvider.get());
    injectAdmissionPresenter(instance, admissionPresenterProvider.get());
  }

  /**
   * Assigns netAPI directly, so the field must be non-private and reachable from this package.
   */
  public static void injectNetAPI(AdmissionAlertDialog instance, NetworkApiInterface netAPI) {
    instance.netAPI = netAPI;
  }

  public static void injectAdmissionPresenter(AdmissionAlertDialog instance, IAdmissionPresenter admissionPresenter) {
    instance.admissionPresenter = admissionPresenter;
  }
}

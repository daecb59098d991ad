/*
 * Sets a TableSizeFragment's network API and table-size presenter fields from two providers held
 * since construction. injectMembers pulls one value from each provider and writes it through the
 * static helpers; those helpers assign the field directly, so either can also be called on its own
 * to set just that field.
 */
package com.callenex.bsw.view.product.size;

import com.callenex.bsw.network.NetworkApiInterface;
import com.callenex.bsw.presenter.product.ITableSizePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TableSizeFragment_MembersInjector implements MembersInjector<TableSizeFragment> {
  private final Provider<NetworkApiInterface> apiProvider;

  private final Provider<ITableSizePresenter> tableSizePresenterProvider;

  public TableSizeFragment_MembersInjector(Provider<NetworkApiInterface> apiProvider,
      Provider<ITableSizePresenter> tableSizePresenterProvider) {
    this.apiProvider = apiProvider;
    this.tableSizePresenterProvider = tableSizePresenterProvider;
  }

  public static MembersInjector<TableSizeFragment> create(
      Provider<NetworkApiInterface> apiProvider,
      Provider<ITableSizePresenter> tableSizePresenterProvider) {
    return new TableSizeFragment_MembersInjector(apiProvider, tableSizePresenterProvider);
  }

  @Override
  public void injectMembers(TableSizeFragment instance) {
    // The API is fetched and assigned before the presenter; a provider whose get() throws stops
    // injection there, leaving the presenter field as it was.
    injectApi(instance, apiProvider.get());
    injectTableSizePresenter(instance, tableSizePresenterProvider.get());
  }

  public static void injectApi(TableSizeFragment instance, NetworkApiInterface api) {
    instance.api = api;
  }

  public static void injectTableSizePresenter(TableSizeFragment instance,
      ITableSizePresenter tableSizePresenter) {
    instance.tableSizePresenter = tableSizePresenter;
  }
}

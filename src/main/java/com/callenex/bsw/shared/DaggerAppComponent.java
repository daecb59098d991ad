/*
 * Wires the app's presenters and network API interfaces into its screens, dialogs and splash
 * activity. A Builder supplies an AppModule, or a new default one if none is set. The constructor
 * runs initialize once, which wraps each AppModule factory in a memoizing provider. Each public
 * inject overload passes its target to a private helper that sets the target's fields from those
 * providers. Because every provider goes through DoubleCheck, each presenter or API object is
 * created on the first request and then shared by every later injection from the same component; a
 * component built from a new Builder gets its own separate set.
 */
package com.callenex.bsw.shared;

import com.callenex.bsw.network.NetworkAccountApiInterface;
import com.callenex.bsw.network.NetworkApiInterface;
import com.callenex.bsw.network.NetworkPurchaseApiInterface;
import com.callenex.bsw.presenter.account.IAccountPresenter;
import com.callenex.bsw.presenter.cart.ICartPresenter;
import com.callenex.bsw.presenter.category.ICategoryPresenter;
import com.callenex.bsw.presenter.news.INewsPresenter;
import com.callenex.bsw.presenter.product.IAdmissionPresenter;
import com.callenex.bsw.presenter.product.IInstaPresenter;
import com.callenex.bsw.presenter.product.IProductPresenter;
import com.callenex.bsw.presenter.product.IProductsPresenter;
import com.callenex.bsw.presenter.product.IRecommendedPresenter;
import com.callenex.bsw.presenter.product.IReviewPresenter;
import com.callenex.bsw.presenter.product.ITableSizePresenter;
import com.callenex.bsw.presenter.search.ISearchPresenter;
import com.callenex.bsw.view.cart.CartFragment;
import com.callenex.bsw.view.cart.CartFragment_MembersInjector;
import com.callenex.bsw.view.category.CategoryFragment;
import com.callenex.bsw.view.category.CategoryFragment_MembersInjector;
import com.callenex.bsw.view.category.index.CategoryIndexFragment;
import com.callenex.bsw.view.category.index.CategoryIndexFragment_MembersInjector;
import com.callenex.bsw.view.common.AdmissionAlertDialog;
import com.callenex.bsw.view.common.AdmissionAlertDialog_MembersInjector;
import com.callenex.bsw.view.common.NavigationFragmentWrapper;
import com.callenex.bsw.view.common.NavigationFragmentWrapper_MembersInjector;
import com.callenex.bsw.view.common.filter.FilterFragment;
import com.callenex.bsw.view.common.filter.FilterFragment_MembersInjector;
import com.callenex.bsw.view.common.search.SearchInputAndFilterFragment;
import com.callenex.bsw.view.common.search.SearchInputAndFilterFragment_MembersInjector;
import com.callenex.bsw.view.main.SplashActivity;
import com.callenex.bsw.view.main.SplashActivity_MembersInjector;
import com.callenex.bsw.view.news.NewsFragment;
import com.callenex.bsw.view.news.NewsFragment_MembersInjector;
import com.callenex.bsw.view.personal.AccountFragment;
import com.callenex.bsw.view.personal.AccountFragment_MembersInjector;
import com.callenex.bsw.view.personal.PersonalFragment;
import com.callenex.bsw.view.personal.SignUpFragment;
import com.callenex.bsw.view.personal.SignUpFragment_MembersInjector;
import com.callenex.bsw.view.personal.data.ChangePersonalDataFragment;
import com.callenex.bsw.view.personal.data.ChangePersonalDataFragment_MembersInjector;
import com.callenex.bsw.view.personal.data.PersonalDataFragment;
import com.callenex.bsw.view.personal.data.PersonalDataFragment_MembersInjector;
import com.callenex.bsw.view.personal.find.FindOrdersFragment;
import com.callenex.bsw.view.personal.find.FindOrdersFragment_MembersInjector;
import com.callenex.bsw.view.personal.orders.OrdersFragment;
import com.callenex.bsw.view.personal.orders.OrdersFragment_MembersInjector;
import com.callenex.bsw.view.personal.password.ChangePasswordFragment;
import com.callenex.bsw.view.personal.password.ChangePasswordFragment_MembersInjector;
import com.callenex.bsw.view.personal.password.ForgetPasswordFragment;
import com.callenex.bsw.view.personal.password.ForgetPasswordFragment_MembersInjector;
import com.callenex.bsw.view.personal.subscribe.SubscribeFragment;
import com.callenex.bsw.view.personal.subscribe.SubscribeFragment_MembersInjector;
import com.callenex.bsw.view.product.ProductFragment;
import com.callenex.bsw.view.product.ProductFragment_MembersInjector;
import com.callenex.bsw.view.product.ProductsFragment;
import com.callenex.bsw.view.product.ProductsFragment_MembersInjector;
import com.callenex.bsw.view.product.insta.InstagramLoaderFragment;
import com.callenex.bsw.view.product.insta.InstagramLoaderFragment_MembersInjector;
import com.callenex.bsw.view.product.recommended.RecommendedFragment;
import com.callenex.bsw.view.product.recommended.RecommendedFragment_MembersInjector;
import com.callenex.bsw.view.product.review.ReviewsFragment;
import com.callenex.bsw.view.product.review.ReviewsFragment_MembersInjector;
import com.callenex.bsw.view.product.size.SizesAdapter;
import com.callenex.bsw.view.product.size.TableSizeFragment;
import com.callenex.bsw.view.product.size.TableSizeFragment_MembersInjector;
import com.callenex.bsw.view.sale.SaleFragment;
import com.callenex.bsw.view.search.SearchFragment;
import com.callenex.bsw.view.search.SearchFragment_MembersInjector;
import com.callenex.bsw.view.web.WebFragment;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements AppComponent by holding one memoized provider per binding, with one inject overload
 * for each injectable type the interface declares.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Each provider field is assigned once in initialize, which the constructor calls, and is then
   * only read by the inject helpers, so none is null once construction ends.
   */
  private Provider<NetworkAccountApiInterface> provideAccountApiInterface$app_releaseProvider;

  private Provider<IAccountPresenter> provideAccountPresenterProvider;

  private Provider<IAdmissionPresenter> provideAdmissionPresenterProvider;

  private Provider<ICartPresenter> provideCartPresenterProvider;

  private Provider<ICategoryPresenter> provideCategoryPresenterProvider;

  private Provider<IInstaPresenter> provideInstaPresenterProvider;

  private Provider<INewsPresenter> provideNewsPresenterProvider;

  private Provider<IProductPresenter> provideProductPresenterProvider;

  private Provider<IProductsPresenter> provideProductsPresenterProvider;

  /**
   * The product API provider feeds the catalogue, news, search, review, size, recommendation,
   * admission and splash targets, so all of them talk through the same NetworkApiInterface object.
   */
  private Provider<NetworkApiInterface> provideProductApiInterface$app_releaseProvider;

  /**
   * Only injectCartFragment reads this purchase API provider; no other target receives a
   * NetworkPurchaseApiInterface.
   */
  private Provider<NetworkPurchaseApiInterface> providePurchaseApiInterface$app_releaseProvider;

  private Provider<IRecommendedPresenter> provideRecommendedPresenterProvider;

  private Provider<IReviewPresenter> provideReviewPresenterProvider;

  private Provider<ISearchPresenter> provideSearchPresenterProvider;

  private Provider<ITableSizePresenter> provideTableSizePresenterProvider;

  /**
   * Private, so the only path to an instance is Builder.build, which makes sure builder.appModule
   * is non-null before initialize reads it.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Returns a fresh Builder each time, so two callers never share module settings.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new instance of DaggerAppComponent with all of its
   * default modules.
   */
  public static AppComponent create() {
    // Shorthand for builder().build() with no module set, so build falls back to a new default
    // AppModule.
    return new Builder().build();
  }

  /**
   * Fills every provider field from builder.appModule. Each factory receives only the module, so
   * no provider depends on another and the assignment order has no effect. DoubleCheck.provider
   * makes the first get() call the module method and store the result, and later gets return that
   * same object even across threads; so nothing is built here, only on first injection.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideProductsPresenterProvider =
        DoubleCheck.provider(AppModule_ProvideProductsPresenterFactory.create(builder.appModule));
    this.provideProductApiInterface$app_releaseProvider =
        DoubleCheck.provider(
            AppModule_ProvideProductApiInterface$app_releaseFactory.create(builder.appModule));
    this.provideTableSizePresenterProvider =
        DoubleCheck.provider(AppModule_ProvideTableSizePresenterFactory.create(builder.appModule));
    this.provideCartPresenterProvider =
        DoubleCheck.provider(AppModule_ProvideCartPresenterFactory.create(builder.appModule));
    this.provideNewsPresenterProvider =
        DoubleCheck.provider(AppModule_ProvideNewsPresenterFactory.create(builder.appModule));
    this.provideProductPresenterProvider =
        DoubleCheck.provider(AppModule_ProvideProductPresenterFactory.create(builder.appModule));
    this.provideCategoryPresenterProvider =
        DoubleCheck.provider(AppModule_ProvideCategoryPresenterFactory.create(builder.appModule));
    this.provideSearchPresenterProvider =
        DoubleCheck.provider(AppModule_ProvideSearchPresenterFactory.create(builder.appModule));
    this.providePurchaseApiInterface$app_releaseProvider =
        DoubleCheck.provider(
            AppModule_ProvidePurchaseApiInterface$app_releaseFactory.create(builder.appModule));
    this.provideAccountPresenterProvider =
        DoubleCheck.provider(AppModule_ProvideAccountPresenterFactory.create(builder.appModule));
    this.provideReviewPresenterProvider =
        DoubleCheck.provider(AppModule_ProvideReviewPresenterFactory.create(builder.appModule));
    this.provideInstaPresenterProvider =
        DoubleCheck.provider(AppModule_ProvideInstaPresenterFactory.create(builder.appModule));
    this.provideAccountApiInterface$app_releaseProvider =
        DoubleCheck.provider(
            AppModule_ProvideAccountApiInterface$app_releaseFactory.create(builder.appModule));
    this.provideRecommendedPresenterProvider =
        DoubleCheck.provider(
            AppModule_ProvideRecommendedPresenterFactory.create(builder.appModule));
    this.provideAdmissionPresenterProvider =
        DoubleCheck.provider(AppModule_ProvideAdmissionPresenterFactory.create(builder.appModule));
  }

  /**
   * Each inject overload passes its target to a private helper and ignores the returned instance;
   * the helpers return it only so they can be chained.
   */
  @Override
  public void inject(CartFragment fragment) {
    injectCartFragment(fragment);
  }

  @Override
  public void inject(CategoryFragment fragment) {
    injectCategoryFragment(fragment);
  }

  @Override
  public void inject(CategoryIndexFragment fragment) {
    injectCategoryIndexFragment(fragment);
  }

  @Override
  public void inject(AdmissionAlertDialog dialog) {
    injectAdmissionAlertDialog(dialog);
  }

  @Override
  public void inject(NavigationFragmentWrapper fragment) {
    injectNavigationFragmentWrapper(fragment);
  }

  @Override
  public void inject(FilterFragment fragment) {
    injectFilterFragment(fragment);
  }

  @Override
  public void inject(SearchInputAndFilterFragment fragment) {
    injectSearchInputAndFilterFragment(fragment);
  }

  @Override
  public void inject(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  @Override
  public void inject(NewsFragment fragment) {
    injectNewsFragment(fragment);
  }

  @Override
  public void inject(AccountFragment fragment) {
    injectAccountFragment(fragment);
  }

  @Override
  public void inject(PersonalFragment fragment) {
    injectPersonalFragment(fragment);
  }

  @Override
  public void inject(SignUpFragment fragment) {
    injectSignUpFragment(fragment);
  }

  @Override
  public void inject(ChangePersonalDataFragment fragment) {
    injectChangePersonalDataFragment(fragment);
  }

  @Override
  public void inject(PersonalDataFragment fragment) {
    injectPersonalDataFragment(fragment);
  }

  @Override
  public void inject(FindOrdersFragment fragment) {
    injectFindOrdersFragment(fragment);
  }

  @Override
  public void inject(OrdersFragment fragment) {
    injectOrdersFragment(fragment);
  }

  @Override
  public void inject(ChangePasswordFragment fragment) {
    injectChangePasswordFragment(fragment);
  }

  @Override
  public void inject(ForgetPasswordFragment fragment) {
    injectForgetPasswordFragment(fragment);
  }

  @Override
  public void inject(SubscribeFragment fragment) {
    injectSubscribeFragment(fragment);
  }

  @Override
  public void inject(ProductFragment fragment) {
    injectProductFragment(fragment);
  }

  @Override
  public void inject(ProductsFragment fragment) {
    injectProductsFragment(fragment);
  }

  @Override
  public void inject(InstagramLoaderFragment fragment) {
    injectInstagramLoaderFragment(fragment);
  }

  @Override
  public void inject(RecommendedFragment fragment) {
    injectRecommendedFragment(fragment);
  }

  @Override
  public void inject(ReviewsFragment fragment) {
    injectReviewsFragment(fragment);
  }

  /**
   * Deliberately empty: a SizeViewHolder receives nothing from this component, so any injectable
   * fields it declares stay unset.
   */
  @Override
  public void inject(SizesAdapter.SizeViewHolder holder) {}

  @Override
  public void inject(TableSizeFragment fragment) {
    injectTableSizeFragment(fragment);
  }

  @Override
  public void inject(SaleFragment fragment) {
    injectSaleFragment(fragment);
  }

  @Override
  public void inject(SearchFragment fragment) {
    injectSearchFragment(fragment);
  }

  @Override
  public void inject(WebFragment fragment) {
    injectWebFragment(fragment);
  }

  /**
   * The cart presenter is set through NavigationFragmentWrapper's injector before the fragment's
   * own members. The cart screen is the only target that receives the purchase API, alongside the
   * shared account presenter.
   */
  private CartFragment injectCartFragment(CartFragment instance) {
    // This provider's get() returns the one ICartPresenter instance that every wrapper-based
    // screen also receives, so cart state kept in the presenter is seen across screens.
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(
        instance, provideCartPresenterProvider.get());
    CartFragment_MembersInjector.injectNetworkApi(
        instance, providePurchaseApiInterface$app_releaseProvider.get());
    CartFragment_MembersInjector.injectAccountPresenter(
        instance, provideAccountPresenterProvider.get());
    return instance;
  }

  /**
   * Category screens get the cart presenter through the wrapper injector, then the category
   * presenter and the product API.
   */
  private CategoryFragment injectCategoryFragment(CategoryFragment instance) {
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(
        instance, provideCartPresenterProvider.get());
    CategoryFragment_MembersInjector.injectCategoryPresenter(
        instance, provideCategoryPresenterProvider.get());
    CategoryFragment_MembersInjector.injectProductAPI(
        instance, provideProductApiInterface$app_releaseProvider.get());
    return instance;
  }

  /**
   * Receives the same ICategoryPresenter as CategoryFragment, since both read
   * provideCategoryPresenterProvider, but no cart presenter.
   */
  private CategoryIndexFragment injectCategoryIndexFragment(CategoryIndexFragment instance) {
    CategoryIndexFragment_MembersInjector.injectCategoriesPresenter(
        instance, provideCategoryPresenterProvider.get());
    CategoryIndexFragment_MembersInjector.injectNetworkApiInterface(
        instance, provideProductApiInterface$app_releaseProvider.get());
    return instance;
  }

  /**
   * The dialog gets the product API and the admission presenter. provideAdmissionPresenterProvider
   * is read only here, so the first dialog injection is what creates that presenter.
   */
  private AdmissionAlertDialog injectAdmissionAlertDialog(AdmissionAlertDialog instance) {
    AdmissionAlertDialog_MembersInjector.injectNetAPI(
        instance, provideProductApiInterface$app_releaseProvider.get());
    AdmissionAlertDialog_MembersInjector.injectAdmissionPresenter(
        instance, provideAdmissionPresenterProvider.get());
    return instance;
  }

  /**
   * Injecting the wrapper itself sets only the cart presenter, the same member every wrapper-based
   * screen gets first.
   */
  private NavigationFragmentWrapper injectNavigationFragmentWrapper(NavigationFragmentWrapper instance) {
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(
        instance, provideCartPresenterProvider.get());
    return instance;
  }

  /**
   * FilterFragment, SearchInputAndFilterFragment, ProductsFragment and SaleFragment all read
   * provideProductsPresenterProvider, so whatever the presenter holds, such as filter choices, is
   * shared among them.
   */
  private FilterFragment injectFilterFragment(FilterFragment instance) {
    FilterFragment_MembersInjector.injectProductsPresenter(
        instance, provideProductsPresenterProvider.get());
    return instance;
  }

  /**
   * Receives only the shared IProductsPresenter; its search and filter input reaches the product
   * list through that common object.
   */
  private SearchInputAndFilterFragment injectSearchInputAndFilterFragment(SearchInputAndFilterFragment instance) {
    SearchInputAndFilterFragment_MembersInjector.injectProductsPresenter(
        instance, provideProductsPresenterProvider.get());
    return instance;
  }

  /**
   * The splash activity gets only the product API. If it is the first target injected, this get()
   * is what creates the shared NetworkApiInterface.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivity_MembersInjector.injectNetworkApiInterface(
        instance, provideProductApiInterface$app_releaseProvider.get());
    return instance;
  }

  /**
   * News gets the cart presenter, then its own presenter, then the product API.
   */
  private NewsFragment injectNewsFragment(NewsFragment instance) {
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(
        instance, provideCartPresenterProvider.get());
    NewsFragment_MembersInjector.injectNewsPresenter(
        instance, provideNewsPresenterProvider.get());
    NewsFragment_MembersInjector.injectNetworkApiInterface(
        instance, provideProductApiInterface$app_releaseProvider.get());
    return instance;
  }

  /**
   * Account screens outside the wrapper, such as this one, ChangePersonalData, ChangePassword and
   * ForgetPassword, get the account presenter and account API but no cart presenter.
   */
  private AccountFragment injectAccountFragment(AccountFragment instance) {
    AccountFragment_MembersInjector.injectAccountPresenter(
        instance, provideAccountPresenterProvider.get());
    AccountFragment_MembersInjector.injectApiInterface(
        instance, provideAccountApiInterface$app_releaseProvider.get());
    return instance;
  }

  /**
   * PersonalFragment receives only the cart presenter through the wrapper injector and nothing of
   * its own.
   */
  private PersonalFragment injectPersonalFragment(PersonalFragment instance) {
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(
        instance, provideCartPresenterProvider.get());
    return instance;
  }

  /**
   * Sign-up shares the single IAccountPresenter with every other account screen, so a state change
   * made here is visible to those screens.
   */
  private SignUpFragment injectSignUpFragment(SignUpFragment instance) {
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(
        instance, provideCartPresenterProvider.get());
    SignUpFragment_MembersInjector.injectAccountPresenter(
        instance, provideAccountPresenterProvider.get());
    SignUpFragment_MembersInjector.injectApiInterface(
        instance, provideAccountApiInterface$app_releaseProvider.get());
    return instance;
  }

  private ChangePersonalDataFragment injectChangePersonalDataFragment(ChangePersonalDataFragment instance) {
    ChangePersonalDataFragment_MembersInjector.injectAccountPresenter(
        instance, provideAccountPresenterProvider.get());
    ChangePersonalDataFragment_MembersInjector.injectApiInterface(
        instance, provideAccountApiInterface$app_releaseProvider.get());
    return instance;
  }

  /**
   * The API is set before the presenter here, the reverse of the other account screens; the order
   * makes no difference because the two providers are independent.
   */
  private PersonalDataFragment injectPersonalDataFragment(PersonalDataFragment instance) {
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(
        instance, provideCartPresenterProvider.get());
    PersonalDataFragment_MembersInjector.injectApiInterface(
        instance, provideAccountApiInterface$app_releaseProvider.get());
    PersonalDataFragment_MembersInjector.injectAccountPresenter(
        instance, provideAccountPresenterProvider.get());
    return instance;
  }

  /**
   * The order-lookup screen gets the cart presenter plus the shared account presenter and account
   * API.
   */
  private FindOrdersFragment injectFindOrdersFragment(FindOrdersFragment instance) {
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(
        instance, provideCartPresenterProvider.get());
    FindOrdersFragment_MembersInjector.injectAccountPresenter(
        instance, provideAccountPresenterProvider.get());
    FindOrdersFragment_MembersInjector.injectApiInterface(
        instance, provideAccountApiInterface$app_releaseProvider.get());
    return instance;
  }

  /**
   * Same three members as FindOrdersFragment, from the same providers, so both see one account
   * presenter instance.
   */
  private OrdersFragment injectOrdersFragment(OrdersFragment instance) {
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(
        instance, provideCartPresenterProvider.get());
    OrdersFragment_MembersInjector.injectAccountPresenter(
        instance, provideAccountPresenterProvider.get());
    OrdersFragment_MembersInjector.injectApiInterface(
        instance, provideAccountApiInterface$app_releaseProvider.get());
    return instance;
  }

  private ChangePasswordFragment injectChangePasswordFragment(ChangePasswordFragment instance) {
    ChangePasswordFragment_MembersInjector.injectAccountPresenter(
        instance, provideAccountPresenterProvider.get());
    ChangePasswordFragment_MembersInjector.injectApiInterface(
        instance, provideAccountApiInterface$app_releaseProvider.get());
    return instance;
  }

  private ForgetPasswordFragment injectForgetPasswordFragment(ForgetPasswordFragment instance) {
    ForgetPasswordFragment_MembersInjector.injectAccountPresenter(
        instance, provideAccountPresenterProvider.get());
    ForgetPasswordFragment_MembersInjector.injectApiInterface(
        instance, provideAccountApiInterface$app_releaseProvider.get());
    return instance;
  }

  /**
   * Subscription gets the cart presenter, then the shared account presenter and account API.
   */
  private SubscribeFragment injectSubscribeFragment(SubscribeFragment instance) {
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(
        instance, provideCartPresenterProvider.get());
    SubscribeFragment_MembersInjector.injectAccountPresenter(
        instance, provideAccountPresenterProvider.get());
    SubscribeFragment_MembersInjector.injectApiInterface(
        instance, provideAccountApiInterface$app_releaseProvider.get());
    return instance;
  }

  /**
   * The product detail screen gets the cart presenter, its product presenter and the product API;
   * provideProductPresenterProvider is read only here.
   */
  private ProductFragment injectProductFragment(ProductFragment instance) {
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(
        instance, provideCartPresenterProvider.get());
    ProductFragment_MembersInjector.injectProductPresenter(
        instance, provideProductPresenterProvider.get());
    ProductFragment_MembersInjector.injectApiInterface(
        instance, provideProductApiInterface$app_releaseProvider.get());
    return instance;
  }

  /**
   * The product list gets the shared products presenter and the product API after the cart
   * presenter.
   */
  private ProductsFragment injectProductsFragment(ProductsFragment instance) {
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(
        instance, provideCartPresenterProvider.get());
    ProductsFragment_MembersInjector.injectProductsPresenter(
        instance, provideProductsPresenterProvider.get());
    ProductsFragment_MembersInjector.injectProductAPI(
        instance, provideProductApiInterface$app_releaseProvider.get());
    return instance;
  }

  /**
   * provideInstaPresenterProvider is read only here, so this fragment is the sole holder of that
   * presenter.
   */
  private InstagramLoaderFragment injectInstagramLoaderFragment(InstagramLoaderFragment instance) {
    InstagramLoaderFragment_MembersInjector.injectInstaPresenter(
        instance, provideInstaPresenterProvider.get());
    InstagramLoaderFragment_MembersInjector.injectNetAPI(
        instance, provideProductApiInterface$app_releaseProvider.get());
    return instance;
  }

  /**
   * provideRecommendedPresenterProvider is read only here; the product API is the common shared
   * instance.
   */
  private RecommendedFragment injectRecommendedFragment(RecommendedFragment instance) {
    RecommendedFragment_MembersInjector.injectRecommendedPresenter(
        instance, provideRecommendedPresenterProvider.get());
    RecommendedFragment_MembersInjector.injectApi(
        instance, provideProductApiInterface$app_releaseProvider.get());
    return instance;
  }

  /**
   * provideReviewPresenterProvider is read only here, alongside the shared product API.
   */
  private ReviewsFragment injectReviewsFragment(ReviewsFragment instance) {
    ReviewsFragment_MembersInjector.injectReviewPresenter(
        instance, provideReviewPresenterProvider.get());
    ReviewsFragment_MembersInjector.injectApi(
        instance, provideProductApiInterface$app_releaseProvider.get());
    return instance;
  }

  /**
   * The API is set before the table-size presenter; as elsewhere, the order is free because the
   * providers are independent.
   */
  private TableSizeFragment injectTableSizeFragment(TableSizeFragment instance) {
    TableSizeFragment_MembersInjector.injectApi(
        instance, provideProductApiInterface$app_releaseProvider.get());
    TableSizeFragment_MembersInjector.injectTableSizePresenter(
        instance, provideTableSizePresenterProvider.get());
    return instance;
  }

  /**
   * SaleFragment is filled through ProductsFragment's injector methods, so it receives the same
   * two members as the product list. For example, if ProductsFragment is injected first and
   * creates the presenter, a later SaleFragment gets that very object.
   */
  private SaleFragment injectSaleFragment(SaleFragment instance) {
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(
        instance, provideCartPresenterProvider.get());
    ProductsFragment_MembersInjector.injectProductsPresenter(
        instance, provideProductsPresenterProvider.get());
    ProductsFragment_MembersInjector.injectProductAPI(
        instance, provideProductApiInterface$app_releaseProvider.get());
    return instance;
  }

  /**
   * provideSearchPresenterProvider is read only here; the search screen also gets the shared
   * product API.
   */
  private SearchFragment injectSearchFragment(SearchFragment instance) {
    SearchFragment_MembersInjector.injectSearchPresenter(
        instance, provideSearchPresenterProvider.get());
    SearchFragment_MembersInjector.injectApi(
        instance, provideProductApiInterface$app_releaseProvider.get());
    return instance;
  }

  /**
   * The web screen, like PersonalFragment, gets only the cart presenter.
   */
  private WebFragment injectWebFragment(WebFragment instance) {
    NavigationFragmentWrapper_MembersInjector.injectCartPresenter(
        instance, provideCartPresenterProvider.get());
    return instance;
  }

  /**
   * Collects the module before construction; it can be reused, but each build call creates a new
   * component with its own set of objects.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      // With no module set, a new AppModule is used, which is the path create() always takes.
      if (appModule == null) {
        this.appModule = new AppModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // A null module is rejected here with a NullPointerException, so build never sees a null
      // that was set on purpose.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}

/*
 * Builds the account tab's screen. The navigation builder declares the layout, a toolbar with a
 * title and a phone action, and the bottom bar with the account item selected. Once the view
 * exists, it shows the progress bar and fills four containers with child fragments in one
 * transaction. AccountFragment receives this fragment as its parent, so it can hide that progress
 * bar and report errors through it.
 */
package com.callenex.bsw.view.personal

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.callenex.bsw.R
import com.callenex.bsw.view.common.CallUsFragment
import com.callenex.bsw.view.common.NavigationFragmentWrapper
import com.callenex.bsw.view.common.SocFragment
import com.callenex.bsw.view.constants.NavigationBottomItemType
import com.callenex.bsw.view.constants.NavigationTopItemType
import com.callenex.bsw.view.extensions.showProgressBar
import com.callenex.bsw.view.personal.common.InfoLinksFragment
import com.callenex.navigation.AutoLayoutNavigationBuilder
import com.callenex.navigation.NavigationBuilder

class PersonalFragment : NavigationFragmentWrapper() {

  override fun buildNavigation(): NavigationBuilder<*> {
    return AutoLayoutNavigationBuilder.navigation(R.layout.fragment_personal)
        .includeToolbar()
        .currentBottomBarItem(NavigationBottomItemType.ACCOUNT)
        .includeBottomNavigation()
        .toolbarTitleRes(R.string.nav_item_account)
        .toolbarRightAction(NavigationTopItemType.PHONE) {
          // Opens the dialer with the app's phone string as a tel: URI; ACTION_DIAL lets the user
          // confirm the call instead of placing it.
          val phone = resources.getString(R.string.app_main_phone)
          val callIntent = Intent(Intent.ACTION_DIAL,
              Uri.fromParts("tel", phone, null))
          startActivity(callIntent)
        }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Shown before the child fragments exist; AccountFragment hides it when its presenter reports
    // back.
    showProgressBar()
    val socFragment = SocFragment()
    val callUsFragment = CallUsFragment()
    val infoLinksFragment = InfoLinksFragment()
    val account = AccountFragment(this)
    childFragmentManager.beginTransaction()
        .replace(R.id.info_links_fragment_id, infoLinksFragment, "InfoLinksFragment")
        .replace(R.id.call_us_fragment_id, callUsFragment, "CallUsFragment")
        .replace(R.id.soc_fragment_id, socFragment, "SocFragment")
        .replace(R.id.personal_fragment_id, account, "AccountFragment")
        .commit()
  }

}

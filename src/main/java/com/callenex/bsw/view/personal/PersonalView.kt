/*
 * Callbacks AccountFragment implements to receive login state, user data, save results and errors.
 */
package com.callenex.bsw.view.personal

import com.callenex.bsw.data.model.account.UserInfo

interface PersonalView {
  fun setupAuthForm(error: String? = null)
  fun loadUserInfo(info: UserInfo?)
  fun savedData(msg: String?)
  fun onError(throwable: Throwable?)
}

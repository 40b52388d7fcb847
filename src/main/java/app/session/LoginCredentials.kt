/*
 * Takes a snapshot of GlobalState2's login account and password at construction, so later changes
 * there never reach existing instances.
 */
package app.session

import app.startup.GlobalState2
import java.io.Serializable

open class LoginCredentials : Serializable {
  val account: String
  val password: String?

  init {
    account = GlobalState2.loginAccount.account
    password = GlobalState2.loginAccount.password
  }
}

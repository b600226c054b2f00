/*
 * Defines the events that MainViewModel puts in MainViewState.uiEvent. They cover the encrypted
 * user id lookup, the login check, a loaded banner and an available app update that should be
 * shown.
 */
package app.auth.state

import com.altetia.bj.etown.model.entity.BannerAdEntity
import com.altetia.bj.etown.model.resp.CheckUpdateResp

sealed class MainResult {
    data class EncryptedSuccess(val msg: String): MainResult()
    data class EncryptedError(val msg: String): MainResult()
    data class EncryptedNone(val msg: String): MainResult()
    object Cleared: MainResult()
    data class FetchUserSuccess(val showTips: Boolean): MainResult()
    data class FetchUserError(val showTips: Boolean): MainResult()
    data class LoadAdSuccess(val banner: BannerAdEntity): MainResult()
    data class ShowUpdateDialog(val updateInfo: CheckUpdateResp): MainResult()
}

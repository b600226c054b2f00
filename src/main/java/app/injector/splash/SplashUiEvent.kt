/*
 * These are the one-off outcomes the splash view model sets as uiEvent: couple config loaded,
 * login prompt, loading, go home, or an ad result, which may be null.
 */
package app.injector.splash

import com.altetia.bj.etown.model.bean.CoupleSwitchConfig
import com.altetia.bj.etown.model.entity.BannerAdEntity

sealed class SplashUiEvent {
    data class CoupleConfigLoadSuccess(val config: CoupleSwitchConfig) : SplashUiEvent()
    object ShowLoginPrompt : SplashUiEvent()
    object ShowLoading : SplashUiEvent()
    object NavigateHome : SplashUiEvent()
    data class LoadAdResult(val data: BannerAdEntity?) : SplashUiEvent()
}

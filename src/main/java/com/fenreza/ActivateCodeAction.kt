/*
 * Turns an activation code into UI state. Each call sets the in-progress flag and clears the old
 * error, then a coroutine asks SubscriptionManager to activate the code. Each ActivationResult
 * becomes either the activated state or a short error key. Any exception gives the same "network"
 * key as a NetworkError result.
 */
package com.fenreza

import androidx.compose.runtime.MutableState

import com.fenreza.data.ActivationResult
import com.fenreza.data.SubscriptionManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 激活码激活：请求结果映射为错误码/成功态；异常按网络错误处理。 */
class ActivateCodeAction(
    private val coroutineScope: CoroutineScope,
    private val activationInProgressState: MutableState<Boolean>,
    private val activationErrorState: MutableState<String?>,
    private val activity: MainActivity,
    private val isCodeActivatedState: MutableState<Boolean>,
    private val showPaywallState: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(code: String) {
        activationInProgressState.value = true
        activationErrorState.value = null
        // The in-progress flag stays true until the coroutine finishes, so it covers the whole
        // request.
        coroutineScope.launch {
            try {
                val result = SubscriptionManager.activate(activity, code)
                activationInProgressState.value = false
                when (result) {
                    is ActivationResult.Success -> {
                        isCodeActivatedState.value = true
                        // Success both marks the code activated and closes the paywall; a failure
                        // leaves both flags as they were.
                        showPaywallState.value = false
                    }
                    is ActivationResult.InvalidCode -> activationErrorState.value = "invalid"
                    is ActivationResult.AlreadyBound -> activationErrorState.value = "already_bound"
                    is ActivationResult.RateLimited -> activationErrorState.value = "rate_limited"
                    is ActivationResult.NetworkError -> activationErrorState.value = "network"
                }
            } catch (e: Exception) {
                // The flag is cleared here as well, because an exception skips the reset that
                // follows the call.
                activationInProgressState.value = false
                activationErrorState.value = "network"
            }
        }
    }
}

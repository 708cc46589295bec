/*
 * Runs the token exchange off the main thread and publishes its Boolean result through
 * tokenLiveData. The private constructor means instances come only from Factory.
 */
package aksr.com.br.mellator.accesstoken

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccessTokenViewModel private constructor(private val repository: AccessTokenRepository
) : ViewModel() {
    val tokenLiveData = MutableLiveData<Boolean>()

    fun generateToken(serverAuthCode: String) {
        CoroutineScope(Dispatchers.Main).launch {
            // Does the blocking exchange on the IO dispatcher, then resumes on Main, where
            // LiveData.value must be set.
            val data = withContext(Dispatchers.IO) { repository.exchangeAuthCode(serverAuthCode) }
            tokenLiveData.value = data
        }
    }

    class Factory(private val accessTokenRepository: AccessTokenRepository): ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Returns an AccessTokenViewModel whatever modelClass asks for.
            return AccessTokenViewModel(accessTokenRepository) as T
        }
    }
}

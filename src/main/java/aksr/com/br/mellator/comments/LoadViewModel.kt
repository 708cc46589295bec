/*
 * Loads comment pages for display: each call runs its CommentLoader fetch on the IO dispatcher,
 * then sets the returned JSONArray from the main thread into its own LiveData for observers. The
 * private constructor leaves the nested Factory as the only way to build one.
 */
package aksr.com.br.mellator.comments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

class LoadViewModel private constructor(private val repository: CommentLoader) : ViewModel() {

    val comments = MutableLiveData<JSONArray>()
    /**
     * Kept apart from comments so a follow-up page arrives in its own LiveData rather than
     * replacing the first batch.
     */
    val moreComments = MutableLiveData<JSONArray>()

    fun loadComments(urlComment: String) {
        CoroutineScope(Dispatchers.Main).launch {
            val data = withContext(Dispatchers.IO) {
                repository.fetchComments(urlComment)
            }
            comments.value = data
        }
    }

    fun loadMoreComments(urlComment: String) {
        CoroutineScope(Dispatchers.Main).launch {
            val data = withContext(Dispatchers.IO) {
                repository.fetchNextComments(urlComment)
            }
            moreComments.value = data
        }
    }

    class Factory(private val repository: CommentLoader) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so the cast assumes a LoadViewModel was requested.
            return LoadViewModel(repository) as T
        }
    }
}

/*
 * Fetches blog posts and a post count for observers: each call runs its repository fetch on the IO
 * dispatcher, then sets the result from the main thread into its own LiveData, as setValue
 * requires. The calls are independent, and saveOtherPosts pages using whatever nextPageToken the
 * caller supplies. The private constructor leaves the nested Factory as the only way to build one.
 */
package aksr.com.br.mellator.postViewModel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray

class PostViewModel private constructor(private val repository: BloggerRepository) : ViewModel() {

    val posts = MutableLiveData<JSONArray>()
    val otherPosts = MutableLiveData<JSONArray>()
    val postCount = MutableLiveData<String>()

    fun countPosts() {
        CoroutineScope(Dispatchers.Main).launch {
            val count = withContext(Dispatchers.IO) {
                repository.countPosts()
            }
            postCount.value = count
        }
    }

    fun saveFirstPosts() {
        CoroutineScope(Dispatchers.Main).launch {
            val data = withContext(Dispatchers.IO) {
                repository.fetchFirstPosts()
            }
            posts.value = data
        }
    }

    /**
     * The Context goes straight to the repository and is not stored here.
     */
    fun saveOtherPosts(context: Context, nextPageToken: String) {
        CoroutineScope(Dispatchers.Main).launch {
            val data = withContext(Dispatchers.IO) {
                repository.fetchOtherPosts(context, nextPageToken)
            }
            otherPosts.value = data
        }
    }

    class Factory(private val repository: BloggerRepository) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is not checked, so the cast assumes PostViewModel was requested.
            return PostViewModel(repository) as T
        }
    }
}

/*
 * Exposes the three image path lists as LiveData and fills them by running the repository's
 * blocking listing calls off the main thread. Each read method starts its own coroutine on the
 * main dispatcher, switches to the IO dispatcher for the repository call, and then sets the
 * LiveData value back on main, where setting value is allowed. Instances come only from the nested
 * factory, because the constructor is private.
 */
package aksr.com.br.mellator.images

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImagesViewModel private constructor(private val repository: ImagesRepository) : ViewModel() {

  private val patentImages = MutableLiveData<ArrayList<String>>()
  private val soldierImages = MutableLiveData<ArrayList<String>>()
  private val classImages = MutableLiveData<ArrayList<String>>()

  /**
   * The mutable type is returned, so callers can also set values on these objects.
   */
  fun getClassImages(): MutableLiveData<ArrayList<String>> {
    return classImages
  }

  fun getPatentImages(): MutableLiveData<ArrayList<String>> {
    return patentImages
  }

  fun getSoldierImages(): MutableLiveData<ArrayList<String>> {
    return soldierImages
  }

  fun readClassImages() {
    CoroutineScope(Dispatchers.Main).launch {
      val listImages = withContext(Dispatchers.IO) {
        repository.getClassImages()
      }
      // When the repository found the wrong file count, observers receive an empty list; a later
      // read after the download yields the paths.
      classImages.value = listImages
    }
  }

  fun readPatentImages() {
    CoroutineScope(Dispatchers.Main).launch {
      val listImages = withContext(Dispatchers.IO) {
        repository.getPatentImages()
      }
      patentImages.value = listImages
    }
  }

  fun readSoldierImages() {
    CoroutineScope(Dispatchers.Main).launch {
      val listImages = withContext(Dispatchers.IO) {
        repository.getSoldierImages()
      }
      soldierImages.value = listImages
    }
  }

  /**
   * Only the patent set has a separate download entry here, and its outcome is not posted to any
   * LiveData.
   */
  fun savePatentImages() {
    CoroutineScope(Dispatchers.Main).launch {
      withContext(Dispatchers.IO) {
        repository.downloadPatentImages()
      }
    }
  }

  class ImagesViewModelFactory(private val imagesRepository: ImagesRepository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      // Returns an ImagesViewModel whatever class is requested, so the unchecked cast only holds
      // when callers ask for this type.
      return ImagesViewModel(imagesRepository) as T
    }
  }
}

/*
 * Keeps three fixed sets of JPEG images (five class images, ninety patent images, five soldier
 * images) in app-specific external folders and gives callers their absolute paths. Each get method
 * lists its folder and returns paths only when the file count matches the expected total;
 * otherwise it runs the matching download method on the same thread and returns an empty list.
 * Each download method fetches every missing numbered image from URLs in string-array resources
 * and records the outcome in a preferences flag. All three download methods write one shared saved
 * field, so the last download to finish decides its value.
 */
package aksr.com.br.mellator.images

import aksr.com.br.mellator.R
import aksr.com.br.mellator.prefs.PreferencesStore
import android.content.Context
import android.util.Log
import java.io.DataInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

class ImagesRepository(private val context: Context) {
  private val logTag = "logTag-PatentRepository"
  /**
   * Created anew at the start of every download method, so it is null only before the first
   * download call.
   */
  private var preferences: PreferencesStore? = null
  /**
   * These three paths hold only the last path added by the matching listing loop.
   */
  private lateinit var currentImagePath: String
  private lateinit var currentSoldierPath: String
  private lateinit var currentClassesPath: String
  private lateinit var imageArrayList: ArrayList<String>
  private lateinit var imageSoldierArrayList: ArrayList<String>
  private lateinit var imageClassesArrayList: ArrayList<String>
  /**
   * Shared by all three download methods and returned by two of them.
   */
  private var saved = false

  fun getClassImages(): ArrayList<String> {
    // A new list on every call, so a list handed out earlier is not changed by later calls.
    imageClassesArrayList = ArrayList<String>()
    val dirClasses = context.getExternalFilesDir("/blogger/classes")

    if (dirClasses!!.exists()) {
      val listImages = dirClasses.listFiles()
      // Any other count, too few or too many, leads to a download and an empty result; for
      // example, with 4 files the one missing image is fetched, this call still returns an empty
      // list, and only a later call sees the paths.
      if (listImages!!.size == 5) {
        // Paths follow the order of listFiles, which the platform does not guarantee.
        for (imageTitle in listImages) {
          val imagePath = File(dirClasses, imageTitle.name)
          currentClassesPath = imagePath.absolutePath
          imageClassesArrayList.add(currentClassesPath)
        }
      } else downloadClassImages()
    }
    return imageClassesArrayList
  }

  fun getPatentImages(): ArrayList<String> {
    val dirPatent = context.getExternalFilesDir("/blogger/patents")
    imageArrayList = ArrayList()
    if (dirPatent!!.exists()) {
      val listImages = dirPatent.listFiles()
      // Same rule as the class listing, with 90 expected files.
      if (listImages!!.size == 90) {

        for (imageTitle in listImages) {
          val imagePath = File(dirPatent, imageTitle.name)
          currentImagePath = imagePath.absolutePath
          imageArrayList.add(currentImagePath)
        }
      } else {
        downloadPatentImages()
      }
    }
    return imageArrayList
  }

  fun getSoldierImages(): ArrayList<String> {
    imageSoldierArrayList = ArrayList()
    val dirSoldiers = context.getExternalFilesDir("/blogger/soldiers")
    if (dirSoldiers!!.exists()) {
      val listImages = dirSoldiers.listFiles()
      // Same rule as the class listing, with 5 expected files.
      if (listImages!!.size == 5) {
        for (imageTitle in listImages) {
          val imagePath = File(dirSoldiers, imageTitle.name)
          currentSoldierPath = imagePath.absolutePath
          imageSoldierArrayList.add(currentSoldierPath)
        }
      } else downloadSoldierImages()
    }
    return imageSoldierArrayList
  }

  fun downloadClassImages(): Boolean {
    preferences = PreferencesStore(context)
    val dirClasses = context.getExternalFilesDir("/blogger/classes")
    if (dirClasses!!.exists()) {
      val listImages = dirClasses.listFiles()
      var failed = false
      // When all five files are present, nothing is fetched and failed stays false, so the flag is
      // written as true below.
      if (listImages!!.size == 5) {
        Log.d(logTag, "listImages " + listImages.size)
        saved = true
      } else {
        // The flag stays false while the download is in progress and is set to true at the end,
        // unless an image failed.
        preferences?.putBoolean("classeSaved", false)
        // The names are gathered once so that each numbered file can be looked up below.
        val listNames = ArrayList<String>()
        for (imageFile in listImages) {
          listNames.add(imageFile.name)
        }
        for (i in 1..5) {
          // Only names exactly 1.jpg to 5.jpg count as present; for example, with 1, 2 and 4
          // present, i = 3 and i = 5 are fetched from URL entries 2 and 4.
          if (!listNames.contains("$i.jpg")) {
            // Local, so that downloads running at once on other threads don't share them.
            var dataInputStream: DataInputStream? = null
            var file: File? = null
            var fileOutput: FileOutputStream? = null
            try {
              val url = URL(context.resources.getStringArray(R.array.classesImages)[i - 1])
              val inputStream = url.openStream()
              dataInputStream = DataInputStream(inputStream)
              // The file name comes from entry i-1 of soldierQtd, while the presence check above
              // looks for "$i.jpg".
              file = File(dirClasses, context.resources.getStringArray(R.array.soldierQtd)[i - 1] + ".jpg")
              val bufferByte = ByteArray(1024)
              fileOutput = FileOutputStream(file)
              // read returns -1 at the end of the stream, which ends the loop; each chunk of up to
              // 1024 bytes is written as soon as it is read.
              var length = dataInputStream.read(bufferByte)
              while (length > 0) {
                fileOutput.write(bufferByte, 0, length)
                length = dataInputStream.read(bufferByte)
              }
              // The finally block closes the streams again, which covers the case where an
              // exception skips these lines.
              inputStream.close()
              dataInputStream.close()
              fileOutput.close()
            } catch (e: IOException) {
              saved = false
              // failed is never reset inside the loop, so one failure makes the final flag false
              // even if later images succeed, while the remaining images are still tried.
              failed = true
              preferences?.putBoolean("classeSaved", false)
              Log.d(logTag, "IOException ClassImages " + e.message)
              // A partly written file would pass the presence check above, so it is removed.
              file?.delete()
            } finally {
              dataInputStream?.close()
              fileOutput?.close()
            }
            Log.d(logTag, "is missing $i")
          }
        }
      }
      // Written after the loop, so the preference reads false during the download and records the
      // result only once every missing image has been tried.
      saved = !failed
      Log.d(logTag, "imagesSaved $saved")
      preferences?.putBoolean("classeSaved", !failed)
    }
    // Is true when the folder exists and no image failed. If it does not exist, this returns
    // whatever an earlier call left in the shared flag.
    return saved
  }

  /**
   * Same flow as the class download over 90 images, with the flag imagesSaved, URLs from
   * patentUrlImages and names from patentLevels. It returns nothing, so callers learn the outcome
   * from the preference.
   */
  fun downloadPatentImages() {

    preferences = PreferencesStore(context)

    val dirPatent = context.getExternalFilesDir("/blogger/patents")
    if (dirPatent!!.exists()) {
      val listImages = dirPatent.listFiles()
      var failed = false
      if (listImages!!.size == 90) {
        Log.d(logTag, "listImages " + listImages.size)
        saved = true
      } else {
        preferences?.putBoolean("imagesSaved", false)
        val listNames = ArrayList<String>()
        for (imageFile in listImages) {
          listNames.add(imageFile.name)
        }
        for (i in 1..90) {
          if (!listNames.contains("$i.jpg")) {
            // Local, so that downloads running at once on other threads don't share them.
            var dataInputStream: DataInputStream? = null
            var file: File? = null
            var fos: FileOutputStream? = null
            try {
              val url = URL(context.resources.getStringArray(R.array.patentUrlImages)[i - 1])
              val inputStream = url.openStream()
              dataInputStream = DataInputStream(inputStream)
              file = File(dirPatent, context.resources.getStringArray(R.array.patentLevels)[i - 1] + ".jpg")
              val bufferByte = ByteArray(1024)
              fos = FileOutputStream(file)
              var length = dataInputStream.read(bufferByte)
              while (length > 0) {
                fos.write(bufferByte, 0, length)
                length = dataInputStream.read(bufferByte)
              }
              inputStream.close()
              dataInputStream.close()
              fos.close()
            } catch (e: IOException) {
              saved = false
              failed = true
              preferences?.putBoolean("imagesSaved", false)
              Log.d(logTag, "IOException " + e.message)
              // A partly written file would pass the presence check above, so it is removed.
              file?.delete()
            } finally {
              dataInputStream?.close()
              fos?.close()
            }

            Log.d(logTag, "is missing $i")
          }
        }
      }
      saved = !failed
      Log.d(logTag, "imagesSaved $saved")
      preferences?.putBoolean("imagesSaved", !failed)
    }
  }

  /**
   * Same flow as the class download over five images, with the flag soldierSaved and URLs from
   * soldierImages. File names come from soldierQtd, the same array the class download uses.
   */
  fun downloadSoldierImages(): Boolean {
    preferences = PreferencesStore(context)
    val dirSoldiers = context.getExternalFilesDir("/blogger/soldiers")
    if (dirSoldiers!!.exists()) {
      val listImages = dirSoldiers.listFiles()
      var failed = false
      if (listImages!!.size == 5) {
        Log.d(logTag, "listImages " + listImages.size)
        saved = true
      } else {
        preferences?.putBoolean("soldierSaved", false)
        val listNames = ArrayList<String>()
        for (imageFile in listImages) {
          listNames.add(imageFile.name)
        }
        for (i in 1..5) {
          if (!listNames.contains("$i.jpg")) {
            // Local, so that downloads running at once on other threads don't share them.
            var dataInputStream: DataInputStream? = null
            var file: File? = null
            var fos: FileOutputStream? = null
            try {
              val url = URL(context.resources.getStringArray(R.array.soldierImages)[i - 1])
              val inputStream = url.openStream()
              dataInputStream = DataInputStream(inputStream)
              file = File(dirSoldiers, context.resources.getStringArray(R.array.soldierQtd)[i - 1] + ".jpg")
              val bufferByte = ByteArray(1024)
              fos = FileOutputStream(file)
              var length = dataInputStream.read(bufferByte)
              while (length > 0) {
                fos.write(bufferByte, 0, length)
                length = dataInputStream.read(bufferByte)
              }
              inputStream.close()
              dataInputStream.close()
              fos.close()
            } catch (e: IOException) {
              saved = false
              failed = true
              preferences?.putBoolean("soldierSaved", false)
              Log.d(logTag, "IOException SoldierImages " + e.message)
              // A partly written file would pass the presence check above, so it is removed.
              file?.delete()
            } finally {
              dataInputStream?.close()
              fos?.close()
            }
            Log.d(logTag, "is missing $i")
          }
        }
      }
      saved = !failed
      Log.d(logTag, "imagesSaved $saved")
      preferences?.putBoolean("soldierSaved", !failed)
    }
    // Holds this call's result when the folder exists, or otherwise the value an earlier download
    // left in the shared field.
    return saved
  }

  init {
    context.resources.getStringArray(R.array.patentNames)
    context.resources.getStringArray(R.array.hipergatas)
    context.resources.getStringArray(R.array.hipergatasNames)
  }
}

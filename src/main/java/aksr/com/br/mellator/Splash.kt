/*
 * Runs the start-up sequence. It shows the splash layout, starts the Load activity at once,
 * triggers a remote config fetch and saves patent images through ImagesViewModel. After a
 * three-second CountDownTimer it reads the "data" remote value for logging, broadcasts a local
 * "loadRegister" intent with stopLoader set to true, starts MainActivity and then Load again, and
 * finishes. The empty and non-empty branches schedule the same timer, and only the empty branch
 * also calls fetch(0).
 */
package aksr.com.br.mellator

import aksr.com.br.mellator.binding.SplashBinding
import aksr.com.br.mellator.images.ImagesRepository
import aksr.com.br.mellator.images.ImagesViewModel
import aksr.com.br.mellator.settings.CountryStore

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class Splash: AppCompatActivity() {

    private var splashBinding: SplashBinding? = null

    private var constraintLayout: ConstraintLayout? = null


    private var firebaseRemoteConfig: FirebaseRemoteConfig? = null

    private lateinit var load: Intent
    private lateinit var dismissLoad: Intent
    private lateinit var mainActivity: Intent

    private lateinit var imagesViewModel: ImagesViewModel

    private var splashTimer: CountDownTimer? = null

    private var remoteData: String = ""
    private var logTag: String = "logTag-Splash"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The instance is not kept, so only what CountryStore does while it is being constructed
        // takes effect.
        CountryStore(this)

        splashBinding = SplashBinding.inflate(layoutInflater)
        constraintLayout = splashBinding!!.root
        setContentView(constraintLayout)

        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // fetchAndActivate runs asynchronously, so the read below sees only values already active,
        // which may still be the empty default.
        firebaseRemoteConfig?.fetchAndActivate()

        dismissLoad = Intent("loadRegister")
        load = Intent(this, Load::class.java)
        // FLAG_ACTIVITY_NEW_TASK is added to both intents started from this activity.
        load.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(load)
        mainActivity = Intent(this, MainActivity::class.java)
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // The !! throws only if firebaseRemoteConfig is null.
        remoteData = firebaseRemoteConfig?.getString("data")!!
        if (remoteData.isEmpty()) {
            //fetching the remote config data
            firebaseRemoteConfig?.fetch(0)

            // onFinish runs once after 3000 ms; the 1000 ms ticks do nothing.
            splashTimer = object: CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    remoteData = firebaseRemoteConfig?.getString("data")!!
                    Log.d(logTag, "getData isEmpty " + remoteData)

                    // The stopLoader=true extra travels on the loadRegister action and is
                    // delivered in-process by LocalBroadcastManager to receivers registered for
                    // that action.
                    dismissLoad.putExtra("stopLoader", true)
                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(
                        dismissLoad
                    )
                    startActivity(mainActivity)
                    // Load is launched again after MainActivity, and finish then removes the
                    // splash so that Back cannot return to it.
                    startActivity(load)
                    finish()
                }
            }.start()
        }
        else {
            splashTimer = object: CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    remoteData = firebaseRemoteConfig?.getString("data")!!
                    Log.d(logTag, "getData " + remoteData)

                    dismissLoad.putExtra("stopLoader", true)
                    LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(
                        dismissLoad
                    )
                    startActivity(mainActivity)
                    startActivity(load)
                    finish()
                }
            }.start()
        }

        val imagesRepository = ImagesRepository(this)
        val viewModelFactory = ImagesViewModel.ImagesViewModelFactory(imagesRepository)
        // Scoped to this Splash; savePatentImages runs on every creation, whether or not the timer
        // ever fires.
        imagesViewModel = ViewModelProvider(this, viewModelFactory).get(ImagesViewModel::class.java)

        //save the patent images
        imagesViewModel.savePatentImages()

    }

    override fun onDestroy() {
        // A splash left or recreated before the 3 seconds opens nothing from this instance.
        splashTimer?.cancel()
        super.onDestroy()
    }


}

/*
 * Shows a ToastBinding screen that closes in one of two ways. One is a local broadcast with action
 * loadRegister; the other is a main-thread timer armed from the start intent. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package aksr.com.br.mellator

import aksr.com.br.mellator.binding.ToastBinding

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * The loader shown over the current screen. It closes on the local "loadRegister" broadcast with
 * stopLoader true, or once the Int extra loadTimerLong milliseconds have passed when given.
 */
class Load: AppCompatActivity() {

    private lateinit var toastBinding: ToastBinding

    private val stopLoaderReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without stopLoader, or with it false, leaves the loader open.
            if (intent.getBooleanExtra("stopLoader", false)) finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toastBinding = ToastBinding.inflate(layoutInflater)
        setContentView(toastBinding.root)

        LocalBroadcastManager.getInstance(this).registerReceiver(stopLoaderReceiver, IntentFilter("loadRegister"))

        // A missing extra reads as 0. Zero or a negative value arms no timer, so only the
        // broadcast can close the screen.
        val loadTimerLong = intent.getIntExtra("loadTimerLong", 0)
        if (loadTimerLong > 0) {
            // For example, loadTimerLong 3000 finishes the screen about three seconds after
            // onCreate.
            Handler(Looper.getMainLooper()).postDelayed({ finish() }, loadTimerLong.toLong())
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, pairing with onCreate, so LocalBroadcastManager
        // keeps no receiver for a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(stopLoaderReceiver)
        super.onDestroy()
    }
}

/*
 * Bridges host lifecycle callbacks onto the SDK event bus. onCreate sets up storage and the bus
 * plugin and then announces creation, while resume and activity results are forwarded as events to
 * bus subscribers.
 */
package com.fenmetix.libopensdk

import android.app.Application
import android.content.Context
import android.content.Intent

import com.fenmetix.libopensdk.bus.BusProvider
import com.fenmetix.libopensdk.event.ActivityResultEvent
import com.fenmetix.libopensdk.event.CreateEvent
import com.fenmetix.libopensdk.event.ResumeEvent

object OpenSDKWrapper {
    /**
     * The saved accounts are opened first; initPlugin runs before the first post on the bus,
     * which is the CreateEvent below.
     */
    fun onCreate(application: Application) {
        // An Application is never null, so initializeApp always builds the database and repository
        // here; its return value is not needed.
        OpenSDK.initializeApp(application)
        BusProvider.initPlugin(application)
        val createEvent = CreateEvent()
        createEvent.context = application
        BusProvider.getInstance().post(createEvent)
    }

    fun onStart() {
    }

    fun onResume() {
        BusProvider.getInstance().post(ResumeEvent())
    }

    fun onPause() {
    }

    fun onStop() {
    }

    fun onDestroy() {
    }

    fun onRestart() {
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, context: Context?) {
        val activityResultEvent = ActivityResultEvent(requestCode, resultCode, data)
        // The context may be null and is passed through unchanged, and subscribers receive the raw
        // request and result codes.
        activityResultEvent.context = context
        BusProvider.getInstance().post(activityResultEvent)
    }
}

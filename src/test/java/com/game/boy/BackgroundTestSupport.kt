package com.game.boy

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestDriver
import androidx.work.testing.WorkManagerTestInitHelper
import org.koin.androidx.workmanager.factory.KoinWorkerFactory
import org.koin.core.context.GlobalContext

/** The context Koin's definitions (workers, helpers) were built with. */
fun koinContext(): Context = GlobalContext.get().get()

/** A test WorkManager for the running App that builds its workers through Koin's factory, as App configures it. */
fun koinWorkManager(): Pair<WorkManager, TestDriver> {
    val app = ApplicationProvider.getApplicationContext<App>()
    WorkManagerTestInitHelper.initializeTestWorkManager(
        app,
        Configuration.Builder().setWorkerFactory(KoinWorkerFactory()).setExecutor(SynchronousExecutor()).build(),
    )
    return WorkManager.getInstance(app) to WorkManagerTestInitHelper.getTestDriver(app)!!
}

fun WorkManager.unique(name: String): List<WorkInfo> = getWorkInfosForUniqueWork(name).get()

/** Waits (up to [seconds]) for [done]; work and trackers report from their own threads. */
fun waitFor(seconds: Int = 5, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!done()) {
        if (System.currentTimeMillis() > end) return false
        idleMain()
        Thread.sleep(50)
    }
    return true
}

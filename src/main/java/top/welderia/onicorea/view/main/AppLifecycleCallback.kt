package top.welderia.onicorea.view.main

/** The app's lifecycle callback on the engine: it keeps the engine's defaults. */
class AppLifecycleCallback : top.welderia.onicore.app.configuration.AppLifecycleCallback()

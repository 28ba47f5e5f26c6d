package top.welderia.onicorea.view.main

/** The app's single engine loader, which AppManager hands to the engine's attach callback. */
class OniLoader

package app.ads

/**
 * AdBase.load in Kotlin's call form, with named and default arguments.
 */
fun AdBase.load(forceReload: Boolean = false, onLoaded: (() -> Unit)? = null, onFailed: (() -> Unit)? = null) =
    load(forceReload, onLoaded, onFailed)

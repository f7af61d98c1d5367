package cydarel

import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Base of the [MainCoroutineDispatcher]s that post their work to an Android handler.
 */
abstract class HandlerDispatcherBase: MainCoroutineDispatcher()

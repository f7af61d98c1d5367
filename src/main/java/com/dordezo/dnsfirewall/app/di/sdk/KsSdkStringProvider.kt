package sdk

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.stringutils.KSDefaultStringProvider

/**
 * The project strings (company, support address, links) the account SDK reads through
 * KSStringProviderManager; FwApplication hands it to SdkInitializer at start.
 */
open class KsSdkStringProvider : KSDefaultStringProvider()

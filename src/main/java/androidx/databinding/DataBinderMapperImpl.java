/*
 * Constructing it queues two package names for the merged mapper: the app's first, then the
 * account screens'. Nothing else is configured here.
 */
package androidx.databinding;

/**
 * What the Android build generates for an app with data binding: the mapper DataBindingUtil
 * creates, merging the app's own mapper (com.dordezo.dnsfirewall.DataBinderMapperImpl, which adds
 * the account screens' mapper and the library's). It is named, not referenced, the way the build
 * adds mappers it cannot see when compiling: it is loaded on the first layout no mapper knows.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Package-private: DataBindingUtil, in the same package, creates it.
     */
    DataBinderMapperImpl() {
        addMapper("com.dordezo.dnsfirewall");
        // the account screens' mapper, which the app's mapper also adds (as a dependency)
        addMapper("com.dordezo.sdk.emaui");
    }
}

package androidx.databinding;

/**
 * What the Android build generates for an app with data binding: the component interface that
 * DataBindingUtil and the binding classes take. The app declares no binding adapters, so it is empty.
 */
public interface DataBindingComponent {
}

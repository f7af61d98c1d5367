/*
 * Holds final references to the five views of a web page screen: a close text, an error image, an
 * error-state container, a Lottie progress animation and the WebView. A subclass looks them up in
 * the inflated layout and hands them to the constructor.
 */
package app.binding.generated;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

/**
 * No root layout field is declared here, so SimpleWebviewBinding adds its own FrameLayout root.
 */
public abstract class EmaSimpleWebViewBinding extends ViewDataBinding {

    // children
    @NonNull public final TextView closeBtn;
    @NonNull public final ImageView errorIV;
    @NonNull public final LinearLayout incorrectStateLL;
    @NonNull public final LottieAnimationView progressBar;
    @NonNull public final WebView webView;

    /**
     * Positional arguments. closeBtn is the only TextView, so the compiler checks every other
     * argument against its field's type.
     */
    public EmaSimpleWebViewBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            TextView closeBtn,
            ImageView errorIV,
            LinearLayout incorrectStateLL,
            LottieAnimationView progressBar,
            WebView webView
    ) {
        super(bindingComponent, root, localFieldCount);

        // children
        this.closeBtn = closeBtn;
        this.errorIV = errorIV;
        this.incorrectStateLL = incorrectStateLL;
        this.progressBar = progressBar;
        this.webView = webView;
    }
}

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
 * Final references for the simple web view screen. There is no root field here; a subclass
 * declares its own.
 */
public abstract class EmaSimpleWebViewBinding extends ViewDataBinding {

    // children
    @NonNull public final TextView closeText;
    @NonNull public final ImageView iconImage;
    @NonNull public final LinearLayout incorrectStateLayout;
    @NonNull public final LottieAnimationView progressBar;
    @NonNull public final WebView webView;

    /**
     * Positional arguments. closeText is the only TextView, so the compiler checks every other
     * argument against its field's type.
     */
    public EmaSimpleWebViewBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            TextView closeText,
            ImageView iconImage,
            LinearLayout incorrectStateLayout,
            LottieAnimationView progressBar,
            WebView webView
    ) {
        super(bindingComponent, root, localFieldCount);

        // children
        this.closeText = closeText;
        this.iconImage = iconImage;
        this.incorrectStateLayout = incorrectStateLayout;
        this.progressBar = progressBar;
        this.webView = webView;
    }
}

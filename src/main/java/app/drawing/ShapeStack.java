/*
 * Collects trim-path contents and applies each to a Path, walking the list from the last added
 * item back to the first.
 */
package app.drawing;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import com.airbnb.lottie.animation.content.TrimPathContent;
import com.airbnb.lottie.utils.Utils;

public class ShapeStack {
    public final List<TrimPathContent> items = new ArrayList<>();

    public void applyTo(Path path) {
        for (int i = items.size() - 1; i >= 0; i--) {
            Utils.applyTrimPathIfNeeded(path, items.get(i));
        }
    }

    public void add(TrimPathContent item) {
        items.add(item);
    }
}

package app.drawing;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

import geometry.PathOps;

public class ShapeStack {
    public final List<Shape> items = new ArrayList<>();

    public void applyTo(Path path) {
        // Items are applied in reverse, so the most recently added item is applied first.
        for (int i = items.size() - 1; i >= 0; i--) {
            PathOps.apply(path, items.get(i));
        }
    }

    public void add(Shape item) {
        items.add(item);
    }
}

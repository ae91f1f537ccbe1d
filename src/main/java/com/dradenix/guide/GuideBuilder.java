package com.dradenix.guide;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the components of a guide overlay and creates the Guide that shows them.
 */
public class GuideBuilder {
    private final List<Component> components = new ArrayList<>();

    public GuideBuilder addComponent(Component component) {
        if (component != null) {
            components.add(component);
        }
        return this;
    }

    public Guide createGuide() {
        Guide guide = new Guide();
        guide.setComponents(components.toArray(new Component[0]));
        GuideShowManager.addGuide(guide);
        return guide;
    }

    /**
     * Told when the guide is added to the screen and when it is removed (type 1: touched,
     * type 2: removed with all guides).
     */
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss(int type);
    }
}

package com.dradenix.guide;

import java.util.ArrayList;
import java.util.List;

/**
 * Dismisses every listed guide with type 2, then empties the list. GuideBuilder lists each guide it
 * creates.
 */
public class GuideShowManager {
    private static List<Guide> guides = new ArrayList();

    static void addGuide(Guide guide) {
        guides.add(guide);
    }

    public static void removeAllGuideView() {
        for (Guide guide : guides) {
            if (null != guide) {
                guide.dismiss(2);
            }
        }
        guides.clear();
    }

}

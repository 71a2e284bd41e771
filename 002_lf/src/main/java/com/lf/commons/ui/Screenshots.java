package com.lf.commons.ui;

import com.lf.commons.gui.ScreenUtil;
import com.lf.commons.io.items.ImageItem;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/** Captures the application's windows as support-data items. */
public final class Screenshots {

    private Screenshots() {
    }

    /** Images of all visible windows, or of the active one only. */
    public static ImageItem[] capture(boolean allWindows) {
        List<ImageItem> items = new ArrayList<>();
        for (Window window : Window.getWindows()) {
            if (window.isShowing() && (allWindows || window.isActive())) {
                BufferedImage image = ScreenUtil.capture(window);
                if (image != null) {
                    items.add(new ImageItem(title(window, items.size() + 1), image));
                }
            }
        }
        return items.toArray(new ImageItem[0]);
    }

    private static String title(Window window, int number) {
        String title = window instanceof Frame ? ((Frame) window).getTitle() : window instanceof Dialog ? ((Dialog) window).getTitle() : null;
        return "Screenshot " + number + (title != null && !title.isEmpty() ? " " + title : "");
    }
}

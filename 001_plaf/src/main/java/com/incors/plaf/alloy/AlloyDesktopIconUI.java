/*
 * Alloy delegate for iconified internal frames. installComponents fills the icon with an
 * InternalFrameTitlePane for the frame, and uninstalling removes and releases it. An internal
 * frame listener stays on the frame while the delegate is installed. Painting keeps the icon's
 * tooltip in step with the frame title. Sizes come from the title pane plus the border's vertical
 * insets, or from the icon's BorderLayout.
 */
package com.incors.plaf.alloy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicDesktopIconUI;

public class AlloyDesktopIconUI extends BasicDesktopIconUI {

    private DesktopIconFrameListener internalFrameListener;
    TitlePaneBase iconPanel;

    /**
     * Creates an instance of <b>AlloyDesktopIconUI</b> for the specified component. Required by the UIFactory.
     *
     * @param c the specified <b>JComponent</b>
     * @return an instance of <b>AlloyDesktopIconUI</b>
     * @see javax.swing.plaf.ComponentUI#createUI
     */
    public static ComponentUI createUI(JComponent c) {
        return new AlloyDesktopIconUI();
    }

    /**
     * Creates an internal title bar for the <b>DesktopIcon</b> component.
     *
     * @see javax.swing.plaf.basic.BasicDesktopIconUI#installComponents
     */
    protected void installComponents() {
        // The title pane is the icon's only child and fills CENTER, so the layout's preferred size
        // comes from it.
        iconPanel = new InternalFrameTitlePane(frame);
        desktopIcon.setLayout(new BorderLayout());
        desktopIcon.add(iconPanel, BorderLayout.CENTER);
    }

    /**
     * Removes the title bar from the <b>DesktopIcon</b> component.
     *
     * @see javax.swing.plaf.basic.BasicDesktopIconUI#uninstallComponents
     */
    protected void uninstallComponents() {
        // The layout is cleared and the pane removed before its defaults are uninstalled and the
        // reference dropped.
        desktopIcon.setLayout(null);
        desktopIcon.remove(iconPanel);
        iconPanel.uninstallDefaults();
        iconPanel = null;
    }

    /**
     * Registers listeners.
     *
     * @see javax.swing.plaf.basic.BasicDesktopIconUI#installListeners
     */
    protected void installListeners() {
        super.installListeners();
        internalFrameListener = new DesktopIconFrameListener(this, null);
        frame.addInternalFrameListener(internalFrameListener);
    }

    /**
     * Unregisters listeners.
     *
     * @see javax.swing.plaf.basic.BasicDesktopIconUI#uninstallListeners
     */
    protected void uninstallListeners() {
        // Removed before super runs, the reverse of the install order.
        frame.removeInternalFrameListener(internalFrameListener);
        internalFrameListener = null;
        super.uninstallListeners();
    }

    /**
     * Paints the <b>DesktopIcon</b> component and shows the frame title as tool tip when it differs from the title bar's text.
     *
     * @see javax.swing.plaf.basic.BasicDesktopIconUI#paint
     */
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        String desktopIconTip = desktopIcon.getToolTipText(); //may be null
        String internalFrameTitle = desktopIcon.getInternalFrame().getTitle();
        // Null titles become "" so the equals checks below can run.
        if (internalFrameTitle == null) {
            internalFrameTitle = "";
        }
        String iconPanelTitle = iconPanel.getTitleText();
        if (iconPanelTitle == null) {
            iconPanelTitle = "";
        }
        // Example: frame title "Report" with different pane text and no tooltip gives the tip
        // "Report" and returns, unless AlloyConfig.getAccentColor is true. If the tip already
        // equals the title, nothing changes. When the texts match, any existing tip is cleared.
        if (!internalFrameTitle.equals(iconPanelTitle)) {
            if (!internalFrameTitle.equals(desktopIconTip)) {
                desktopIcon.setToolTipText(internalFrameTitle);
                if (!AlloyConfig.getAccentColor) {
                    return;
                }
            } else {
                return;
            }
        }
        if (desktopIconTip != null) {
            desktopIcon.setToolTipText(null);
        }
    }

    /**
     * Returns the minimum size of the <b>DesktopIcon</b> component: the title bar's minimum size plus the vertical insets of the frame border.
     *
     * @param c the component (ignored)
     * @return a <b>Dimension</b> object specifying the size
     */
    public Dimension getMinimumSize(JComponent c) {
        // A new Dimension lets insets be added without changing the object from getMinimumSize.
        final Dimension dim = new Dimension(iconPanel.getMinimumSize());
        final Border border = frame.getBorder();
        if (border != null) {
            // Only the top and bottom insets are added. Example: a pane minimum of 120x20 with
            // insets top 3 and bottom 4 gives 120x27.
            dim.height += border.getBorderInsets(frame).bottom + border.getBorderInsets(frame).top;
        }
        return dim;
    }

    /**
     * Returns the preferred size of the <b>DesktopIcon</b> component delegating to the <b>LayoutManager</b> of the <b>DesktopIcon</b>.
     *
     * @param c the component whose preferred size is being queried; this argument is ignored by this method
     */
    public Dimension getPreferredSize(JComponent c) {
        // Relies on the BorderLayout set in installComponents, so it needs the delegate to be
        // installed.
        return desktopIcon.getLayout().preferredLayoutSize(desktopIcon);
    }

    /**
     * Returns the max size of the <b>DesktopIcon</b> component to be the preferred size.
     *
     * @param c the component whose max size is being queried; this argument is ignored by this method
     */
    public Dimension getMaximumSize(JComponent c) {
        // The maximum equals the preferred size, so the icon never grows beyond it.
        return getPreferredSize(c);
    }

}

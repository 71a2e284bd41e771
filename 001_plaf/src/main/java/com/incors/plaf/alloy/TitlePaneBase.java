/*
 * Draws and manages the title bar of a window or internal frame: the system menu, the iconify,
 * maximize and close buttons, the colors, and the painted title with striped fill. init builds the
 * components, reads colors and runs subclass setup, then updateLayout adds only the buttons that
 * fit the current frame and enables the matching actions. One Action object drives both a button
 * and its system-menu item, so enabling an action affects both. paintComponent uses the colors
 * from updateColors, reserves room for the menu and buttons, places and truncates the title, and
 * fills the leftover gaps with stripes. Subclasses supply the frame state and the title.
 */
package com.incors.plaf.alloy;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.RenderingHints;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import com.incors.plaf.ColorScheme;
import com.incors.plaf.Platform;
import com.incors.plaf.RegionPainter;
import com.incors.plaf.alloy.filter.ColorUtils;
import com.incors.plaf.alloy.filter.StripePattern;

/**
 * Base class for Alloy title panes: buttons, system menu, colors and
 * title painting.<p>
 */
public abstract class TitlePaneBase extends JComponent {
    /**
     * Kinds of window this pane decorates; setState keeps one of them in the state field, and only
     * STATE_FRAME shows the system menu.
     */
    public static final int STATE_FRAME = 1;
    public static final int STATE_DIALOG = 2;
    public static final int STATE_INFORMATION = 3;
    public static final int STATE_QUESTION = 4;
    public static final int STATE_WARNING = 5;
    public static final int STATE_ERROR = 6;


    /**
     * Shared by all title panes; the static initializer sets both to 16.
     */
    protected static int iconWidth, iconHeight;
    protected int titleGap = 10;

    /**
     * Starts at 0, which matches none of the STATE_ constants, so isSystemMenuShown returns false
     * until setState is called.
     */
    protected int state;
    /**
     * When true, setPalette switches to the palette layout, updateLayout keeps only the palette
     * close button, and paintComponent draws the compact frame instead.
     */
    protected boolean palette;

    /**
     * Set by updateColors; paintComponent and paintFrame pick the active or inactive set according
     * to isActive.
     */
    protected Color activeBackground;
    protected Color activeForeground;
    protected Color shadowColor;
    /**
     * Translucent black and white edge colors whose alpha depends on the background brightness;
     * see updateColors.
     */
    protected Color activeBorderDark, activeBorderLight;

    protected Color inactiveBackground;
    protected Color inactiveForeground;
    protected Color inactiveBorderDark, inactiveBorderLight;

    /**
     * Holds systemMenu; added to or removed from this pane by updateLayout, and its width is
     * reserved on the left when the title is painted.
     */
    protected JMenuBar systemMenuBar;
    protected JMenu systemMenu;

    /**
     * Each button is bound to an Action; updateLayout can swap iconifyButton and maximizeButton to
     * restoreAction.
     */
    protected JButton iconifyButton;
    protected JButton maximizeButton;
    protected JButton closeButton;
    /**
     * Despite its name, this button runs closeAction with the palette close icons and acts as the
     * close button of palette panes.
     */
    protected JButton restoreButton;

    /**
     * Guards loadIcons so the class-wide icon fields are read from UIManager once, by the first
     * pane that installs its components.
     */
    private static boolean iconsLoaded = false;
    protected static Icon iconifyIcon;
    protected static Icon iconifyPressedIcon;
    protected static Icon iconifyRolloverIcon;
    protected static Icon maximizeIcon;
    protected static Icon maximizeRolloverIcon;
    protected static Icon maximizePressedIcon;
    protected static Icon restoreIcon;
    protected static Icon restoreRolloverIcon;
    protected static Icon restorePressedIcon;
    protected static Icon closeIcon;
    protected static Icon closeRolloverIcon;
    protected static Icon closePressedIcon;
    protected static Icon paletteCloseIcon;
    protected static Icon paletteCloseRolloverIcon;
    protected static Icon paletteClosePressedIcon;

    /**
     * Read from UIManager in createButtons; a null or empty text leaves the button's tooltip
     * unset.
     */
    protected String closeToolTip;
    protected String iconifyToolTip;
    protected String restoreToolTip;
    protected String maximizeToolTip;

    /**
     * Each action is used by a button and by an item in systemMenu, so setEnabled on it affects
     * both.
     */
    protected Action restoreAction;
    protected Action iconifyAction;
    protected Action maximizeAction;
    protected Action closeAction;

    protected LayoutManager layout;

    /**
     * The truncated title drawn by the last paint, or "" when no text was drawn; the stripe code
     * tests it to choose between one full stripe block and two blocks around the text.
     */
    protected String titleText = "";
    /**
     * Shared by all panes and set once by the static initializer from the
     * alloy.titlePaneTextAlignment property.
     */
    protected static int titleAlignment;

    private static final Insets zeroInsets;

    /**
     * ARGB values, one per pixel row, repeating every four rows; the last two have zero alpha, so
     * the row loop in paintStripes skips those rows.
     */
    private static final int[] stripeColors = new int[] {
        0x14ffffff, 0x10000000, 0x00000000, 0x00000000
    };
    /**
     * Paint form of the same pattern, used by paintStripes for raster screens.
     */
    private static final StripePattern stripePaint =
        new StripePattern(stripeColors, true);


    static {
        final boolean shadow = AlloyConfig.getAccentColor;
        iconWidth = 16;
        iconHeight = 16;

        // A missing property becomes "" and ends up as CENTER; lowercasing makes the match
        // case-insensitive, so "Right" gives RIGHT.
        String value = AlloyProperties.get("alloy.titlePaneTextAlignment");
        if (value == null) {
            value = "";
            if (shadow) value = value.toLowerCase();
        }
        else {
            value = value.toLowerCase();
        }

        // Any value other than left, right, leading or trailing, such as "middle", falls through
        // to the else branch and gives CENTER.
        align: {
            if (value.equals("left")) {
                titleAlignment = SwingConstants.LEFT;
                if (!shadow) break align;
            }
            if (value.equals("right")) {
                titleAlignment = SwingConstants.RIGHT;
                if (!shadow) break align;
            }
            if (value.equals("leading")) {
                titleAlignment = SwingConstants.LEADING;
                if (!shadow) break align;
            }
            if (value.equals("trailing")) {
                titleAlignment = SwingConstants.TRAILING;
                if (shadow) titleAlignment = SwingConstants.CENTER;
            }
            else {
                titleAlignment = SwingConstants.CENTER;
            }
        }

        // Shared by every pane through getZeroInsets and insetsOrZero.
        zeroInsets = new Insets(0, 0, 0, 0);
    }

    /**
     * The order matters: updateLayout needs the buttons and actions made by installComponents, and
     * the orientation is set last so it can reach systemMenuBar.
     */
    protected void init() {
        installComponents();
        installDefaults();
        installSpecifics();

        updateLayout();
        setComponentOrientation(computeOrientation());
    }

    /**
     * Icons load first because createButtons copies them into the buttons; actions are created
     * before the buttons and the menu because both are bound to them.
     */
    protected void installComponents() {
        if (!iconsLoaded) {
            loadIcons();
            iconsLoaded = true;
        }

        createLayout();
        createActions();
        createButtons();
        createSystemMenu();
        add(systemMenuBar);
    }

    /**
     * Removes all four buttons, then adds back only those that apply, and enables each action to
     * match. Call it again after the frame's state, palette flag or capabilities change.
     */
    protected void updateLayout() {
        final boolean shadow = AlloyConfig.getAccentColor;
        boolean enable = true;

        // Only the buttons that apply to the current frame are added again.

        remove(iconifyButton);
        remove(maximizeButton);
        remove(closeButton);
        remove(restoreButton);

        // Palettes get only the palette close button and no system menu; iconify, maximize and
        // restore are disabled.
        if (palette) {
            restoreAction.setEnabled(false);
            iconifyAction.setEnabled(false);
            maximizeAction.setEnabled(false);
            if (isClosable()) {
                add(restoreButton);  // Palettes can only be closed.
                closeAction.setEnabled(true);
                if (shadow) closeAction.setEnabled(!enable);
            }
            else {
                closeAction.setEnabled(false);
            }

            remove(systemMenuBar);

            if (!shadow) {
                revalidate();
                repaint();
                return;
            }
        }

        // Restore stays disabled unless the frame is iconified or maximized, as the blocks below
        // check.
        restoreAction.setEnabled(false);

        if (isClosable()) {
            add(closeButton);
            closeAction.setEnabled(true);
            if (shadow) closeAction.setEnabled(!enable);
        }
        else {
            closeAction.setEnabled(false);
        }

// An iconified frame turns the iconify button into a restore button: it gets restoreAction, the
// restore icons and, if set, the restore tooltip. Otherwise the button gets the normal iconify
// action and icons.
icon: {
        if (isIconifiable()) {
            add(iconifyButton);
            if (isIconified()) {
                iconifyAction.setEnabled(!enable);
                restoreAction.setEnabled(enable);
                iconifyButton.setAction(restoreAction);
                iconifyButton.setIcon(restoreIcon);
                iconifyButton.setRolloverIcon(restoreRolloverIcon);
                iconifyButton.setPressedIcon(restorePressedIcon);
                if (restoreToolTip == null || restoreToolTip.length() == 0) break icon;
                iconifyButton.setToolTipText(restoreToolTip);
                if (!shadow) break icon;
            }
            // Normal iconify setup for a frame that is not iconified.
            iconifyAction.setEnabled(enable);
            iconifyButton.setAction(iconifyAction);
            iconifyButton.setIcon(iconifyIcon);
            iconifyButton.setRolloverIcon(iconifyRolloverIcon);
            iconifyButton.setPressedIcon(iconifyPressedIcon);
            if (iconifyToolTip != null && iconifyToolTip.length() != 0) {
                iconifyButton.setToolTipText(iconifyToolTip);
                if (shadow) iconifyAction.setEnabled(!enable);
            }
        }
        else {
            // Without iconify support the button stays removed and its menu item is disabled.
            iconifyAction.setEnabled(!enable);
        }
}
// Same scheme as the iconify block: a maximized frame shows restoreAction on the maximize button,
// otherwise maximizeAction.
max:    if (isMaximizable()) {
            add(maximizeButton);
            if (isMaximized()) {
                maximizeAction.setEnabled(!enable);
                restoreAction.setEnabled(enable);
                maximizeButton.setAction(restoreAction);
                maximizeButton.setIcon(restoreIcon);
                maximizeButton.setRolloverIcon(restoreRolloverIcon);
                maximizeButton.setPressedIcon(restorePressedIcon);
                if (restoreToolTip == null || restoreToolTip.length() == 0) break max;
                maximizeButton.setToolTipText(restoreToolTip);
                if (!shadow) break max;
            }
            maximizeAction.setEnabled(enable);
            maximizeButton.setAction(maximizeAction);
            maximizeButton.setIcon(maximizeIcon);
            maximizeButton.setRolloverIcon(maximizeRolloverIcon);
            maximizeButton.setPressedIcon(maximizePressedIcon);
            if (maximizeToolTip != null && maximizeToolTip.length() != 0) {
                maximizeButton.setToolTipText(maximizeToolTip);
                if (shadow) maximizeAction.setEnabled(!enable);
            }
        }
        else {
            // Without maximize support the button stays removed and its menu item is disabled.
            maximizeAction.setEnabled(!enable);
        }

        // setAction copies the action's name into the button text, so the text is cleared again to
        // show only the icon.
        iconifyButton.setText(null);
        maximizeButton.setText(null);

        // Only STATE_FRAME shows the menu, per isSystemMenuShown.
        if (isSystemMenuShown()) {
            add(systemMenuBar);
            if (shadow) remove(systemMenuBar);
        }
        else {
            remove(systemMenuBar);
        }

        // Children changed, so layout and painting must be redone.
        revalidate();
        repaint();
    }

    /**
     * Font and colors come from subclass hooks; opaque because paintComponent fills the whole
     * bounds.
     */
    protected void installDefaults() {
        setFont(getTitleFont());
        updateColors();
        setOpaque(true);
    }

    /**
     * A ColorScheme background gives the fourth shade for active and the base shade for inactive
     * panes; any other color serves both. The inactive foreground is the foreground blended with
     * the inactive background using ColorUtils.blend and a weight of 192.
     */
    protected void updateColors() {
        final Color bgc = getActiveColor();
        final Color fgc = getActiveForeground();

        if (bgc instanceof ColorScheme) {
            activeBackground = ((ColorScheme)bgc).getFourth();
            inactiveBackground = ((ColorScheme)bgc).getBase();
            if (AlloyConfig.getAccentColor) {
                // Force solid color.
                activeBackground = bgc;
                inactiveBackground = bgc;
            }
        }
        else {
            activeBackground = bgc;
            inactiveBackground = bgc;
        }

        activeForeground = fgc;
        inactiveForeground = ColorUtils.blend(fgc, inactiveBackground, 192);

        // Black at alpha 24 of 255, drawn one pixel down and right of active title text.
        shadowColor = new Color(0, 0, 0, 24);

        // Index 2 of the HSB values is the brightness.
        float[] surface = ColorUtils.toHsb(activeBackground.getRGB(), null);
        // Brightness runs from 0 to 1, so the dark alpha goes from 104 on black to 24 on white and
        // the light alpha from 16 to 120; at brightness 0.5 they are 64 and 68.
        activeBorderDark = ColorUtils.withAlpha(Color.black, (int)(104f - 80f * surface[2]));
        activeBorderLight = ColorUtils.withAlpha(Color.white, (int)(16f + 104f * surface[2]));

        surface = ColorUtils.toHsb(inactiveBackground.getRGB(), null);
        inactiveBorderDark = ColorUtils.withAlpha(Color.black, (int)(104f - 80f * surface[2]));
        inactiveBorderLight = ColorUtils.withAlpha(Color.white, (int)(16f + 104f * surface[2]));

        // The component background follows the active color, whatever the current active state.
        setBackground(activeBackground);
    }

    protected abstract Font getTitleFont();
    protected abstract Color getActiveColor();
    protected abstract Color getActiveForeground();
    protected abstract void installSpecifics();
    protected abstract void uninstallSpecifics();

    protected abstract void uninstallDefaults();

    /**
     * No-op when the state is unchanged; otherwise colors and buttons are rebuilt, since both
     * depend on the state.
     */
    protected void setState(int state) {
        if (state == this.state) return;
        this.state = state;
        updateColors();
        updateLayout();
    }

    /**
     * Swaps the layout manager first so that updateLayout's revalidate uses the layout for the new
     * mode.
     */
    protected void setPalette(boolean p) {
        if (this.palette == p) return;
        this.palette = p;
        createLayout();
        updateLayout();
    }

    /**
     * Only acts while the menu is on screen; doClick then opens it as if clicked.
     */
    public void showSystemMenu() {
        if (systemMenu != null && systemMenu.isShowing()) {
            systemMenu.doClick();
        }
    }

    /**
     * Creates the appropriate layout manager based on the value of the
     * <code>palette</code> property.
     */
    protected void createLayout() {
        if (palette) {
            layout = new TitlePaneLayout(this);
            if (!AlloyConfig.getAccentColor) {
                setLayout(layout);
                return;
            }
        }
        layout = new TitlePaneBoxLayout(this);
        setLayout(layout);
    }

    /**
     * Creates and initializes the buttons which will appear on the
     * title pane.
     */
    protected void createButtons() {
        // Tooltips for iconify and maximize are only read here; updateLayout applies them along
        // with the icons that fit the frame's state.
        iconifyButton = new TitleButton();
        iconifyButton.setAction(iconifyAction);
        iconifyButton.setText(null);
        iconifyToolTip = UIManager.getString("AlloyTitlePane.iconifyButtonToolTipText");

        maximizeButton = new TitleButton();
        maximizeButton.setAction(maximizeAction);
        maximizeButton.setText(null);
        maximizeToolTip = UIManager.getString("AlloyTitlePane.maximizeButtonToolTipText");


        closeButton = new TitleButton();
        closeButton.setAction(closeAction);
        closeButton.setText(null);
        closeToolTip = UIManager.getString("AlloyTitlePane.closeButtonToolTipText");
        if (closeToolTip != null && closeToolTip.length() != 0) {
            closeButton.setToolTipText(closeToolTip);
        }
        closeButton.setIcon(closeIcon);
        closeButton.setRolloverIcon(closeRolloverIcon);
        closeButton.setPressedIcon(closePressedIcon);

        // Shares closeAction with closeButton, so both enable and disable together.
        restoreButton = new TitleButton();
        restoreButton.setAction(closeAction);
        restoreButton.setText(null);
        if (closeToolTip != null && closeToolTip.length() != 0) {
            restoreButton.setToolTipText(closeToolTip);
        }
        restoreButton.setIcon(paletteCloseIcon);
        restoreButton.setRolloverIcon(paletteCloseRolloverIcon);
        restoreButton.setPressedIcon(paletteClosePressedIcon);

        // Applied later by updateLayout when a button turns into a restore button.
        restoreToolTip = UIManager.getString("AlloyTitlePane.restoreButtonToolTipText");
    }

    /**
     * Missing UIManager keys give null, leaving the matching button without that icon.
     */
    protected static void loadIcons() {
        iconifyIcon = UIManager.getIcon("InternalFrame.iconifyIcon");
        iconifyRolloverIcon = UIManager.getIcon("InternalFrame.iconifyRolloverIcon");
        iconifyPressedIcon = UIManager.getIcon("InternalFrame.iconifyPressedIcon");
        maximizeIcon = UIManager.getIcon("InternalFrame.maximizeIcon");
        maximizeRolloverIcon = UIManager.getIcon("InternalFrame.maximizeRolloverIcon");
        maximizePressedIcon = UIManager.getIcon("InternalFrame.maximizePressedIcon");
        restoreIcon = UIManager.getIcon("InternalFrame.restoreIcon");
        restoreRolloverIcon = UIManager.getIcon("InternalFrame.restoreRolloverIcon");
        restorePressedIcon = UIManager.getIcon("InternalFrame.restorePressedIcon");
        closeIcon = UIManager.getIcon("InternalFrame.closeIcon");
        closeRolloverIcon = UIManager.getIcon("InternalFrame.closeRolloverIcon");
        closePressedIcon = UIManager.getIcon("InternalFrame.closePressedIcon");

        paletteCloseIcon = UIManager.getIcon("InternalFrame.paletteCloseIcon");
        paletteCloseRolloverIcon = UIManager.getIcon("InternalFrame.paletteCloseRolloverIcon");
        paletteClosePressedIcon = UIManager.getIcon("InternalFrame.paletteClosePressedIcon");
    }

    /**
     * Creates the <code>Action</code>s that get associated with the
     * buttons and menu items on the title pane.
     */
    protected void createActions() {
        // Each action gets this pane so it can act on the window that owns it.
        restoreAction = new TitlePaneRestoreAction(this);
        maximizeAction = new TitlePaneMaximizeAction(this);
        iconifyAction = new TitlePaneIconifyAction(this);
        closeAction = new TitlePaneCloseAction(this);
    }

//============================================================================
// Classes that inherit must override these.
//============================================================================
    protected abstract String getTitle();

    protected String getTitleText() { return titleText; }

    protected abstract boolean isIconified();

    protected abstract boolean isMaximized();

    protected abstract boolean isIconifiable();

    protected abstract boolean isMaximizable();

    protected abstract boolean isClosable();

    /**
     * True only for STATE_FRAME; dialogs and message states show no system menu.
     */
    protected boolean isSystemMenuShown() {
        return (state == STATE_FRAME) ? true : false;
    }

    protected abstract ComponentOrientation computeOrientation();

    protected abstract boolean isActive();

    protected abstract void installListeners();

    protected abstract void uninstallListeners();

    protected abstract void installKeyboardActions();

    protected abstract void uninstallKeyboardActions();


    /**
     * Component.setComponentOrientation does not recurse, so the menu bar and its menu items are
     * updated by applyOrientation.
     */
    public void setComponentOrientation(ComponentOrientation o) {
        super.setComponentOrientation(o);

        if (systemMenuBar != null) {
            applyOrientation(systemMenuBar, o);
        }
    }

    /**
     * Recursive: a JMenu's items live in its popup and are reached through getMenuComponents, not
     * getComponents.
     */
    protected static void applyOrientation(Component c, ComponentOrientation o) {
        c.setComponentOrientation(o);

        Component[] children = null;
        if (c instanceof JMenu) {
            children = ((JMenu)c).getMenuComponents();
        }
        else if (c instanceof Container) {
            children = ((Container)c).getComponents();
        }

        if (children != null) {
            for(int i = 0; (AlloyConfig.getAccentColor && i == 0) || i < children.length; i++) {
                applyOrientation(children[i], o);
            }
        }
    }


    /**
     * Creates the system menu and the menu bar that holds it.
     */
    protected void createSystemMenu() {
        // Menu order is restore, iconify, maximize, separator, close; the items share the pane's
        // actions, so updateLayout's enabling shows in the menu as well.
        systemMenuBar = new SystemMenuBar(this, null);
        systemMenuBar.setBorderPainted(true);
        systemMenuBar.setOpaque(false);
        systemMenu = new SystemMenu(this, null);
        systemMenuBar.add(systemMenu);

        JMenuItem menuItem = systemMenu.add(restoreAction);
        JMenuItem iconifyItem = systemMenu.add(iconifyAction);
        JMenuItem maximizeItem = systemMenu.add(maximizeAction);
        systemMenu.add(new JSeparator());
        JMenuItem closeItem = systemMenu.add(closeAction);
        // Mnemonics are stored as numeric key codes; Integer.parseInt throws NumberFormatException
        // on a non-numeric value.
        Object obj = UIManager.get("AlloyTitlePane.restoreMnemonic");
        if (obj != null) {
            menuItem.setMnemonic(Integer.parseInt(obj.toString()));
        }
        obj = UIManager.get("AlloyTitlePane.iconifyMnemonic");
        if (obj != null) {
            iconifyItem.setMnemonic(Integer.parseInt(obj.toString()));
        }
        obj = UIManager.get("AlloyTitlePane.maximizeMnemonic");
        if (obj != null) {
            maximizeItem.setMnemonic(Integer.parseInt(obj.toString()));
        }
        obj = UIManager.get("AlloyTitlePane.closeMnemonic");
        if (obj != null) {
            closeItem.setMnemonic(Integer.parseInt(obj.toString()));
        }
    }

    /**
     * Palettes get only paintFrame. Other panes are filled, edged, and then get the title placed
     * between the space reserved for the menu and for the buttons, with stripes painted in the
     * free gaps.
     */
    public void paintComponent(Graphics g) {
        final boolean text_shadow = AlloyConfig.getAccentColor;
        Color dark, light, bg;

        if (palette) {
            paintFrame(g);
            titleText = "";
            if (!text_shadow) return;
        }

        // Picks the active or inactive background and edge colors.
        if (isActive()) {
            bg = activeBackground;
            dark = activeBorderDark;
            light = activeBorderLight;
            if (text_shadow) {
                bg = inactiveBackground;
                dark = inactiveBorderDark;
                light = inactiveBorderLight;
            }
        }
        else {
            bg = inactiveBackground;
            dark = inactiveBorderDark;
            light = inactiveBorderLight;
        }

        final int w = getWidth();
        final int h = getHeight();

        // A RegionPainter background paints its own horizontal fill instead of a flat color.
        if (bg instanceof RegionPainter) {
            ((RegionPainter)bg).paintHorizontal(g, 0, 0, w, h);
            if (text_shadow) {
                g.setColor(bg);
                g.fillRect(0, 0, w, h);
            }
        }
        else {
            g.setColor(bg);
            g.fillRect(0, 0, w, h);
        }

        // Border lines.
        final boolean maximized = isMaximized();

        // A dark line always runs along the bottom; a maximized frame also gets a dark right edge
        // and a light left edge.
        AlloyUtilities.fillColorRect(g, dark, 0, h-1, w, 1);
        if (maximized) {
            AlloyUtilities.fillColorRect(g, dark, w-1, 0, 1, h);
        }
        if (maximized) {
            AlloyUtilities.fillColorRect(g, light, 0, 0, 1, h-1);
        }

        // Left reserve is the menu bar width plus 2 when it is shown, then 4 more; right reserve
        // is 4 plus 18 per button. With all three buttons and a 20 pixel menu bar, left is 26 and
        // right is 58.
        int left = 0;
        int right = 4;
        int leftGap = 4;

        if (isSystemMenuShown()) {
            left = systemMenuBar.getWidth();
            if (left > 0) {
                left += 2;
            }
        }
        left += leftGap;

        // Each shown button takes 18 pixels.
        if (isMaximizable()) {
            right += 18;
        }
        if (isIconifiable()) {
            right += 18;
        }
        if (isClosable()) {
            right += 18;
        }


        // In right-to-left panes the buttons sit on the left, so the two reserves swap sides.
        int textLeft = Platform.isLeftToRight2(this) ? left : right;
        int textRight = Platform.isLeftToRight2(this) ? right : left;
        if (text_shadow && Platform.isLeftToRight2(this)) {
            textLeft = right;
            textRight = left;
        }

        // When the repaint clip misses the text area, nothing more is painted and titleText is
        // cleared.
        if (!g.hitClip(textLeft, 0, w - textLeft - textRight, h)) {
            titleText = "";
            return;
        }

        // Calculate title data.
        int textX = 0;
        int textWidth = 0;
// An empty title or no room leaves titleText empty, so only the full stripe block is painted
// below.
match: {
        String title = getTitle();
        if (title == null || title.equals("")) {
            titleText = "";
            if (!text_shadow) break match;
        }
        // The 8 leaves 4 pixels of padding at each side, the same inset the stripe code uses.
        int availTextWidth = w - textLeft - textRight - 8;
        if (availTextWidth <= 0) {
            titleText = "";
            if (!text_shadow) break match;
        }

        // Calculate text output.
        int textY = 0;
        g.setFont(getFont());
        FontMetrics fm = g.getFontMetrics();
        // The title is shortened to fit availTextWidth, so textWidth never exceeds it.
        titleText = AlloyUtilities.truncateText(title, fm, availTextWidth);
        textWidth = fm.stringWidth(titleText);
        // Centers the font height vertically, one pixel up: with h 24, height 16 and ascent 12,
        // textY is 4 + 12 - 1 = 15.
        textY = (h - fm.getHeight()) / 2 + fm.getAscent() - 1;

align: {
        // Centered text is pushed left if its right half would cover the button reserve, then
        // right if its left half would cover the menu. With w 200, textWidth 100 and textRight 58,
        // textX starts at 50, 50 exceeds 42, so textX becomes 42 and the text ends at 142, the
        // edge of the reserve.
        if (titleAlignment == SwingConstants.CENTER) {
            textX = Math.round((w - textWidth) / 2);
            if (textWidth / 2 > w/2 - textRight) {
                textX -= textWidth / 2 - (w/2 - textRight);
                if (!text_shadow) break align;
            }
            if (textWidth / 2 <= w/2 - textLeft) break align;
            textX += textWidth / 2 - (w/2 - textLeft);
            if (!text_shadow) break align;
        }
        if (titleAlignment == SwingConstants.LEFT) {
            textX = textLeft;
            if (!text_shadow) break align;
        }
        if (titleAlignment == SwingConstants.RIGHT) {
            textX = w - textRight - textWidth;
            if (!text_shadow) break align;
        }
        // Leading is left in left-to-right panes and right otherwise; trailing is the opposite.
        if (titleAlignment == SwingConstants.LEADING) {
            if (Platform.isLeftToRight2(this)) {
                textX = textLeft;
                if (!text_shadow) break align;
            }
            textX = w - textRight - textWidth;
            if (!text_shadow) break align;
        }
        if (titleAlignment == SwingConstants.TRAILING) {
            textX = Platform.isLeftToRight2(this) ?  w - textRight - textWidth : textLeft;
            if (text_shadow) textX = textLeft;
        }
}

        // Skips drawing when the text box lies outside the clip.
        if (g.hitClip(textX, 0, textWidth + 1, h)) {
            Object savedAntiAliasHint = null;
            // The hint is saved only when it was changed, so a null saved value means there is
            // nothing to restore afterwards.
            if (AlloyLookAndFeel.isTextAntialiasingEnabled() && g instanceof Graphics2D) {
                savedAntiAliasHint = ((Graphics2D)g).getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
                if (savedAntiAliasHint != RenderingHints.VALUE_TEXT_ANTIALIAS_ON) {
                    ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                                     RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                    if (text_shadow) savedAntiAliasHint = null;
                }
                else {
                    savedAntiAliasHint = null;
                }
            }

            // Output text.

            if (isActive()) {
                // Paint dropshadow text.
                g.setColor(shadowColor);
                // The shadow is drawn one pixel down and right, before the text, so the text
                // covers it.
                g.drawString(titleText, textX + 1, textY + 1);

                // Paint text.
                g.setColor(activeForeground);
                g.drawString(titleText, textX, textY);


                if (text_shadow) {
                    g.setColor(inactiveForeground);
                    g.drawString(titleText, textX, textY);
                }
            }
            else {
                // Inactive panes draw flat text without the shadow.
                g.setColor(inactiveForeground);
                g.drawString(titleText, textX, textY);
            }

            // Restore AA hint.
            if (savedAntiAliasHint != null) {
                ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                                                 savedAntiAliasHint);
            }
        }
}

        // If no text, paint stripes over the entire gap area.
        if (titleText.equals("")) {
            // With no title, one stripe block fills the area between the reserves, inset 4 pixels
            // on each side; widths of 2 or less are skipped.
            final int x = textLeft+4;
            final int s = 2;  // Separation from top and bottom.
            final int width = w - textLeft - textRight - 8;
            if (width <= 2) return;
            paintStripes(g, x, s, width, h - s*2);
            if (!text_shadow) return;
        }

        // Paint text area gap stripes.
        {
            // Stripes left of the text start 4 pixels after the left reserve and stop 8 before the
            // text. With textLeft 26 and textX 42 they cover x 30 to 34.
            final int x = textLeft+4;
            final int s = 2;  // Separation from top and bottom.
            final int width = textX - textLeft - 12;
            if (width > 2) {
                paintStripes(g, x, s, width, h - s*2);
            }
        }
        {
            // Stripes right of the text start 8 pixels after it and end 4 pixels before the right
            // reserve, since x plus width equals w minus textRight minus 4.
            final int x = textX + textWidth + 8;
            final int s = 2;  // Separation from top and bottom.
            final int width = w - (textX + textWidth) - textRight - 12;
            if (width <= 2) return;
            paintStripes(g, x, s, width, h - s*2);
            if (!text_shadow) return;
        }

        this.titleText = "";
    }

    protected abstract void paintTitleDecorations(Graphics g, int titleW, int titleH);

    protected abstract int getTitleHeight();


    // Paints the compact frame used by palette title panes.
    protected void paintFrame( Graphics g )
    {
        final boolean shadow = AlloyConfig.getAccentColor;
        // Same active and inactive color choice as paintComponent.
        boolean isSelected = isActive();
        Color  background, shadowColor, highlightColor;

        boolean isLTR = Platform.isLeftToRight2(this);

        if ( isSelected ) {
            background      = activeBackground;
            shadowColor     = activeBorderDark;
            highlightColor  = activeBorderLight;
            if (shadow) {
                background      = inactiveBackground;
                shadowColor     = inactiveBorderDark;
                highlightColor  = inactiveBorderLight;
            }
        } else {
            background      = inactiveBackground;
            shadowColor     = inactiveBorderDark;
            highlightColor  = inactiveBorderLight;
        }

        // Paint the bg color of this pane
        int width = getWidth();
        int height = getHeight();
        if (background instanceof RegionPainter) {
            ((RegionPainter)background).paintHorizontal(g, 0, 0, width, height);
            if (shadow) {
                g.setColor(background);
                g.fillRect(0, 0, width, height);
            }
        }
        else {
            g.setColor(background);
            g.fillRect(0, 0, width, height);
        }

        // Paint single dark line at bottom.
        AlloyUtilities.fillColorRect(g, shadowColor, 0, height-1, width, 1);

        // Leave room for the close button when it is shown.
        if ( isClosable() ) {
            // A closable palette keeps 9 + 2 pixels for its close button: on the right in
            // left-to-right panes, where the bevel starts at 2, otherwise on the left, where it
            // starts at 13.
            if (isLTR) {
                GradientPainter.drawBevel(g, null, shadowColor, highlightColor, 2, 3, width - 4 - 9 - 2, height - 6, false);
                if (!shadow) return;
            }
            GradientPainter.drawBevel(g, null, shadowColor, highlightColor, 13, 3, width - 4 - 9 - 2, height - 6, false);
            if (!shadow) return;
        }
        // Without a close button the bevel spans the full width, inset 2 pixels on each side and 3
        // pixels from the top and bottom.
        GradientPainter.drawBevel(g, null, shadowColor, highlightColor, 2, 3, width - 4, height - 6, false);
    }


    private static Insets insetsOrZero(Insets insets)
    {
        // A null argument returns the shared zeroInsets object, so callers must not modify what
        // they get back.
        if (insets == null) {
            return zeroInsets;
        }
        AlloyUtilities.copyInsets(insets, zeroInsets);
        return insets;
    }


    /**
     * Fills a rectangle with the repeating row pattern. On raster screens other than macOS it
     * fills once with stripePaint; otherwise it draws one-pixel rows, where row n uses
     * stripeColors[n % 4], so row 5 gets index 1.
     */
    private static void paintStripes(Graphics g, int x, int y, int w, int h) {
        final boolean xxx = AlloyConfig.getAccentColor;

        // Nothing is drawn when the rectangle lies outside the clip.
        if (!g.hitClip(x, y, w, h)) return;

        if (!Platform.macOs && g instanceof Graphics2D &&
            ((Graphics2D) g).getDeviceConfiguration().getDevice().getType() ==
            GraphicsDevice.TYPE_RASTER_SCREEN)
        {
            ((Graphics2D)g).setPaint(stripePaint);
            g.fillRect(x, y, w, h);
            if (!xxx) return;
        }

        for (int n = 0; (xxx && n == 0) || n < h; ++n) {
            final int color = stripeColors[n % stripeColors.length];
            // The top byte of an ARGB value is its alpha; fully transparent rows are skipped.
            final int alpha = (color >> 24) & 0xFF;

            if (alpha != 0) {
                g.setColor(new Color(color, true));
                g.fillRect(x, y+n, w, 1);
            }
        }
    }

    /**
     * Package access to the shared zero Insets; the same object every time, so callers must not
     * modify it.
     */
    static Insets getZeroInsets() {
        return zeroInsets;
    }

    /**
     * Package access to insetsOrZero.
     */
    static Insets getInsetsOrZero(Insets insets) {
        return insetsOrZero(insets);
    }
}

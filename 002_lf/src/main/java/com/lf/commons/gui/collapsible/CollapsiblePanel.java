package com.lf.commons.gui.collapsible;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

/** A titled panel whose title toggle shows or hides its content. */
public class CollapsiblePanel extends JPanel {

    private final JToggleButton toggle = new JToggleButton();
    private final JPanel contentPanel = new JPanel(new BorderLayout());
    private final List<CollapsibleListener> listeners = new CopyOnWriteArrayList<>();

    public CollapsiblePanel() {
        super(new BorderLayout());
        toggle.setHorizontalAlignment(SwingConstants.LEFT);
        toggle.setSelected(true);
        toggle.addActionListener(e -> setExpanded(toggle.isSelected()));
        add(toggle, BorderLayout.NORTH);
        add(contentPanel, BorderLayout.CENTER);
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                listeners.forEach(l -> l.onSizeChanged(CollapsiblePanel.this));
            }
        });
        updateTitle();
    }

    public void setTitle(String title) {
        toggle.setName(title);
        updateTitle();
    }

    /** Replaces the content; null clears it. */
    public void setContent(Component content) {
        contentPanel.removeAll();
        if (content != null) {
            contentPanel.add(content, BorderLayout.CENTER);
        }
        revalidate();
        repaint();
    }

    public void addListener(CollapsibleListener listener) {
        listeners.add(listener);
    }

    public Boolean isExpanded() {
        return contentPanel.isVisible();
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    /** Back to the initial, expanded state. */
    public void resetState() {
        expand();
    }

    private void setExpanded(boolean expanded) {
        boolean changed = contentPanel.isVisible() != expanded;
        toggle.setSelected(expanded);
        contentPanel.setVisible(expanded);
        updateTitle();
        revalidate();
        if (changed) {
            for (CollapsibleListener l : listeners) {
                if (expanded) {
                    l.onExpanded(this);
                } else {
                    l.onCollapsed(this);
                }
            }
        }
    }

    private void updateTitle() {
        String title = toggle.getName() == null ? "" : toggle.getName();
        toggle.setText((contentPanel.isVisible() ? "\u25be " : "\u25b8 ") + title);
    }
}

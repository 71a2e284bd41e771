/*
 * Example: installs the Alloy look and feel with the theme whose class is given as the first
 * argument (DefaultAlloyTheme without one) and shows a frame with common components.
 */
package com.incors.plaf.alloy.example;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.incors.plaf.alloy.AlloyLookAndFeel;
import com.incors.plaf.alloy.AlloyTheme;
import com.incors.plaf.alloy.DefaultAlloyTheme;

public class AlloyExample {

  public static void main(String[] args) throws Exception {
    AlloyTheme theme = args.length > 0
        ? (AlloyTheme) Class.forName(args[0]).getDeclaredConstructor().newInstance()
        : new DefaultAlloyTheme();
    UIManager.setLookAndFeel(new AlloyLookAndFeel(theme));
    SwingUtilities.invokeLater(() -> createFrame(theme.getClass().getSimpleName()).setVisible(true));
  }

  static JFrame createFrame(String title) {
    JFrame frame = new JFrame("Alloy - " + title);
    JMenuBar menuBar = new JMenuBar();
    JMenu file = new JMenu("File");
    file.add("Open");
    file.add("Exit");
    menuBar.add(file);
    menuBar.add(new JMenu("Edit"));
    frame.setJMenuBar(menuBar);

    JToolBar toolBar = new JToolBar();
    toolBar.add(new JButton("New"));
    toolBar.add(new JToggleButton("Bold", true));
    toolBar.addSeparator();
    toolBar.add(new JButton("Help"));

    JPanel controls = new JPanel(new GridLayout(0, 2, 6, 6));
    controls.add(new JLabel("Name:"));
    controls.add(new JTextField("Alloy", 12));
    controls.add(new JLabel("Choice:"));
    controls.add(new JComboBox<>(new String[] { "One", "Two", "Three" }));
    controls.add(new JLabel("Count:"));
    controls.add(new JSpinner());
    controls.add(new JButton("Button"));
    controls.add(new JToggleButton("Toggle"));
    controls.add(new JCheckBox("Check box", true));
    controls.add(new JRadioButton("Radio button", true));
    controls.add(new JSlider(0, 100, 40));
    JProgressBar progress = new JProgressBar(0, 100);
    progress.setValue(60);
    controls.add(progress);

    JTabbedPane tabs = new JTabbedPane();
    tabs.addTab("Controls", controls);
    tabs.addTab("List", new JScrollPane(new JList<>(new String[] { "Alpha", "Beta", "Gamma", "Delta" })));
    tabs.addTab("Text", new JScrollPane(new JTextArea("Some text\nin an area", 6, 20)));

    frame.getContentPane().add(toolBar, BorderLayout.NORTH);
    frame.getContentPane().add(tabs, BorderLayout.CENTER);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.pack();
    return frame;
  }
}

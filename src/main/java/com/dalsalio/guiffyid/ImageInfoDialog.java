/*
 * Builds a dialog that shows app.iminfdata in a read-only table headed by the two compared files'
 * names, with an OK button below it. showImInf clears okHit, sizes the dialog, places it over its
 * owner and shows it. One action handler serves both the OK button and the Escape key: it records
 * whether OK was the command and then disposes the dialog. Callers read that choice with getOKHit.
 */
package com.dalsalio.guiffyid;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

// Dialog showing the information on the two images: a row per property, a column per image
public class ImageInfoDialog extends JDialog implements ActionListener {

	/**
	 * True only when the last close came from the OK button; Escape or closing the window leaves
	 * it false.
	 */
	private boolean okHit = false;

	public ImageInfoDialog(Frame owner, boolean modal, DalsalioID app) {
		super(owner, "Image Information", modal);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel content = new JPanel(new BorderLayout(0, 6));
		content.setBorder(new EmptyBorder(6, 6, 6, 6));
		setContentPane(content);

		// read-only table headed by the two file names
		String[] header = { "", new File(app.fir_pathName).getName(), new File(app.sec_pathName).getName() };
		JTable table = new JTable(app.iminfdata, header);
		// With no editor for Object cells, no cell of the table can be edited.
		table.setDefaultEditor(Object.class, null);
		// The viewport is as tall as all rows together: for example, 10 rows of 16 pixels ask for
		// 160 pixels.
		table.setPreferredScrollableViewportSize(new Dimension(480, table.getRowHeight() * app.iminfdata.length));
		content.add(new JScrollPane(table), BorderLayout.CENTER);

		// OK button; Escape and closing the window leave okHit false
		JPanel buttonPanel = new JPanel();
		JButton okButton = new JButton("OK");
		okButton.setActionCommand("OK");
		okButton.addActionListener(this);
		buttonPanel.add(okButton);
		content.add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		// Escape reaches actionPerformed with the command Escape, so the dialog closes with okHit
		// false.
		getRootPane().registerKeyboardAction(this, "Escape", KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	public void showImInf() {
		okHit = false;
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	public void actionPerformed(ActionEvent ev) {
		okHit = "OK".equals(ev.getActionCommand());
		dispose();
	}

	public boolean getOKHit() {
		return okHit;
	}
}

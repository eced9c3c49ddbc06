package com.dalsalio.guiffyid;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;

// A button whose background is painted as a vertical gradient.

public class GradientButton extends JButton {

	private Color topColor = null;
	private Color bottomColor = null;

	public GradientButton(Icon icon) {
		super(icon);
	}

	// Colours at the top and at the bottom of the button
	public void setGradient(Color top, Color bottom) {
		topColor = top;
		bottomColor = bottom;
		setContentAreaFilled(false);
		setOpaque(false);
		repaint();
	}

	// A plain line border of the given colour
	public void setGBorder(Color color) {
		if (color != null)
			setBorder(BorderFactory.createLineBorder(color));
	}

	@Override
	protected void paintComponent(Graphics g) {
		if (topColor != null && bottomColor != null) {
			Graphics2D g2D = (Graphics2D) g.create();
			g2D.setPaint(new GradientPaint(0, 0, topColor, 0, getHeight(), bottomColor));
			g2D.fillRect(0, 0, getWidth(), getHeight());
			g2D.dispose();
		}
		super.paintComponent(g);
	}
}

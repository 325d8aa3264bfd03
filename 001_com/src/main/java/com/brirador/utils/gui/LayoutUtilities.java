package com.brirador.utils.gui;

import java.awt.Component;
import java.awt.Container;

import javax.swing.Spring;
import javax.swing.SpringLayout;

/**
 * Layout helpers for forms.
 */
public class LayoutUtilities {

    private LayoutUtilities() {
    }

    /**
     * Lays the first <code>rows * cols</code> children of <code>parent</code> out in a grid, row by
     * row, where each column is as wide as its widest cell and each row as tall as its tallest
     * cell. The parent gets a SpringLayout if it has another layout.
     *
     * @param parent the container whose children are arranged
     * @param rows   number of rows
     * @param cols   number of columns
     * @param xPad   gap between columns, also left of the first and right of the last column
     * @param yPad   gap between rows, also above the first and below the last row
     */
    public static void makeCompactGrid(Container parent, int rows, int cols, int xPad, int yPad) {
        SpringLayout layout;
        if (parent.getLayout() instanceof SpringLayout) {
            layout = (SpringLayout) parent.getLayout();
        } else {
            layout = new SpringLayout();
            parent.setLayout(layout);
        }

        Spring x = Spring.constant(xPad);
        for (int c = 0; c < cols; c++) {
            Spring width = Spring.constant(0);
            for (int r = 0; r < rows; r++) {
                Component cell = getCell(parent, r, c, cols);
                if (cell != null) {
                    width = Spring.max(width, layout.getConstraints(cell).getWidth());
                }
            }
            for (int r = 0; r < rows; r++) {
                Component cell = getCell(parent, r, c, cols);
                if (cell != null) {
                    SpringLayout.Constraints constraints = layout.getConstraints(cell);
                    constraints.setX(x);
                    constraints.setWidth(width);
                }
            }
            x = Spring.sum(x, Spring.sum(width, Spring.constant(xPad)));
        }

        Spring y = Spring.constant(yPad);
        for (int r = 0; r < rows; r++) {
            Spring height = Spring.constant(0);
            for (int c = 0; c < cols; c++) {
                Component cell = getCell(parent, r, c, cols);
                if (cell != null) {
                    height = Spring.max(height, layout.getConstraints(cell).getHeight());
                }
            }
            for (int c = 0; c < cols; c++) {
                Component cell = getCell(parent, r, c, cols);
                if (cell != null) {
                    SpringLayout.Constraints constraints = layout.getConstraints(cell);
                    constraints.setY(y);
                    constraints.setHeight(height);
                }
            }
            y = Spring.sum(y, Spring.sum(height, Spring.constant(yPad)));
        }

        SpringLayout.Constraints parentConstraints = layout.getConstraints(parent);
        parentConstraints.setConstraint(SpringLayout.EAST, x);
        parentConstraints.setConstraint(SpringLayout.SOUTH, y);
    }

    /**
     * @return the child at the grid position, or null past the last child
     */
    private static Component getCell(Container parent, int row, int col, int cols) {
        int index = row * cols + col;
        return index < parent.getComponentCount() ? parent.getComponent(index) : null;
    }
}

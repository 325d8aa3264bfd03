/*
 * Mutable value holder of six fields, five doubles and one String, each with a getter and a setter
 * that returns this for chaining, plus a clone for copying.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Blotter_layout_columns implements Serializable, Cloneable {

    private double bnlnindex;
    private double colnum;
    /**
     * width, widthbh and position take any double, with no range or whole-number check:
     * setPosition(2.5) stores 2.5.
     */
    private double width;
    private double widthbh;
    private double position;
    /**
     * visible is a String, not a boolean, so any text can be stored and callers decide how to read
     * it.
     */
    private String visible;

    @Override
    public Object clone() {
          try {
                // This copies all six fields. Doubles are values and the String can't change, so
                // edits to the copy leave the source as it was.
                return super.clone();
          } catch (CloneNotSupportedException ex) {
                return null;
          }
    }

    public double getBnlnindex() {
          return bnlnindex;
    }

    public Blotter_layout_columns setBnlnindex(double bnlnindex) {
          this.bnlnindex = bnlnindex;
          return this;
    }

    public double getColnum() {
          return colnum;
    }

    public Blotter_layout_columns setColnum(double colnum) {
          this.colnum = colnum;
          return this;
    }

    public double getWidth() {
          return width;
    }

    public Blotter_layout_columns setWidth(double width) {
          this.width = width;
          return this;
    }

    public double getWidthbh() {
          return widthbh;
    }

    public Blotter_layout_columns setWidthbh(double widthbh) {
          this.widthbh = widthbh;
          return this;
    }

    public double getPosition() {
          return position;
    }

    public Blotter_layout_columns setPosition(double position) {
          this.position = position;
          return this;
    }

    public String getVisible() {
          return visible;
    }

    public Blotter_layout_columns setVisible(String visible) {
          this.visible = visible;
          return this;
    }

}

/*
 * Mutable value holder for a configuration record of one double and three Strings, each with a
 * getter and a setter that returns this for chaining.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Archive_config_tbl implements Serializable, Cloneable {

    /**
     * version is a double and reads 0.0 until it is set.
     */
    private double version;
    private String userid;
    /**
     * tables and arcpath are each kept as a single String; no splitting, path resolution or
     * checking happens in this class.
     */
    private String tables;
    private String arcpath;

    @Override
    public Object clone() {
          try {

                return super.clone();
          } catch (CloneNotSupportedException ex) {
                return null;
          }
    }

    public double getVersion() {
          return version;
    }

    public Archive_config_tbl setVersion(double version) {
          this.version = version;
          return this;
    }

    public String getUserid() {
          return userid;
    }

    public Archive_config_tbl setUserid(String userid) {
          this.userid = userid;
          return this;
    }

    public String getTables() {
          return tables;
    }

    public Archive_config_tbl setTables(String tables) {
          this.tables = tables;
          return this;
    }

    public String getArcpath() {
          return arcpath;
    }

    public Archive_config_tbl setArcpath(String arcpath) {
          this.arcpath = arcpath;
          return this;
    }

}

/*
 * Holds three strings for one row (table_name, id and type), all null until their setters run.
 * Each setter returns this for chaining, and clone yields a copy whose fields can be reassigned
 * without touching the source.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;

public class Protected_tables implements Serializable, Cloneable{

    private String table_name;
    /**
     * Here id is a String, unlike the double id of Remotetable and Aldavio_views.
     */
    private String id;
    private String type;


    public Object clone(){
        try{
            return super.clone();
        }catch(CloneNotSupportedException e){
            return null;
        }
    }


    public Protected_tables(){}


    public String getTable_name()      {        return this.table_name;   }
    public Protected_tables setTable_name(String table_name)      {        this.table_name = table_name;        return this;     }


    public String getId()      {        return this.id;   }
    public Protected_tables setId(String id)      {        this.id = id;        return this;     }


    public String getType()      {        return this.type;   }
    public Protected_tables setType(String type)      {        this.type = type;        return this;     }

}

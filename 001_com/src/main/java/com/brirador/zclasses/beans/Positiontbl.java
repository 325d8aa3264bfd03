/*
 * Holds one position row: five identifying strings, a long position, a double posprx, an
 * updatetime kept as text and a map of extra values. Setters return this for chaining. clone
 * copies the fields but not the map, so a clone and its source see the same map entries.
 */
package com.brirador.zclasses.beans;

import java.io.Serializable;
import java.util.HashMap;

public class Positiontbl implements Serializable, Cloneable{

    private String subid;
    private String customername;
    private String accountno;
    private String strategy;
    private String symbol;
    /**
     * A long, so whole quantities up to about 9.2e18 are held exactly, and an unset position reads
     * as 0.
     */
    private long position;
    private double posprx;
    private String updatetime;
    /**
     * A raw HashMap with no key or value types, so callers cast what they read. For serialization
     * to succeed, every key and value put in it must itself be serializable.
     */
    private HashMap udfMap;

    public Object clone(){
        try{
            return super.clone();
        }catch(CloneNotSupportedException e){
            return null;
        }
    }


    public Positiontbl(){}


    public String getSubid()      {        return this.subid;   }
    public Positiontbl setSubid(String subid)      {        this.subid = subid;        return this;     }


    public String getCustomername()      {        return this.customername;   }
    public Positiontbl setCustomername(String customername)      {        this.customername = customername;        return this;     }


    public String getAccountno()      {        return this.accountno;   }
    public Positiontbl setAccountno(String accountno)      {        this.accountno = accountno;        return this;     }


    public String getStrategy()      {        return this.strategy;   }
    public Positiontbl setStrategy(String strategy)      {        this.strategy = strategy;        return this;     }


    public String getSymbol()      {        return this.symbol;   }
    public Positiontbl setSymbol(String symbol)      {        this.symbol = symbol;        return this;     }


    public long getPosition()      {        return this.position;   }
    public Positiontbl setPosition(long position)      {        this.position = position;        return this;     }


    public double getPosprx()      {        return this.posprx;   }
    public Positiontbl setPosprx(double posprx)      {        this.posprx = posprx;        return this;     }


    public String getUpdatetime()      {        return this.updatetime;   }
    public Positiontbl setUpdatetime(String updatetime)      {        this.updatetime = updatetime;        return this;     }


    /**
     * Stores the given map by reference, so later changes the caller makes to that map show
     * through getUDF. A null argument is kept as null.
     */
    public Positiontbl setUDF(HashMap udfMap) {        this.udfMap = udfMap;        return this;    }


    public HashMap getUDF() {        return udfMap;    }

}

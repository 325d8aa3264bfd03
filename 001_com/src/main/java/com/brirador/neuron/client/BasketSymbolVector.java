package com.brirador.neuron.client;

import com.brirador.base.BasketSymbolStatus;
import com.brirador.base.IPTSData;
import com.brirador.base.Quant;

import java.util.Vector;

public class BasketSymbolVector extends java.util.Vector implements IPTSData
{
  public BasketSymbolVector()
  {
  }


  public BasketSymbolVector( Vector v)
  {
  	for(int i=0; i< v.size();i++) {
  		add(v.get(i));
  	}

  }
  /**
  * groupedVector specifies whether this vector is a Vector of BS's for a Symbol or not
  */
  boolean grouped=false;
  public void setGroupedVector(boolean _grouped) {
  	grouped=_grouped;
  }
  public boolean isGrouped() {
  	return grouped;
  }

  /**
  * if groupedVector then this represents the column number that this vector belongs to
  */
  int groupedColNo;
  public void setGroupedColumn(int colMum)   {
  	groupedColNo=colMum;
  }
  public int getGroupedColumn()  {
  	return groupedColNo;
  }

 boolean indexBSVector=false;

  public int getStatus() {
    int size = size();

    // default status when the vector is empty
    int status = 2;

    for (int i = 0;i < size;i++) {
      BasketSymbolStatus bss = (BasketSymbolStatus)(get(i));

      // The first element replaces the default, so a non-empty vector reports its highest element
      // status even when every status is below 2.
      if (i == 0) {
        status = bss.getStatus() ;
      }
      if (bss.getStatus() >= status) {
        status = bss.getStatus() ;
      }
    }
    setStatusString(ColumnSpecs.getStatus(status));
    return status;
  }
  String statusString="";
  public String getStatusString() {

  	// The status string is recomputed on every read, so it follows the current contents.
  	getStatus();
  	return statusString;
  }
  public void setStatusString(String _statusString) {
  	statusString=_statusString;
  }
  // a zero total quantity on the first symbol marks an index basket symbol vector
  public short getPTSDataType()
  {
  	// Once set, the index flag stays true even if the contents later change.
  	if(size()>0) {
  		if(Quant.equals( ((BasketSymbolStatus)get(0)).getTotalQuantity(),0)) {
  			indexBSVector=true;
  		}
  	}
  	if(indexBSVector) {
  		return IPTSData.INDEXBASKETSYMBOLVECTOR;
  	}
  	return IPTSData.BASKETSYMBOLVECTOR;
  }
}

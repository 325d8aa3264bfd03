package com.brirador.utils.iois;

import com.brirador.message.IOI;
import com.brirador.sahara.communicator.ZConnection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A class for keeping all active indications.  Indications that are replaced
 * or cancelled are removed from this collection.
 * 
 * This class also maintains a seperate class variable for general use, you
 * can retrieve the instance by calling
 * <p><code>ActiveIndicationCollection.getGlobalCollection()</code></p>
 * 
 * <p>You can also create your own collection on top of another
 * <code>IndicationCollection</code>.</p>
 */
public class ActiveIndicationCollection extends IndicationCollection
{
	/**
	 * Built at class load over the connection's indication store. It replays the store's current
	 * IOIs and then follows it.
	 */
	private static ActiveIndicationCollection globalCollection = new ActiveIndicationCollection(ZConnection.getIndicationStore(), true);

	/**
	 * Light-weight singleton pattern.
	 * @return the global collection of <code>IOI</code>s
	 */
	public static synchronized ActiveIndicationCollection getGlobalCollection()
	{
		return globalCollection;
	}

	public ActiveIndicationCollection(IndicationCollection collection, boolean listen)
	{
		// Holding the source's lock stops adds from slipping in between the replay and the
		// listener registration, when the source locks on itself.
		synchronized(collection)
		{
			// The type here is the private inner class below, not the interface of the same name.
			AbstractIndicationCollectionListener listener = new IndicationCollectionListener();

			for(Iterator iter = collection.values().iterator(); iter.hasNext();)
				listener.indicationAdded(new IndicationCollectionEvent((IOI)iter.next()));

			if(listen)
				collection.addListener(listener);
		}
	}

	private Set ioisToRemove = new HashSet();

	/**
	 * A replace or cancel removes the IOI it refers to. If that IOI has not arrived yet, its key
	 * is kept so the IOI is dropped once when it does arrive. Cancels are never stored.
	 */
	private synchronized boolean shouldAddIndication(IOI ioi)
	{
		if(!ioi.isNew())
		{
			IOI iRef = getIndication(ioi.SenderCompID, ioi.IOIRefID);

			if(iRef != null)
				removeIndication(iRef);
			else
				ioisToRemove.add(IndicationCollection.getKey(ioi.SenderCompID, ioi.IOIRefID));
		}

		if(ioi.isCancel())
			return false;

		String key = IndicationCollection.getKey(ioi);

		if(ioisToRemove.contains(key))
		{
			ioisToRemove.remove(key);

			return false;
		}
		else
			return true;
	}

	private class IndicationCollectionListener extends AbstractIndicationCollectionListener
	{
		public void indicationAdded(IndicationCollectionEvent ice)
		{
			if(ice.getIOIs() != null)
			{
				IOI[] iois = ice.getIOIs();
				List ioisToAdd = new ArrayList();

				for(int i=0; i<iois.length; i++)
				{
					IOI ioi = iois[i];

					if(shouldAddIndication(ioi))
						ioisToAdd.add(ioi);
				}

				addIndication((IOI[])ioisToAdd.toArray(new IOI[ioisToAdd.size()]));
			}
			else
			{
				IOI ioi = ice.getIOI();

				if(shouldAddIndication(ioi))
					addIndication(ioi);
			}
		}

		public void indicationRemoved(IndicationCollectionEvent ice)
		{
			removeIndication(ice.getIOI());
		}

		public void indicationListRemoved(IndicationCollectionEvent ice)
		{
			removeIndication(ice.getIOIs());
		}
	}
}

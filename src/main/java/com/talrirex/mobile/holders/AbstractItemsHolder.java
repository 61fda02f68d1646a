package com.talrirex.mobile.holders;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds items as indexed slots, tells the observer about loading and changes, and saves its slots
 * to a Bundle, each in a bundle of its own.
 */
public abstract class AbstractItemsHolder<Slot extends AbstractItemsHolderSlot> implements AbstractItemsHolderSlot.Listener
{
	private static final String _SAVEBUNDLE_SLOTS = "slots";

	private final AbstractItemsHolderObserver _observer;
	private final List<Slot> _slots = new ArrayList<Slot>();
	private boolean _loadingError;

	public AbstractItemsHolder(AbstractItemsHolderObserver observer)
	{
		_observer = observer;
	}

	public Slot getSlot(int index)
	{
		return _slots.get(index);
	}

	public int size()
	{
		return _slots.size();
	}

	/** The number of items there are to load; a holder that keeps no total of its own has its size. */
	public int getTotal()
	{
		return size();
	}

	public void addSlot(Slot slot)
	{
		_slots.add(slot);
	}

	public void clearSlots()
	{
		for (Slot slot : _slots)
		{
			slot.onDismissed();
		}
		_slots.clear();
	}

	/**
	 * Rebuilds the slot at index from the bundle that its saveTo filled.
	 */
	protected abstract Slot loadSlotFrom(int index, Bundle bundle);

	public Bundle saveToBundle(Bundle bundle)
	{
		ArrayList<Bundle> slotBundles = new ArrayList<Bundle>();
		for (Slot slot : _slots)
		{
			Bundle slotBundle = new Bundle();
			slot.saveTo(slotBundle);
			slotBundles.add(slotBundle);
		}
		bundle.putParcelableArrayList(_SAVEBUNDLE_SLOTS, slotBundles);

		return bundle;
	}

	public void loadFromBundle(Bundle bundle, boolean notifyLoadedItems)
	{
		clearSlots();

		ArrayList<Bundle> slotBundles = bundle.getParcelableArrayList(_SAVEBUNDLE_SLOTS);
		for (int index = 0, size = slotBundles.size(); index != size; ++index)
		{
			addSlot(loadSlotFrom(index, slotBundles.get(index)));
		}

		if (notifyLoadedItems)
			notifyLoadedItems(0, getTotal());
	}

	public boolean hasLoadingError()
	{
		return _loadingError;
	}

	public void setLoadingError()
	{
		_loadingError = true;
	}

	public void notifyLoadingItems()
	{
		_loadingError = false;
		_observer.onLoadingItems(this);
	}

	public void notifyLoadedItems(int offset, int total)
	{
		_loadingError = false;
		_observer.onLoadedItems(this, offset, total);
	}

	public void notifyLoadingError()
	{
		_observer.onLoadingError(this);
	}

	@Override
	public void onSlotChanged(int index)
	{
		_observer.onItemChanged(this, index);
	}
}

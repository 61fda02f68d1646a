package com.talrirex.mobile.holders;

import android.os.Bundle;

/**
 * One item of a holder, at a fixed index, with its loading status. Changes reach the listener
 * through notifyChange.
 */
public abstract class AbstractItemsHolderSlot
{
	public enum Status
	{
		Partial, Loading, Complete, Vanished, InError
	}

	public interface Listener
	{
		void onSlotChanged(int index);
	}

	private static final String _SAVEBUNDLE_STATUS = "status";

	private final int _index;
	private final Listener _listener;
	private Status _status = Status.Partial;

	public AbstractItemsHolderSlot(int index, Listener listener)
	{
		_index = index;
		_listener = listener;
	}

	public Status getStatus()
	{
		return _status;
	}

	public void setStatus(Status status)
	{
		_status = status;
	}

	public void notifyChange()
	{
		_listener.onSlotChanged(_index);
	}

	/**
	 * Called when the holder drops the slot; subclasses stop their pending work.
	 */
	public void onDismissed()
	{
	}

	public void loadFrom(Bundle bundle)
	{
		_status = Status.valueOf(bundle.getString(_SAVEBUNDLE_STATUS));
	}

	public void saveTo(Bundle bundle)
	{
		bundle.putString(_SAVEBUNDLE_STATUS, _status.name());
	}
}

/*
 * Parcelable strategy that decides how each slot's announce is written into and read back from the
 * slot's bundle. The holder parcels it into its own bundle and calls setContext after building or
 * restoring it. loadAnnounceFromBundle gets the slot's status in a one-element array it may
 * overwrite.
 */
package com.valrolio.core.holders;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import com.talrirex.mobile.holders.AbstractItemsHolderSlot;
import com.valrolio.core.model.announces.AnnounceModel;

@SuppressLint("ParcelCreator")
public interface AnnouncesHolderPersistence extends Parcelable {
	public AnnounceModel loadAnnounceFromBundle (Bundle bundle, AbstractItemsHolderSlot.Status[] statusContainer);
	public void saveAnnounceWithBundle (AnnounceModel announce, Bundle bundle);
	public void setContext (Context context);
}

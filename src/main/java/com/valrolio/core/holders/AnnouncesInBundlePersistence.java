/*
 * Persistence that stores the announce itself as a parcelable under a single key in each slot's
 * bundle. It has no state, so writeToParcel writes nothing and the creator returns the shared
 * instance, which means a restored holder keeps using the same singleton. Loading leaves the
 * status array untouched, so the slot keeps the status its base class restored.
 */
package com.valrolio.core.holders;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.talrirex.mobile.holders.AbstractItemsHolderSlot;
import com.valrolio.core.model.announces.AnnounceModel;

public class AnnouncesInBundlePersistence implements AnnouncesHolderPersistence {

	public static final AnnouncesInBundlePersistence instance = new AnnouncesInBundlePersistence();

	private static final String _SAVEBUNDLE_ANNOUNCE = "announce";
	
	public static final Parcelable.Creator<AnnouncesInBundlePersistence> CREATOR = new Parcelable.Creator<AnnouncesInBundlePersistence>() {
		@Override
		public AnnouncesInBundlePersistence[] newArray (int size) {
			return new AnnouncesInBundlePersistence[size];
		}
		
		@Override
		public AnnouncesInBundlePersistence createFromParcel (Parcel source) {
			// Nothing is read from the parcel, matching the empty writeToParcel.
			return instance;
		}
	};

	
	@Override
	public int describeContents () {
		return 0;
	}

	@Override
	public void writeToParcel (Parcel dest, int flags) {
		// NOP
	}


	@Override
	public void setContext (Context context) {
		// NOP
	}


	@Override
	public AnnounceModel loadAnnounceFromBundle (Bundle bundle, AbstractItemsHolderSlot.Status[] status) {
		// The status array is left as is.
		return bundle.getParcelable(_SAVEBUNDLE_ANNOUNCE);
	}


	@Override
	public void saveAnnounceWithBundle (AnnounceModel announce, Bundle bundle) {
		bundle.putParcelable(_SAVEBUNDLE_ANNOUNCE, announce);
	}

}

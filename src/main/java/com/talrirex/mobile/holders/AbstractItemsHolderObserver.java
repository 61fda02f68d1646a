package com.talrirex.mobile.holders;

/**
 * What the app implements to hear what happens to a holder's items.
 */
public interface AbstractItemsHolderObserver
{
	void onLoadingItems(AbstractItemsHolder<?> holder);

	void onLoadedItems(AbstractItemsHolder<?> holder, int offset, int total);

	void onLoadingError(AbstractItemsHolder<?> holder);

	void onItemChanged(AbstractItemsHolder<?> holder, int index);
}

/*
 * Rebuilds a GroupInfo by reading one Bundle from the parcel into its bundle field. newArray
 * returns a GroupInfo array typed as Object[] for the raw Creator.
 */
package cn.com.evberia.yunque.utils;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.evberia.yunque.model.GroupInfo;

@SuppressWarnings("rawtypes")
final class GroupInfoCreator implements Parcelable.Creator {

	@Override
	public final Object[] newArray(int size) {
		Object[] infos = new GroupInfo[size];
		return infos;
	}

	@Override
	public final Object createFromParcel(Parcel parcel) {
		GroupInfo info = new GroupInfo();
		info.bundle = parcel.readBundle();
		return info;
	}
}

/*
 * One page of recommended or followed users as the anchor-list paths answer it: the users of the
 * page and the total the server holds for the query. Parcelable, so a first page can be cached in
 * MMKV and shown at once next time.
 */
package com.fenvanor.home.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class RecommenListdBean implements Parcelable {
    public List<RecommendBean> list;
    public int total;

    public RecommenListdBean() {
    }

    protected RecommenListdBean(Parcel in) {
        list = in.createTypedArrayList(RecommendBean.CREATOR);
        total = in.readInt();
    }

    public static final Creator<RecommenListdBean> CREATOR = new Creator<RecommenListdBean>() {
        @Override
        public RecommenListdBean createFromParcel(Parcel in) {
            return new RecommenListdBean(in);
        }

        @Override
        public RecommenListdBean[] newArray(int size) {
            return new RecommenListdBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeInt(total);
    }
}

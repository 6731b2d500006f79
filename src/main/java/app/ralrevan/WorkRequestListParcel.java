/*
 * Moves a list of WorkRequestBase through a Parcel by wrapping each element in a WorkRequestParcel
 * and writing them all as one parcelable array. The Parcel constructor, reached through CREATOR,
 * reads the array back and unwraps each element in order. The list passed to the first constructor
 * is stored as it is, not copied.
 */
package app.ralrevan;

import work.WorkRequestBase;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WorkRequestListParcel implements Parcelable
{
    public final List<WorkRequestBase> specs;

    public WorkRequestListParcel(List<WorkRequestBase> specs)
    {
        this.specs = specs;
    }

    public List<WorkRequestBase> getSpecs()
    {
        return specs;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // An empty list writes a zero-length array, which reads back as an empty ArrayList.
        final WorkRequestParcel[] parcels = new WorkRequestParcel[specs.size()];
        for (int i = 0; i < specs.size(); i++)
        {
            parcels[i] = new WorkRequestParcel(specs.get(i));
        }
        dest.writeParcelableArray(parcels,flags);
    }

    public static final Parcelable.Creator<WorkRequestListParcel> CREATOR = new Parcelable.Creator<WorkRequestListParcel>()
    {
        @Override
        public WorkRequestListParcel createFromParcel(Parcel source)
        {
            return new WorkRequestListParcel(source);
        }

        @Override
        public WorkRequestListParcel[] newArray(int size)
        {
            return new WorkRequestListParcel[size];
        }
    };

    public WorkRequestListParcel(Parcel source)
    {
        // This class's loader is passed so that the class name recorded for each element can be
        // resolved; each element is then cast to WorkRequestParcel.
        final Parcelable[] parcels = source.readParcelableArray(getClass().getClassLoader());
        this.specs = new ArrayList<>(parcels.length);
        for (Parcelable parcel : parcels)
        {
            specs.add(((WorkRequestParcel)parcel).getSpec());
        }
    }
}

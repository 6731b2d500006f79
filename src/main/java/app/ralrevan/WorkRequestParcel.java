/*
 * Flattens one WorkRequestBase into a Parcel as its id string, its tags and the fields of its
 * WorkSpecRecord, then rebuilds a ConcreteWorkRequest from them. writeToParcel and the Parcel
 * constructor must walk the fields in the same order, because Parcel values carry no names. A
 * field added on one side needs a matching read or write on the other side at the same position.
 * Nested data goes through DataParcel and ConstraintsParcel, and enum values go through
 * WorkConverters integer codes.
 */
package app.ralrevan;

import work.WorkRequestBase;

import workimpl.ConcreteWorkRequest;

import android.os.Parcel;
import android.os.Parcelable;

import workmodel.WorkConverters;
import workmodel.WorkSpecRecord;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class WorkRequestParcel implements Parcelable
{
    public final WorkRequestBase spec;

    public WorkRequestParcel(WorkRequestBase spec)
    {
        this.spec = spec;
    }

    public WorkRequestBase getSpec()
    {
        return spec;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(spec.getIdString());
        // The tag set is copied into a list to suit writeStringList. On reading it becomes a
        // HashSet again, so tag order is not kept.
        dest.writeStringList(new ArrayList<>(spec.getTags()));

        final WorkSpecRecord s = spec.getWorkSpec();
        dest.writeString(s.workerClassName);
        dest.writeString(s.inputMergerClassName);
        dest.writeInt(WorkConverters.stateToInt(s.state));
        // DataParcel writes inline with no class header, so the reader calls the
        // DataParcel(Parcel) constructor at this same point instead of readParcelable.
        new DataParcel(s.input).writeToParcel(dest,flags);
        new DataParcel(s.output).writeToParcel(dest,flags);
        dest.writeLong(s.initialDelay);
        dest.writeLong(s.intervalDuration);
        dest.writeLong(s.flexDuration);
        dest.writeInt(s.runAttemptCount);
        // Unlike the data fields, constraints go through writeParcelable, which records the class
        // name, so the reader must use readParcelable with a class loader.
        dest.writeParcelable(new ConstraintsParcel(s.constraints), flags);
        dest.writeInt(WorkConverters.backoffPolicyToInt(s.backoffPolicy));
        dest.writeLong(s.backoffDelayDuration);
        dest.writeLong(s.minimumRetentionDuration);
        dest.writeLong(s.scheduleRequestedAt);
        ParcelHelper.writeBooleanValue(dest, s.expedited);
        dest.writeInt(WorkConverters.outOfQuotaPolicyToInt(s.outOfQuotaPolicy));
        dest.writeString(s.getTraceTag());

    }

    public static final Parcelable.Creator<WorkRequestParcel> CREATOR = new Parcelable.Creator<WorkRequestParcel>()
    {
        @Override
        public WorkRequestParcel createFromParcel(Parcel source)
        {
            return new WorkRequestParcel(source);
        }

        @Override
        public WorkRequestParcel[] newArray(int size)
        {
            return new WorkRequestParcel[size];
        }
    };

    public WorkRequestParcel(Parcel source)
    {
        final String id = source.readString();
        final Set<String> tags = new HashSet<>(source.createStringArrayList());
        // This third string is the one writeToParcel fills from workerClassName. It is passed with
        // the id as the second argument of the WorkSpecRecord constructor.
        final String backoffCriteria = source.readString();

        final WorkSpecRecord s = new WorkSpecRecord(id, backoffCriteria);

        s.inputMergerClassName = source.readString();
        s.state = WorkConverters.intToState(source.readInt());
        s.input = new DataParcel(source).getData();
        s.output = new DataParcel(source).getData();
        s.initialDelay = source.readLong();
        s.intervalDuration = source.readLong();
        s.flexDuration = source.readLong();
        s.runAttemptCount = source.readInt();
        s.constraints = ((ConstraintsParcel)source.readParcelable(getClass().getClassLoader())).getConstraints();
        s.backoffPolicy = WorkConverters.intToBackoffPolicy(source.readInt());
        s.backoffDelayDuration = source.readLong();
        s.minimumRetentionDuration = source.readLong();
        s.scheduleRequestedAt = source.readLong();
        s.expedited = ParcelHelper.readBooleanValue(source);
        s.outOfQuotaPolicy = WorkConverters.intToOutOfQuotaPolicy(source.readInt());
        s.setTraceTag(source.readString());

        // UUID.fromString throws IllegalArgumentException if the id string is not in UUID form.
        this.spec = new ConcreteWorkRequest(UUID.fromString(id), s, tags);
    }
}

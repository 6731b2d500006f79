/*
 * Copies six values out of a WorkerParameters into final fields so they can cross a Parcel, and
 * rebuilds the same fields from a Parcel through CREATOR. writeToParcel and the Parcel constructor
 * share one fixed order: the id string, the input data, the tags, the runtime extras, and then the
 * two ints.
 */
package app.ralrevan;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.WorkerParameters;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class WorkerParametersParcel implements Parcelable
{
    public final UUID workId;
    public final androidx.work.b_2 inputData;
    public final Set<String> tags;
    public final WorkerParameters.a_2 runtimeExtras;
    public final int runAttemptCount;
    public final int generation;

    public WorkerParametersParcel(WorkerParameters workerParameters)
    {
        // The fields hold whatever these six accessors return when the constructor runs.
        this.workId = workerParameters.d();
        this.inputData = workerParameters.e();
        this.tags = workerParameters.j();
        this.runtimeExtras = workerParameters.i();
        this.runAttemptCount = workerParameters.h();
        this.generation = workerParameters.c();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(workId.toString());
        // DataParcel and RuntimeExtrasParcel write inline without a class header, so the reading
        // constructor must build them from the source at the same position.
        new DataParcel(inputData).writeToParcel(dest,flags);
        dest.writeStringList(new ArrayList<>(tags));
        new RuntimeExtrasParcel(runtimeExtras).writeToParcel(dest,flags);
        dest.writeInt(runAttemptCount);
        dest.writeInt(generation);
    }

    public static final Parcelable.Creator<WorkerParametersParcel> CREATOR = new Parcelable.Creator<WorkerParametersParcel>()
    {
        @Override
        public WorkerParametersParcel createFromParcel(Parcel source)
        {
            return new WorkerParametersParcel(source);
        }

        @Override
        public WorkerParametersParcel[] newArray(int size)
        {
            return new WorkerParametersParcel[size];
        }
    };

    public WorkerParametersParcel(Parcel source)
    {
        workId = UUID.fromString(source.readString());
        inputData = new DataParcel(source).getData();
        // Tags were written as a list, so they come back as a new HashSet and any order is lost.
        tags = new HashSet<>(source.createStringArrayList());
        runtimeExtras = new RuntimeExtrasParcel(source).getRuntimeExtras();
        runAttemptCount = source.readInt();
        generation = source.readInt();
    }
}

// Stand-in for Google Play services (com.google.android.gms), a sign-in cloud service that no registry
// here serves and that is not rebuilt: the history API; data sets are kept in memory and read back from there.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HistoryApi {
    public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        FitnessStore.addDataSet(dataSet);
        return new PendingResult<>(new Status(Status.SUCCESS));
    }

    /** The stored points of the requested types within the request's time range. */
    public PendingResult<DataReadResult> readData(GoogleApiClient client, DataReadRequest request) {
        List<DataSet> found = new ArrayList<>();
        for (DataType type : request.getDataTypes()) {
            found.addAll(FitnessStore.read(type, request.getStartTime(TimeUnit.MILLISECONDS),
                    request.getEndTime(TimeUnit.MILLISECONDS)));
        }
        return new PendingResult<>(new DataReadResult(found, new Status(Status.SUCCESS)));
    }
}

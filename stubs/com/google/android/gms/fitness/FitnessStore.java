// Stand-in for Google Play services (com.google.android.gms), a sign-in cloud service that no registry
// here serves and that is not rebuilt: the in-memory store behind the sessions and history APIs, one for the whole process.
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.SessionInsertRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

final class FitnessStore {
    /** Inserted sessions, each with its data sets. */
    private static final List<SessionInsertRequest> sessions = new ArrayList<>();
    /** Data sets inserted on their own through the history API. */
    private static final List<DataSet> dataSets = new ArrayList<>();

    private FitnessStore() {
    }

    static synchronized void addSession(SessionInsertRequest request) {
        sessions.add(request);
    }

    static synchronized void addDataSet(DataSet dataSet) {
        dataSets.add(dataSet);
    }

    /**
     * One data set per stored set of the given type (from sessions and the history alike) holding
     * its points whose timestamp lies within [startMillis, endMillis]; sets with no such point are
     * left out.
     */
    static synchronized List<DataSet> read(DataType dataType, long startMillis, long endMillis) {
        List<DataSet> all = new ArrayList<>();
        for (SessionInsertRequest request : sessions) {
            all.addAll(request.getDataSets());
        }
        all.addAll(dataSets);
        List<DataSet> found = new ArrayList<>();
        for (DataSet set : all) {
            if (set.getDataSource().getDataType() != dataType) {
                continue;
            }
            DataSet copy = DataSet.create(set.getDataSource());
            for (DataPoint dp : set.getDataPoints()) {
                long time = dp.getTimestamp(TimeUnit.MILLISECONDS);
                if (time >= startMillis && time <= endMillis) {
                    copy.add(dp);
                }
            }
            if (!copy.getDataPoints().isEmpty()) {
                found.add(copy);
            }
        }
        return found;
    }
}

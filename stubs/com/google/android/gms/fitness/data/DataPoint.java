// Stand-in for Google Play services (com.google.android.gms), a sign-in cloud service that no registry
// here serves and that is not rebuilt: one reading of a data source: a time or time interval and a value per field.
package com.google.android.gms.fitness.data;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class DataPoint {
    private final DataSource dataSource;
    private final Value[] values;
    private long startMillis;
    private long endMillis;

    DataPoint(DataSource dataSource) {
        this.dataSource = dataSource;
        int n = dataSource.getDataType().getFields().size();
        this.values = new Value[n];
        for (int k = 0; k < n; k++) {
            values[k] = new Value();
        }
    }

    /** A reading at one moment: start and end both at that time. */
    public DataPoint setTimestamp(long timestamp, TimeUnit unit) {
        startMillis = unit.toMillis(timestamp);
        endMillis = startMillis;
        return this;
    }

    public DataPoint setTimeInterval(long startTime, long endTime, TimeUnit unit) {
        startMillis = unit.toMillis(startTime);
        endMillis = unit.toMillis(endTime);
        return this;
    }

    /** The value of a field of this point's data type. */
    public Value getValue(Field field) {
        List<Field> fields = dataSource.getDataType().getFields();
        int index = fields.indexOf(field);
        if (index < 0) {
            throw new IllegalArgumentException(field + " is not a field of " + dataSource.getDataType());
        }
        return values[index];
    }

    /** The point's timestamp: the end of its interval. */
    public long getTimestamp(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    /** The source that first wrote this point; the stand-in keeps no other. */
    public DataSource getOriginalDataSource() {
        return dataSource;
    }
}

// Stand-in for Google Play services (com.google.android.gms), a sign-in cloud service that no registry
// here serves and that is not rebuilt: a Google Fit data type and its fields.
package com.google.android.gms.fitness.data;

import java.util.Arrays;
import java.util.List;

public class DataType {
    /** TYPE_CALORIES_EXPENDED. */
    public static final DataType i = new DataType("com.google.calories.expended", Field.y);
    /** TYPE_WEIGHT. */
    public static final DataType B = new DataType("com.google.weight", Field.q);

    private final String name;
    private final List<Field> fields;

    public DataType(String name, Field... fields) {
        this.name = name;
        this.fields = Arrays.asList(fields);
    }

    List<Field> getFields() {
        return fields;
    }

    @Override
    public String toString() {
        return name;
    }
}

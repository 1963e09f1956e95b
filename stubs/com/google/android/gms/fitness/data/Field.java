// Stand-in for Google Play services (com.google.android.gms), a sign-in cloud service that no registry
// here serves and that is not rebuilt: a Google Fit field.
package com.google.android.gms.fitness.data;

public class Field {
    public static final Field FIELD_WEIGHT = new Field("weight");
    public static final Field FIELD_CALORIES = new Field("calories");

    private final String name;

    public Field(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

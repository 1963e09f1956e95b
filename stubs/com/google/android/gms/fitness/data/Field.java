// Stand-in for Google Play services (com.google.android.gms), a sign-in cloud service that no registry
// here serves and that is not rebuilt: a Google Fit field.
package com.google.android.gms.fitness.data;

public class Field {
    /** FIELD_WEIGHT. */
    public static final Field q = new Field("weight");
    /** FIELD_CALORIES. */
    public static final Field y = new Field("calories");

    private final String name;

    public Field(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

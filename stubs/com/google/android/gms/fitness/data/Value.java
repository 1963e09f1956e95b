// Stand-in for Google Play services (com.google.android.gms), a sign-in cloud service that no registry
// here serves and that is not rebuilt: the value of one field of a data point.
package com.google.android.gms.fitness.data;

public class Value {
    private float value;

    /** setFloat(float). */
    public void a(float value) {
        this.value = value;
    }

    /** asFloat(). */
    public float d() {
        return value;
    }
}

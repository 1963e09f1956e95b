// Stand-in for Google Play services (com.google.android.gms), a sign-in cloud service that no registry
// here serves and that is not rebuilt: a workout session.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

public class Session {
    private final String name;
    private final String identifier;
    private final String description;
    private final String activity;
    private final long startMillis;
    private final long endMillis;

    private Session(Builder builder) {
        this.name = builder.name;
        this.identifier = builder.identifier;
        this.description = builder.description;
        this.activity = builder.activity;
        this.startMillis = builder.startMillis;
        this.endMillis = builder.endMillis;
    }

    public static class Builder {
        private String name;
        private String identifier;
        private String description;
        private String activity;
        private long startMillis;
        private long endMillis;

        /** setName(String). */
        public Builder a(String name) {
            this.name = name;
            return this;
        }

        /** setIdentifier(String). */
        public Builder b(String identifier) {
            this.identifier = identifier;
            return this;
        }

        /** setDescription(String). */
        public Builder c(String description) {
            this.description = description;
            return this;
        }

        /** setActivity(String), a FitnessActivities name such as "calisthenics". */
        public Builder d(String activity) {
            this.activity = activity;
            return this;
        }

        /** setStartTime(long, TimeUnit). */
        public Builder a(long time, TimeUnit unit) {
            this.startMillis = unit.toMillis(time);
            return this;
        }

        /** setEndTime(long, TimeUnit). */
        public Builder b(long time, TimeUnit unit) {
            this.endMillis = unit.toMillis(time);
            return this;
        }

        /** build(). */
        public Session a() {
            return new Session(this);
        }
    }
}

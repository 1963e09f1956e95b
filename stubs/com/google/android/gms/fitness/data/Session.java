// Stand-in for Google Play services (com.google.android.gms), a sign-in cloud service that no registry
// here serves and that is not rebuilt: a workout session.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/**
 * build() checks nothing in this stub, so it also builds a session with no start time or with its
 * end before its start, where the real builder throws an IllegalStateException.
 */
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

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setIdentifier(String identifier) {
            this.identifier = identifier;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        /** A FitnessActivities name such as "calisthenics". */
        public Builder setActivity(String activity) {
            this.activity = activity;
            return this;
        }

        public Builder setStartTime(long time, TimeUnit unit) {
            this.startMillis = unit.toMillis(time);
            return this;
        }

        public Builder setEndTime(long time, TimeUnit unit) {
            this.endMillis = unit.toMillis(time);
            return this;
        }

        public Session build() {
            return new Session(this);
        }
    }
}

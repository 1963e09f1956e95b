// Stand-in for an image loader the app calls under the shrunk name com.b.a.e_2, which no registry
// here serves under that name: it puts a drawable resource into an ImageView.
package com.b.a;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

public class e_2 {

    private e_2() {
    }

    /** A loader for an activity's views. */
    public static e_2 a(Activity activity) {
        return new e_2();
    }

    /** A loader for a context's views. */
    public static e_2 b(Context context) {
        return new e_2();
    }

    /** A request for a drawable resource. */
    public Request a(int resId) {
        return new Request(resId);
    }

    public static class Request {

        private final int resId;

        Request(int resId) {
            this.resId = resId;
        }

        /** The loader's no-argument option (an animation or crop switch there); the image is set as it is here. */
        public Request a() {
            return this;
        }

        /** Puts the drawable into the view. */
        public void a(ImageView view) {
            view.setImageResource(resId);
        }
    }
}

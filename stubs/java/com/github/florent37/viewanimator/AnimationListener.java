// Stand-in for ViewAnimator's listeners (com.github.florent37.viewanimator): the library is not served
// here; called when a ViewAnimator animation starts and when it ends.
package com.github.florent37.viewanimator;

public interface AnimationListener {
    interface Start {
        void onStart();
    }

    interface Stop {
        void onStop();
    }
}
